package com.calvonex.sens8CN.me.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.entity.LinkDeviceEntity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.WebSocketCloudStorageModel;
import com.calvonex.sens8CN.ui.adapter.CloudstorageLinkDeviceAdapter;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Second Dropbox step, after DropBoxAuthFragment: the owner's linkable devices are listed, and the
 * account, its token and uid are sent to each chosen device over the WebSocket. Each device
 * answers on "bus_tag_cloud_storage"; DropBoxPresenter gives up after 30 s. When every device has
 * answered, the screen goes back to the cloud storage selection, which reloads the link states.
 * GoogleDriveUploadFragment is the same screen for Google Drive.
 */
public class DropBoxUploadFragment extends BaseMvpFragment<DropBoxView, DropBoxPresenter> implements DropBoxView {
    /**
     * cloudsOpt of a link request; DropBoxUnlinkFragment sends OPT_UNLINK.
     */
    static final int OPT_LINK = 1;

    // Row states of CloudstorageLinkDeviceAdapter.
    private static final int STATE_UNSELECTED = 0;
    private static final int STATE_SELECTED = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 4;
    private static final int STATE_UNSUPPORTED = 5;

    private final ArrayList<LinkDeviceEntity> deviceEntities = new ArrayList<>();
    private CloudstorageLinkDeviceAdapter adapter;
    private Button linkButton;
    private String auth;
    private String email;
    private String id;

    /**
     * Action type of the WebSocket request, the one WsManager matches in the device's answer.
     */
    protected String actionType() {
        return "dropbox";
    }

    protected boolean isDropBox() {
        return true;
    }

    protected int titleRes() {
        return R.string.link_dropbox;
    }

    /**
     * Prefix of the argument keys that CloudStorageSelectFragment puts.
     */
    protected String argumentPrefix() {
        return "extra_drop_";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_drop_box_upload;
    }

    @Override
    public DropBoxPresenter createPresenter() {
        return new DropBoxPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            auth = arguments.getString(argumentPrefix() + "auth");
            email = arguments.getString(argumentPrefix() + "email");
            id = arguments.getString(argumentPrefix() + "id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.cloud_upload_account)).setText(getString(R.string.cloud_linked_account, email));
        adapter = new CloudstorageLinkDeviceAdapter(SensApp.getContext(), deviceEntities, new CloudstorageLinkDeviceAdapter.DeviceClick() {
            @Override
            public void onDeviceClick(int position) {
                LinkDeviceEntity entity = deviceEntities.get(position);
                // The adapter toggles only 0 and 1; a failed row is chosen again here.
                if (entity.getState() == STATE_ERROR) {
                    entity.setState(STATE_SELECTED);
                } else if (entity.getState() == STATE_UNSUPPORTED) {
                    t(getString(R.string.google_drive_not_supported));
                }
            }
        }, isDropBox());
        ((ListView) view.findViewById(R.id.cloud_upload_list)).setAdapter(adapter);
        linkButton = (Button) view.findViewById(R.id.cloud_upload_button);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        presenter.getDevicesLinable();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(titleRes());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    private void upload() {
        int selected = 0;
        int sent = 0;
        for (LinkDeviceEntity entity : deviceEntities) {
            if (entity.getState() != STATE_SELECTED) {
                continue;
            }
            selected++;
            // The request is addressed through the device model of the device list.
            DeviceModel deviceModel = presenter.getDeviceModel(entity.getDeviceId());
            if (deviceModel == null) {
                entity.setState(STATE_ERROR);
                continue;
            }
            entity.setState(STATE_LOADING);
            sent++;
            WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setCloudStorage(entity.getSerialNumber(),
                    deviceModel, actionType(), email, OPT_LINK, auth, id));
        }
        if (selected == 0) {
            t(getString(R.string.cloud_select_device));
            return;
        }
        adapter.notifyDataSetChanged();
        if (sent > 0) {
            linkButton.setEnabled(false);
            presenter.startTimeoutCheck();
        }
    }

    /**
     * A device's answer to the link request.
     */
    @Subscribe(tags = {@Tag("bus_tag_cloud_storage")}, thread = EventThread.MAIN_THREAD)
    public void onCloudStorage(WebSocketCloudStorageModel model) {
        for (LinkDeviceEntity entity : deviceEntities) {
            if (entity.getState() == STATE_LOADING && entity.getSerialNumber().equals(model.getSn())) {
                entity.setState(STATE_UNSELECTED);
            }
        }
        adapter.notifyDataSetChanged();
        if (countState(STATE_LOADING) > 0) {
            return;
        }
        presenter.endTimeOutcheck();
        linkButton.setEnabled(true);
        if (countState(STATE_ERROR) == 0) {
            t(getString(R.string.cloud_link_success));
            backToSelect();
        }
    }

    private int countState(int state) {
        int count = 0;
        for (LinkDeviceEntity entity : deviceEntities) {
            if (entity.getState() == state) {
                count++;
            }
        }
        return count;
    }

    /**
     * This screen replaced the auth screen outside the back stack, so it is removed before the
     * auth step is popped, which brings the selection back.
     */
    private void backToSelect() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(this).commit();
        fragmentManager.popBackStack();
    }

    /**
     * The server's state 5 (no Google Drive in the firmware) does not concern Dropbox, so those
     * devices can be chosen here; the Google Drive adapter sets 5 itself.
     */
    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> entities) {
        deviceEntities.clear();
        if (entities != null) {
            for (LinkDeviceEntity entity : entities) {
                if (isDropBox() && entity.getState() == STATE_UNSUPPORTED) {
                    entity.setState(STATE_UNSELECTED);
                }
                deviceEntities.add(entity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Devices still waiting are marked failed; a tap chooses them again for another try.
     */
    @Override
    public void uploadTokenWebsocketOverTime() {
        for (LinkDeviceEntity entity : deviceEntities) {
            if (entity.getState() == STATE_LOADING) {
                entity.setState(STATE_ERROR);
            }
        }
        adapter.notifyDataSetChanged();
        linkButton.setEnabled(true);
        t(getString(R.string.cloud_no_answer));
    }
}
