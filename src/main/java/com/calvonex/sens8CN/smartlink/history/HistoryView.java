/*
 * Callback through which HistoryPresenter hands a loaded smart-link history response to the
 * screen.
 */
package com.calvonex.sens8CN.smartlink.history;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.SmartLinkHistoryResponse;

public interface HistoryView extends BaseMvpView {

    void onHistoryLoad(SmartLinkHistoryResponse historyResponse);
}
