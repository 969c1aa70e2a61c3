/*
 * Shows and edits one stored business, the one in Stats.businessDetail, with a map marker for its
 * location. markerLatLong is the shared position. onMapReady sets it from the stored coordinates.
 * Dragging the marker moves it and reverse-geocodes an address into the address field. The
 * location button geocodes the typed address through GeocodingLocation, whose reply reaches
 * GeocoderHandler and places a new marker. Update builds a record from the form and that position,
 * validates it, writes it over customers/<user business>/clients/<UID> and replaces the matching
 * entry in Stats.businessDetailList; delete removes both, and each then pops back.
 */
package com.selvirel.mapsidea;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class BusinessinfoFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Null until onMapReady runs; the location button checks it before use.
     */
    GoogleMap mMap ;
    Button btnDrag;
    /**
     * The position the next update will save; set by onMapReady, the end of a marker drag and
     * GeocoderHandler.
     */
    LatLng markerLatLong;
    EditText etAddress, etBusinessName, etOwnerName, etPhoneNo, etPhoneNo2, etBusinessEmail, etNotes, etBTW;
    Button btnUpdate, btnDelete;
    ImageView ivPhone1, ivPhone2;
    public BusinessinfoFragment() {
        // Required empty public constructor
    }


    public static BusinessinfoFragment newInstance(String param1, String param2) {
        BusinessinfoFragment fragment = new BusinessinfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_businessinfo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is a child fragment inside this fragment's layout, so it is found through the
        // child fragment manager. getMapAsync calls onMapReady on this fragment once the map can
        // be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.drag_map);

        if (mapFragment != null)

            mapFragment.getMapAsync(this);


        // The form is set up without waiting for the map to load.
        setUpUI();

    }



    /**
     * Both coordinates must be nonzero and the name must be non-empty. A position exactly on the
     * equator or prime meridian is refused too, for example latitude 0.0 with longitude 10.5. Only
     * a missing name marks a field with an error; a coordinate failure returns false with no
     * message.
     */
    private Boolean validate(BusinessDetail businessDetail){
        Boolean flag = true;
        if (businessDetail.getLongitude()==0 ){
            flag = false;
        }
        if (businessDetail.getLatitude()==0 ){
            flag = false;
        }
        if (businessDetail.getBusinessName().isEmpty()){
            flag = false;
            etBusinessName.setError("Business name cannot empty");
        }

        return flag;
    }


    /**
     * Binds the form views, fills them from Stats.businessDetail and wires the buttons. The phone
     * icons dial the stored numbers, not the text currently typed in the phone fields.
     */
    public void setUpUI(){
        etAddress = getActivity().findViewById(R.id.etAddress);
        etBusinessName = getActivity().findViewById(R.id.etBusinessName);
        etOwnerName = getActivity().findViewById(R.id.etBusinessOwnerName);
        etPhoneNo = getActivity().findViewById(R.id.etBusinessPhone);
        etPhoneNo2 = getActivity().findViewById(R.id.etBusinessPhone2);
        etBusinessEmail = getActivity().findViewById(R.id.etBusinessEmail);
        etNotes = getActivity().findViewById(R.id.etNotes);
        etBTW = getActivity().findViewById(R.id.etBTW);
        ivPhone1 = getActivity().findViewById(R.id.ivPhone1);
        ivPhone2 = getActivity().findViewById(R.id.ivPhone2);
        etAddress.setText(Stats.businessDetail.getBusinessAddress());
        etBusinessName.setText(Stats.businessDetail.getBusinessName());
        etOwnerName.setText(Stats.businessDetail.getOwnerName());
        etPhoneNo.setText(Stats.businessDetail.getPhoneNo());
        etPhoneNo2.setText(Stats.businessDetail.getPhoneNo2());
        etBusinessEmail.setText(Stats.businessDetail.getEmailAddress());
        etNotes.setText(Stats.businessDetail.getNotes());
        etBTW.setText(Stats.businessDetail.getBTW());
        btnUpdate = getActivity().findViewById(R.id.btnUpdate);
        btnDelete = getActivity().findViewById(R.id.btnDelete);
        btnDrag = getActivity().findViewById(R.id.btnUpdateLocation);
        btnDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the map has loaded there is no map to clear or to put the marker on.
                if (mMap == null) {
                    return;
                }
                // Removes every marker, including the stored one. The new marker appears only when
                // the geocoding reply arrives.
                mMap.clear();
                // GeocodingLocation does the lookup of the address text and sends its result as a
                // Message to the handler created here, on the click listener's thread.
                GeocodingLocation locationAddress = new GeocodingLocation();
                locationAddress.getAddressFromLocation(etAddress.getText().toString()  ,
                        getContext(), new GeocoderHandler());
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromUIAndSubmit();

            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the whole node keyed by the business UID under the user's business
                // clients.
                DatabaseReference clientsRef = FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("clients");
                System.out.println(Stats.businessDetail.getBusinessUID());
                clientsRef.child(Stats.businessDetail.getBusinessUID()).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(getActivity(),"Successfuly Deleted",Toast.LENGTH_SHORT).show();
                        // Removes the first list entry with the same UID. The break ends the loop
                        // right after remove, before the shifted indexes are read.
                        for (int i = 0; i < Stats.businessDetailList.size(); i++) {
                            if (Stats.businessDetail.getBusinessUID().equals(Stats.businessDetailList.get(i).getBusinessUID())) {
                                Stats.businessDetailList.remove(i);
                                break;
                            }
                        }
                        NavHostFragment.findNavController(BusinessinfoFragment.this).popBackStack();
                    }
                });
            }
        });
        ivPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+ Stats.businessDetail.getPhoneNo()));
                startActivity(intent);

            }
        });
        ivPhone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+ Stats.businessDetail.getPhoneNo2()));
                startActivity(intent);
            }
        });


    }

    /**
     * The listener interface requires this and onMarkerDrag; only the drop at onMarkerDragEnd is
     * acted on.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        System.out.println("On MarkerDrag End");
        LatLng latLng = marker.getPosition();
        // The new position is recorded before geocoding, so a failed or empty lookup still changes
        // the location that update will save.
        markerLatLong = latLng;
        // getFromLocation blocks the calling thread until it returns and throws IOException when
        // the lookup cannot be done; the catch below leaves the address text unchanged.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {

            // Asks for at most one match and uses the first. A spot with no address, such as open
            // water, keeps the address text as it was.
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude,latLng.longitude,1);
            if (addressList == null || addressList.isEmpty()) {
                return;
            }
            Address address = addressList.get(0);
            // The multi-line text built here is only printed; the address field receives only the
            // first address line.
            StringBuilder totalAddress = new StringBuilder();
            for (int i =0 ; i< address.getMaxAddressLineIndex();i++){
                totalAddress.append(address.getAddressLine(i)).append("\n");
            }
            totalAddress.append(address.getSubAdminArea()).append(", ").append(address.getPostalCode()).append(" ").append(address.getLocality()).append(", ").append(address.getCountryName());
            System.out.println(totalAddress.toString());
            System.out.println(address);
            System.out.println(address.getAddressLine(0));
            etAddress.setText(address.getAddressLine(0).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Built with no Looper argument, a Handler binds to the Looper of the thread that creates it.
     * That is the click listener's thread, so handleMessage runs there and can add markers to the
     * map.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                // A reply whose what is 1 carries the geocoded text in its Bundle under the key
                // "address".
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    System.out.println(bundle.toString());
                    break;
                default:
                    locationAddress = null;
            }
            System.out.println("Address is bellow");
            // The coordinates follow the last "Latitude and Longitude :" label. The label is 24
            // characters, and the +25 also skips the one character after it. Example: text ending
            // "Latitude and Longitude :\n10.5\n20.25" gives lines "10.5" and "20.25", read as
            // latitude then longitude.
            int index = locationAddress.lastIndexOf("Latitude and Longitude :");
            System.out.println(index);
            String lines[] = locationAddress.substring(index+25).split("\\r?\\n");
            System.out.println(locationAddress);
            markerLatLong = new LatLng(Double.parseDouble(lines[0]),Double.parseDouble(lines[1]));
            // The marker is draggable, so a later drag still reaches onMarkerDragEnd and can
            // adjust the geocoded spot.
            mMap.addMarker(new MarkerOptions().position(markerLatLong).draggable(true).title("Drag Marker"));
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(markerLatLong).zoom(15).build());
            mMap.moveCamera(update);
        }
    }
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored so the location button and GeocoderHandler can clear and redraw markers.
        mMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.setOnMarkerDragListener(this);
        // Starts the saved position at the stored coordinates, so an update without moving the
        // marker keeps them.
        markerLatLong = new LatLng(Stats.businessDetail.getLatitude(),Stats.businessDetail.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(markerLatLong).draggable(true).title(Stats.businessDetail.getBusinessName()));
        // Zoom 15, and moveCamera jumps straight to the spot with no animation.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(markerLatLong).zoom(15).build());
        googleMap.moveCamera(update);

    }
    /**
     * Holds the record being submitted so the success callback can put that same object into the
     * list.
     */
    BusinessDetail businessDetail ;
    /**
     * Builds a fresh object from the form fields and the current marker position, keeping the
     * creation time. setValue replaces the whole node stored under the existing UID.
     */
    private void getDataFromUIAndSubmit() {
        businessDetail = new BusinessDetail();
        businessDetail.setBusinessAddress(etAddress.getText().toString());
        businessDetail.setBusinessName(etBusinessName.getText().toString());
        businessDetail.setOwnerName(etOwnerName.getText().toString());
        businessDetail.setPhoneNo(etPhoneNo.getText().toString());
        businessDetail.setPhoneNo2(etPhoneNo2.getText().toString());
        businessDetail.setEmailAddress(etBusinessEmail.getText().toString());
        businessDetail.setNotes(etNotes.getText().toString());
        businessDetail.setBTW(etBTW.getText().toString());
        // Before the map has loaded there is no marker, and the coordinates stay 0, which validate
        // refuses.
        if (markerLatLong != null) {
            businessDetail.setLatitude(markerLatLong.latitude);
            businessDetail.setLongitude(markerLatLong.longitude);
        }
        businessDetail.setAddedUserUID(FirebaseAuth.getInstance().getUid());
        // AddedUserUID becomes the currently signed-in user, while createdOn is copied from the
        // stored record.
        businessDetail.setCreatedOn(Stats.businessDetail.getCreatedOn());

        System.out.println(businessDetail.getBusinessUID());
        System.out.println(businessDetail.getLatitude());
        // Input that fails validation writes nothing and leaves the screen open.
        if (validate(businessDetail)){
            System.out.println("Validation is true");
            DatabaseReference clientsRef = FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("clients");
            System.out.println(Stats.businessDetail.getBusinessUID());
            // Only success is handled, so a failed write shows nothing and the screen stays open.
            clientsRef.child(Stats.businessDetail.getBusinessUID()).setValue(businessDetail).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Toast.makeText(getActivity(),"Record Updated Successfully",Toast.LENGTH_SHORT).show();
                    for (int i = 0; i <Stats.businessDetailList.size() ; i++) {
                        if (Stats.businessDetail.getBusinessUID().equals(Stats.businessDetailList.get(i).getBusinessUID())){
                            // The UID is set only after the write, on the in-memory copy that
                            // replaces the matching list entry. Stats.businessDetail itself is not
                            // replaced.
                            businessDetail.setBusinessUID(Stats.businessDetail.getBusinessUID());
                            Stats.businessDetailList.set(i,businessDetail);
                            break;
                        }
                    }
                    NavHostFragment.findNavController(BusinessinfoFragment.this).popBackStack();

                }
            });

        }

    }
}
