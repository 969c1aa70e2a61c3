/*
 * Lets the user pick a date and time for a reminder about the business in Stats.businessDetail,
 * save it under the signed-in user's business in Firebase Realtime Database, and return to the
 * previous screen. One Calendar field carries the chosen moment. It starts at the current time
 * when the view is created, the date and time dialogs each overwrite part of it and refresh both
 * labels, and the add button copies it into a new Reminder. After the push succeeds,
 * getRecentRecordFromCloud reads that reminder back to learn its key, completes the in-memory copy
 * and appends it to Stats.reminders. Stats.businessDetail and Stats.userProfile must be set before
 * this screen opens.
 */
package com.selvirel.mapsidea;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.model.Reminder;
import com.selvirel.mapsidea.utils.Stats;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddReminderFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    TextView tvBusiness, tvDate, tvTime;
    Button btnSelectDate, btnSelectTime, btnAddReminder;
    EditText etReminderNotes;
    public AddReminderFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments Bundle, which the framework keeps when it
     * re-creates the fragment; onCreate reads them back into mParam1 and mParam2.
     */
    public static AddReminderFragment newInstance(String param1, String param2) {
        AddReminderFragment fragment = new AddReminderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * mYear, mMonth and mDay hold the date from when the view is created and are the date dialog's
     * starting values. Choosing a date does not change them, so the dialog reopens on that first
     * date. mHour and mMinute are refreshed each time the time dialog opens.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Kept as a field because getRecentRecordFromCloud finishes this object after the click
     * handler has returned.
     */
    Reminder reminder;
    /**
     * Chosen target moment. Seconds and milliseconds keep their values from when the view was
     * created, since the dialogs set only the date, hour and minute.
     */
    Calendar calendar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_add_reminder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up in the activity's view tree, not through the view parameter.
        btnSelectDate = getActivity().findViewById(R.id.btnSelectDate);
        btnSelectTime = getActivity().findViewById(R.id.btnSelectTime);
        btnAddReminder = getActivity().findViewById(R.id.btnAddReminder);
        tvDate = getActivity().findViewById(R.id.etDate);
        tvTime = getActivity().findViewById(R.id.etTime);
        tvBusiness = getActivity().findViewById(R.id.tvBusinessNameReminder);
        etReminderNotes =getActivity().findViewById(R.id.etReminderNotes);
        System.out.println("Business name is " +Stats.businessDetail.getBusinessName());
       // Stats.businessDetail must already hold the selected business; its name is shown here only
       // as a label.
       tvBusiness.setText(Stats.businessDetail.getBusinessName());
         // The target starts at the current moment, so saving without opening either dialog sets
         // the reminder for now.
         calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The date pattern spells out the weekday and month names in the default locale; the time
        // pattern uses a 12-hour clock with an AM/PM marker.
        SimpleDateFormat dateTextFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
        SimpleDateFormat timeTextFormat = new SimpleDateFormat("h:mm a");
        String dateText = dateTextFormat.format(calendar.getTime());
        String timeText= timeTextFormat.format(calendar.getTime());
        tvDate.setText(dateText);
        tvTime.setText(timeText);

        btnSelectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                               // DatePicker months are zero-based like Calendar.MONTH, so they are
                               // stored unchanged. The hour and minute chosen earlier are kept.
                               calendar.set(Calendar.YEAR,year);
                               calendar.set(Calendar.MONTH,monthOfYear);
                               calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                                SimpleDateFormat dateTextFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
                                SimpleDateFormat timeTextFormat = new SimpleDateFormat("h:mm a");
                                String dateText = dateTextFormat.format(calendar.getTime());
                                String timeText= timeTextFormat.format(calendar.getTime());
                                // Both labels are redrawn because both are formatted from the same
                                // Calendar.
                                tvDate.setText(dateText);
                                tvTime.setText(timeText);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        btnSelectTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Time
                final Calendar c = Calendar.getInstance();
                // The time dialog always opens at the current clock time, not at the time already
                // chosen.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // HOUR_OF_DAY takes the 0 to 23 value, and the false argument
                                // below only makes the dialog show a 12-hour picker. Example:
                                // hourOfDay 14 and minute 5 give the label "2:05 PM".
                                calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                                calendar.set(Calendar.MINUTE,minute);
                                System.out.println("hour is "+hourOfDay+" minute"+minute);
                                SimpleDateFormat dateTextFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy");
                                SimpleDateFormat timeTextFormat = new SimpleDateFormat("h:mm a");
                                String dateText = dateTextFormat.format(calendar.getTime());
                                String timeText= timeTextFormat.format(calendar.getTime());
                                tvDate.setText(dateText);
                                tvTime.setText(timeText);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });

        btnAddReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Reminder is built on each click. createdOn is the click time and
                // targetDate is the chosen Calendar time. Its UID is not known until after the
                // write.
                reminder = new Reminder();
                reminder.setCreatedBy(FirebaseAuth.getInstance().getUid());
                reminder.setConcernedBusinessId(Stats.businessDetail.getBusinessUID());
                reminder.setReminderDetails(etReminderNotes.getText().toString());
                reminder.setCreatedOn(Calendar.getInstance().getTime());
                reminder.setTargetDate(calendar.getTime());
                    System.out.println("Validation is true");
                    // push creates a child with a generated, time-ordered key under
                    // customers/<user business>/reminders. Only success is handled, so a failed
                    // write shows nothing and leaves the screen open.
                    FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("reminders").push().setValue(reminder).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                                getRecentRecordFromCloud();

                        }
                    });

            }
        });
    }
    /**
     * Finds the key of the reminder just pushed. The query keeps the reminders whose createdBy
     * equals the current user and takes the last one. Children with equal createdBy values are
     * ordered by key, and push keys sort by creation time, so the last one is this user's newest.
     * The result is read once and not watched.
     */
    public void getRecentRecordFromCloud(){
        FirebaseDatabase.getInstance().getReference().child("customers").child(Stats.userProfile.getUserBusiness()).child("reminders").orderByChild("createdBy").equalTo(FirebaseAuth.getInstance().getUid()).limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)

            {
                System.out.println("On Data Change event called");
                // At most one child arrives. If none does, nothing is added and the screen stays
                // open.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    System.out.println("last record key is  "+postSnapshot.getKey());
                    // Fills in what the saved copy lacked. The key comes from the query. The
                    // business name comes from the first entry in Stats.businessDetailList whose
                    // UID matches, compared ignoring case. With no match the name stays unset.
                    reminder.setReminderUID(postSnapshot.getKey());
                    for (BusinessDetail businessDetail : Stats.businessDetailList) {
                        if (businessDetail.getBusinessUID().equalsIgnoreCase(reminder.getConcernedBusinessId())) {
                            reminder.setBusinessName(businessDetail.getBusinessName());
                            break;
                        }
                    }
                    Stats.reminders.add(reminder);
                    Toast.makeText(getActivity(),"Reminder Added Successfully",Toast.LENGTH_SHORT).show();
                    // The screen closes only after Stats.reminders holds the new reminder.
                    NavHostFragment.findNavController(AddReminderFragment.this).popBackStack();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                // If the read fails, the database error text is shown. The reminder is already
                // saved at this point but is not added to Stats.reminders.
                Toast.makeText(getActivity(),databaseError.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }
}
