/*
 * Base for list screens with a search field. A subclass supplies the adapter, and each edit of
 * etSearch passes the whole current text to that adapter's filter. onCreateView inflates the
 * shared fragment_search_list layout. onViewCreated then asks createAdapter for the adapter, sets
 * it on lvItems and wires the watcher, so createAdapter runs once per view and may use the view,
 * as SearchBusinessFragment does to find its NavController.
 */
package com.selvirel.mapsidea;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A search field over a list whose adapter filters its rows by what is typed: the search and
 * reminder screens.
 */
public abstract class FilteredListFragment extends Fragment {

    /** The list's adapter, made once the view is there; it is also Filterable. */
    protected abstract BaseAdapter createAdapter(@NonNull View view);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is cast to Filterable on every keystroke, so one that does not implement it
        // throws a ClassCastException at the first typed character.
        final BaseAdapter adapter = createAdapter(view);
        ((ListView) view.findViewById(R.id.lvItems)).setAdapter(adapter);

        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // s is the full text after the change, so clearing the field filters with an empty
            // sequence.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((Filterable) adapter).getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
