/*
 * Edits the user's trusteeship record: owner name, a zone, building, unit and room numbers, and up
 * to two emergency contacts. On creation it shows a loading dialog and asks TrusteeshipPresenter
 * for the saved record, which RefreshTrusteeshipInfo writes into the form. The zone can be picked
 * in LocationSelectActivity, whose result arrives in onActivityResult, or in the single-select
 * popup. roomID holds the chosen zone id. Each of those paths writes it, and TusteeshipSave sends
 * it with the validated fields.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.single_select.SingleSelectController;
import com.calvonex.sens8CN.ui.single_select.SingleSelectPop;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.List;

public class TrusteeshipActivity extends BaseMvpActivity<TrusteeshipView, TrusteeshipPresenter> implements TrusteeshipView, SingleSelectPop.SingleSelectListener {

    @BindView(R.id.tel_person_key_text1)
    TextView telPersonKeyText;

    @BindView(R.id.must_name_value_edt)
    EditText mustNameEdit;

    @BindView(R.id.must_zoom_value_text)
    TextView mustZoomText;

    @BindView(R.id.room_zhuang_edit)
    EditText zhuangEdit; //幢

    @BindView(R.id.room_shi_edit)
    EditText shiEdit;  //室

    @BindView(R.id.room_unit_edit)
    EditText unitEdit; //单元

    @BindView(R.id.tel_person_name1)
    EditText telPersonName1Edit;

    @BindView(R.id.tel_person_tel)
    EditText telPersonPhone1Edit;

    @BindView(R.id.tel_person_name2)
    EditText telPersonName2Edit;

    @BindView(R.id.tel_person_tel2)
    EditText telPersonPhone2Edit;

    //保存按钮
    @BindView(R.id.trusteeship_save)
    Button saveOrModifyBtn;

    private LoadingDialog loadingDialog;
    private ConfirmDialog mustEmptyDialog;

    private SingleSelectController<TrusteeshipRoomModel> trusteeshipRoomModelSingleSelectController;

    /**
     * 0 means no zone has been chosen: GetRoomList then preselects nothing, and onActivityResult
     * never stores a zero id.
     */
    private int roomID; //要上传的ID

    private List<TrusteeshipRoomModel> trusteeshipRoomModels;

    /**
     * Must match the code passed to LocationSelectActivity and checked in onActivityResult;
     * LOCATION_RESULT_SUCCESS is the result code that Activity must return.
     */
    private final int LOCATION_REQUEST_CODE = 1000;
    private final int LOCATION_RESULT_SUCCESS = 100;

    @OnClick(R.id.trusteeship_cancel)
    void TrusteeshipCancel(){
        // Cancel goes through onBackPressed, whereas the back arrow calls finish directly.
        onBackPressed();
    }

    @OnClick(R.id.back)
    void backClick(){
        finish();
    }

    @OnClick(R.id.trusteeship_save)
    void TusteeshipSave(){
        //获取界面上的value
        String userName = mustNameEdit.getText().toString().trim();
        // The zone text is read untrimmed; only this class writes it, and it is not typed in.
        String zoomName = mustZoomText.getText().toString();
        String zhuangNum = zhuangEdit.getText().toString().trim();
        String shiNum = shiEdit.getText().toString().trim();
        String unitNum = unitEdit.getText().toString().trim();
        String emNamel = telPersonName1Edit.getText().toString().trim();
        String emPhone1 = telPersonPhone1Edit.getText().toString().trim();
        String emName2 = telPersonName2Edit.getText().toString().trim();
        String emPhone2 = telPersonPhone2Edit.getText().toString().trim();
        //判断哪些是必填的
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(zoomName) || TextUtils.isEmpty(zhuangNum)
                || TextUtils.isEmpty(shiNum) || TextUtils.isEmpty(unitNum)){
            // Emergency contacts are optional. Any empty required field shows the notice dialog,
            // which is created on first need and reused, and no save is sent.
            if(mustEmptyDialog == null) {
                initMustEmptyDialog();
            }
            mustEmptyDialog.showOneButton(true);
            return;
        }
        //调用Presenter上传数据
        presenter.SaveUserTrusteeship(roomID, userName, zhuangNum, unitNum, shiNum, emNamel, emPhone1, emName2, emPhone2);
    }

    @OnClick(R.id.must_zoom_select_layout)
    void mustZoomSelectShow(){
        // The result comes back to onActivityResult under LOCATION_REQUEST_CODE.
        LocationSelectActivity.LaunchForResult(TrusteeshipActivity.this, LOCATION_REQUEST_CODE);
    }

    private void initMustEmptyDialog() {
        mustEmptyDialog = new ConfirmDialog(this);
        mustEmptyDialog.setTitle(R.string.notice);
        mustEmptyDialog.setIcon(R.mipmap.dialog_error_icon);
        mustEmptyDialog.setContent(getString(R.string.must_enter_content));
        mustEmptyDialog.setOKText(R.string.mapinfo_btn);
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusteeship_act_layout);
        setTitle(R.string.device_trusteeship_key);
        String keyStr1 = getString(R.string.tel_person_key1);
        String keyStr2 = getString(R.string.tel_person_key2);
        String source = keyStr1 + keyStr2;
        // Appends keyStr2 to keyStr1 and styles only the keyStr2 part through spannableConfig.
        telPersonKeyText.setText(UtilSens8.spanWithSourceString(source, spannableConfig(keyStr2)));
        loadingDialog = new LoadingDialog(this);
        initPopController();
        // The loading dialog stays up until RefreshTrusteeshipInfo dismisses it.
        loadingDialog.ShowLoading(true);
        presenter.GetTrusteeshipInfo();
    }

    private void initPopController(){
        // GetRoomList and SingleSelect both use this controller, so it is built in onCreate before
        // the info request goes out.
        trusteeshipRoomModelSingleSelectController = new SingleSelectController<>(this);
        trusteeshipRoomModelSingleSelectController.SetSingleSelectListener(this);
        trusteeshipRoomModelSingleSelectController.SetPopTitle(getString(R.string.select_zoom_title));
    }

    private SpannableConfModel[] spannableConfig(String condition){
        // Two spans cover the condition text: a #EE5353 foreground colour and an absolute size of
        // 11dp in whole pixels, e.g. 22 at display density 2.0, passed as the string "22". Each
        // span kind is passed as its enum ordinal.
        SpannableConfModel model1 = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                condition, 0, "#EE5353");
        SpannableConfModel model2 = new SpannableConfModel(SpannableConfModel.SpanWhat.AbsoluteSizeSpan.ordinal(),
                condition, 0, String.format("%1$d", (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics())));
        return new SpannableConfModel[]{model1, model2};
    }

    @Override
    public TrusteeshipPresenter createPresenter() {
        return new TrusteeshipPresenter(ManagerProvider.providerAccountManager());
    }

    public static void Launch(Context context){
        Intent intent = new Intent(context, TrusteeshipActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void SingleSelect(String itemText, int position) {
        mustZoomText.setText(itemText);
        // position indexes the controller's current list, so the id comes from the item shown at
        // that row.
        roomID = trusteeshipRoomModelSingleSelectController.getModelByIndex(position).getId();
    }

    @Override
    public void GetRoomList(List<TrusteeshipRoomModel> trusteeshipRoomModels) {
        // If a zone is already chosen, only the first model with the same id is marked selected
        // before the list is shown; with 0, nothing is preselected.
        if(roomID != 0) {
            for (int i = 0; i < trusteeshipRoomModels.size(); i++) {
                if (roomID == trusteeshipRoomModels.get(i).getId()) {
                    trusteeshipRoomModels.get(i).setSelect(true);
                    break;
                }
            }
        }
        trusteeshipRoomModelSingleSelectController.RefreshSingleSelectList(trusteeshipRoomModels);
    }

    @Override
    public void RefreshTrusteeshipInfo(TrusteeshipInfoModel infoModel) {
        // Dismissed first, so a null record still clears the loading state.
        loadingDialog.dismiss();
        if(infoModel == null){
            return;
        }
        // The button switches to the modify label only when owner name, community full name and
        // building are all non-empty.
        if(!TextUtils.isEmpty(infoModel.getOwnerName()) && !TextUtils.isEmpty(infoModel.getCommunity().getFullName()) && !TextUtils.isEmpty(infoModel.getBuild())){
            saveOrModifyBtn.setText(R.string.protable_modify);
        }
        mustNameEdit.setText(infoModel.getOwnerName());
        // communityId becomes the id sent on save unless the user picks another zone.
        roomID = infoModel.getCommunityId();
        mustZoomText.setText(infoModel.getCommunity().getFullName());
        zhuangEdit.setText(infoModel.getBuild());
        unitEdit.setText(infoModel.getUnit());
        shiEdit.setText(infoModel.getRoom());
        telPersonName1Edit.setText(infoModel.getEmContact1Name());
        telPersonPhone1Edit.setText(infoModel.getEmContact1Phone());
        telPersonName2Edit.setText(infoModel.getEmContact2Name());
        telPersonPhone2Edit.setText(infoModel.getEmContact2Phone());
    }

    @Override
    public void SaveSuccess(String message, boolean isSave) {
        // Shows the message via t and closes the screen; isSave is not used.
        t(message);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only when data exists. zone_id defaults to 0 when absent, so a result
        // without an id is ignored.
        if(data != null) {
            int zoneId = data.getIntExtra("zone_id", 0);
            // All three must hold: this screen's request code, result code 100 and a nonzero zone
            // id.
            if (requestCode == LOCATION_REQUEST_CODE && resultCode == LOCATION_RESULT_SUCCESS && zoneId != 0) {
                String zone_name = data.getStringExtra("zone_name");
                roomID = zoneId;
                mustZoomText.setText(zone_name);
            }
        }
    }
}
