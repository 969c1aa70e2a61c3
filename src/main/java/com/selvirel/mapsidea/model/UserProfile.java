/*
 * Plain bean of five String fields with getters and setters, kept in Stats.userProfile for the
 * session. AccessListFragment filters access entries by its userBusiness. AppTestBase replaces it
 * with an empty instance before each test, so every field is null until it is set.
 */
package com.selvirel.mapsidea.model;

/**
 * The signed-in user's role and business (from access) and profile (from customers/<business>/profile).
 */
public class UserProfile {
    private String userBusiness;
    private String userRole;
    private String userName;
    private String userPhoneNo;
    private String userUID;

    public String getUserBusiness() {
        return userBusiness;
    }

    public void setUserBusiness(String userBusiness) {
        this.userBusiness = userBusiness;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }

    public void setUserPhoneNo(String userPhoneNo) {
        this.userPhoneNo = userPhoneNo;
    }

    public String getUserUID() {
        return userUID;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
    }
}
