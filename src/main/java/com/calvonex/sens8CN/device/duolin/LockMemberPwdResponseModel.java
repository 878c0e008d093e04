/*
 * Holds the saved entry the server sends back; LockUsersBean.refreshValueByLockInfo copies its
 * type, lock user number, state and password, and leaves its id aside.
 */
package com.calvonex.sens8CN.device.duolin;

/**
 * Reply of saving a lock member's password, fingerprint or card (PUT
 * api/v2/third/lock/{sn}/users/{id}).
 */
public class LockMemberPwdResponseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is an int here, while LockUsersBean keeps its id as a long.
         */
        private int id;
        private int lockUserType;
        private int lockUserId;
        private int state;
        private String password;

        public int getId() {
            return id;
        }

        public int getLockUserType() {
            return lockUserType;
        }

        public int getLockUserId() {
            return lockUserId;
        }

        public int getState() {
            return state;
        }

        public String getPassword() {
            return password;
        }
    }
}
