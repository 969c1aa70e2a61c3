/*
 * Shows a map with one draggable marker next to a business form, and saves the form and the marker
 * position as a new client record in Firebase Realtime Database. The map arrives through
 * getMapAsync in onMapReady. That callback either reverse-geocodes Stats.latitude/Stats.longitude
 * in onStartLatLong or forward-geocodes an address through GeocodingLocation, whose result reaches
 * GeocoderHandler as a Message. markerLatLong is shared state: onStartLatLong, GeocoderHandler and
 * onMarkerDragEnd write it, and submit reads it. After a successful push, getRecentRecordFromCloud
 * reads back the user's newest record to learn its key, adds it to Stats.businessDetailList and
 * pops the navigation back stack.
 */
package com.selvirel.mapsidea;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.utils.GeocodingLocation;
import com.selvirel.mapsidea.utils.Stats;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddMarkerByDraggingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddMarkerByDraggingFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Stays null until onMapReady runs. The update-location button does nothing until then, so
     * GeocoderHandler always finds it set.
     */
    GoogleMap mMap;
    /**
     * Both buttons are found in setUpUI; btnDrag re-geocodes the text in etAddress and moves the
     * marker, btnSubmit saves the form.
     */
    Button btnSubmit,btnDrag;

    /**
     * Read into a BusinessDetail on submit; etAddress is also written by reverse geocoding after a
     * drag or at start.
     */
    EditText etAddress,etBusinessName,etOwnerName,etPhoneNo,etPhoneNo2,etBusinessEmail,etNotes,etBTW;

