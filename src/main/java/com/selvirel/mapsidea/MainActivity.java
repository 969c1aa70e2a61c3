/*
 * Hosts the app's navigation. onCreate makes the toolbar the action bar and builds an app-bar
 * configuration with five top-level destinations tied to the drawer. It then links both the action
 * bar and the drawer's menu to the nav host's controller. Up navigation goes through that same
 * controller and configuration, and permission results are passed down to the nav host's child
 * fragments.
 */
package com.selvirel.mapsidea;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

/**
 * The app's start: the drawer, the toolbar, the FAB and the nav host whose first screen is the map.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept from onCreate so onSupportNavigateUp uses the same top-level set. On those five
     * destinations the toolbar shows the drawer toggle instead of an up arrow.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private NavHostFragment navHostFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        mAppBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_search_business,
                R.id.nav_access, R.id.nav_list_reminder, R.id.nav_profile)
                .setOpenableLayout(drawer)
                .build();
        // activity_main must contain a NavHostFragment with this id; if it does not, the cast or
        // getNavController fails here.
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavController navController = navHostFragment.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated main menu appear in the toolbar.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The default up handling runs only when the controller can neither open the drawer nor
        // pop back.
        return NavigationUI.navigateUp(navHostFragment.getNavController(), mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    // The map screen asks for the location permission through this activity, so the answer is
    // handed on to the nav host's screens.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every child fragment gets every result, including ones that asked for nothing, so each
        // must check requestCode itself.
        for (Fragment fragment : navHostFragment.getChildFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
