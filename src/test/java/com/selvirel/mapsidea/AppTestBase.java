/*
 * Shared setup and helpers for the Robolectric tests. Before each test, resetAppState reloads the
 * database from StubData and resets every Stats field. start then sets the user through the
 * firebase.user system property, optionally grants fine location, builds MainActivity through its
 * lifecycle and idles the main looper. The remaining helpers find the screen on show, its map and
 * markers, click and type into views, and read the badge count. read fetches database paths
 * synchronously by idling the looper until the listener has run.
 */
package com.selvirel.mapsidea;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.StubData;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.model.UserProfile;
import com.selvirel.mapsidea.utils.CountDrawable;
import com.selvirel.mapsidea.utils.Stats;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Starts the app as a user would, on the stand-ins' data, and acts on its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String ADMIN = "owner@shops.example";
    static final String MEMBER = "rep@shops.example";
    static final String NEWCOMER = "new@shops.example";

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** The app keeps its state in statics and the database stand-in, so each test starts afresh. */
    @Before
    public void resetAppState() {
        // Replacing the root value with StubData's database node means no test sees writes made by
        // an earlier one.
        FirebaseDatabase.getInstance().getReference().setValue(StubData.load().path("database"));
        Stats.latitude = 0;
        Stats.longitude = 0;
        Stats.businessDetailList = new ArrayList<>();
        Stats.businessDetail = new BusinessDetail();
        Stats.userProfile = new UserProfile();
        Stats.reminders = new ArrayList<>();
        Stats.dueReminders = new ArrayList<>();
        Stats.navTypeAddLocation = null;
        Stats.isRefreshRequired = "yes";
        // These are strings, not booleans: isRefreshRequired starts as "yes" and navReminder as
        // "all", the value RemindersListFragment also restores after showing due reminders.
        Stats.navReminder = "all";
        Stats.noOfDueReminders = 0;
    }

    /** Starts MainActivity signed in as email, with or without the location permission. */
    MainActivity start(String email, boolean locationGranted) {
        // Set before the activity is built. A system property outlives the test, and AppStart
        // reads the same key.
        System.setProperty("firebase.user", email);
        if (locationGranted) {
            // Granted before setup, so the permission holds from the first check onward. When
            // locationGranted is false it stays ungranted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // returning.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        // Robolectric's paused main looper runs posted tasks only when idled. One second of
        // simulated time also lets posts delayed by up to a second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main thread until a background job (the geocoder) has answered. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 20 ms of real sleep between idles, about two seconds in
        // all. It returns quietly on timeout, so the caller must still assert the result.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    Fragment screen() {
        // The nav host's primary navigation fragment is the destination currently on show.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The map of the screen on show. */
    GoogleMap map() {
        Fragment screen = screen();
        // Assumes the screen's first child fragment is its SupportMapFragment. A screen with no
        // map fails on the index or the cast.
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getChildFragmentManager().getFragments().get(0);
        // A one-element array carries the map out of the callback, because an anonymous class can
        // capture only effectively final locals. After the idle, null means the map never became
        // ready.
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0];
    }

    Marker marker(String title) {
        // Titles are compared exactly and the first match is returned, or null when no marker has
        // that title.
        for (Marker marker : map().getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    void click(int id) {
        // Each action idles afterwards so click listeners, navigation and database callbacks have
        // run before the test asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    MenuItem badgeItem() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ic_group);
    }

    /** The count that the badge on the ic_group icon shows. */
    String badgeCount() throws ReflectiveOperationException {
        // Expects the icon to be a LayerDrawable holding a CountDrawable in the ic_group_count
        // layer. Its private mCount field is read by reflection and holds a String.
        CountDrawable badge = (CountDrawable) ((LayerDrawable) badgeItem().getIcon()).findDrawableByLayerId(R.id.ic_group_count);
        Field count = CountDrawable.class.getDeclaredField("mCount");
        count.setAccessible(true);
        return (String) count.get(badge);
    }

    /** What the database holds at a path such as "customers/business1/clients". */
    static DataSnapshot read(String path) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        // Walks one child per segment, so "customers/business1/clients" becomes three child calls.
        for (String key : path.split("/")) {
            reference = reference.child(key);
        }
        // Stays null if the read is cancelled or no callback ran during the idle. A missing path
        // still yields a snapshot, whose value is null.
        final DataSnapshot[] answer = new DataSnapshot[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                answer[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return answer[0];
    }

    static int count(Iterable<?> items) {
        int count = 0;
        // Counts by iterating once, so for getChildren only direct children are counted.
        for (Object item : items) {
            count++;
        }
        return count;
    }
}
