package com.calvonex.sens8CN.me.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.entity.LinkDeviceEntity;
import com.calvonex.sens8CN.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.WebSocketCloudStorageModel;
import com.calvonex.sens8CN.ui.adapter.CloudstorageLinkStatusAdapter;
import com.calvonex.sens8CN.ui.adapter.CloudstorageUnlinkDeviceAdapter;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlinks cloud storage from chosen devices: the owner's online devices that are linked (state
 * STATE_LINKED of the list CloudStorageActivity loaded) are listed with their account, and an
 * unlink request goes to each chosen one over the WebSocket. Answers arrive on
 * "bus_tag_cloud_storage"; DropBoxPresenter gives up after 30 s. When all have answered, the
 * selection screen comes back and reloads the link states.
 */
public class DropBoxUnlinkFragment extends BaseMvpFragment<DropBoxView, DropBoxPresenter> implements DropBoxView {
    /**
     * cloudsOpt of an unlink request; DropBoxUploadFragment sends OPT_LINK.
     */
    static final int OPT_UNLINK = 0;

    // Select states of CloudstorageUnlinkDeviceAdapter; link types of LinkDeviceStatusEntity.
    private static final int SELECT_NONE = 0;
    private static final int SELECT_CHOSEN = 1;
    private static final int SELECT_LOADING = 2;
    private static final int SELECT_ERROR = 4;
    private static final int TYPE_GOOGLE_DRIVE = 2;

    private final ArrayList<LinkDeviceStatusEntity> deviceEntities = new ArrayList<>();
    private CloudstorageUnlinkDeviceAdapter adapter;
    private Button unlinkButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_drop_box_unlink;
    }

    @Override
    public DropBoxPresenter createPresenter() {
        return new DropBoxPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same test as CloudStorageActivity.isCanUnlink, which let the user in here.
        deviceEntities.clear();
        for (LinkDeviceStatusEntity entity : ((CloudStorageActivity) getActivity()).getDeviceLinkStatus()) {
            if (entity.isOwner() && entity.isOnline() && entity.getState() == CloudstorageLinkStatusAdapter.STATE_LINKED) {
                entity.setSelectState(SELECT_NONE);
                deviceEntities.add(entity);
            }
        }
        adapter = new CloudstorageUnlinkDeviceAdapter(SensApp.getContext(), deviceEntities, new CloudstorageUnlinkDeviceAdapter.DeviceClick() {
            @Override
            public void onDeviceClick() {
                // The adapter toggles the row itself; it only needs a listener to do so.
            }
        });
        ((ListView) view.findViewById(R.id.cloud_unlink_list)).setAdapter(adapter);
        unlinkButton = (Button) view.findViewById(R.id.cloud_unlink_button);
        unlinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlink();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.cloud_unlink_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * Rows that failed last time are sent again with the chosen ones.
     */
    private void unlink() {
        int selected = 0;
        int sent = 0;
        for (LinkDeviceStatusEntity entity : deviceEntities) {
            if (entity.getSelectState() != SELECT_CHOSEN && entity.getSelectState() != SELECT_ERROR) {
                continue;
            }
            selected++;
            DeviceModel deviceModel = presenter.getDeviceModel(entity.getDeviceId());
            if (deviceModel == null) {
                entity.setSelectState(SELECT_ERROR);
                continue;
            }
            entity.setSelectState(SELECT_LOADING);
            sent++;
            String actionType = entity.getType() == TYPE_GOOGLE_DRIVE ? "gdriver" : "dropbox";
            WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setCloudStorage(entity.getSerialNumber(),
                    deviceModel, actionType, entity.getAccount(), OPT_UNLINK, "", ""));
        }
        if (selected == 0) {
            t(getString(R.string.cloud_select_device));
            return;
        }
        adapter.notifyDataSetChanged();
        if (sent > 0) {
            unlinkButton.setEnabled(false);
            presenter.startTimeoutCheck();
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_cloud_storage")}, thread = EventThread.MAIN_THREAD)
    public void onCloudStorage(WebSocketCloudStorageModel model) {
        for (LinkDeviceStatusEntity entity : deviceEntities) {
            if (entity.getSelectState() == SELECT_LOADING && entity.getSerialNumber().equals(model.getSn())) {
                entity.setSelectState(SELECT_NONE);
            }
        }
        adapter.notifyDataSetChanged();
        if (countSelectState(SELECT_LOADING) > 0) {
            return;
        }
        presenter.endTimeOutcheck();
        unlinkButton.setEnabled(true);
        if (countSelectState(SELECT_ERROR) == 0) {
            t(getString(R.string.cloud_unlink_success));
            // This screen was added to the back stack by the selection screen.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private int countSelectState(int state) {
        int count = 0;
        for (LinkDeviceStatusEntity entity : deviceEntities) {
            if (entity.getSelectState() == state) {
                count++;
            }
        }
        return count;
    }

    /**
     * The linkable list is the link screens' concern; this screen works from the activity's list.
     */
    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities) {
    }

    @Override
    public void uploadTokenWebsocketOverTime() {
        for (LinkDeviceStatusEntity entity : deviceEntities) {
            if (entity.getSelectState() == SELECT_LOADING) {
                entity.setSelectState(SELECT_ERROR);
            }
        }
        adapter.notifyDataSetChanged();
        unlinkButton.setEnabled(true);
        t(getString(R.string.cloud_no_answer));
    }
}
