// Stand-in for Google Sign-In's GoogleSignInAccount (not served here): the signed-in account's id,
// given name (the first word of its name) and email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getGivenName() {
        return displayName.trim().split("\\s+")[0];
    }

    public String getEmail() {
        return email;
    }
}
