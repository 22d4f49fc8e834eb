// Stand-in for Firebase Authentication's AuthResult (not served here): what a sign-in Task gives;
// callers only look at whether the Task succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}
