// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth is not served here):
// a plain sign-in service that signs in with the account a Google ID token carries and keeps that
// user as the current one, shared by every getInstance() caller, until signOut.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Completes with the user whose name, e-mail and photo the credential's Google ID token holds
     * in its payload claims "name", "email" and "picture". A token that cannot be read or holds
     * none of them fails the task and leaves the current user as it was.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = userFromIdToken(credential == null ? null : credential.idToken);
        if (user == null) {
            return Tasks.forException(new FirebaseException("The credential carries no account"));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }

    /** A JWT is header.payload.signature; the payload is base64url-encoded JSON. */
    private static FirebaseUser userFromIdToken(String idToken) {
        if (idToken == null) {
            return null;
        }
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            String name = claim(claims, "name");
            String email = claim(claims, "email");
            String picture = claim(claims, "picture");
            if (name == null && email == null && picture == null) {
                return null;
            }
            return new FirebaseUser(name, email, picture == null ? null : Uri.parse(picture));
        } catch (Exception e) {
            return null;
        }
    }

    private static String claim(JSONObject claims, String key) {
        if (!claims.has(key) || claims.isNull(key)) {
            return null;
        }
        String value = claims.optString(key).trim();
        return value.isEmpty() ? null : value;
    }
}
