/*
 * Covers adding, editing, moving and deleting business1's clients as the admin, through the map,
 * its markers and the client form screens. Each test starts from the data AppTestBase loads, which
 * holds three clients. It acts on views, then checks up to three places: the database read back by
 * path, the cached Stats.businessDetailList, and the markers on the map shown afterwards. Address
 * look-ups answer on a background thread, so tests that wait for a placed marker use
 * onlyMarkerAfterLookUp rather than a single idle.
 */
package com.selvirel.mapsidea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DataSnapshot;
import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.ui.map.Map_Fragment_Nav_Activity;
import com.selvirel.mapsidea.utils.Stats;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * FakeGeocoder is installed as a shadow, so every Geocoder call here gets its answers. The
 * coordinates and addresses expected below come from those answers.
 */
@Config(shadows = FakeGeocoder.class)
public class ClientsTest extends AppTestBase {
    /**
     * Every path read in this class starts here, with each client stored under its businessUID.
     */
    private static final String CLIENTS = "customers/business1/clients";

    /**
     * Starts with location granted, taps the client's marker and then its info window. The info
     * window must open BusinessinfoFragment for that client.
     */
    private void openClient(String name) {
        start(ADMIN, true);
        Marker marker = marker(name);
        map().tapMarker(marker);
        map().tapInfoWindow(marker);
        idle();
        assertTrue(screen() instanceof BusinessinfoFragment);
    }

    /**
     * Finds the client in the in-memory list by key, returning null once it has been removed.
     */
    private BusinessDetail cached(String key) {
        for (BusinessDetail businessDetail : Stats.businessDetailList) {
            if (businessDetail.getBusinessUID().equals(key)) {
                return businessDetail;
            }
        }
        return null;
    }

    private Marker onlyMarkerAfterLookUp() throws InterruptedException {
        // Waits for exactly one marker and then asserts the count, so a timed-out wait fails here
        // rather than at the index.
        idleUntil(() -> map().getMarkers().size() == 1);
        assertEquals(1, map().getMarkers().size());
        return map().getMarkers().get(0);
    }

