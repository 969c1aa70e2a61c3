package com.google.firebase.database;

import androidx.annotation.NonNull;

/** Stand-in for Firebase's listener of a query's answer (see Query). */
public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    void onCancelled(@NonNull DatabaseError databaseError);
}
