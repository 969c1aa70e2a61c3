/*
 * Holds app-wide mutable state in static fields that screens and adapters read and write directly:
 * the current location, loaded businesses and reminders, the selected business, reminder and user
 * profile, and navigation flags. The object fields start non-null, so reads before any load see
 * empty lists and fresh objects.
 */
package com.selvirel.mapsidea.utils;

import com.selvirel.mapsidea.model.BusinessDetail;
import com.selvirel.mapsidea.model.Reminder;
import com.selvirel.mapsidea.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class Stats {
    public static double latitude, longitude;
    public static List<BusinessDetail> businessDetailList = new ArrayList<>();
    public static BusinessDetail businessDetail = new BusinessDetail();
    public static UserProfile userProfile = new UserProfile();
    public static List<Reminder> reminders = new ArrayList<>();
    public static List<Reminder> dueReminders = new ArrayList<>();
    public static Reminder selectedReminder = new Reminder();
    public static String navTypeAddLocation;
    public static String isRefreshRequired = "yes";
    public static String navReminder = "all";
    public static int noOfDueReminders;

}
