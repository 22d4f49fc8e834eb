// Stand-in for Firebase Authentication's PhoneAuthProvider (not served here): no SMS goes out.
// verifyPhoneNumber makes a 6-digit code, logs it (tag PhoneAuthProvider) for the person testing, keeps
// it for getSentCode() (a stand-in-only getter) and for FirebaseAuth's check, and tells the callbacks
// onCodeSent on the main thread with a new verification id.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new HashMap<>();
    private static String lastCode;

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        synchronized (CODES) {
            CODES.put(verificationId, code);
            lastCode = code;
        }
        Log.i("PhoneAuthProvider", "Verification code for " + options.phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(
                () -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code "sent" last, as the person testing would read it off the phone. */
    public static String getSentCode() {
        synchronized (CODES) {
            return lastCode;
        }
    }

    static String codeFor(String verificationId) {
        synchronized (CODES) {
            return CODES.get(verificationId);
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
