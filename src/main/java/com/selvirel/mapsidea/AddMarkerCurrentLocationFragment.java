/*
 * Collects a business's name, phone, email and notes, and saves them with the current coordinates
 * from Stats.latitude/Stats.longitude to Firebase Realtime Database, without showing a map.
 * onViewCreated looks up the views and wires the submit button to getDataFromUI. getDataFromUI
 * builds a BusinessDetail and writes it only if validate passes. After the write succeeds, the
 * activity's fragment back stack is popped.
 */
package com.selvirel.mapsidea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.utils.Stats;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddMarkerCurrentLocationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddMarkerCurrentLocationFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    NavController navController;

    Button btnSumbit;

    EditText etBusinessName,etPhoneNumber,etBusinessEmail,etNotes;
    Spinner spClass;

    BusinessDetail businessDetail;

    String[] customerClass={"Platinum","Gold","Silver"};

    public AddMarkerCurrentLocationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddMarkerCurrentLocationFragment.
     */
    public static AddMarkerCurrentLocationFragment newInstance(String param1, String param2) {
        AddMarkerCurrentLocationFragment fragment = new AddMarkerCurrentLocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the listener is set, because btnSumbit is null until setupUIViews
        // assigns it.
        setupUIViews();
        btnSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromUI();
            }
        });

        // Resolved from this fragment's view, which sits inside a navigation host.
        navController= Navigation.findNavController(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_marker_current_location, container, false);
    }
    private void setupUIViews(){
        // Views are found through the activity, not through this fragment's own view.
        etBusinessName=getActivity().findViewById(R.id.etBusinessName);
        etPhoneNumber=getActivity().findViewById(R.id.etBusinessPhone);
        etBusinessEmail=getActivity().findViewById(R.id.etBusinessEmail);
        etNotes=getActivity().findViewById(R.id.etNotes);
        btnSumbit=getActivity().findViewById(R.id.btnSubmitBusiness);

    }
    private void getDataFromUI(){
        // Only the four text fields, the coordinates and the uid are set; there is no address and
        // no creation time.
        businessDetail=new BusinessDetail();
        businessDetail.setBusinessName(etBusinessName.getText().toString());
        businessDetail.setPhoneNo(etPhoneNumber.getText().toString());
        businessDetail.setEmailAddress(etBusinessEmail.getText().toString());
        businessDetail.setNotes(etNotes.getText().toString());
        // The coordinates are read from Stats at submit time, not when the screen opened.
        businessDetail.setLatitude(Stats.latitude);
        businessDetail.setLongitude(Stats.longitude);
        businessDetail.setAddedUserUID(FirebaseAuth.getInstance().getUid());
        System.out.println(businessDetail.getLatitude());
        if (validate(businessDetail)){
            System.out.println("Validation is true");
            // push() creates a new child key under clients/<userBusiness>; only success is
            // listened for, so nothing happens on screen if the write fails.
            FirebaseDatabase.getInstance().getReference().child("clients").child(Stats.userProfile.getUserBusiness()).push().setValue(businessDetail).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Pops the activity's support fragment manager back stack, not the
                    // navController.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }

    }
    /**
     * Every check runs, so all failing fields show their errors at once. For example, an empty
     * name and empty notes set two error texts and return false. A coordinate of exactly 0.0 fails
     * without any message.
     */
    private Boolean validate(BusinessDetail qBusinessDetail){
        Boolean isValidate=true;
        if (qBusinessDetail.getLongitude()==0.0){
            isValidate=false;
        }
        if (qBusinessDetail.getLatitude()==0.0){
            isValidate=false;
        }
        if (qBusinessDetail.getBusinessName().isEmpty()){
            etBusinessName.setError("Business name cannot empty");
            isValidate=false;
        }
        if (qBusinessDetail.getPhoneNo().isEmpty()){
            etPhoneNumber.setError("Phone cannot empty");
            isValidate=false;
        }
        if (qBusinessDetail.getEmailAddress().isEmpty()){
            etBusinessEmail.setError("Email cannot empty");
            isValidate=false;
        }
        if (qBusinessDetail.getNotes().isEmpty()){
            etNotes.setError("Please write any notes");
            isValidate=false;
        }
        return isValidate;
    }

}
