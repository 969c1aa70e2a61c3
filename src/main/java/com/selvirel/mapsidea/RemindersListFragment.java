package com.selvirel.mapsidea;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvirel.mapsidea.utils.RemindersListAdapter;
import com.selvirel.mapsidea.utils.Stats;

/**
 * Lists the due reminders when the badge opened it (Stats.navReminder "due"), else all reminders,
 * sorted by date; the search field filters them by business name.
 */
public class RemindersListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RemindersListAdapter adapter = new RemindersListAdapter(
                Stats.navReminder.equalsIgnoreCase("due") ? Stats.dueReminders : Stats.reminders, getActivity());
        // The drawer entry lists all reminders again.
        Stats.navReminder = "all";
        ((ListView) view.findViewById(R.id.lvItems)).setAdapter(adapter);

        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
