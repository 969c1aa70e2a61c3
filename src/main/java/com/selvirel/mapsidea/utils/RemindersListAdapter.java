/*
 * Backs a list of reminders, each row showing the business name and formatted due date, with
 * search by business name. The full list is kept in reminders. The visible subset lives in the
 * static reminderFiltered, which getCount, getItem and getView all read, so positions refer to the
 * filtered list. getFilter's filter builds a new subset in performFiltering, and publishResults
 * swaps it in and redraws.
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
import android.widget.TextView;

import com.selvirel.mapsidea.R;
import com.selvirel.mapsidea.model.Reminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RemindersListAdapter extends BaseAdapter implements Filterable, AdapterView.OnItemClickListener {

    private final List<Reminder> reminders;
    private final Activity context;
    /**
     * Static, so every instance shares it and other classes can read it. Constructing a new
     * adapter resets it to that adapter's full list.
     */
    public static List<Reminder> reminderFiltered;

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so they change after each filter.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return reminderFiltered.get(position);
    }

    public RemindersListAdapter(List<Reminder> reminders, Activity context){
        this.context = context;
        this.reminders = reminders;
        reminderFiltered = reminders;
    }

    @Override
    public int getCount() {
        return reminderFiltered.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        System.out.println("get view custom list adapter");
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.reminders_list_view_item, null, true);
        TextView tvBusinessName = rowView.findViewById(R.id.tvBusinessName);
        TextView tvDueDate = rowView.findViewById(R.id.tvDueDate);

        tvBusinessName.setText(reminderFiltered.get(position).getBusinessName());

        // The pattern gives the full weekday, full month name, day and year, then 12-hour time
        // with AM/PM, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");


        String strDate = sdf.format(reminderFiltered.get(position).getTargetDate());

        System.out.println(reminderFiltered.get(position).getTargetDate().toString());


        tvDueDate.setText(strDate);

        return rowView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence sequence) {
                FilterResults filterResults = new FilterResults();

                // A null or empty query returns the original list object itself, so
                // reminderFiltered again refers to reminders.
                if (sequence == null || sequence.length() == 0){
                    filterResults.count = reminders.size();
                    filterResults.values = reminders;
                }
                else{
                    // This local list shadows the static field; only publishResults assigns the
                    // static one.
                    List<Reminder> reminderFiltered = new ArrayList<>();
                    String searchStr = sequence.toString().toLowerCase();

                    for (Reminder reminder : reminders){

                        // Case-insensitive substring match on the business name: the query "bak"
                        // matches "Main Street Bakery".
                        if (reminder.getBusinessName().toLowerCase().contains(searchStr))
                            reminderFiltered.add(reminder);
                    }

                    filterResults.count = reminderFiltered.size();
                    filterResults.values = reminderFiltered;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter calls publishResults on the UI thread, so the list swap and
                // notifyDataSetChanged happen where the ListView reads them.
                reminderFiltered = (List<Reminder>) results.values;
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
