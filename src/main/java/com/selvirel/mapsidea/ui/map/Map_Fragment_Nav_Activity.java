/*
 * Shows a Google Map with one marker for each client of the signed-in user's business, loaded from
 * Firebase Realtime Database, and fills in the drawer menu, header and a reminder badge in the
 * toolbar. When Stats.isRefreshRequired is "yes", onViewCreated starts a chain of reads:
 * getUserBusinessandRole, then the profile and client queries, then the client callback draws
 * markers and calls getRemindersFromCloud, which sets the badge and clears the flag. Otherwise the
 * profile already held in Stats is reused. Data and selections are shared with other screens
 * through static fields of Stats. The map and the client data can arrive in either order, so both
 * onMapReady and the client callback call createDynamicMarkers.
 */
package com.selvirel.mapsidea.ui.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.selvirel.mapsidea.R;
import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.model.Reminder;
import com.selvirel.mapsidea.utils.CountDrawable;
import com.selvirel.mapsidea.utils.PermissionsUtils;
import com.selvirel.mapsidea.utils.SortByDate;
import com.selvirel.mapsidea.utils.Stats;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Acts as its own listener for map readiness, the my-location layer, marker info windows,
 * permission results and LocationManager updates, so `this` is what gets passed to getMapAsync,
 * the map setters and requestLocationUpdates.
 */
