package com.calvonex.sens8CN.family;

/**
 * Body of api/v2/home (POST adds a home, PUT changes home id): name, picture, and the home's
 * address in a community with an emergency contact.
 */
public class FamilyModifyModel {
    private long id;
    private String name;
    private String homeImg;
    private int communityId;
    private String build;
    private String unit;
    private String room;
    private String roomNo;
    private String emContact1Name;
    private String emContact1Phone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setEmContact1Name(String emContact1Name) {
        this.emContact1Name = emContact1Name;
    }

    public void setEmContact1Phone(String emContact1Phone) {
        this.emContact1Phone = emContact1Phone;
    }
}
