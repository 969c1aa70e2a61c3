/*
 * Plain bean for one reminder, with a getter and setter pair over seven fields so that Firebase's
 * object mapping can build it from a database node and write it back.
 */
package com.selvirel.mapsidea.model;

import java.util.Date;

/**
 * A reminder about a client, as stored under customers/<business>/reminders/<reminderUID>.
 */
public class Reminder {
    /**
     * Unset fields stay null. The two Date fields are stored as numbers of milliseconds, the same
     * way a client's createdOn reads back as a Long.
     */
    private String concernedBusinessId;
    private String businessName;
    private String reminderDetails;
    private String reminderUID;
    private String createdBy;
    private Date createdOn;
    private Date targetDate;

    public String getConcernedBusinessId() {
        return concernedBusinessId;
    }

    public void setConcernedBusinessId(String concernedBusinessId) {
        this.concernedBusinessId = concernedBusinessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getReminderDetails() {
        return reminderDetails;
    }

    public void setReminderDetails(String reminderDetails) {
        this.reminderDetails = reminderDetails;
    }

    public String getReminderUID() {
        return reminderUID;
    }

    public void setReminderUID(String reminderUID) {
        this.reminderUID = reminderUID;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }
}
