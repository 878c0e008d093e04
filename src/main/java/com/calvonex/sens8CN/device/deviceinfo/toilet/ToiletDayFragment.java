/*
 * Shows today's toilet-visit count for the device of the hosting ToiletActivity, along with the
 * date of the data and a tip chosen by that count. Once the view exists, it asks
 * ToiletDayPresenter for data between today's start and end. The presenter calls back
 * onToiletDayLoad, which fills the three bound text views.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.TimeUtil;

import java.util.List;

public class ToiletDayFragment extends BaseMvpFragment<ToiletDayView, ToiletDayPresenter> implements ToiletDayView{

    @BindView(R.id.toilet_times)
    TextView toiletTimesTV;
    @BindView(R.id.today_time)
    TextView dateTV;
    @BindView(R.id.toilet_tips)
    TextView tipsTV;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_toilet_day;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        long startTime = TimeUtil.getUTCTime(TimeUtil.dayStartTime());
        long endTime = TimeUtil.getUTCTime(TimeUtil.dayEndTime());

        // Casting the host ties this page to ToiletActivity; any other host throws
        // ClassCastException here.
        DeviceModel deviceModel = ((ToiletActivity) getActivity()).getDeviceModel();
        presenter.queryToiletData(deviceModel, startTime, endTime);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Makes a presenter when the page turns visible before one exists. createPresenter hands
        // back the current one when it is set, so a repeated call does not replace it.
        if (isVisibleToUser && presenter == null) {
            presenter = createPresenter();
        }
    }

    @Override
    public ToiletDayPresenter createPresenter() {
        if (presenter != null) {
            return presenter;
        }
        return new ToiletDayPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onToiletDayLoad(SleepModel sleepModel) {
        // Uses only the first element of the outer list: its inner list holds the recorded
        // entries, and its currentTime dates the display. A null or empty list at any level, or a
        // null first element, leaves the views as they were.
        if (sleepModel != null && sleepModel.getSleepDetailDatas() != null
            && !sleepModel.getSleepDetailDatas().isEmpty()
            && sleepModel.getSleepDetailDatas().get(0) != null) {
            List<SleepModel.SleepDetailDatasBeanX.SleepDetailDatasBean> sleepDetailDatas =
                    sleepModel.getSleepDetailDatas().get(0).getSleepDetailDatas();
            long currentTime = sleepModel.getSleepDetailDatas().get(0).getCurrentTime();

            if (sleepDetailDatas != null) {
                // Example: 4 recorded entries give 3 visits. An empty list gives 0, which
                // selects the toilet_zero text.
                int length = Math.max(0, sleepDetailDatas.size() - 1);    //算上头尾，所以要减1

                toiletTimesTV.setText(String.valueOf(length));
                dateTV.setText(TimeUtil.getDate(currentTime));
                // Fills the toilet_day_tips pattern with the suggestion picked for the visit
                // count.
                tipsTV.setText(String.format(getString(R.string.toilet_day_tips), getToiletSuggestions(SensApp.getContext(), length)));
            }
        }
    }

    /**
     * Picks a suggestion by visit count: 5 or more gives toilet_5, 3 or 4 gives toilet_3, 1 or 2
     * gives toilet_1, and 0 or a negative count gives toilet_zero. Example: 4 visits fails
     * toiletTimes >= 5 but passes toiletTimes >= 3, so toilet_3 is returned.
     */
    public static String  getToiletSuggestions(Context context, int toiletTimes) {
        int StringId;
        if (toiletTimes >= 5) {
            StringId = R.string.toilet_5;
        } else if (toiletTimes >= 3) {
            StringId = R.string.toilet_3;
        } else if (toiletTimes >= 1) {
            StringId = R.string.toilet_1;
        } else {
            StringId = R.string.toilet_zero;
        }

        return context.getResources().getString(StringId);
    }
}
