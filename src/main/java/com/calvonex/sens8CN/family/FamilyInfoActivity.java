/*
 * Shows one family's details (its name, member grid and count, address and first emergency
 * contact) and lets the user leave the family. onCreate reads the home id and name from the launch
 * intent, then asks FamilyInfoPresenter for the members and the trusteeship record, and the
 * presenter answers through getFamilyMembers and getFamilyTrusteeship. Leaving goes through a
 * confirmation dialog, a loading dialog and presenter.exitHome. On success the family id is posted
 * on the bus so the family list can drop that row. onCreate writes to the view fields right after
 * setContentView, so FamilyInfoActivity_ViewBinding must have assigned them by then.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipInfoModel;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.dialog.TwoBtnDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.List;

public class FamilyInfoActivity  extends BaseMvpActivity<FamilyInfoView,FamilyInfoPresenter> implements FamilyInfoView{
    GridView familyMemberGridView;
    TextView memberCountTxt;

    DeviceSetItemTextValueLayout nameLayout;
    DeviceSetItemTextValueLayout addressLayout;
    DeviceSetItemTextValueLayout memberLayout;
    DeviceSetItemTextValueLayout phoneLayout;
    private long familyId;
    private String familyName;
    private FamilyEditMenberAdapter memberAdapter;
    private TwoBtnDialog exitFamilyDialog;
    private LoadingDialog loadingDialog;
    /**
     * Last member list received, kept so toMemberListAct can serialize it; null until the first
     * response arrives.
     */
    private List<FamilyMemberModel> memberModels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.family_info_act_layout);
        setTitle("家庭管理");
        loadingDialog = new LoadingDialog(this);
        // A missing extra gives id 0, which is still sent to both presenter requests.
        familyId = getIntent().getLongExtra("home_id",0);
        familyName = getIntent().getStringExtra("home_name");

        // The name shown comes from the launcher's extras, not from either server response.
        nameLayout.SetValueText(familyName);
        memberAdapter = new FamilyEditMenberAdapter(this);
        familyMemberGridView.setAdapter(memberAdapter);
        // The two requests are independent and may complete in either order; each callback fills
        // only its own views.
        presenter.getFamilyMembers(familyId);
        presenter.getTrusteeshipByHomeId(familyId);
    }

    /**
     * The extra keys "home_id" and "home_name" must match the ones onCreate reads.
     */
    public static void launch(Context context,long homeId,String homeName){
        Intent intent = new Intent(context,FamilyInfoActivity.class);
        intent.putExtra("home_id",homeId);
        intent.putExtra("home_name",homeName);
        context.startActivity(intent);
    }

    @Override
    public FamilyInfoPresenter createPresenter(){
        return new FamilyInfoPresenter();
    }

    /**
     * Reads the last element, so it expects a non-empty list.
     */
    @Override
    public void getFamilyMembers(List<FamilyMemberModel> list){
        // the trailing "add" item is not a member and is left out of the count
        if(list.get(list.size()-1).isAdd()){
            // Example: two members plus the add item give size 3, so the text shows 2 and the span
            // targets the digits "2".
            String countStr = String.format("共%d人",list.size()-1);
            SpannableStringBuilder stringBuilder = UtilSens8.spanWithSourceString(countStr,
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),String.valueOf(list.size()-1),0,"#489BFF"));
            memberCountTxt.setText(stringBuilder);
        }else {
            String countStr = String.format("共%d人",list.size());
            SpannableStringBuilder stringBuilder = UtilSens8.spanWithSourceString(countStr,
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),String.valueOf(list.size()),0,"#489BFF"));
            memberCountTxt.setText(stringBuilder);
        }
        // The stored list keeps the add item when present, and toMemberListAct forwards it
        // unchanged.
        memberModels = list;
        memberAdapter.setMemberModelList(list);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFamilyTrusteeship(TrusteeshipInfoModel model) {
        // When the community id equals 5695 only the city is shown, otherwise the full address;
        // the presenter filters out a null model but not a null community.
        addressLayout.SetValueText(model.getCommunity().getId()==5695?
                model.getCommunity().getCity():model.getCommunity().getFullAddress());
        memberLayout.SetValueText(model.getEmContact1Name());
        phoneLayout.SetValueText(model.getEmContact1Phone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * Does nothing until members have loaded and more than one entry exists; the list is passed as
     * JSON.
     */
    void toMemberListAct(){
        if(memberModels!=null&&memberModels.size()>1){
            FamilyMemberEditActivity.launch(this,new Gson().toJson(memberModels),0,false);
        }
    }

    /**
     * The dialog is built on the first tap and reused afterwards.
     */
    void toLogoutFamily(){
        if(exitFamilyDialog == null){
            initExitDialog();
        }
        exitFamilyDialog.showDialog();
    }

    private void initExitDialog(){
        exitFamilyDialog = new TwoBtnDialog(this);
        exitFamilyDialog.setDialogTitle(R.string.family_edt_delete_title);
        exitFamilyDialog.setDialogContent("是否确认退出此家庭，退出后您将失去此家庭下的设备管理权限?");
        exitFamilyDialog.setDialogLeftBtnStrId(R.string.cancel);
        exitFamilyDialog.setDialogRightBtnStrId(R.string.schedule_btn_quit);
        exitFamilyDialog.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loadingDialog == null){
                    loadingDialog = new LoadingDialog(FamilyInfoActivity.this);
                }
                // The confirmation closes before loading shows; exitHomeSuccess or exitHomeError
                // hides the loading dialog again.
                exitFamilyDialog.dismissDialog();
                loadingDialog.ShowLoading(true);
                presenter.exitHome(familyId);
            }
        });
    }

    @Override
    public void exitHomeSuccess() {
        loadingDialog.dismiss();
        // The id goes as a string on this tag; FamilyListActivity.deleteFamilySuccess parses it
        // and removes the matching row before this screen closes.
        RxBusUtil.post("bus_tag_delete_familymodify",String.valueOf(familyId));
        finish();
    }

    @Override
    public void exitHomeError(String msg) {
        // On failure the screen stays open, so the user can try again.
        loadingDialog.dismiss();
        t(msg);
    }
}
