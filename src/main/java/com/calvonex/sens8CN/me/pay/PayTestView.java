/*
 * A single callback that receives the created pay order for the test screen.
 */
package com.calvonex.sens8CN.me.pay;

import com.calvonex.sens8CN.base.BaseMvpView;

public interface PayTestView extends BaseMvpView {
    void GetPayOrder(PayOrderModel payOrderModel);
}
