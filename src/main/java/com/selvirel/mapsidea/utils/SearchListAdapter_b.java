/*
 * An ArrayAdapter that renders each business as a row with its name and address, using the search
 * list item layout. Rows have no click handling and no reminder icon.
 */
package com.selvirel.mapsidea.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.selvirel.mapsidea.R;
import com.selvirel.mapsidea.model.BusinessDetail;

import java.util.List;

public class SearchListAdapter_b extends ArrayAdapter<BusinessDetail> implements Filterable {
    private final Activity context;
    private final List<BusinessDetail> businessDetails;
    NavController navController;

    public SearchListAdapter_b(List<BusinessDetail> businessDetails, Activity context) {
        // The layout id given to ArrayAdapter is not used for rows, because getView inflates its
        // own layout.
        super(context, R.layout.access_list_view, businessDetails);

        this.context = context;
        this.businessDetails = businessDetails;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.search_list_view_item, null, true);
        TextView tvBusinessName = rowView.findViewById(R.id.tvBusinessName);
        TextView tvBusinessAddress = rowView.findViewById(R.id.tvBusinessAddress);

        // Rows read the constructor's list by position directly, not ArrayAdapter's internal list.
        tvBusinessName.setText(businessDetails.get(position).getBusinessName());
        tvBusinessAddress.setText(businessDetails.get(position).getBusinessAddress());

        return rowView;
    }

}
