/*
 * Holds a login result on top of BaseModel: a session token, last login time, method, phone token,
 * remaining attempts, persona id, a long user id and a new-user flag. It is Serializable, and each
 * field declared here is a primitive or a String.
 */
package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * If BaseModel is not itself Serializable, its fields are not written, and they are rebuilt by its
 * no-argument constructor when an instance is read back. No serialVersionUID is declared, so Java
 * computes one from the class shape; adding or removing a field changes it, and earlier serialized
 * forms then fail to load.
 */
public class LoginModel extends BaseModel implements Serializable {

    private String token;
    private long lastloginTime;
    private String method;
    private String phoneToken;
    private int remainingAttempt;
    private String personaId;
    private long userId;

    private boolean newUser;

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPhoneToken() {
        return phoneToken;
    }

    public void setPhoneToken(String phoneToken) {
        this.phoneToken = phoneToken;
    }

    public long getLastloginTime() {
        return lastloginTime;
    }

    public void setLastloginTime(long lastloginTime) {
        this.lastloginTime = lastloginTime;
    }

    public int getRemainingAttempt() {
        return remainingAttempt;
    }

    public void setRemainingAttempt(int remainingAttempt) {
        this.remainingAttempt = remainingAttempt;
    }

    public String getPersonaId() {
        return personaId;
    }

    public void setPersonaId(String personaId) {
        this.personaId = personaId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Prints every field except method and newUser.
     */
    @Override
    public String toString() {
        return "LoginModel{" +
                "token='" + token + '\'' +
                ", lastloginTime=" + lastloginTime +
                ", remainingAttempt=" + remainingAttempt +
                ", personaId='" + personaId + '\'' +
                ", userId=" + userId +
                ", phoneToken='" + phoneToken + '\'' +
                '}';
    }
}
