package com.calvonex.sens8CN.http.model;

/**
 * Body of user/invited: the invitation (id, type, host userId, homeId) that the signed-in user
 * (friendId, friendMail) answers.
 */
public class InvitedBean {
    private int id;
    private int type;
    private int userId;
    private long homeId;
    private int friendId;
    private String friendMail;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public void setFriendMail(String friendMail) {
        this.friendMail = friendMail;
    }
}
