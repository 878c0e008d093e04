package com.calvonex.sens8CN.http.model;

import java.util.List;

/**
 * One home of device/user/list?view=HOME, with the devices in it. homeImg is the number of the
 * home's picture as text.
 */
public class HomeModel {
    private long id;
    private String name;
    private int ownerId;
    private String ownerName;
    private String homeImg;
    private boolean sysCreate;
    private List<DeviceModel> devices;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public boolean isSysCreate() {
        return sysCreate;
    }

    public List<DeviceModel> getDevices() {
        return devices;
    }

    /**
     * The default home of a user is the one the system created for that user.
     */
    public boolean isDefaultHome(int userId) {
        return sysCreate && ownerId == userId;
    }
}
