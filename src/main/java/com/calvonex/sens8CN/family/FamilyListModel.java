package com.calvonex.sens8CN.family;

/**
 * One home of api/v2/home. homeImg is the number of the home's picture as text.
 */
public class FamilyListModel {
    private int id;
    private String name;
    private String homeImg;
    private int ownerId;
    private int deviceCount;
    private int memberCount;
    private boolean sysCreate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isSysCreate() {
        return sysCreate;
    }
}
