// Stand-in for Firebase Authentication (not served here): phone sign-in against the codes that
// PhoneAuthProvider's stand-in "sent". A credential whose code is not the one sent for its
// verification id fails with FirebaseAuthInvalidCredentialsException, as a wrong code does.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.codeFor(credential.getVerificationId());
        if (sent == null || !sent.equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The verification code is not the one sent for this verification id."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
