package com.google.firebase.auth;

/** Stand-in for Firebase Auth's signed-in user (see FirebaseAuth). */
public class FirebaseUser {
    private final String email;
    private final String uid;

    FirebaseUser(String email, String uid) {
        this.email = email;
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }
}
