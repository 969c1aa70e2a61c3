/*
 * Orders reminders by target date, earliest first, by comparing the two dates directly.
 */
package com.selvirel.mapsidea.utils;

import com.selvirel.mapsidea.model.Reminder;

import java.util.Comparator;

public class SortByDate implements Comparator<Reminder> {
    @Override
    public int compare(Reminder a, Reminder b){
        return a.getTargetDate().compareTo(b.getTargetDate());
    }
}
