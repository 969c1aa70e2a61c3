/*
 * Backs the business search list: each row shows a business name and address plus a reminder icon.
 * The full list is kept in businessDetails and the shown subset in the static itemFiltered, which
 * count, item and row lookups all use. Typing drives getFilter, which matches name or address
 * case-insensitively. Tapping a row's reminder icon stores that business in Stats.businessDetail
 * and navigates to the add-reminder destination through SearchBusinessFragment's static
 * navController.
 */
package com.selvirel.mapsidea.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.mapsidea.R;
import com.selvirel.mapsidea.SearchBusinessFragment;
import com.selvirel.mapsidea.model.BusinessDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter implements Filterable, AdapterView.OnItemClickListener {

    private final List<BusinessDetail> businessDetails;
    private final Activity context;
    /**
     * Static, so every instance shares it and other classes can read it. Each new adapter resets
     * it to that adapter's full list, and positions in getView, getItem and getItemId all index
     * into it.
     */
    public static List<BusinessDetail> itemFiltered;

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so they shift after filtering.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return itemFiltered.get(position);
    }

    public SearchListAdapter(List<BusinessDetail> businessDetails, Activity context){
        this.context = context;
        this.businessDetails = businessDetails;
        itemFiltered = businessDetails;
    }

    @Override
    public int getCount() {
        return itemFiltered.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        System.out.println("get view custom list adapter");
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.search_list_view_item, null, true);
        TextView tvBusinessName = rowView.findViewById(R.id.tvBusinessName);
        TextView tvBusinessAddress = rowView.findViewById(R.id.tvBusinessAddress);

        // An ImageView serves as the reminder button; it is made clickable by the listener below.
        ImageView btnReminder = rowView.findViewById(R.id.btnReminder);

        tvBusinessName.setText(itemFiltered.get(position).getBusinessName());
        tvBusinessAddress.setText(itemFiltered.get(position).getBusinessAddress());

        // The click reads itemFiltered when the tap happens, using the row's bound position.
        btnReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("position is " + itemFiltered.get(position).getBusinessName());
                // The business is stored before navigating, so it is in place when the
                // add-reminder destination opens.
                Stats.businessDetail = itemFiltered.get(position);
                // SearchBusinessFragment.navController is a static field. It must be set by that
                // fragment before any tap, or this call throws.
                SearchBusinessFragment.navController.navigate(R.id.nav_add_reminder);
                return;
            }
        });

        return rowView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence sequence) {
                FilterResults filterResults = new FilterResults();

                // A null or empty query returns the original list object, so itemFiltered again
                // refers to businessDetails.
                if (sequence == null || sequence.length() == 0){
                    filterResults.count = businessDetails.size();
                    filterResults.values = businessDetails;
                }
                else{
                    List<BusinessDetail> itemFiltered = new ArrayList<>();
                    String searchStr = sequence.toString().toLowerCase();

                    for (BusinessDetail businessDetail : businessDetails){

                        // A business matches if the query appears in its name or its address,
                        // ignoring case: "main" matches a business named "Bakery" whose address is
                        // "12 Main St".
                        if (businessDetail.getBusinessName().toLowerCase().contains(searchStr)
                                || businessDetail.getBusinessAddress().toLowerCase().contains(searchStr))
                            itemFiltered.add(businessDetail);
                    }

                    filterResults.count = itemFiltered.size();
                    filterResults.values = itemFiltered;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list built in performFiltering is a local variable of the same name; it
                // reaches the static field only here, on the UI thread, before the redraw.
                SearchListAdapter.itemFiltered = (List<BusinessDetail>) results.values;
                notifyDataSetChanged();
            }

        };

        return filter;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        System.out.println("from ");

    }
}
