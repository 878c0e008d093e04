package com.calvonex.sens8CN.http.model;

/**
 * Lock enrolment progress from the WebSocket: id is the lock user entry, userId the id the lock
 * gave it (-99 ignore, 0 failed, above 0 done).
 */
public class WsLockModel {
    private long id;
    private int userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
