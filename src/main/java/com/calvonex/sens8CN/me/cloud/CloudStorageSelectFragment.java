/*
 * Selection screen with three actions: link Dropbox, link Google Drive, or unlink. Each click
 * handler, wired by its view binding, first requires a network connection. It then asks the host
 * CloudStorageActivity whether the loaded device list allows the action. If it does, fragment_wrap
 * is replaced by the next fragment on the back stack; if not, a one-button error dialog explains
 * why. The static helpers let the auth fragments move on to the upload fragments, passing the
 * email, token and id as arguments. The host must be CloudStorageActivity, because getActivity()
 * and the context are cast to it.
 */
package com.calvonex.sens8CN.me.cloud;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.NetWorkUtils;
import com.calvonex.sens8CN.util.RxBusUtil;

public class CloudStorageSelectFragment extends BaseMvpFragment<CloudStorageSelectView, CloudStorageSelectPresenter>
        implements CloudStorageSelectView{

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cloud_select;
    }

    /**
     * The network check comes first. Without a connection it shows a message and returns without
     * looking at the list. If the status list has not loaded yet it is empty, so isCanLink is
     * false and the error dialog appears.
     */
    void onLinkDropBox(){
        if (!NetWorkUtils.isNetworkConnected(getActivity())){
            t(getResources().getString(R.string.connected_failed_error));
            return;
        }

        if (((CloudStorageActivity)getActivity()).isCanLink()){
            goToDropBoxAuthFragment();
        }else{
            // final so that the OK listener can dismiss this same dialog. showOneButton(false)
            // then shows it with only the OK button.
            final ConfirmDialog confirmDialog=new ConfirmDialog(getActivity());
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.storage_device_unable_title).setContent(R.string.storage_device_unable_content);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }

    }

    /**
     * Same gate as onLinkDropBox; the only difference is that it opens the Google Drive auth
     * screen.
     */
    void onLinkGoogle(){
        if (!NetWorkUtils.isNetworkConnected(getActivity())){
            t(getResources().getString(R.string.connected_failed_error));
            return;
        }

        if (((CloudStorageActivity)getActivity()).isCanLink()){
            goToGoogleDriveFragment();
        }else{
            final ConfirmDialog confirmDialog=new ConfirmDialog(getActivity());
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.storage_device_unable_title).setContent(R.string.storage_device_unable_content);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }

    }

    /**
     * Uses isCanUnlink instead of isCanLink, shows its own unlink error texts, and always opens
     * DropBoxUnlinkFragment.
     */
    void onUnlink(){
        if (!NetWorkUtils.isNetworkConnected(getActivity())){
            t(getResources().getString(R.string.connected_failed_error));
            return;
        }

        if (((CloudStorageActivity)getActivity()).isCanUnlink()){
            goToDropBoxUnlinkFragment();
        }else{
            final ConfirmDialog confirmDialog=new ConfirmDialog(getActivity());
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.storage_device_unable_unlink).setContent(R.string.storage_device_unable_unlink_content);
            confirmDialog.setOKText(R.string.ok);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.showOneButton(false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unRegister in onDestroy, so the bus never holds a
        // destroyed fragment.
        RxBusUtil.register(this);
        // onResume sets the cloud storage title again each time the fragment comes to the front,
        // so this title shows only until then.
        getActivity().setTitle(R.string.link_dropbox);
    }

    @Override
    public CloudStorageSelectPresenter createPresenter() {
        return new CloudStorageSelectPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again when Back returns here from the auth or unlink screens.
        // It restores the title and the toolbar item that DropBoxAuthFragment hides in onAttach.
        // Showing the item also reloads the status list silently.
        getActivity().setTitle(R.string.cloud_storage);
        ((CloudStorageActivity)getActivity()).setMenuItemVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * The back stack entry means Back from the auth screen returns to this selection screen.
     */
    private void goToDropBoxAuthFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_wrap, new DropBoxAuthFragment());
        fragmentTransaction.addToBackStack("drop_auth").commit();
    }

    private void goToGoogleDriveFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_wrap, new GoogleDriveAuthFragment());
        fragmentTransaction.addToBackStack("google_drive_select").commit();
    }

    private void goToDropBoxUnlinkFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_wrap, new DropBoxUnlinkFragment());
        fragmentTransaction.addToBackStack("cloud_select").commit();
    }

    /**
     * Called with the activity from an auth fragment's callback, and the context must be
     * CloudStorageActivity or the cast fails. The extra_drop_* keys must match those the upload
     * fragment reads. The transaction is committed without a back stack entry.
     */
    public static void goToDropBoxUploadFragment(Context context, String email, String auth, String id) {
        FragmentManager fragmentManager = ((CloudStorageActivity)context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DropBoxUploadFragment fragment = new DropBoxUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_drop_auth", auth);
        bundle.putString("extra_drop_email", email);
        bundle.putString("extra_drop_id", id);
        fragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragment_wrap, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Google Drive counterpart of goToDropBoxUploadFragment. It uses the same cast and no back
     * stack entry, and passes the values under the extra_google_* keys.
     */
    public static void goToGoogleDriveUploadFragment(Context context, String email, String auth, String id){
        FragmentManager fragmentManager = ((CloudStorageActivity)context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GoogleDriveUploadFragment fragment = new GoogleDriveUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_google_auth", auth);
        bundle.putString("extra_google_email", email);
        bundle.putString("extra_google_id", id);
        fragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragment_wrap, fragment);
        fragmentTransaction.commit();
    }
}
