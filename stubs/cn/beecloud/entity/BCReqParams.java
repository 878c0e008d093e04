/*
 * Stand-in for BeeCloud's cn.beecloud.entity.BCReqParams (billing service, not rebuilt here): the
 * payment channels that the pay screens choose from.
 */
package cn.beecloud.entity;

public class BCReqParams {

    public enum BCChannelTypes {
        WX_APP,
        ALI_APP
    }
}
