/*
 * Hosts the cloud storage screens and keeps the devices' link status for them. It first puts the
 * selection fragment into fragment_wrap, asks its presenter for the status list, and stores the
 * result in deviceLinkStatus. The selection fragment reads that list through isCanLink and
 * isCanUnlink to decide which screen to open next, and calls setMenuItemVisible to show or hide
 * the toolbar item. Showing the item also starts a silent reload. Tapping the item reloads the
 * list and shows it in a dialog. Results come back from the presenter through getDeviceList.
 */
package com.calvonex.sens8CN.me.cloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.adapter.CloudstorageLinkStatusAdapter;
import com.calvonex.sens8CN.ui.view.MyNormalListDialog;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageActivity extends BaseMvpActivity<CloudStorageView, CloudStoragePresenter> implements CloudStorageView {

    /**
     * Shared with the fragments through the getter and the two checks. getDeviceList refills this
     * same object, so an adapter built on it sees later loads. It is empty until the first load
     * arrives, and then both checks return false.
     */
    private ArrayList<LinkDeviceStatusEntity> deviceLinkStatus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage);
        CloudStorageSelectFragment cloudStorageSelectFragment = new CloudStorageSelectFragment();
        // replace keeps one fragment in the container, and no back stack entry is added, so Back
        // from the selection screen leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrap, cloudStorageSelectFragment).commit();
    }

    public ArrayList<LinkDeviceStatusEntity> getDeviceLinkStatus() {
        return deviceLinkStatus;
    }

    @Override
    public CloudStoragePresenter createPresenter() {
        return new CloudStoragePresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.storage_menu, menu);
        // Forces the link status item into the toolbar instead of the overflow menu, so it can be
        // tapped directly.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_show_link), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_show_link){
            // true means the loaded list is shown in a dialog once it arrives.
            presenter.loadCloudStorageList(true);
        }
        // Every item, including the handled one, still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the first toolbar menu item, which is taken to be the link status item. The guard
     * skips the toggle while the toolbar is missing or its menu has no items yet. Making the item
     * visible also reloads the list without a dialog, so isCanLink and isCanUnlink see fresh data.
     */
    public void setMenuItemVisible(boolean visible){
        if (mToolbar != null && mToolbar.getMenu().size() > 0){
            mToolbar.getMenu().getItem(0).setVisible(visible);
        }
        if (visible){
            presenter.loadCloudStorageList(false);
        }
    }

    @Override
    public void getDeviceList(List<LinkDeviceStatusEntity> deviceList, boolean showDialog) {
        // The list is cleared and refilled rather than replaced, so the object handed to the
        // adapter below, and to any earlier reader, stays the same.
        deviceLinkStatus.clear();
        deviceLinkStatus.addAll(deviceList);
        if (showDialog) {
            final MyNormalListDialog normalListDialog = new MyNormalListDialog(this, new CloudstorageLinkStatusAdapter(SensApp.getContext(), deviceLinkStatus));
            normalListDialog.title(getResources().getString(R.string.link_status)).titleBgColor(Color.parseColor("#FFECF5FE")).titleTextColor(Color.parseColor("#FF489BFF"));
            normalListDialog.show();

            // A tap on any row just closes the dialog.
            normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    normalListDialog.dismiss();
                }
            });
        }
    }

    /**
     * Swaps in a different list object. Later getDeviceList calls fill the new list, while an
     * adapter built earlier keeps the old one.
     */
    public void setDeviceLinkStatus(ArrayList<LinkDeviceStatusEntity> deviceLinkStatus) {
        this.deviceLinkStatus = deviceLinkStatus;
    }

    /**
     * Returns true as soon as one device is owned, online and in a state other than 4. For
     * example, a list holding only an owned, online device in state 4 gives false here and true in
     * isCanUnlink.
     */
    public boolean isCanLink(){
        for (LinkDeviceStatusEntity deviceEntity : deviceLinkStatus) {
            if (deviceEntity.isOwner() && deviceEntity.getState() != 4 && deviceEntity.isOnline())
                return true;
        }
        return false;
    }

    /**
     * Exact counterpart of isCanLink. It needs an owned, online device whose state is exactly 4,
     * and an empty list returns false.
     */
    public boolean isCanUnlink(){
        for (LinkDeviceStatusEntity deviceEntity : deviceLinkStatus) {
            if (deviceEntity.isOwner() && deviceEntity.getState() == 4 && deviceEntity.isOnline()){
                return true;
            }
        }
        return false;
    }

    /**
     * No intent flags are set, so the caller is expected to pass an Activity context.
     */
    public static void launch(Context context){
        Intent intent = new Intent();
        intent.setClass(context, CloudStorageActivity.class);
        context.startActivity(intent);
    }


}
