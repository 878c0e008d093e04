/*
 * Stand-in for BeeCloud's cn.beecloud.async.BCCallback (billing service, not rebuilt here): the
 * answer of a payment request.
 */
package cn.beecloud.async;

public interface BCCallback {

    void done(BCResult result);
}
