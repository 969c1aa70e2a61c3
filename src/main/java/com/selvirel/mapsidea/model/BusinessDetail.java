/*
 * Plain bean for one client, with a getter and setter pair for each of its thirteen fields and the
 * implicit no-argument constructor. This is the shape Firebase's object mapping converts to and
 * from a database node, which ClientsTest reads back field by field. Unset String and Date fields
 * stay null, and the two coordinates default to 0.0.
 */
package com.selvirel.mapsidea.model;

import java.util.Date;

/**
 * A client shop of the business, as stored under customers/<business>/clients/<businessUID>.
 */
public class BusinessDetail {
    private String businessName;
    private String ownerName;
    private String businessAddress;
    private String phoneNo;
    private String phoneNo2;
    private String emailAddress;
    private String notes;
    private String btw;
    /**
     * Latitude and longitude are stored as doubles. ClientsTest compares them against the dragged
     * or looked-up place to within 1e-9.
     */
    private double latitude;
    private double longitude;
    /**
     * Equals the client's key under its clients node, so a path such as clients/ plus this value
     * reaches the stored record. ClientsTest finds cached entries the same way.
     */
    private String businessUID;
    /**
     * After an add, ClientsTest expects this to be the UID of the user who added the client.
     */
    private String addedUserUID;
    /**
     * Firebase stores a Date as a number of milliseconds, so it reads back as a Long. An update
     * must keep the original value.
     */
    private Date createdOn;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        this.phoneNo2 = phoneNo2;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getBTW() {
        return btw;
    }

    public void setBTW(String btw) {
        this.btw = btw;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getBusinessUID() {
        return businessUID;
    }

    public void setBusinessUID(String businessUID) {
        this.businessUID = businessUID;
    }

    public String getAddedUserUID() {
        return addedUserUID;
    }

    public void setAddedUserUID(String addedUserUID) {
        this.addedUserUID = addedUserUID;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }
}
