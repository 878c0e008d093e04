/*
 * Package-private enum that gives each notification kind a fixed integer code, exposed by value()
 * and as a decimal string by toString().
 */
package com.calvonex.sens8CN.model;

/**
 * Notification
 */

enum SENS8NotificationType {

    /**
     * Codes are neither sequential nor sorted (6000 is declared before 2000), so ordinal() says
     * nothing about the code.
     */
    NoneNotification(0),
    ArmOrDisarm_6000(6000),
    ModeChanged(2000),
    DeletedByOwner(1006),
    DeletedFriendByOwner(1002),
    EnableFriendByOwner(1003),
    DisableFriendByOwner(1004),
    InviteFriendByOwner(4000),
    ArmOrDisarm_497(497),
    Command_1_SuccessOfDropboxSetting(498),
    Command_3_SuccessOfDropboxSetting(500),
    Command_1_FailureOfDropboxSetting(499),
    ForcedLogout(4002);

    /**
     * private 类的枚举属性 私有化
     */
    private int value;

    /**
     * 私有的枚举构造方法
     */
    private SENS8NotificationType(int value) {
        this.value = value;
    }

    /**
     * 枚举的toString方法
     */
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    public int value() {
        return this.value;
    }
}
