package com.selvirel.mapsidea;

import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.selvirel.mapsidea.utils.RemindersListAdapter;
import com.selvirel.mapsidea.utils.Stats;

/**
 * Lists the due reminders when the badge opened it (Stats.navReminder "due"), else all reminders,
 * sorted by date; the search field filters them by business name.
 */
public class RemindersListFragment extends FilteredListFragment {

    @Override
    protected BaseAdapter createAdapter(@NonNull View view) {
        RemindersListAdapter adapter = new RemindersListAdapter(
                Stats.navReminder.equalsIgnoreCase("due") ? Stats.dueReminders : Stats.reminders, getActivity());
        // The drawer entry lists all reminders again.
        Stats.navReminder = "all";
        return adapter;
    }
}
