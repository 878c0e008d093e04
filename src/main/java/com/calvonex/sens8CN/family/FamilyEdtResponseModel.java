package com.calvonex.sens8CN.family;

/**
 * Reply of api/v2/home (add or change a home).
 */
public class FamilyEdtResponseModel {
    private int id;
    private String name;
    private String homeImg;
    private int ownerId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public int getOwnerId() {
        return ownerId;
    }
}
