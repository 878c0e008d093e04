package com.calvonex.sens8CN.http.model;

/**
 * One entry of the body of user/invitation/friend.
 */
public class UserId {
    private String userId;

    public UserId(String userId) {
        this.userId = userId;
    }
}
