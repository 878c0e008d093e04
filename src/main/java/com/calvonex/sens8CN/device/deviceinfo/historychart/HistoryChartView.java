/*
 * Callback the presenter uses to deliver history records, or an empty list on failure.
 */
package com.calvonex.sens8CN.device.deviceinfo.historychart;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.HistoryBean;

import java.util.List;

public interface HistoryChartView extends BaseMvpView {
    void refreshHistoryValue(List<HistoryBean> historyBeans);
}
