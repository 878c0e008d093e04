/*
 * Holds the profile with getters for every field. Setters exist only for the fields the app edits:
 * userId, nick name, avatar, gender, address, both phone numbers and temperature unit. The push
 * registration ids and the VIP fields have getters only. Because the whole object is sent back on
 * update, fields the app does not touch carry whatever the last reply held.
 */
package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * The signed-in user's profile (user/profile), also sent back whole to update it. temperatureUnit
 * is 0 for Fahrenheit and 1 for Celsius; vipEnding is in seconds.
 */
public class UserInfoModel implements Serializable {
    private int userId;
    private String email;
    private String nickName;
    private String userAvatar;
    private int gender;
    private String address;
    private String phone;
    private String emergencyPhone;
    /**
     * Holds the int value of a TemperatureUnit constant, so compare it against
     * TempeatureUnit_C.getValue(), which is 1. Any value other than 0 or 1 matches neither
     * constant.
     */
    private int temperatureUnit;
    private String jgRegisterId;
    private String urbanAirshipRegisterId;
    private String umToken;
    private int vipGrade;
    /**
     * Seconds, so a vipEnding of 1000 becomes 1000000 ms for a Date. vipExpired comes separately
     * in the reply, and nothing here checks it against vipEnding.
     */
    private long vipEnding;
    private boolean vipExpired;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getJgRegisterId() {
        return jgRegisterId;
    }

    public String getUrbanAirshipRegisterId() {
        return urbanAirshipRegisterId;
    }

    public String getUmToken() {
        return umToken;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public long getVipEnding() {
        return vipEnding;
    }

    public boolean isVipExpired() {
        return vipExpired;
    }

    /**
     * Maps the two unit codes to constants. There is no lookup from an int back to a constant, so
     * callers compare getValue() with the stored int.
     */
    public enum TemperatureUnit {
        TempeatureUnit_F(0), TempeatureUnit_C(1);

        private final int value;

        TemperatureUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
