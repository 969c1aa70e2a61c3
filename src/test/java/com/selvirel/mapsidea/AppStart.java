/*
 * Runs MainActivity under Robolectric without the location permission. It prints the toolbar
 * title, the drawer header texts, the visible drawer items, each map marker with its position, the
 * due-reminders badge count and the latest toast. It runs as a JUnit test but asserts nothing, so
 * it fails only when a step throws.
 */
package com.selvirel.mapsidea;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here (see README): runs MainActivity under Robolectric, signed in as the user
 * that -Dfirebase.user names (the admin by default), and prints what the screen shows. Not a test.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Falls back to ADMIN when the firebase.user property is not set, and false leaves fine
        // location ungranted.
        start(System.getProperty("firebase.user", ADMIN), false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        System.out.println("== Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("== Drawer header: " + ((TextView) nav.getHeaderView(0).findViewById(R.id.tvEmailNavView)).getText()
                + " / " + ((TextView) nav.getHeaderView(0).findViewById(R.id.tvUserNameNav)).getText());
        Menu menu = nav.getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, so the printed list shows only the entries the signed-in
            // user can reach.
            if (menu.getItem(i).isVisible()) {
                items.append(menu.getItem(i).getTitle()).append("; ");
            }
        }
        System.out.println("== Drawer items: " + items);
        for (Marker marker : map().getMarkers()) {
            System.out.println("== Marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
        // badgeCount reads the count by reflection and throws if the toolbar icon is not the
        // expected layer list.
        System.out.println("== Due reminders badge: " + badgeCount());
        System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
