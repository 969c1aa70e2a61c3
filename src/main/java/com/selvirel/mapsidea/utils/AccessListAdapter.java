/*
 * Lists e-mail addresses that have access, one row per address with a remove button. getView hides
 * the button on the row matching the signed-in user's e-mail. A click marks the row red, disables
 * the button and calls deleteUserAccess. That method removes the node access/<MD5.getMd5(email)>
 * from Firebase Realtime Database and, on success, replaces the row text with "Deleted".
 */
package com.selvirel.mapsidea.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavController;

import com.selvirel.mapsidea.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class AccessListAdapter extends ArrayAdapter<String> {
    NavController navController;
    private final Activity context;
    private final String[] emails;

    /**
     * The same array backs both ArrayAdapter's count and getView's lookups by position.
     */
    public AccessListAdapter(Activity context, String[] emails) {
        super(context, R.layout.access_list_view, emails);

        this.context = context;
        this.emails = emails;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, so each row gets its own button and listener bound
        // to its own TextView.
        View rowView = inflater.inflate(R.layout.access_list_view, null, true);
        TextView tvEmail = rowView.findViewById(R.id.tvEmailAccess);
        Button btnRemove = rowView.findViewById(R.id.btnRemove);
        tvEmail.setText(emails[position]);

        // The comparison ignores case, so an address that differs from the signed-in e-mail only
        // in letter case is still treated as the current user.
        if(emails[position].equalsIgnoreCase(FirebaseAuth.getInstance().getCurrentUser().getEmail())){
            btnRemove.setVisibility(View.INVISIBLE);
        }

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(tvEmail.getText().toString());
                // The button is disabled before the request is sent, so a second tap cannot issue
                // another delete for the same row.
                v.setEnabled(false);
                tvEmail.setTextColor(Color.RED);
                deleteUserAccess(tvEmail.getText().toString(),tvEmail);
            }
        });

        return rowView;
    }

    /**
     * The node key is MD5.getMd5 of the address text shown in the row, so the address must be
     * exactly the string the access entry was created from.
     */
    public void deleteUserAccess(String email, TextView tvEmail){
        FirebaseDatabase.getInstance().getReference()
                .child("access")
                        .child(MD5.getMd5(email))
                                .removeValue()
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Toast.makeText(context,"Successfuly Deleted",Toast.LENGTH_SHORT).show();
                                                tvEmail.setText("Deleted");
                                            }
                                        });
    }
}
