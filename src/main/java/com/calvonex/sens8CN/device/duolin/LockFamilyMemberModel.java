package com.calvonex.sens8CN.device.duolin;

import java.io.Serializable;
import java.util.List;

/**
 * Family members of a lock (api/v2/third/lock/{sn}/members): how long each may open it
 * (periodMonth, expireTime in seconds) and the passwords, fingerprints and cards it holds.
 */
public class LockFamilyMemberModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long userId;
        private String name;
        private String avatar;
        private boolean owner;
        private boolean hasSet;
        private int periodMonth;
        private long expireTime;
        private List<LockUsersBean> lockUsers;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isOwner() {
            return owner;
        }

        public boolean isHasSet() {
            return hasSet;
        }

        public void setHasSet(boolean hasSet) {
            this.hasSet = hasSet;
        }

        public int getPeriodMonth() {
            return periodMonth;
        }

        public void setPeriodMonth(int periodMonth) {
            this.periodMonth = periodMonth;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public List<LockUsersBean> getLockUsers() {
            return lockUsers;
        }

        /**
         * One way in: lockUserType 1 password, 2 fingerprint, 3 card; state 7 means enrolled.
         */
        public static class LockUsersBean implements Serializable {
            private long id;
            private int lockUserType;
            private int lockUserId;
            private int state;
            private String password;

            public long getId() {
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

            /**
             * Takes the lock user number, type, state and password of the saved entry, so this entry
             * shows as set.
             */
            public void refreshValueByLockInfo(LockMemberPwdResponseModel.DataBean lockInfo) {
                lockUserId = lockInfo.getLockUserId();
                lockUserType = lockInfo.getLockUserType();
                state = lockInfo.getState();
                password = lockInfo.getPassword();
            }
        }
    }
}
