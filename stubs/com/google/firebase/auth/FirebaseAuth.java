package com.google.firebase.auth;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.StubData;

/**
 * Stand-in for Firebase Auth, a sign-in service that is not rebuilt here. The app has no sign-in
 * screen: the signed-in user is the one that the system property firebase.user names by email,
 * else auth.signedIn of the stand-in data; auth.users gives each email its uid.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final JsonNode auth = StubData.load().path("auth");

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String email = System.getProperty("firebase.user", auth.path("signedIn").asText());
        return new FirebaseUser(email, auth.path("users").path(email).asText(null));
    }

    public String getUid() {
        return getCurrentUser().getUid();
    }
}
