package com.selvirel.mapsidea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MapScreenTest extends AppTestBase {

    @Test
    public void adminSeesProfileAllDrawerItemsMarkersAndDueBadge() throws Exception {
        start(ADMIN, true);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(ADMIN, ((TextView) nav.getHeaderView(0).findViewById(R.id.tvEmailNavView)).getText().toString());
        assertEquals("Ann Owner", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvUserNameNav)).getText().toString());
        Menu menu = nav.getMenu();
        for (int i = 0; i < 5; i++) {
            assertTrue(menu.getItem(i).isVisible());
        }
        List<String> titles = new ArrayList<>();
        for (Marker marker : map().getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(List.of("Bakery North", "Bike Shop Ghent", "Cafe South"), titles);
        assertEquals("2", badgeCount());
    }
}
