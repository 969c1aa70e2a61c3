/*
 * Shows and saves the signed-in user's name and phone number. Once the layout is inflated,
 * setupUIViews finds the fields, fills them from the shared Stats.userProfile and wires the update
 * button. A click shows the progress bar, disables the button and calls updateUserProfile. That
 * method copies the edited text into Stats.userProfile and writes it under
 * customers/<business>/profile/<uid> in Firebase Realtime Database, and its listeners undo the
 * busy state. getProfileFromCloud reads the same node by userUID and refreshes both Stats and the
 * fields.
 */
package com.selvirel.mapsidea.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvirel.mapsidea.R;
import com.selvirel.mapsidea.utils.Stats;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class UserProfileFragment extends Fragment {

    Button btnUpdate;
    ProgressBar pbUserProfile;
    EditText etUserName,etUserPhoneNo;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        System.out.println("onCreateView");

        // Passing false keeps the view unattached, since the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.fragment_userprofile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so the layout's views exist before setupUIViews looks them up.
        setupUIViews();
        System.out.println("OnViewCreated");
    }

    /**
     * Views are found through the host activity rather than through the inflated fragment view.
     * The text fields start with whatever Stats.userProfile holds at this moment.
     */
    private void setupUIViews(){

        etUserName = getActivity().findViewById(R.id.etUserNameUserProfile);
        etUserPhoneNo = getActivity().findViewById(R.id.etPhoneNoUserProfile);
        btnUpdate = getActivity().findViewById(R.id.btnUpdateUP);

        etUserName.setText(Stats.userProfile.getUserName());
        etUserPhoneNo.setText(Stats.userProfile.getUserPhoneNo());

        pbUserProfile = getActivity().findViewById(R.id.pbUserProfile);
        // The bar stays hidden until a save starts.
        pbUserProfile.setVisibility(View.INVISIBLE);
        System.out.println("pbUserProfile is invisible");

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success and failure listeners in updateUserProfile hide the bar and turn the
                // button back on.
                pbUserProfile.setVisibility(View.VISIBLE);
                btnUpdate.setEnabled(false);
                updateUserProfile();
            }
        });
    }

    /**
     * Loads the profile row whose userUID child equals the current Firebase user's UID, under the
     * business stored in Stats.userProfile.
     */
    private void getProfileFromCloud(){
        System.out.println("user profile fragment getProfileFromCloud");

        System.out.println(Stats.userProfile.getUserBusiness());

        // Path is customers/<business>/profile, narrowed with orderByChild and equalTo so only
        // rows for the signed-in UID come back. The business must already be set in
        // Stats.userProfile to form the path.
        Query userProfileQuery = FirebaseDatabase.getInstance().getReference().child("customers")
                .child(Stats.userProfile.getUserBusiness())
                .child("profile").orderByChild("userUID")
                .equalTo(FirebaseAuth.getInstance().getUid());

        System.out.println(FirebaseAuth.getInstance().getCurrentUser().getUid());

        // A single-value listener fires once and then detaches, so later database changes do not
        // refresh the form.
        userProfileQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each matching row overwrites Stats and the text fields, so with several matches
                // the last one wins. The row key, not its userUID child, becomes the stored UID.
                // With no match the loop is skipped and only the bar is hidden.
                for (DataSnapshot user : snapshot.getChildren()) {
                    Stats.userProfile.setUserName(user.child("userName").getValue(String.class));
                    Stats.userProfile.setUserPhoneNo(user.child("userPhoneNo").getValue(String.class));
                    Stats.userProfile.setUserUID(user.getKey());

                    etUserName.setText(Stats.userProfile.getUserName());
                    etUserPhoneNo.setText(Stats.userProfile.getUserPhoneNo());

                    System.out.println(user.child("userName").getValue(String.class));
                    System.out.println("we received something from database");
                    pbUserProfile.setVisibility(View.INVISIBLE);
                }
                pbUserProfile.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a cancelled read the error message is shown and the bar hidden, while Stats
                // keeps its earlier values.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                pbUserProfile.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Stats.userProfile is updated in place first, then the whole object is written with setValue,
     * which replaces any data already at that node.
     */
    public void updateUserProfile(){
        Stats.userProfile.setUserName(etUserName.getText().toString());
        Stats.userProfile.setUserPhoneNo(etUserPhoneNo.getText().toString());
        // The UID comes from the current auth session and also serves as the node key, so the node
        // written matches the signed-in user.
        Stats.userProfile.setUserUID(FirebaseAuth.getInstance().getUid());

        FirebaseDatabase.getInstance().getReference()
                .child("customers")
                .child(Stats.userProfile.getUserBusiness())
                .child("profile").child(Stats.userProfile.getUserUID())
                .setValue(Stats.userProfile)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        pbUserProfile.setVisibility(View.INVISIBLE);
                        btnUpdate.setEnabled(true);
                        Toast.makeText(getActivity(),"Updated Successfuly",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        pbUserProfile.setVisibility(View.INVISIBLE);
                        btnUpdate.setEnabled(true);
                        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        System.out.println("onResume");
        super.onResume();
    }
}
