/*
 * Lists the family members of the lock whose serial number the host DuolinLockMenberActivity
 * provides. Members are reloaded on every onResume. Tapping a row opens
 * FamilyMemberSettingActivity, but only when the device's isOwner is 1. Results come back over
 * RxBus tags and update the member at selectIndex in place. That makes the fragment depend on the
 * list order staying the same between the tap and the event.
 */
package com.calvonex.sens8CN.device.duolin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.List;

public class LockFamilyFragment extends BaseMvpFragment<LockFamilyFragmentView, LockFamilyFragmentPresenter> implements LockFamilyFragmentView {
    public static final String TAG = "LockFamilyFragment";
    private FamilyMemberListAdapter adapter;
    /**
     * Assigned by LockFamilyFragment_ViewBinding.
     */
    ListView memberList;
    /**
     * Row tapped last; both RxBus handlers use it to find the member they update.
     */
    private int selectIndex;
    private DeviceModel deviceModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events arrive for the fragment's
        // whole lifetime.
        RxBusUtil.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FamilyMemberListAdapter(getActivity());
        memberList.setAdapter(adapter);
        // The cast requires DuolinLockMenberActivity as host, or a ClassCastException is thrown.
        // The device is read once here, not on every resume.
        deviceModel = presenter.GetDeviceBySN(((DuolinLockMenberActivity)getActivity()).getDeviceSN());
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any isOwner value other than 1 blocks the settings screen and shows a toast.
                if(deviceModel.getIsOwner() != 1){
                    Toast.makeText(getActivity(), "只有管理员可以进行此设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved before launching so the bus handlers know which row the settings screen
                // edited.
                selectIndex = i;
                LockFamilyMemberModel.DataBean model = (LockFamilyMemberModel.DataBean) adapter.getItem(i);
                FamilyMemberSettingActivity.Launch(getActivity(), model.getLockUsers(),
                        model.getUserId(), model.getPeriodMonth(), ((DuolinLockMenberActivity)getActivity()).getDeviceSN());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d("LockFamilyFragment==========onResume=============");
        // Runs on every resume, including return from the settings screen, and replaces the
        // adapter's members.
        presenter.GetFamilyMembers(((DuolinLockMenberActivity)getActivity()).getDeviceSN());
    }

    @Override
    public void onDestroy() {
        RxBusUtil.unRegister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.family_member_fragment_layout;
    }

    @Override
    public LockFamilyFragmentPresenter createPresenter() {
        return new LockFamilyFragmentPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void GetLockFamilyMembers(List<LockFamilyMemberModel.DataBean> lockFamilyMemberModels) {
        adapter.setFamilyMemberModels(lockFamilyMemberModels);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_member_duration_refresh")
            }
    )
    public void RefrehDuration(String periodMonth){
        // The payload is "months,expireTime"; for example "3,12345" sets periodMonth 3 and
        // expireTime 12345. A missing part or non-numeric text throws.
        String []params = periodMonth.split(",");
        ((LockFamilyMemberModel.DataBean)adapter.getItem(selectIndex)).setPeriodMonth(Integer.parseInt(params[0]));
        ((LockFamilyMemberModel.DataBean)adapter.getItem(selectIndex)).setExpireTime(Long.parseLong(params[1]));
        adapter.notifyDataSetChanged();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_member_pwd_refresh")
            }
    )
    public void refreshLockPwd(LockMemberPwdResponseModel.DataBean lockUser) {
        ((LockFamilyMemberModel.DataBean)adapter.getItem(selectIndex)).setHasSet(true);
        // Looks for the lock user whose id matches the event and copies its values, stopping at
        // the first match. hasSet is set true even when no id matches.
        for(int i = 0; i<((LockFamilyMemberModel.DataBean)adapter.getItem(selectIndex)).getLockUsers().size(); i++){
            if(lockUser.getId() == ((LockFamilyMemberModel.DataBean)adapter.getItem(selectIndex)).getLockUsers().get(i).getId()){
                ((LockFamilyMemberModel.DataBean)adapter.getItem(selectIndex)).getLockUsers().get(i).refreshValueByLockInfo(lockUser);
                break;
            }
        }
        // Redraws so the updated member state shows.
        adapter.notifyDataSetChanged();
    }
}
