/*
 * Robolectric tests of the map screen for an admin, a member and a user without access. They check
 * the drawer header, which drawer items are visible, the markers on the stubbed map and the
 * due-reminder badge. They then feed simulated GPS fixes and permission results to the activity.
 * Drawer items are checked by menu index, so reordering the menu changes what each index means.
 */
package com.selvirel.mapsidea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.selvirel.mapsidea.utils.PermissionsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MapScreenTest extends AppTestBase {

    private Menu drawerMenu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void adminSeesProfileAllDrawerItemsMarkersAndDueBadge() throws Exception {
        start(ADMIN, true);
        assertEquals(ADMIN, text(R.id.tvEmailNavView));
        assertEquals("Ann Owner", text(R.id.tvUserNameNav));
        // The first five drawer items must all be visible for the admin.
        for (int i = 0; i < 5; i++) {
            assertTrue(drawerMenu().getItem(i).isVisible());
        }
        List<String> titles = new ArrayList<>();
        for (Marker marker : map().getMarkers()) {
            titles.add(marker.getTitle());
        }
        // The stubbed map returns markers in the order they were added, so this also fixes the
        // order in which the app places them.
        assertEquals(List.of("Bakery North", "Bike Shop Ghent", "Cafe South"), titles);
        assertEquals("2", badgeCount());
    }

    @Test
    public void memberDoesNotSeeTheAccessItem() {
        start(MEMBER, true);
        // For a member only item 2 is hidden, while items 1, 3 and 4 stay visible.
        assertFalse(drawerMenu().getItem(2).isVisible());
        assertTrue(drawerMenu().getItem(1).isVisible());
        assertTrue(drawerMenu().getItem(3).isVisible());
        assertTrue(drawerMenu().getItem(4).isVisible());
    }

    @Test
    public void userWithoutAccessIsToldToContactTheOwner() {
        start(NEWCOMER, true);
        assertEquals("Please contact to your business owner!", ShadowToast.getTextOfLatestToast());
        assertFalse(drawerMenu().getItem(1).isVisible());
        // A user without access gets the toast, loses item 1 and sees no markers.
        assertTrue(map().getMarkers().isEmpty());
    }

    /**
     * Gives null while no snackbar is shown, which the first check in the location test relies on.
     */
    private TextView snackbar() {
        return activity.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    /**
     * Sets both time stamps as well as the coordinates, so the fix carries a current time like a
     * real GPS fix.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locationUpdateListsClientsWithinThreeKilometres() {
        start(ADMIN, true);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location(51.2194, 4.4025));
        idle();
        // Near the first fix no client lies within range, so no snackbar appears.
        assertNull(snackbar());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        shadowOf(locationManager).simulateLocation(location(50.8467, 4.3525));
        idle();
        // Each nearby name is followed by ", ", the last one included, in the order the app lists
        // them.
        assertEquals("Nearby: Bakery North, Cafe South, ", snackbar().getText().toString());
    }

    @Test
    public void mapOpensWithLocationSwitchedOff() {
        // Location is switched off before start, and all three markers must still be placed.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        start(ADMIN, true);
        assertEquals(3, map().getMarkers().size());
    }

    @Test
    public void locationPermissionIsAskedThenDenialShowsDialogAndGrantEnablesMyLocation() {
        // Started without the location grant, the activity must ask for fine location.
        start(ADMIN, false);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Request code 1 is passed back with a denial. A pause and resume follow before the
        // checks, which then expect the dialog tagged "dialog" and the my-location layer off.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PermissionsUtils.PermissionDeniedDialog);
        assertFalse(map().isMyLocationEnabled());

        // The grant is set on the application first, so any permission check made during the
        // callback sees it granted; the result must then turn on the my-location layer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map().isMyLocationEnabled());
    }
}
