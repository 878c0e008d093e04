/*
 * Describes a settings record with a switch string, an int type and level, lower and upper bounds
 * kept as strings, and a nested AttributeBean of extra options. The constructors that take
 * arguments fill only the AttributeBean and leave the outer fields at null or zero, so those must
 * be set afterwards through setters. The overloads are picked by parameter order: an int first
 * selects the dropbox state and special mode path, and a String first selects the Google Drive
 * token and flag path. The longer form of each also carries account and pid.
 */
package com.calvonex.sens8CN.http.model;

import java.util.ArrayList;

public class HomeSafeModel {

    private String settingSwitch;
    private int type;
    private int level;
    private String lowerValue;
    private String upperValue;
    private AttributeBean attribute;

    /**
     * Leaves attribute null, so getAttribute returns null until setAttribute is called.
     */
    public HomeSafeModel() {

    }

    /**
     * Passes the arguments to AttributeBean in reverse order, special mode first, because that
     * constructor takes the String before the int.
     */
    public HomeSafeModel(int dropboxState, String specialMode) {
        this.attribute = new AttributeBean(specialMode, dropboxState);
    }

    public HomeSafeModel(int dropboxState, String specialMode, String dropboxAccessToken, String account, String pid) {
        this.attribute = new AttributeBean(specialMode, dropboxState, dropboxAccessToken, account, pid);
    }

    /**
     * Swapping the two argument types selects the dropbox constructor above instead; new
     * HomeSafeModel(1, "x") stores "x" as the special mode, not as a token.
     */
    public HomeSafeModel(String googleDriveAccessToken, int googleDriveAccessFlag) {
        this.attribute = new AttributeBean(googleDriveAccessFlag, googleDriveAccessToken);
    }

    public HomeSafeModel(String googleDriveAccessToken, int googleDriveAccessFlag, String account, String pid) {
        this.attribute = new AttributeBean(googleDriveAccessFlag, googleDriveAccessToken, account, pid);
    }


    public String getSettingSwitch() {
        return settingSwitch;
    }

    public void setSettingSwitch(String settingSwitch) {
        this.settingSwitch = settingSwitch;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLowerValue() {
        return lowerValue;
    }

    public void setLowerValue(String lowerValue) {
        this.lowerValue = lowerValue;
    }

    public String getUpperValue() {
        return upperValue;
    }

    public void setUpperValue(String upperValue) {
        this.upperValue = upperValue;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public AttributeBean getAttribute() {
        return attribute;
    }

    public void setAttribute(AttributeBean attribute) {
        this.attribute = attribute;
    }

    /**
     * Holds the optional settings sent alongside the outer fields. No constructor sets MD, PIR,
     * SAFEMODE or dropboxLinkUrl; they are filled only through their setters. Each constructor
     * leaves the fields of the other storage path at null or zero.
     */
    public static class AttributeBean {

        private String MD;
        private String PIR;
        private String SAFEMODE;
        private String dropboxAccessToken;

        private String specialMode;

        private String dropboxLinkUrl;

        private int googleDriveAccessFlag;
        private int dropboxState;
        private String googleDriveAccessToken;

        private String account;
        private String pid;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        /**
         * Starts as an empty list, so getDeviceIds returns a list rather than null unless
         * setDeviceIds(null) is called. The getter returns this same list, so adding to it changes
         * the bean directly.
         */
        private ArrayList<Integer> deviceIds = new ArrayList<>();

        public ArrayList<Integer> getDeviceIds() {
            return deviceIds;
        }

        public void setDeviceIds(ArrayList<Integer> deviceIds) {
            this.deviceIds = deviceIds;
        }

        public AttributeBean() {
        }

        /**
         * Google Drive form: sets only the flag and the token, leaving account and pid null.
         */
        public AttributeBean(int googleDriveAccessFlag, String googleDriveAccessToken) {
            this.googleDriveAccessFlag = googleDriveAccessFlag;
            this.googleDriveAccessToken = googleDriveAccessToken;
        }

        public AttributeBean(int googleDriveAccessFlag, String googleDriveAccessToken, String account, String pid) {
            this.googleDriveAccessFlag = googleDriveAccessFlag;
            this.googleDriveAccessToken = googleDriveAccessToken;
            this.account = account;
            this.pid = pid;
        }

        /**
         * Dropbox form: sets only the special mode and the state; the access token, account and
         * pid stay null.
         */
        public AttributeBean(String specialMode, int dropboxState) {
            this.specialMode = specialMode;
            this.dropboxState = dropboxState;
        }

        public AttributeBean(String specialMode, int dropboxState, String dropboxAccessToken, String account, String pid) {
            this.specialMode = specialMode;
            this.dropboxState = dropboxState;
            this.dropboxAccessToken = dropboxAccessToken;
            this.account = account;
            this.pid = pid;
        }

        public int getGoogleDriveAccessFlag() {
            return googleDriveAccessFlag;
        }

        public void setGoogleDriveAccessFlag(int googleDriveAccessFlag) {
            this.googleDriveAccessFlag = googleDriveAccessFlag;
        }

        public String getGoogleDriveAccessToken() {
            return googleDriveAccessToken;
        }

        public void setGoogleDriveAccessToken(String googleDriveAccessToken) {
            this.googleDriveAccessToken = googleDriveAccessToken;
        }

        public String getDropboxAccessToken() {
            return dropboxAccessToken;
        }

        public void setDropboxAccessToken(String dropboxAccessToken) {
            this.dropboxAccessToken = dropboxAccessToken;
        }

        public String getDropboxLinkUrl() {
            return dropboxLinkUrl;
        }

        public void setDropboxLinkUrl(String dropboxLinkUrl) {
            this.dropboxLinkUrl = dropboxLinkUrl;
        }

        public String getSpecialMode() {
            return specialMode;
        }

        public void setSpecialMode(String specialMode) {
            this.specialMode = specialMode;
        }

        public String getMD() {
            return MD;
        }

        public void setMD(String MD) {
            this.MD = MD;
        }

        public String getPIR() {
            return PIR;
        }

        public void setPIR(String PIR) {
            this.PIR = PIR;
        }

        public String getSAFEMODE() {
            return SAFEMODE;
        }

        public void setSAFEMODE(String SAFEMODE) {
            this.SAFEMODE = SAFEMODE;
        }

        public int getDropboxState() {
            return dropboxState;
        }

        public void setDropboxState(int dropboxState) {
            this.dropboxState = dropboxState;
        }
    }
}
