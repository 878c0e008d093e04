package com.calvonex.sens8CN.me.cloud;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.model.WebSocketCloudStorageModel;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

/**
 * DropBoxUploadFragment for Google Drive: the extra_google_ arguments that GoogleDriveAuthFragment
 * hands on (account, refresh token, access token), the "gdriver" action, and rows of devices whose
 * firmware has no Google Drive marked by the adapter.
 */
public class GoogleDriveUploadFragment extends DropBoxUploadFragment {

    @Override
    protected String actionType() {
        return "gdriver";
    }

    @Override
    protected boolean isDropBox() {
        return false;
    }

    @Override
    protected int titleRes() {
        return R.string.link_google_drive;
    }

    @Override
    protected String argumentPrefix() {
        return "extra_google_";
    }

    /**
     * The bus looks for subscribers among a class's own methods only, so this screen declares the
     * device's answer again.
     */
    @Override
    @Subscribe(tags = {@Tag("bus_tag_cloud_storage")}, thread = EventThread.MAIN_THREAD)
    public void onCloudStorage(WebSocketCloudStorageModel model) {
        super.onCloudStorage(model);
    }
}
