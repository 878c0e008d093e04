/*
 * Package-private enum that gives each event kind a fixed integer code, read through value() or as
 * the decimal string that toString() returns.
 */
package com.calvonex.sens8CN.model;

enum SENS8EventType {

    NoneEvent(0),
    AbnormalTemperature_Height(1),
    ActivityDetected(2),
    /**
     * Constants are not declared in code order (4 comes before 3), so ordinal() does not match
     * value(); compare codes through value().
     */
    LoudSound(4),
    AbnormalHumidity_Height(3),
    AbnormalHumidity_Low(5),
    AbnormalLight_TurnOn(6),
    AbnormalLight_AwaysTurnOff(7),
    AbnormalTemperature_Low(8),
    AbnormalTemperature_9(9),
    MicroSDCardNotice_161(161),
    MicroSDCardNotice_162(162),
    MicroSDCardNotice_163(163),
    MicroSDCardNotice_164(164),
    MicroSDCardNotice_165(165),
    AbnormalTemperature_32(32),
    DeviceOffline(255);
    /**
     * private 类的枚举属性 私有化
     */
    private int value;

    /**
     * 私有的枚举构造方法
     */
    private SENS8EventType(int value) {
        this.value = value;
    }

    /**
     * 枚举的toString方法
     */
    @Override
    public String toString() {
        // Returns the code, not the constant name: AbnormalHumidity_Low prints as "5", and name()
        // gives the identifier.
        return String.valueOf(this.value);
    }

    public int value() {
        return this.value;
    }

}
