// Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth is not served here):
// the result type of FirebaseAuth.signInWithCredential. Callers only test the task for success.
package com.google.firebase.auth;

public interface AuthResult {
}
