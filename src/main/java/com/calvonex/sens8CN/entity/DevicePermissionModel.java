package com.calvonex.sens8CN.entity;

import com.calvonex.sens8CN.http.model.UserInfoModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Who may use a device (device/{id}/permissions): its owner, the owner's guest group, and the
 * guests of each device of the group keyed by device id.
 */
public class DevicePermissionModel {
    private UserInfoModel owner;
    private GroupBean group;
    private Map<String, List<UserDevicePermissionBean>> memberOfGroupDevices;

    public UserInfoModel getOwner() {
        return owner;
    }

    public GroupBean getGroup() {
        return group;
    }

    public Map<String, List<UserDevicePermissionBean>> getMemberOfGroupDevices() {
        return memberOfGroupDevices;
    }

    public static class GroupBean {
        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * One guest's permission on a device. type holds the rights as letters, e.g. "gr" or "grw"
     * ("w" lets the guest arm and disarm).
     */
    public static class UserDevicePermissionBean implements Serializable {
        private int userId;
        private String type;
        private UserInfoModel user;

        public int getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public UserInfoModel getUser() {
            return user;
        }
    }
}
