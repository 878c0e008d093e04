/*
 * Declares the callbacks a view implements to receive event lists, appended or replaced pages,
 * single and batch delete results, delete-all results and query failures.
 */
package com.calvonex.sens8CN.events;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.EventModel;

import java.util.List;

public interface EventsView extends BaseMvpView {
    void setEventsData(List<EventModel> models);

    void setEventsData(List<EventModel> models, boolean clear, boolean hasMore);

    void onDelSuccess();

    void onDelBatchSuccess();

    void onDelBatchSuccess(List<EventModel> list);

    void deleteAllResult();

    void queryError(boolean clear);
}
