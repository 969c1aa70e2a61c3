package com.selvirel.mapsidea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.BaseAdapter;
import android.widget.Filterable;

import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.model.Reminder;
import com.selvirel.mapsidea.utils.CountDrawable;
import com.selvirel.mapsidea.utils.MD5;
import com.selvirel.mapsidea.utils.RemindersListAdapter;
import com.selvirel.mapsidea.utils.SearchListAdapter;
import com.selvirel.mapsidea.utils.SortByDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RulesTest extends AppTestBase {

    @Test
    public void md5KeepsLeadingZeros() {
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", MD5.getMd5("password"));
        // the MD5 of "363" starts with a zero digit
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", MD5.getMd5("363"));
    }

    @Test
    public void sortByDatePutsTheEarlierTargetFirst() {
        Reminder later = new Reminder();
        later.setTargetDate(new Date(2000));
        Reminder earlier = new Reminder();
        earlier.setTargetDate(new Date(1000));
        List<Reminder> reminders = new ArrayList<>(List.of(later, earlier));
        reminders.sort(new SortByDate());
        assertEquals(List.of(earlier, later), reminders);
    }

    private static BusinessDetail client(String name, String address) {
        BusinessDetail client = new BusinessDetail();
        client.setBusinessName(name);
        client.setBusinessAddress(address);
        return client;
    }

    private static <A extends BaseAdapter & Filterable> int filteredCount(A adapter, String search) throws InterruptedException {
        final int[] count = {-1};
        adapter.getFilter().filter(search, c -> count[0] = c);
        idleUntil(() -> count[0] >= 0);
        return adapter.getCount();
    }

    @Test
    public void searchFilterMatchesNameInAnyCaseAndEmptyGivesAllBack() throws Exception {
        List<BusinessDetail> clients = List.of(client("Bakery North", "Noordstraat 1"), client("Cafe South", "Zuidlaan 2"));
        SearchListAdapter adapter = new SearchListAdapter(clients, null);
        assertEquals(1, filteredCount(adapter, "bAKERY"));
        assertEquals("Bakery North", ((BusinessDetail) adapter.getItem(0)).getBusinessName());
        assertEquals(1, filteredCount(adapter, "zuid"));
        assertEquals(0, filteredCount(adapter, "gent"));
        assertEquals(2, filteredCount(adapter, ""));
    }

    @Test
    public void reminderFilterMatchesTheBusinessNameAndEmptyGivesAllBack() throws Exception {
        Reminder north = new Reminder();
        north.setBusinessName("Bakery North");
        Reminder south = new Reminder();
        south.setBusinessName("Cafe South");
        RemindersListAdapter adapter = new RemindersListAdapter(List.of(north, south), null);
        assertEquals(1, filteredCount(adapter, "south"));
        assertEquals(south, adapter.getItem(0));
        assertEquals(2, filteredCount(adapter, ""));
    }

    @Test
    public void countDrawableDrawsNothingForZero() {
        final List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add("circle");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        CountDrawable badge = new CountDrawable(RuntimeEnvironment.getApplication());
        badge.setBounds(0, 0, 48, 48);
        badge.setCount("0");
        badge.draw(canvas);
        assertTrue(drawn.isEmpty());
        badge.setCount("3");
        badge.draw(canvas);
        assertEquals(List.of("circle", "3"), drawn);
        drawn.clear();
        badge.setCount("120");
        badge.draw(canvas);
        assertEquals(List.of("circle", "99+"), drawn);
    }
}