    @Test
    public void updateRefusesAnEmptyNameThenSavesTheChangedClient() {
        openClient("Cafe South");
        assertEquals("Zuidlaan 2, 1000 Brussels", text(R.id.etAddress));
        assertEquals("Carla Cafe", text(R.id.etBusinessOwnerName));
        assertEquals("+32 470 000 102", text(R.id.etBusinessPhone2));
        assertEquals("BE 0100.000.002", text(R.id.etBTW));
        // The opened client's marker is draggable, which the relocation test relies on.
        assertTrue(map().getMarkers().get(0).isDraggable());

        // An empty name must be refused before any write: the field shows the error and the
        // database keeps the old name.
        type(R.id.etBusinessName, "");
        click(R.id.btnUpdate);
        assertEquals("Business name cannot empty", ((EditText) activity.findViewById(R.id.etBusinessName)).getError().toString());
        assertEquals("Cafe South", read(CLIENTS + "/-Mclient2/businessName").getValue(String.class));

        type(R.id.etBusinessName, "Cafe South Plaza");
        click(R.id.btnUpdate);
        assertEquals("Record Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Cafe South Plaza", read(CLIENTS + "/-Mclient2/businessName").getValue(String.class));
        // The update rewrites the client but must keep its original createdOn, which reads back as
        // a Long of milliseconds.
        assertEquals(1743498000000L, (long) read(CLIENTS + "/-Mclient2/createdOn").getValue(Long.class));
        assertEquals("Cafe South Plaza", cached("-Mclient2").getBusinessName());
        // A successful update returns to the map, which then carries a marker under the new name.
        assertTrue(screen() instanceof Map_Fragment_Nav_Activity);
        assertEquals("Map", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(marker("Cafe South Plaza"));
    }

    @Test
    public void deleteRemovesTheClientEverywhere() {
        openClient("Bike Shop Ghent");
        // Deleting removes the database node, drops the client from the cached list and takes its
        // marker off the map.
        click(R.id.btnDelete);
        assertEquals("Successfuly Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(read(CLIENTS + "/-Mclient3").getValue(Object.class));
        assertNull(cached("-Mclient3"));
        assertTrue(screen() instanceof Map_Fragment_Nav_Activity);
        assertNull(marker("Bike Shop Ghent"));
    }

    @Test
    public void relocateByTypedAddressThenByDragSavesTheDraggedPlace() throws Exception {
        openClient("Bakery North");
        type(R.id.etAddress, "Meir 1, 2000 Antwerpen");
        // btnUpdateLocation looks up the typed address, and the single marker moves to the
        // latitude the geocoder gives for it, 51.2194.
        click(R.id.btnUpdateLocation);
        Marker marker = onlyMarkerAfterLookUp();
        assertEquals(51.2194, marker.getPosition().latitude, 1e-9);

        // A drag to a spot with no known address leaves the field as it was, while a drag to a
        // known spot replaces it. The save stores the last drag's coordinates together with that
        // address.
        map().dragMarker(marker, new LatLng(51.5, 2.5));
        assertEquals("Meir 1, 2000 Antwerpen", text(R.id.etAddress));
        map().dragMarker(marker, new LatLng(50.8440, 4.3580));
        assertEquals("Kunstberg 5, 1000 Brussels", text(R.id.etAddress));
        click(R.id.btnUpdate);
        DataSnapshot saved = read(CLIENTS + "/-Mclient1");
        assertEquals(50.8440, saved.child("latitude").getValue(Double.class), 1e-9);
        assertEquals(4.3580, saved.child("longitude").getValue(Double.class), 1e-9);
        assertEquals("Kunstberg 5, 1000 Brussels", saved.child("businessAddress").getValue(String.class));
    }

    /** Runs a tap that opens a screen, and creates that screen while its map has not loaded yet. */
    private void openBeforeItsMapLoads(Runnable tap) {
        // executePendingTransactions creates the new screen at once without idling the looper, so
        // its map callback has not run when the buttons are tapped.
        tap.run();
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().executePendingTransactions();
    }

    @Test
    public void buttonsTappedBeforeTheMapLoadsSaveNothingAndDoNotCrash() throws Exception {
        start(ADMIN, true);
        openBeforeItsMapLoads(() -> activity.findViewById(R.id.fab).performClick());
        assertTrue(screen() instanceof AddMarkerByDraggingFragment);
        ((EditText) activity.findViewById(R.id.etBusinessName)).setText("Too Early");
        activity.findViewById(R.id.btnUpdateLocation).performClick();
        activity.findViewById(R.id.btnSubmitBusiness).performClick();
        // Once idled, the add screen's own first look-up still places its one marker at 50.8450,
        // and business1 still holds three clients.
        assertEquals(50.8450, onlyMarkerAfterLookUp().getPosition().latitude, 1e-9);
        assertEquals(3, count(read(CLIENTS).getChildren()));

        // Back returns to the map, where Cafe South's info window is opened the same early way.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        GoogleMap map = map();
        Marker marker = marker("Cafe South");
        map.tapMarker(marker);
        openBeforeItsMapLoads(() -> map.tapInfoWindow(marker));
        assertTrue(screen() instanceof BusinessinfoFragment);
        activity.findViewById(R.id.btnUpdateLocation).performClick();
        activity.findViewById(R.id.btnUpdate).performClick();
        // Update tapped before the map loads keeps the form on screen and leaves the stored
        // latitude at 50.835.
        idle();
        assertTrue(screen() instanceof BusinessinfoFragment);
        assertEquals(50.835, read(CLIENTS + "/-Mclient2/latitude").getValue(Double.class), 1e-9);
    }

    @Test
    public void addAtASpotWithNoAddressPlacesTheMarkerAndSavesTheDraggedPlace() {
        start(ADMIN, true);
        Location sea = new Location("gps");
        sea.setLatitude(51.5);
        sea.setLongitude(2.5);
        // Tapping the my-location dot opens the add screen. For a spot with no known address the
        // field stays empty, and it still stays empty after dragging to another such spot.
        map().tapMyLocation(sea);
        idle();
        assertEquals("", text(R.id.etAddress));
        Marker marker = map().getMarkers().get(0);
        map().dragMarker(marker, new LatLng(51.6, 2.4));
        assertEquals("", text(R.id.etAddress));
        type(R.id.etBusinessName, "Ferry Kiosk");
        click(R.id.btnSubmitBusiness);
        // The new client is the last entry of the cached list, and its database latitude is the
        // dragged 51.6.
        BusinessDetail added = Stats.businessDetailList.get(Stats.businessDetailList.size() - 1);
        assertEquals("Ferry Kiosk", added.getBusinessName());
        assertEquals(51.6, read(CLIENTS + "/" + added.getBusinessUID() + "/latitude").getValue(Double.class), 1e-9);
    }

    @Test
    public void phoneIconsDialBothNumbers() {
        openClient("Bakery North");
        // Each phone icon starts an ACTION_DIAL intent with a tel: URI built from that client's
        // number. getNextStartedActivity consumes the intent, so the second check sees the second
        // dial.
        click(R.id.ivPhone1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+32 2 000 0001", dial.getData().toString());
        click(R.id.ivPhone2);
        assertEquals("tel:+32 470 000 101", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void addFromTheFabLooksUpTheAddressAndPushesTheClient() throws Exception {
        start(ADMIN, true);
        // The FAB opens the add screen, which looks up a starting address in the background and
        // places one marker at 50.8450 with the matching address text.
        click(R.id.fab);
        assertTrue(screen() instanceof AddMarkerByDraggingFragment);
        assertEquals(50.8450, onlyMarkerAfterLookUp().getPosition().latitude, 1e-9);
        assertEquals("Examplestraat 12, 1000 Sampletown Belgium", text(R.id.etAddress));

        type(R.id.etAddress, "Meir 1, 2000 Antwerpen");
        click(R.id.btnUpdateLocation);
        assertEquals(51.2194, onlyMarkerAfterLookUp().getPosition().latitude, 1e-9);

        // Submitting without a name is refused: the field shows the error and business1 still
        // holds three clients.
        click(R.id.btnSubmitBusiness);
        assertEquals("Business name cannot empty", ((EditText) activity.findViewById(R.id.etBusinessName)).getError().toString());
        assertEquals(3, count(read(CLIENTS).getChildren()));

        type(R.id.etBusinessName, "Flower Corner");
        click(R.id.btnSubmitBusiness);
        assertEquals("Record Added Successfully", ShadowToast.getTextOfLatestToast());
        // The added client is appended to the cached list. Its generated key is the database path
        // it was saved under, together with the looked-up latitude and the admin's UID.
        BusinessDetail added = Stats.businessDetailList.get(Stats.businessDetailList.size() - 1);
        assertEquals("Flower Corner", added.getBusinessName());
        DataSnapshot saved = read(CLIENTS + "/" + added.getBusinessUID());
        assertEquals("Flower Corner", saved.child("businessName").getValue(String.class));
        assertEquals(51.2194, saved.child("latitude").getValue(Double.class), 1e-9);
        assertEquals("uidAdmin1", saved.child("addedUserUID").getValue(String.class));
        // After adding, the app returns to the map, which shows a marker titled with the new name.
        assertTrue(screen() instanceof Map_Fragment_Nav_Activity);
        assertNotNull(marker("Flower Corner"));
    }

    @Test
    public void addFromMyLocationStartsAtThatPlace() {
        start(ADMIN, true);
        Location here = new Location("gps");
        here.setLatitude(50.8440);
        here.setLongitude(4.3580);
        // A my-location tap on a known spot opens the add screen with that place's address and a
        // marker at its coordinates.
        map().tapMyLocation(here);
        idle();
        assertTrue(screen() instanceof AddMarkerByDraggingFragment);
        assertEquals("Kunstberg 5, 1000 Brussels", text(R.id.etAddress));
        Marker marker = map().getMarkers().get(0);
        assertEquals(4.3580, marker.getPosition().longitude, 1e-9);

        // Dragging refills the address from the new place, and both the saved longitude and the
        // cached address follow the drag.
        map().dragMarker(marker, new LatLng(51.2194, 4.4025));
        assertEquals("Meir 1, 2000 Antwerpen", text(R.id.etAddress));
        type(R.id.etBusinessName, "Antwerp Books");
        click(R.id.btnSubmitBusiness);
        assertEquals("Record Added Successfully", ShadowToast.getTextOfLatestToast());
        BusinessDetail added = Stats.businessDetailList.get(Stats.businessDetailList.size() - 1);
        assertEquals(4.4025, read(CLIENTS + "/" + added.getBusinessUID() + "/longitude").getValue(Double.class), 1e-9);
        assertEquals("Meir 1, 2000 Antwerpen", added.getBusinessAddress());
    }
}
