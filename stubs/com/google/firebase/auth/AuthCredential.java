// Stand-in for Firebase Auth's AuthCredential (com.google.firebase:firebase-auth is not served
// here): the Google ID token GoogleAuthProvider.getCredential wraps for
// FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