// This Variable is used to get from UI into Model

    BusinessDetail businessDetail;

    //Variable for use in program

    LatLng markerLatLong;

    /**
     * The fragment framework needs this public no-argument constructor to recreate the fragment;
     * arguments come back from the saved Bundle.
     */
    public AddMarkerByDraggingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddMarkerByDraggingFragment.
     */
    public static AddMarkerByDraggingFragment newInstance(String param1, String param2) {
        AddMarkerByDraggingFragment fragment = new AddMarkerByDraggingFragment();
        // Arguments travel in a Bundle so that they survive recreation and can be read in
        // onCreate.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_marker_by_dragging, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map fragment sits inside this fragment's layout, so it is looked up through the
        // child fragment manager; if it is not found, onMapReady never runs and mMap stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.drag_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        // Fills the field references that onMapReady, onMarkerDragEnd and submit use later.
        setUpUI();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(true);

        // Drag events only reach this fragment for markers added with draggable(true), as in
        // onStartLatLong and GeocoderHandler.
        mMap.setOnMarkerDragListener(this);
        try {
            // The compare ignores case; any other value takes the forward-geocoding branch.
            if (Stats.navTypeAddLocation.equalsIgnoreCase("current")) {
                onStartLatLong();

            } else {
                System.out.println("On View Created try catch else statement");
                // The geocoded result comes back as a Message to GeocoderHandler, which adds the
                // marker and moves the camera.
                GeocodingLocation locationAddress = new GeocodingLocation();

                locationAddress.getAddressFromLocation("Examplestraat 12, 1000 Sampletown BTW BE 0000.000.000",
                        getContext(), new GeocoderHandler());
                // The field gets a fixed text here, without waiting for the handler's result.
                etAddress.setText("Examplestraat 12, 1000 Sampletown Belgium");
            }

        }catch (
        IOException e) {
            // Only onStartLatLong throws IOException here; its message is shown to the user as a
            // toast.
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty; only the drop position matters.
     */
    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        System.out.println("On MarkerDrag End");
        LatLng latLng=marker.getPosition();
        // Stored before geocoding, so a submit saves the drop point even when the lookup below
        // fails or finds no address.
        markerLatLong=latLng;
        // Uses the device's default locale, so address names come back in the device language.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());

        try {
            // maxResults is 1, so at most the best match is used.
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude,
                            latLng.longitude, 1);
            // A spot with no address, such as open water, keeps the address text as it was.
            if (addressList == null || addressList.isEmpty()) {
                return;
            }
            Address addressObj = addressList.get(0);
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < addressObj.getMaxAddressLineIndex(); i++) {
                sb.append(addressObj.getAddressLine(i)).append("\n");
            }
            sb.append(addressObj.getSubAdminArea()).append(", ");
            sb.append(addressObj.getPostalCode()).append(" ");
            sb.append(addressObj.getLocality()).append(", ");
            sb.append(addressObj.getCountryName());


            System.out.println(sb.toString());

            System.out.println(addressObj);
            System.out.println(addressObj.getAddressLine(0));
            // This text is what the next Update Location press geocodes.
            etAddress.setText(addressObj.getAddressLine(0).toString());

        } catch (IOException e) {
            // On failure the field keeps its old text, but markerLatLong already holds the new
            // position.
            e.printStackTrace();
        }

    }

    /**
     * Left empty; only the drop is handled.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    public void setUpUI(){
        // Views are looked up in the whole activity hierarchy through getActivity(), not in this
        // fragment's own view.
        etAddress=getActivity().findViewById(R.id.etAddress);
        etBusinessName=getActivity().findViewById(R.id.etBusinessName);
        etOwnerName=getActivity().findViewById(R.id.etBusinessOwnerName);
        etPhoneNo=getActivity().findViewById(R.id.etBusinessPhone);
        etPhoneNo2=getActivity().findViewById(R.id.etBusinessPhone2);
        etBusinessEmail=getActivity().findViewById(R.id.etBusinessEmail);
        etNotes=getActivity().findViewById(R.id.etNotes);
        etBTW=getActivity().findViewById(R.id.etBTW);

        btnSubmit=getActivity().findViewById(R.id.btnSubmitBusiness);
        btnDrag=getActivity().findViewById(R.id.btnUpdateLocation);


        btnDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the map has loaded there is no map to clear or to put the marker on.
                if (mMap == null) {
                    return;
                }
                // Removes every marker, so only the one the handler adds afterwards remains;
                // markerLatLong keeps its old value until the handler runs.
                mMap.clear();
                GeocodingLocation locationAddress = new GeocodingLocation();
                locationAddress.getAddressFromLocation(etAddress.getText().toString(),
                        getContext(), new GeocoderHandler());
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromUIAndSubmit();
            }
        });

    }
    /**
     * markerLatLong is set by onStartLatLong, GeocoderHandler or a drag; until then nothing is
     * saved. The creation time is the moment of submit.
     */
    private void getDataFromUIAndSubmit(){
        // A fresh object on each submit; it is kept in a field because the read-back callback sets
        // its key on this same object.
        businessDetail=new BusinessDetail();
        businessDetail.setBusinessAddress(etAddress.getText().toString());
        businessDetail.setBusinessName(etBusinessName.getText().toString());
        businessDetail.setOwnerName(etOwnerName.getText().toString());
        businessDetail.setPhoneNo(etPhoneNo.getText().toString());
        businessDetail.setPhoneNo2(etPhoneNo2.getText().toString());
        businessDetail.setEmailAddress(etBusinessEmail.getText().toString());
        businessDetail.setNotes(etNotes.getText().toString());
        businessDetail.setBTW(etBTW.getText().toString());
        // With no marker yet the coordinates stay 0.0, which validate refuses.
        if (markerLatLong != null) {
            businessDetail.setLatitude(markerLatLong.latitude);
            businessDetail.setLongitude(markerLatLong.longitude);
        }
        // The uid is null when no user is signed in.
        businessDetail.setAddedUserUID(FirebaseAuth.getInstance().getUid());
        Calendar cal=Calendar.getInstance();
        Date nowDateTime=cal.getTime();
        businessDetail.setCreatedOn(nowDateTime);
        if (validate(businessDetail)){
            System.out.println("Validation is true");
            // push() creates a new child key under customers/<userBusiness>/clients; only success
            // is listened for.
            FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("clients").push().setValue(businessDetail).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The push key is not taken from the write itself, but is found by querying
                    // for it.
                    getRecentRecordFromCloud();
                }
            });
        }
    }
    /**
     * A coordinate of exactly 0.0 counts as missing. For example, latitude 50.85 with longitude
     * 0.0 returns false. Coordinate failures set no error text, and only the business name gets a
     * visible error. All checks run, so several failures are reported in one pass.
     */
    private Boolean validate(BusinessDetail qBusinessDetail){
        boolean isValidate=true;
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
        return isValidate;
    }
    /**
     * Throws IOException from the geocoder to onMapReady, which shows its message. In that case no
     * marker is placed and the camera does not move.
     */
    public void  onStartLatLong() throws IOException {

        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());

            // Uses whatever coordinates Stats holds at this moment, with at most one result.
            List<Address> addressList = geocoder.getFromLocation(Stats.latitude, Stats.longitude, 1);
        // With no address for the spot the field stays empty, and the marker is still placed.
        if (addressList != null && !addressList.isEmpty()) {
            Address addressObj = addressList.get(0);
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < addressObj.getMaxAddressLineIndex(); i++) {
                sb.append(addressObj.getAddressLine(i)).append("\n");
            }
            sb.append(addressObj.getSubAdminArea()).append(", ");
            sb.append(addressObj.getPostalCode()).append(" ");
            sb.append(addressObj.getLocality()).append(", ");
            sb.append(addressObj.getCountryName());


            System.out.println(sb.toString());
            System.out.println(addressObj);
            System.out.println(addressObj.getAddressLine(0));
            etAddress.setText(addressObj.getAddressLine(0).toString());
        }

        // The marker is placed at the Stats coordinates even when no address was found.
        markerLatLong=new LatLng(Stats.latitude,Stats.longitude);
        System.out.println(Stats.longitude);
        System.out.println(Stats.latitude);
        // Draggable, so dropping it triggers onMarkerDragEnd.
        mMap.addMarker(new MarkerOptions().position(markerLatLong)
                .draggable(true)
                .title("Current Location"));

        // Centres on the marker at zoom level 15.
        CameraPosition cameraPosition=new CameraPosition.Builder()
                .target(markerLatLong)
                .zoom(15)
                .build();
        CameraUpdate cameraUpdate= CameraUpdateFactory.newCameraPosition(cameraPosition);
        // moveCamera jumps to the new position without animation.
        mMap.moveCamera(cameraUpdate);
    }

    public void getRecentRecordFromCloud(){
        // Filters on addedUserUID equal to the current uid, and limitToLast(1) keeps the last
        // match. Equal values sort by key, and push keys follow creation order, so this is the
        // user's newest record.
        FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("clients").orderByChild("addedUserUID").equalTo(FirebaseAuth.getInstance().getUid()).limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                System.out.println("On Data Change event called");
                // Runs at most once because of the limit; with no match nothing happens, so there
                // is no toast and no navigation.
                for (DataSnapshot data:dataSnapshot.getChildren()
                ) {
                    System.out.println("last record key is  " + data.getKey());
                    businessDetail.setBusinessUID(data.getKey());
                    // The same object that was just written, now carrying its key, is appended to
                    // the shared list.
                    Stats.businessDetailList.add(businessDetail);
                    Toast.makeText(getActivity(), "Record Added Successfully", Toast.LENGTH_SHORT).show();
                    // Leaves this screen only after the key has been stored.
                    NavHostFragment.findNavController(AddMarkerByDraggingFragment.this).popBackStack();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed or refused read only shows the error; the screen stays open.
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Bound to the looper of the creating thread, the main thread here, so handleMessage can touch
     * mMap and the views.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                // what == 1 carries the result text under the "address" key in the data Bundle.
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    System.out.println(bundle.toString());
                    break;
                default:
                    locationAddress = null;
            }
            System.out.println("Address is bellow");
            // lastIndexOf means only the last occurrence of the label counts.
            int index=locationAddress.lastIndexOf("Latitude and Longitude :");
            System.out.println(index);
            // skip the label and the one character following it
            int delimeterPoint=index+"Latitude and Longitude :".length()+1;

            // The remaining lines are split on LF or CRLF. For example, if the text ends
            // "Longitude :\n50.85\n4.35", the substring is "50.85\n4.35" and array is {"50.85",
            // "4.35"}: latitude first, then longitude.
            String[] array=locationAddress.substring(delimeterPoint).split("\\r?\\n");
            System.out.println(locationAddress);
            markerLatLong=new LatLng(Double.parseDouble(array[0]),Double.parseDouble(array[1]));
            // The new marker is draggable, so later drags still update markerLatLong.
            mMap.addMarker(new MarkerOptions().position(markerLatLong)
                    .draggable(true)
                    .title("Drag Marker")
                    .snippet("test"));
            CameraPosition cameraPosition=new CameraPosition.Builder()
                    .target(markerLatLong)
                    .zoom(15)
                    .build();
            CameraUpdate cameraUpdate= CameraUpdateFactory.newCameraPosition(cameraPosition);
            // Jumps the camera to the geocoded point at zoom level 15, without animation.
            mMap.moveCamera(cameraUpdate);
        }
    }
}
