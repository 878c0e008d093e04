/*
 * Presenter for the selection screen with no members of its own; everything comes from
 * BaseRxPresenter.
 */
package com.calvonex.sens8CN.me.cloud;

import com.calvonex.sens8CN.base.BaseRxPresenter;

public class CloudStorageSelectPresenter extends BaseRxPresenter<CloudStorageSelectView> {
}
