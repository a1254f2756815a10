// Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase:firebase-auth is not served
// here): turns a Google Sign-In ID token into a credential. The account's details are all in the
// ID token, so the optional access token is not kept.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
