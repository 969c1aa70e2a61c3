package com.selvirel.mapsidea;

import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.selvirel.mapsidea.utils.SearchListAdapter;
import com.selvirel.mapsidea.utils.Stats;

/**
 * Lists every client of the business, filtered by name or address as the user types. A row's
 * reminder icon navigates with navController.
 */
public class SearchBusinessFragment extends FilteredListFragment {

    public static NavController navController;

    @Override
    protected BaseAdapter createAdapter(@NonNull View view) {
        navController = Navigation.findNavController(view);
        return new SearchListAdapter(Stats.businessDetailList, getActivity());
    }
}
