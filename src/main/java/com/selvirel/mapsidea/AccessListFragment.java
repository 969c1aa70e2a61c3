/*
 * Lists the emails of the access entries whose userBusiness matches the signed-in user's business.
 * Once the layout is inflated, onViewCreated runs one single-value query on the access node,
 * collects each match's userEmail and hands the array to AccessListAdapter on lvItems. A failed
 * read only shows the database error as a toast. The query runs once per view creation, so later
 * database changes show only when the view is made again.
 */
package com.selvirel.mapsidea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvirel.mapsidea.utils.AccessListAdapter;
import com.selvirel.mapsidea.utils.Stats;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin's list of the emails that have access to the business; each row but the user's own
 * can remove its entry.
 */
public class AccessListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_access, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stats.userProfile must already hold the business, since equalTo keeps only entries whose
        // userBusiness equals it exactly.
        FirebaseDatabase.getInstance().getReference().child("access").orderByChild("userBusiness")
                .equalTo(Stats.userProfile.getUserBusiness()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                List<String> emails = new ArrayList<>();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // getValue gives null for an entry with no userEmail child, so such an entry
                    // still adds a row.
                    emails.add(dataSnapshot1.child("userEmail").getValue(String.class));
                }
                ((ListView) view.findViewById(R.id.lvItems)).setAdapter(
                        new AccessListAdapter(getActivity(), emails.toArray(new String[0])));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
