/*
 * Holds one hosting record as it was received. It has only getters, so nothing in it changes after
 * it is filled. The community comes twice: as communityId and as a nested ZoneInfoModel.
 */
package com.calvonex.sens8CN.me.trusteeship;

/**
 * The user's hosting record (platform/v1/hosting-state): the community and flat, the owner's name
 * and two emergency contacts. id 0 means no record.
 */
public class TrusteeshipInfoModel {
    private int id;
    private String ownerName;
    private int communityId;
    private ZoneInfoModel community;
    /**
     * The building, unit and room of the flat are kept as strings, so values that are not numbers
     * still fit.
     */
    private String build;
    private String unit;
    private String room;
    /**
     * The two emergency contacts are stored as separate name and phone fields, one pair for each
     * contact.
     */
    private String emContact1Name;
    private String emContact1Phone;
    private String emContact2Name;
    private String emContact2Phone;

    public int getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getCommunityId() {
        return communityId;
    }

    public ZoneInfoModel getCommunity() {
        return community;
    }

    public String getBuild() {
        return build;
    }

    public String getUnit() {
        return unit;
    }

    public String getRoom() {
        return room;
    }

    public String getEmContact1Name() {
        return emContact1Name;
    }

    public String getEmContact1Phone() {
        return emContact1Phone;
    }

    public String getEmContact2Name() {
        return emContact2Name;
    }

    public String getEmContact2Phone() {
        return emContact2Phone;
    }
}
