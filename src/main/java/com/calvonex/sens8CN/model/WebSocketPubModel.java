/*
 * Mutable holder for one published message: user, client and record IDs, a message ID, publication
 * and status types, and three integer codes, each with a plain getter and setter.
 */
package com.calvonex.sens8CN.model;

public class WebSocketPubModel {

    /**
     * Primitive ints and the long id default to 0 when unset, so a 0 cannot be told apart from a
     * missing value.
     */
    private int userID;
    private long id;
    private int clientId;
    /**
     * Only msgId is boxed, so it is the one field here that reads as null when never set.
     */
    private Long msgId;
    private String pubType;
    private String statusType;
    private int upgradeCode;
    private int cloudsCode;
    private int armCode;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getPubType() {
        return pubType;
    }

    public void setPubType(String pubType) {
        this.pubType = pubType;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public int getUpgradeCode() {
        return upgradeCode;
    }

    public void setUpgradeCode(int upgradeCode) {
        this.upgradeCode = upgradeCode;
    }

    public int getCloudsCode() {
        return cloudsCode;
    }

    public void setCloudsCode(int cloudsCode) {
        this.cloudsCode = cloudsCode;
    }

    public int getArmCode() {
        return armCode;
    }

    public void setArmCode(int armCode) {
        this.armCode = armCode;
    }
}
