// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (not served here):
// the failure of a sign-in with a wrong verification code. FirebaseException is the real one.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    FirebaseAuthInvalidCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
