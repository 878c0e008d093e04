/*
 * Shows a lock's unrecognized users in a list and lets the device owner delete one of them.
 * onCreate builds the adapter with a delete callback. onViewCreated adds a header whose label and
 * icon both open an explanation dialog, attaches the empty view and adapter, then asks the
 * presenter for the members of the device whose serial the hosting activity supplies. The
 * presenter answers through getLockUnknownMembers and delLockUnknownMember, which both update the
 * same adapter. Both the callback and onViewCreated cast the activity to DuolinLockMenberActivity,
 * so the fragment must be hosted there.
 */
package com.calvonex.sens8CN.device.duolin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.LockUnknownModel;
import com.calvonex.sens8CN.ui.adapter.LockUnknownAdapter;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.MyListView;

import java.util.List;

public class LockUnknowMenberFragment extends BaseMvpFragment<LockUnKnowMemberFragmentView,LockUnknowMemberFragmentPresenter>implements LockUnKnowMemberFragmentView{
    /**
     * Both views are filled by the generated binding class from R.id.listview and R.id.empty_view,
     * and are set to null again on unbind.
     */
    MyListView listView;
    View mEmptyView;
    private LockUnknownAdapter lockUnknownAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mosby creates the presenter only in onViewCreated, so the device list comes from the
        // manager here. The adapter is built here and attached to the list later, in onViewCreated.
        lockUnknownAdapter = new LockUnknownAdapter(SensApp.getContext(), ManagerProvider.providerDeviceManager().getDeviceModels(), new LockUnknownAdapter.EventClick() {
            @Override
            public void onDelEvent(final int id) {
                //判断是否是超级管理员
                final String sn=((DuolinLockMenberActivity) getActivity()).getDeviceSN();
                List<DeviceModel> models=presenter.getModels();
                if(models!=null){
                    for(DeviceModel deviceModel:models){
                        if (deviceModel.getSerialNumber().equals(sn)){
                            // Only an owner (isOwner == 1) sees the confirmation dialog; any other
                            // member gets a permission toast instead.
                            if(deviceModel.getIsOwner()==1){
                                //超级管理员
                                final ConfirmDialog listDialog = new ConfirmDialog(getActivity());
                                listDialog.setTitle(R.string.lock_notify).setContent(R.string.lock_unknown_del_content);
                                // The first button is Cancel, coloured like the title, and only
                                // dismisses the dialog. The second button carries the delete, so a
                                // delete reaches the presenter only after confirmation.
                                listDialog.setOKText(R.string.cancel).setOKColor(R.color.badge_title);
                                listDialog.setOKListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listDialog.dismiss();
                                    }
                                });
                                listDialog.setOK2Text(R.string.delete);
                                listDialog.setOK2Listener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listDialog.dismiss();
                                        // The row is not removed here; it leaves the list only
                                        // when the presenter calls delLockUnknownMember.
                                        presenter.delLockUnknownUser(sn,id);

                                    }
                                });
                                listDialog.showTwoButton(false);
                            }else{
                                t(getString(R.string.common_not_get_appropriate_permissions));
                            }
                            // Stops at the first device with this serial, so any later duplicate
                            // is never checked.
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //添加headerview
        View headerView= LayoutInflater.from(SensApp.getContext()).inflate(R.layout.listview_item_lock_unknown_header,null);
        headerView.findViewById(R.id.user_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showAskDialog();
            }
        });
        headerView.findViewById(R.id.user_ask_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showAskDialog();
            }
        });
        // The header and empty view are set before setAdapter, because older ListView versions
        // reject addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);
        listView.setEmptyView(mEmptyView);
        listView.setAdapter(lockUnknownAdapter);

        // The fetch starts after the adapter is attached, so the result callback always has a list
        // to fill.
        presenter.GetFamilyMembers(((DuolinLockMenberActivity) getActivity()).getDeviceSN());
    }

    /**
     * Shows a one-button information dialog. The OK text is set twice; the later i_know text is
     * the one shown, and its button only dismisses.
     */
    private void showAskDialog() {
        final ConfirmDialog listDialog = new ConfirmDialog(getActivity());
        listDialog.setTitle(R.string.lock_notify).setContent(R.string.lock_unknown_content);
        listDialog.setOKText(R.string.dialog_try);
        listDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
            }
        });
        listDialog.setOKText(R.string.i_know);
        listDialog.showOneButton(true);
    }

    @Override
    public LockUnknowMemberFragmentPresenter createPresenter() {
        return new LockUnknowMemberFragmentPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_duolin_unknown;
    }

    @Override
    public void getLockUnknownMembers(LockUnknownModel models) {
        // A null model or null data leaves the rows already shown unchanged.
        if(models!=null){
            if(models.getData()!=null){
                lockUnknownAdapter.setDatas(models.getData());
            }

        }
    }

    @Override
    public void delLockUnknownMember(int id) {
        // Removes the row with this id from the adapter. This is the only place a delete shrinks
        // the list.
        lockUnknownAdapter.delUnknownUser(id);
    }
}
