/*
 * Runs the Dropbox sign-in. Tapping the link button sets isUploadServer, shows a progress dialog
 * and starts Dropbox OAuth2 authentication, which leaves this screen. When the fragment resumes,
 * onResume checks for a token. With no token it only closes the dialog. With a token it
 * initialises the Dropbox client and runs GetCurrentAccountTask, and on success it switches to the
 * upload fragment with the account email, the token and the uid.
 */
package com.calvonex.sens8CN.me.cloud;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.users.FullAccount;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.entity.LinkDeviceEntity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DropboxClientFactory;
import com.calvonex.sens8CN.util.GetCurrentAccountTask;

import java.util.List;

public class DropBoxAuthFragment extends BaseMvpFragment<DropBoxView, DropBoxPresenter>
        implements DropBoxView{

    private AsyncTask getCurrentAccountTask;
    /**
     * True from a tap on the link button until a resume finds a token. It is reset in
     * onViewCreated, so a new view does not start with an old value.
     */
    private boolean isUploadServer;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_drop_box_link;
    }

    @Override
    public DropBoxPresenter createPresenter() {
        return new DropBoxPresenter(ManagerProvider.providerDeviceManager());
    }

    void linkButton(){
        AnalyticsManager.getInstance().onEvent("Dropbox");
        isUploadServer = true;
        showProgressDialog(R.string.link_wait_url, false);
        // The app_key string resource is passed as the Dropbox app key for authentication.
        Auth.startOAuth2Authentication(getActivity(), getString(R.string.app_key));
    }

    /**
     * Hides the toolbar status item while this screen is attached; the selection fragment shows it
     * again when it resumes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((CloudStorageActivity)activity).setMenuItemVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isUploadServer = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.link_dropbox);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set but there is no token, so authentication did not return one. Only the
        // dialog is closed, and the flag stays set.
        if (isUploadServer && TextUtils.isEmpty(Auth.getOAuth2Token())){
            dissProgressDialog();
        }else if (isUploadServer && !TextUtils.isEmpty(Auth.getOAuth2Token())){
            // Cleared before the lookup starts, so a later resume does not start a second account
            // lookup for the same token.
            isUploadServer = false;

            DropboxClientFactory.initAccount(Auth.getOAuth2Token());
            getCurrentAccountTask = new GetCurrentAccountTask(getActivity(),
                    DropboxClientFactory.getClientAccount(),
                    new GetCurrentAccountTask.Callback() {
                        @Override
                        public void onComplete(FullAccount result) {
                            dissProgressDialog();
                            // getActivity() is passed as the context, so the host must be
                            // CloudStorageActivity for the static helper's cast.
                            CloudStorageSelectFragment.goToDropBoxUploadFragment
                                    (getActivity(), result.getEmail(), Auth.getOAuth2Token(), Auth.getUid());
                        }

                        @Override
                        public void onError(Exception e) {
                            dissProgressDialog();
                            Toast.makeText(getActivity(), "drop box error", Toast.LENGTH_SHORT).show();
                        }
                    });
            getCurrentAccountTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The task exists only if a token was found, so there is nothing to cancel when linking
        // never completed.
        if (getCurrentAccountTask != null){
            getCurrentAccountTask.cancel(true);
        }
    }

    @Override
    public void getDeviceLinkable(List<LinkDeviceEntity> deviceEntities) {

    }

    @Override
    public void uploadTokenWebsocketOverTime() {

    }
}
