/*
 * Builds the JSON body for signing in or registering. The caller fills the fields of one sign-in
 * method through the setters, attaches a ClientInfoBean with the phone's details, and the object
 * is serialized whole. Besides clientInfo nothing has a getter, so the fields are only ever read
 * by serialization. The nested enums supply the binding choice for a third-party sign-in and a
 * numeric platform code.
 */
package com.calvonex.sens8CN.http.model.request;

import com.calvonex.sens8CN.http.model.WechatUserInfo;

/**
 * Body of auth/login and auth/register: the credentials of one sign-in method and the phone's
 * client info. Null fields are left out of the JSON.
 */
public class AuthEntity {
    private String userName;
    private String pwd;
    private String method;
    private String smsCode;
    private String key;
    private String secret;
    private String provideUserId;
    /**
     * An int, so it is always present in the body, as 0 when never set; timeZoneId beside it is a
     * String and drops out while null.
     */
    private int timeZone;
    private String timeZoneId;
    /**
     * A primitive as well: unset, it is sent as false rather than left out.
     */
    private boolean userConfirm;
    private BindingType bindingType;
    /**
     * The WeChat profile nested whole in the body; while it stays null it is left out.
     */
    private WechatUserInfo wechatUserInfo;
    /**
     * Starts null: getClientInfo returns null until setClientInfo has been called, so set the bean
     * before filling it through the getter.
     */
    private ClientInfoBean clientInfo;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setProvideUserId(String provideUserId) {
        this.provideUserId = provideUserId;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setUserConfirm(boolean userConfirm) {
        this.userConfirm = userConfirm;
    }

    public void setBindingType(BindingType bindingType) {
        this.bindingType = bindingType;
    }

    public void setWechatUserInfo(WechatUserInfo wechatUserInfo) {
        this.wechatUserInfo = wechatUserInfo;
    }

    public ClientInfoBean getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * The phone's details nested under clientInfo. Like the outer class it has setters only, and
     * its int mobileType is always sent, as 0 when unset.
     */
    public static class ClientInfoBean {
        private String name;
        private String sku;
        private String mode;
        private int mobileType;
        private String phoneToken;
        private String phoneUUID;
        private String appVersion;
        private String jgRegisterId;
        private String urbanAirshipRegisterId;
        private String umToken;

        public void setName(String name) {
            this.name = name;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setMobileType(int mobileType) {
            this.mobileType = mobileType;
        }

        public void setPhoneToken(String phoneToken) {
            this.phoneToken = phoneToken;
        }

        public void setPhoneUUID(String phoneUUID) {
            this.phoneUUID = phoneUUID;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setJgRegisterId(String jgRegisterId) {
            this.jgRegisterId = jgRegisterId;
        }

        public void setUrbanAirshipRegisterId(String urbanAirshipRegisterId) {
            this.urbanAirshipRegisterId = urbanAirshipRegisterId;
        }

        public void setUmToken(String umToken) {
            this.umToken = umToken;
        }
    }

    /**
     * Whether a third-party sign-in links to an existing e-mail account or creates one.
     */
    public enum BindingType {
        CREATE, EXISTED;
    }

    /**
     * Ties each platform to a number that value() returns, e.g. 1 for ANDROID, the single
     * constant.
     */
    public enum PlatformType {
        ANDROID(1);

        private final int value;

        PlatformType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
