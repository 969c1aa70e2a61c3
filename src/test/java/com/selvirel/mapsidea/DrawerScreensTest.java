/*
 * Robolectric tests that drive the drawer and toolbar screens of the activity. Each test starts it
 * as a given user, fires a menu action, then checks the rows the ListView adapter builds and the
 * values written back to the database. After each menu action, idle() is called before the screen
 * is inspected. Rows are fetched by asking the adapter for a fresh view at each position, so the
 * checks see what the adapter renders for the current data.
 */
package com.selvirel.mapsidea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.selvirel.mapsidea.model.Reminder;
import com.selvirel.mapsidea.ui.map.Map_Fragment_Nav_Activity;
import com.selvirel.mapsidea.utils.MD5;
import com.selvirel.mapsidea.utils.Stats;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class DrawerScreensTest extends AppTestBase {

    /**
     * Fires the item's action straight on the NavigationView menu, as a tap would, without opening
     * the drawer first.
     */
    private void openDrawerItem(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.lvItems);
    }

    /**
     * Passes no view to recycle, so every call inflates a separate row; a test can keep one
     * returned view and watch that same view change after its button is clicked.
     */
    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Triggers the toolbar's ic_group item, the one whose count badgeCount() reads.
     */
    private void tapBadge() {
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.ic_group, 0);
        idle();
    }

    @Test
    public void badgeOpensTheDueReminders() {
        start(ADMIN, true);
        tapBadge();
        assertTrue(screen() instanceof RemindersListFragment);
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Bakery North", rowText(0, R.id.tvBusinessName));
        assertEquals("all", Stats.navReminder);
    }

    @Test
    public void badgeAtZeroOpensNothing() throws Exception {
        // Removing both due reminders before start leaves the badge at "0", and a tap on it then
        // stays on the map screen.
        FirebaseDatabase.getInstance().getReference().child("customers").child("business1").child("reminders").child("-Mreminder1").removeValue();
        FirebaseDatabase.getInstance().getReference().child("customers").child("business1").child("reminders").child("-Mreminder2").removeValue();
        start(ADMIN, true);
        assertEquals("0", badgeCount());
        tapBadge();
        assertTrue(screen() instanceof Map_Fragment_Nav_Activity);
    }

    @Test
    public void reminderListShowsAllByDateAndFiltersByBusinessName() throws Exception {
        start(ADMIN, true);
        openDrawerItem(R.id.nav_list_reminder);
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("Bakery North", rowText(0, R.id.tvBusinessName));
        assertTrue(rowText(0, R.id.tvDueDate).startsWith("Friday, January 10, 2025 at "));
        assertEquals("Cafe South", rowText(2, R.id.tvBusinessName));

        // Upper-case "CAFE" still finds "Cafe South", so the filter ignores case. The count is
        // polled until it reaches 1 instead of being checked after a single idle.
        type(R.id.etSearch, "CAFE");
        idleUntil(() -> list().getAdapter().getCount() == 1);
        assertEquals("Cafe South", rowText(0, R.id.tvBusinessName));
    }

    @Test
    public void searchFiltersByAddressAndTheReminderIconOpensAddReminder() throws Exception {
        start(ADMIN, true);
        openDrawerItem(R.id.nav_search_business);
        assertEquals(3, list().getAdapter().getCount());
        // "gent" matches only through the address "9000 Gent", ignoring case, because "Bike Shop
        // Ghent" has "hent", not "gent", in its name.
        type(R.id.etSearch, "gent");
        idleUntil(() -> list().getAdapter().getCount() == 1);
        assertEquals("Veldstraat 3, 9000 Gent", rowText(0, R.id.tvBusinessAddress));

        row(0).findViewById(R.id.btnReminder).performClick();
        idle();
        assertTrue(screen() instanceof AddReminderFragment);
        assertEquals("Bike Shop Ghent", text(R.id.tvBusinessNameReminder));
    }

    @Test
    public void addReminderWithPickedDateAndTime() {
        start(ADMIN, true);
        openDrawerItem(R.id.nav_search_business);
        // Row 2 of the unfiltered search list is Cafe South, as the check on the saved business
        // name below confirms.
        row(2).findViewById(R.id.btnReminder).performClick();
        idle();

        click(R.id.btnSelectDate);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2027, Calendar.FEBRUARY, 14);
        // The positive button must be clicked for the picker's listener to fill etDate; updateDate
        // alone only moves the picker.
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.btnSelectTime);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:05 on the 24-hour picker is expected back in 12-hour form as "3:05 PM".
        timePicker.updateTime(15, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sunday, February 14, 2027", text(R.id.etDate));
        assertEquals("3:05 PM", text(R.id.etTime));

        type(R.id.etReminderNotes, "Spring order");
        click(R.id.btnAddReminder);
        assertEquals("Reminder Added Successfully", ShadowToast.getTextOfLatestToast());
        // The new reminder is taken as the last entry of Stats.reminders, and its UID is the key
        // it was saved under in business1's reminders.
        Reminder added = Stats.reminders.get(Stats.reminders.size() - 1);
        assertEquals("Cafe South", added.getBusinessName());
        DataSnapshot saved = read("customers/business1/reminders/" + added.getReminderUID());
        // -Mclient2 is the key that ties the saved reminder to Cafe South.
        assertEquals("-Mclient2", saved.child("concernedBusinessId").getValue(String.class));
        assertEquals("Spring order", saved.child("reminderDetails").getValue(String.class));
        // targetDate is read back as a Date and split with a local Calendar, so the picked hour 15
        // and minute 5 must survive the round trip.
        Calendar target = Calendar.getInstance();
        target.setTime(saved.child("targetDate").getValue(java.util.Date.class));
        assertEquals(2027, target.get(Calendar.YEAR));
        assertEquals(14, target.get(Calendar.DAY_OF_MONTH));
        assertEquals(15, target.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, target.get(Calendar.MINUTE));
        assertTrue(screen() instanceof SearchBusinessFragment);
    }

    @Test
    public void profileUpdateIsSaved() {
        start(ADMIN, true);
        openDrawerItem(R.id.nav_profile);
        assertEquals("Ann Owner", text(R.id.etUserNameUserProfile));
        assertEquals("+32 470 000 001", text(R.id.etPhoneNoUserProfile));
        type(R.id.etUserNameUserProfile, "Ann Baker");
        click(R.id.btnUpdateUP);
        assertEquals("Updated Successfuly", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann Baker", read("customers/business1/profile/uidAdmin1/userName").getValue(String.class));
        // After saving, the update button must be usable again.
        assertTrue(activity.findViewById(R.id.btnUpdateUP).isEnabled());
    }

    @Test
    public void accessListsTheBusinessEmailsAndRemovesAnother() {
        start(ADMIN, true);
        openDrawerItem(R.id.nav_access);
        assertEquals(2, list().getAdapter().getCount());
        // Row 0 is the signed-in admin's own address, and its remove button is hidden so it cannot
        // remove itself.
        assertEquals(ADMIN, rowText(0, R.id.tvEmailAccess));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.btnRemove).getVisibility());

        // This view is kept so that, after the click, the same row can be checked for its changed
        // text.
        View member = row(1);
        assertEquals(MEMBER, ((TextView) member.findViewById(R.id.tvEmailAccess)).getText().toString());
        member.findViewById(R.id.btnRemove).performClick();
        idle();
        assertEquals("Successfuly Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Deleted", ((TextView) member.findViewById(R.id.tvEmailAccess)).getText().toString());
        // Access entries are keyed by the MD5 of the email: the member's key must be gone while
        // the admin's stays.
        assertNull(read("access/" + MD5.getMd5(MEMBER)).getValue(Object.class));
        assertFalse(read("access/" + MD5.getMd5(ADMIN)).getValue(Object.class) == null);
    }
}
