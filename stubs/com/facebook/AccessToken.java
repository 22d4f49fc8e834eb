// Stand-in for the Facebook SDK's AccessToken (not served here): whose sign-in it is.
package com.facebook;

public final class AccessToken {

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
