/*
 * Stand-in for BeeCloud's cn.beecloud.async.BCResult (billing service, not rebuilt here): the
 * common type of BeeCloud's answers; a payment answers a BCPayResult.
 */
package cn.beecloud.async;

public interface BCResult {
}