public class Map_Fragment_Nav_Activity extends Fragment
        implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback,
        ActivityCompat.OnRequestPermissionsResultCallback,
        LocationListener
{
    // set to true when the fine location permission is denied, so the error dialog is shown on resume
    private boolean permissionDenied = false;
    FloatingActionButton fab;
    /**
     * Name of the provider chosen in updateLocation; it is null when no provider is enabled.
     */
    private String provider;
    private LocationManager locationManager;
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; any other code is
     * ignored.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set in onViewCreated and used for every navigation triggered from clicks and menu items.
     */
    NavController navController;

    FusedLocationProviderClient fusedLocationProviderClient;
    Location lastKnownLocation;

    TextView navUserEmail, navUserName;

    /**
     * menu is the drawer's NavigationView menu, whose items are shown by role; leftMenu is the
     * options menu received in onCreateOptionsMenu, which setCount searches for the badge item.
     */
    Menu menu , leftMenu;

    /**
     * Stays null until onMapReady runs; createDynamicMarkers checks it before drawing.
     */
    private GoogleMap mMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the map fragment is not found yet, the null check skips the request; onViewCreated
        // repeats the same lookup after the layout has been inflated.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.nav_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_map_nav,container,false);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before the fab, marker and menu listeners below can fire, since they all
        // navigate through it.
        navController = Navigation.findNavController(view);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.nav_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // The drawer and the fab belong to the hosting activity's layout, so they are looked up
        // through getActivity() rather than this fragment's view.
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);

        View header= navigationView.getHeaderView(0);
        navUserEmail = header.findViewById(R.id.tvEmailNavView);
        navUserName = header.findViewById(R.id.tvUserNameNav);

        // Precondition: a Firebase user is signed in, since getCurrentUser() is dereferenced
        // directly here and below.
        System.out.println(FirebaseAuth.getInstance().getCurrentUser().getEmail());

        navUserEmail.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        fab =  getActivity().findViewById(R.id.fab);

        // Marks the add-business navigation as "drag", the counterpart of the "current" value set
        // in onMyLocationClick.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Stats.navTypeAddLocation = "drag";
                navController.navigate(R.id.nav_add_business_draging);
            }
        });

        menu = navigationView.getMenu();

        // Refresh path: items 1 to 4 are hidden until the role is known, and setNavMenus shows
        // them again from the access query callback. getRemindersFromCloud sets the flag to "no"
        // at the end of the chain, so later recreations take the else branch and rebuild the menu
        // from the cached role. Item 0 is never hidden.
        if (Stats.isRefreshRequired.equalsIgnoreCase("yes"))
        {
            menu.getItem(4).setVisible(false);
            menu.getItem(3).setVisible(false);
            menu.getItem(2).setVisible(false);
            menu.getItem(1).setVisible(false);

            getUserBusinessandRole();
            System.out.println("Refresh Map Fragment: YES");

        }
        else
        {
            System.out.println("Refresh Map Fragment: NOO");

            setNavMenus();

        }

    }

    // set markers on map when map is loaded
    @Override
    public void onMapReady(GoogleMap mMap) {

        // Stored first because enableMyLocation, createMarker and createDynamicMarkers all use the
        // field.
        this.mMap = mMap;

        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        // May start a permission request instead of enabling the layer; updateLocation then
        // returns early until a location permission is held.
        enableMyLocation();
        updateLocation();

        // Draws whatever is already in Stats.businessDetailList, which covers client data that
        // arrived before the map was ready.
        createDynamicMarkers();

    }

    /**
     * The camera is moved to each new marker at zoom 7, so after createDynamicMarkers loops over
     * the list the view ends centred on the last business. The tag stores the business UID, which
     * links a tapped marker back to its BusinessDetail. Both click listeners are set again on
     * every call, each time with the same behaviour.
     */
    public void createMarker(double latitude, double longitude, String locationName, String businessUID)  {
        LatLng latLng = new LatLng(latitude,longitude);
        Marker tmpMarker = mMap.addMarker(new MarkerOptions().position(latLng).title(locationName));
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(latLng)
                .zoom(7f)
                .build()));
        tmpMarker.setTag(businessUID);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                String uID= (String) marker.getTag();

                // Linear scan without a break, so with duplicate UIDs the last match wins; with no
                // match Stats.businessDetail keeps its previous value. The stored selection is
                // what is in place when the info window click navigates.
                for (BusinessDetail b : Stats.businessDetailList)
                {
                    if(b.getBusinessUID().equals(uID))
                    {
                        Stats.businessDetail = b;
                    }
                }

                // if return value is true, it eliminates functionality of onInfoWindowClickListener
                // false will allow it to run successfully
                return false;
            }
        });
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default behaviour of moving the camera to the
        // user's location.
        return false;
    }

    // on clicking a marker's info window, navigate to the business info screen
    @Override
    public void onInfoWindowClick(Marker marker)
    {
        // The tag is only logged here; the selected business was already stored in
        // Stats.businessDetail by the marker click listener.
        String markerId= (String) marker.getTag();
        System.out.println(markerId);

        navController.navigate(R.id.nav_business_info);
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        // "current" mode passes the tapped location to the add-business screen through
        // Stats.latitude and Stats.longitude.
        Stats.navTypeAddLocation = "current";

        Stats.latitude= location.getLatitude();
        Stats.longitude= location.getLongitude();

        navController.navigate(R.id.nav_add_business_draging);
    }

    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // With permission granted but no map yet, nothing happens; onMapReady calls this
            // method again once the map exists.
            if (mMap != null) {
                System.out.println("enableMyLocation works");
                mMap.setMyLocationEnabled(true);
            }
        } else {
            // The request carries LOCATION_PERMISSION_REQUEST_CODE, the only code
            // onRequestPermissionsResult acts on.
            PermissionsUtils.requestPermission(getActivity(), LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionsUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // Display the missing permission error dialog when the fragments resume.
            permissionDenied = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On Resumed Function Called");
        // The flag is set in the permission callback and read here, so the dialog appears after
        // the fragment resumes; resetting it shows the dialog once per denial.
        if (permissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            permissionDenied = false;
        }
    }

    private void showMissingPermissionError() {

        // Shown through the activity's fragment manager under the tag "dialog".
        PermissionsUtils.PermissionDeniedDialog.newInstance(true).show(getActivity().getSupportFragmentManager(), "dialog");
    }

    public void getMarkersFromGCloud()
    {
        System.out.println("Get Marker From G Cloud Function Called");

        // Reads customers/<userBusiness>/clients once, ordered by businessName. Precondition:
        // Stats.userProfile already holds the business key, which is why it is called from the
        // access query callback.
        Query firebaseQuery =  FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("clients").orderByChild("businessName");

        // Cleared right away, before the asynchronous result arrives, so until then marker drawing
        // and the nearby check in onLocationChanged see an empty list.
        Stats.businessDetailList.clear();

        System.out.println(Stats.businessDetailList.size());

        firebaseQuery.addListenerForSingleValueEvent(new ValueEventListener()
        {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                System.out.println("On Data Change event called");

                // Children arrive in businessName order; each becomes a BusinessDetail whose UID
                // is the child's key, the value later used as marker tag and for reminder
                // matching.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren())
                {
                    BusinessDetail businessDetail = new BusinessDetail();
                    businessDetail.setBusinessName(dataSnapshot1.child("businessName").getValue(String.class));
                    businessDetail.setEmailAddress(dataSnapshot1.child("emailAddress").getValue(String.class));
                    businessDetail.setNotes(dataSnapshot1.child("notes").getValue(String.class));
                    businessDetail.setPhoneNo(dataSnapshot1.child("phoneNo").getValue(String.class));
                    businessDetail.setPhoneNo2(dataSnapshot1.child("phoneNo2").getValue(String.class));
                    businessDetail.setLatitude(dataSnapshot1.child("latitude").getValue(Double.class));
                    businessDetail.setLongitude(dataSnapshot1.child("longitude").getValue(Double.class));
                    businessDetail.setBusinessAddress(dataSnapshot1.child("businessAddress").getValue(String.class));
                    businessDetail.setBTW(dataSnapshot1.child("btw").getValue(String.class));
                    businessDetail.setOwnerName(dataSnapshot1.child("ownerName").getValue(String.class));
                    businessDetail.setBusinessUID(dataSnapshot1.getKey());
                    businessDetail.setCreatedOn(dataSnapshot1.child("createdOn").getValue(Date.class));

                    Stats.businessDetailList.add(businessDetail);

                }


                // Draws the new markers, or returns at once if the map is not ready yet.
                createDynamicMarkers();

                // Reminders take their business names from the list just filled.
                getRemindersFromCloud();

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void createDynamicMarkers()
    {

        // Data can come before the map; onMapReady draws the list once the map is there.
        if (mMap == null) {
            return;
        }
        // Removes every existing marker first, so calling this again after a reload does not leave
        // duplicates.
        mMap.clear();

        for (BusinessDetail b  : Stats.businessDetailList)
        {

            createMarker(b.getLatitude(), b.getLongitude(),b.getBusinessName(), b.getBusinessUID());

        }


    }

    public void setNavMenus()
    {

        // Admins get items 1 to 4; other roles get 1, 3 and 4, and item 2 keeps its current
        // visibility, which the refresh path has set to hidden. Precondition: the role is set,
        // since it is compared without a null check.
        if (Stats.userProfile.getUserRole().equalsIgnoreCase("admin")) {
            menu.getItem(4).setVisible(true);
            menu.getItem(3).setVisible(true);
            menu.getItem(2).setVisible(true);
            menu.getItem(1).setVisible(true);

        }
        else
        {
            menu.getItem(4).setVisible(true);
            menu.getItem(3).setVisible(true);
            menu.getItem(1).setVisible(true);

        }

    }

    public void getUserBusinessandRole()
    {

        System.out.println("Map fragment nav activity fragment getProfileFromCloud");

        // Looks up access records whose userEmail equals the signed-in user's email, read once.
        Query firebaseQuery = FirebaseDatabase.getInstance().getReference().child("access").orderByChild("userEmail").equalTo(FirebaseAuth.getInstance().getCurrentUser().getEmail());

        System.out.println(FirebaseAuth.getInstance().getCurrentUser().getUid());
        firebaseQuery.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {

                // Each matching record restarts the dependent queries; if several match, the last
                // record's business and role are what remain.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren())
                {
                    Stats.userProfile.setUserBusiness(dataSnapshot1.child("userBusiness").getValue(String.class));
                    Stats.userProfile.setUserRole(dataSnapshot1.child("userRole").getValue(String.class));

                    System.out.println(dataSnapshot1.child("userRole").getValue(String.class));
                    System.out.println("above is the user role");

                    setNavMenus();

                    System.out.println("Calling getMarkersFromGCLoud");

                    // These queries, and the reminders query that follows the clients, read the
                    // userBusiness set just above, so they must run after it.
                    getProfileFromCloud();

                    getMarkersFromGCloud();


                    // Resets the badge to "0" until the reminder query delivers the real count.
                    // Requires leftMenu to have been set in onCreateOptionsMenu.
                    setCount(getActivity(),"0");

                }


                // With no matching access record the role is never set, so the user is told to
                // contact the business owner.
                if (Stats.userProfile.getUserRole()==null)
                {
                    Toast.makeText(getActivity(), "Please contact to your business owner!", Toast.LENGTH_LONG).show();

                }



            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getProfileFromCloud()
    {

        System.out.println("user profile fragment getProfileFromCloud");

        // Reads customers/<userBusiness>/profile for the record whose userUID equals the signed-in
        // user's UID, and copies name, phone and record key into Stats.userProfile.
        Query firebaseQuery =   FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("profile").orderByChild("userUID").equalTo(FirebaseAuth.getInstance().getUid());

        System.out.println(FirebaseAuth.getInstance().getCurrentUser().getUid());
        firebaseQuery.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {

                    Stats.userProfile.setUserName(dataSnapshot1.child("userName").getValue(String.class));
                    Stats.userProfile.setUserPhoneNo(dataSnapshot1.child("userPhoneNo").getValue(String.class));
                    Stats.userProfile.setUserUID(dataSnapshot1.getKey());

                    // The drawer header shows the name as soon as it is loaded; the email was
                    // already set in onViewCreated.
                    navUserName.setText(Stats.userProfile.getUserName());

                }



            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    // shows the businesses within 3 km of the given location in a snackbar
    @Override
    public void onLocationChanged(@NonNull Location location)
    {

        if (location == null)
        {
            System.out.println("Location is null");

        }
        else
        {
            System.out.println(location.getLongitude());

        }

        System.out.println("Location change listener called");

        // Each nearby name is followed by ", ", so two hits give for example "A, B, ".
        StringBuilder nearbyLocations= new StringBuilder("");

        System.out.println(Stats.businessDetailList.size());

        for(BusinessDetail b : Stats.businessDetailList)
        {
            // distance in metres is written to distance[0]
            float[] distance = new float[10];
            Location.distanceBetween(
                    location.getLatitude(),
                    location.getLongitude(),
                    b.getLatitude(),
                    b.getLongitude(),
                    distance
            );

            // distance[0] is in metres, so dividing by 1000 gives kilometres; 2500 m gives 2.5 and
            // is listed, while exactly 3000 m gives 3.0 and is not, since the test is strict.
            if (distance[0]/1000<3)
            {
                System.out.println(b.getBusinessName());

                nearbyLocations.append(b.getBusinessName() + ", ");
            }
        }

        try
        {
            System.out.println("In try Statement");

            // An empty builder means no client lies within 3 km, and no snackbar is shown.
            if (!nearbyLocations.toString().equalsIgnoreCase(""))
            {
                System.out.println("In if Statement");
                // 8000 is a custom duration in milliseconds, about eight seconds.
                Snackbar.make(getView(), "Nearby: " + nearbyLocations.toString(), 8000).show();

            }

        }
        catch (Exception ex)
        {
            System.out.println("In Catch Statement");

            ex.printStackTrace();
        }

    }

    public void updateLocation()
    {
        // getBestProvider with empty criteria and enabledOnly true picks among enabled providers,
        // returning null when none is enabled.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        provider = locationManager.getBestProvider(criteria, true);


        // Without either location permission, or with location switched off, the method returns early.
        if (provider == null || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider);
        // onLocationChanged lists the nearby clients on each update.
        locationManager.requestLocationUpdates(provider, 5000, 10, this);
    }

    //________________________________________________Reminder Section Start_____________________________
    public void getRemindersFromCloud()
    {
        // Both lists and the due counter are reset before the asynchronous read, so the list
        // screens see empty data until the result arrives.
        Stats.reminders.clear();
        Stats.dueReminders.clear();

        System.out.println("Get Reminders From G Cloud");
        // Reads customers/<userBusiness>/reminders once, ordered by targetDate.
        Query firebaseQuery =  FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("reminders").orderByChild("targetDate");


        Stats.noOfDueReminders =0;

        firebaseQuery.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                System.out.println("On Data Change event called");

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    Reminder reminder = new Reminder();
                    reminder.setConcernedBusinessId(dataSnapshot1.child("concernedBusinessId").getValue(String.class));
                    reminder.setReminderDetails(dataSnapshot1.child("reminderDetails").getValue(String.class));
                    reminder.setReminderUID(dataSnapshot1.getKey());
                    reminder.setCreatedOn(dataSnapshot1.child("createdOn").getValue(Date.class));
                    reminder.setTargetDate(dataSnapshot1.child("targetDate").getValue(Date.class));

                    System.out.println("the Stat.blist length is " + Stats.businessDetailList.size());
                    // Reminders carry only a business ID; the name is copied from the first client
                    // whose UID matches ignoring case, which needs the client list loaded first.
                    // Without a match the reminder keeps no business name.
                    for (BusinessDetail b : Stats.businessDetailList) {

                        if (reminder.getConcernedBusinessId().equalsIgnoreCase(b.getBusinessUID()))
                        {
                            System.out.println("match found");
                            reminder.setBusinessName(b.getBusinessName());
                            break;
                        }
                    }

                    Stats.reminders.add(reminder);

                    // Now is taken for each reminder; a reminder is due when now is strictly after
                    // its target date, so one due yesterday is counted and added to dueReminders
                    // while one due tomorrow is not.
                    Calendar cal = Calendar.getInstance();
                    Date currentDate = cal.getTime();

                    if (currentDate.after(reminder.getTargetDate())) {
                        Stats.noOfDueReminders++;
                        Stats.dueReminders.add(reminder);
                    }

                }


                // Only the full list is re-sorted with SortByDate; dueReminders keeps the order in
                // which the query delivered the reminders.
                Collections.sort(Stats.reminders, new SortByDate());

                // The badge text is the due count as a string, for example "2".
                setCount(getActivity(),Stats.noOfDueReminders+"");

                // Last step of the refresh chain; onViewCreated now skips the reload and uses the
                // cached data.
                Stats.isRefreshRequired = "no";


            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu,inflater);

        // Kept so setCount can find the badge item later, from callbacks that run after this
        // method.
        this.leftMenu = menu;

        if (leftMenu.getItem(1)!=null)
        {
            System.out.println("not null");

            // Restores the badge from Stats.noOfDueReminders, which holds the count from the last
            // reminder load.
            setCount(getActivity(),Stats.noOfDueReminders+"");
        }

        System.out.println("test");

    }

    /**
     * The menu item's icon must be a LayerDrawable containing a layer with id ic_group_count,
     * which receives the count badge. The click listener is replaced on each call, so it always
     * checks the latest count: "0" ignores the tap, while any other text such as "3" sets
     * Stats.navReminder to "due" and opens the reminder list. Returning false leaves the click
     * unconsumed.
     */
    public void setCount(Context context, final String count)
    {
        MenuItem item = leftMenu.findItem(R.id.ic_group);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem mitem) {

                if (mitem.getItemId() == R.id.ic_group )
                {
                    if(!count.equalsIgnoreCase("0"))
                    {
                        Stats.navReminder = "due";
                        navController.navigate(R.id.nav_list_reminder);
                    }

                }

                return false;
            }
        });
        if (item==null)
        {
            System.out.println("menu item is null");

        }
        LayerDrawable icon = (LayerDrawable) item.getIcon();

        // Update LayerDrawable's BadgeDrawable
        CountDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        // Reuses the badge layer already installed by an earlier call; otherwise a new
        // CountDrawable is created and put into the layer.
        if (reuse != null && reuse instanceof CountDrawable)
        {
            badge = (CountDrawable) reuse;

            System.out.println("reuse is not null");
        }
        else
        {
            badge = new CountDrawable(context);

            System.out.println("reuse is null");

        }


        badge.setCount(count);
        // mutate stops the change from affecting other drawables that share this icon's state
        // before the layer is swapped.
        icon.mutate();

        icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        // Forces the icon to redraw so the new count appears.
        icon.invalidateDrawable(icon);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, leftMenu stays unset, and setCount
        // cannot find the badge item.
        setHasOptionsMenu(true);
    }

    //________________________________________________Reminder Section End_____________________________

}
