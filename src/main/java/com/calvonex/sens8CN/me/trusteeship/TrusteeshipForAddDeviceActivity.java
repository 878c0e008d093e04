/*
 * Shows a form for an owner name, a zone picked on another screen, building, unit and room, plus
 * two optional contact name and phone pairs, and hands the values to TrusteeshipPresenter to save.
 * Zone picking goes through LocationSelectActivity for a result, which sets roomID and the zone
 * label; roomID is what is sent as the community id. A successful save, the cancel text and the
 * system back key all leave through TrusteeshipCancel. That method returns to the device update
 * flow when Launch supplied both extras, and otherwise to MainActivity.
 */
package com.calvonex.sens8CN.me.trusteeship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.update.UpdateDeviceStepOneActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.RxBeanListDevice;
import com.calvonex.sens8CN.model.RxUpdateListBean;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.single_select.SingleSelectPop;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.List;

public class TrusteeshipForAddDeviceActivity extends BaseMvpActivity<TrusteeshipView, TrusteeshipPresenter> implements TrusteeshipView, SingleSelectPop.SingleSelectListener {
    @BindView(R.id.tel_person_key_text1)
    TextView telPersonKeyText;
    @BindView(R.id.must_name_value_edt)
    EditText mustNameEdit;
    @BindView(R.id.must_zoom_value_text)
    TextView mustZoomText;
    @BindView(R.id.room_zhuang_edit)
    EditText zhuangEdit;
    @BindView(R.id.room_shi_edit)
    EditText shiEdit;
    @BindView(R.id.room_unit_edit)
    EditText unitEdit;
    @BindView(R.id.tel_person_name1)
    EditText telPersonName1Edit;
    @BindView(R.id.tel_person_tel)
    EditText telPersonPhone1Edit;
    @BindView(R.id.tel_person_name2)
    EditText telPersonName2Edit;
    @BindView(R.id.tel_person_tel2)
    EditText telPersonPhone2Edit;
    @BindView(R.id.trusteeship_save)
    Button saveOrModifyBtn;
    @BindView(R.id.trusteeship_cancel)
    TextView cancelTxt;
    @BindView(R.id.back)
    ImageView  backImg;
    private ConfirmDialog mustEmptyDialog;
    private List<TrusteeshipRoomModel> trusteeshipRoomModels;
    private LoadingDialog loadingDialog;
    /**
     * Zone id sent to the presenter as communityId. It is 0 until onActivityResult accepts a pick
     * or RefreshTrusteeshipInfo copies a stored id, and GetRoomList treats 0 as nothing selected.
     */
    private int roomID;
    /**
     * Request code for the zone picker; onActivityResult only accepts results that carry this
     * code.
     */
    private final int LOCATION_REQUEST_CODE = 1000;
    /**
     * Result code the picker must return for its selection to be used; any other result code
     * leaves roomID and the label unchanged.
     */
    private final int LOCATION_RESULT_SUCCESS = 100;
    /**
     * Read from intent extras in onCreate and null when the screen was started without them;
     * TrusteeshipCancel needs both non-null to go back to the update flow.
     */
    private RxBeanListDevice rxBeanListDevice;
    private RxUpdateListBean rxUpdateListBean;

    @Override
    protected boolean isShowNavigation() {
        return false;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }


    /**
     * Shared exit used by the cancel text, onBackPressed and a successful save. With both extras
     * present it passes them on to UpdateDeviceStepOneActivity with the flag true. Otherwise
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the activities
     * above it in the task, this one included.
     */
    @OnClick(R.id.trusteeship_cancel)
    void TrusteeshipCancel() {
        if (rxBeanListDevice != null && rxUpdateListBean != null) {
            UpdateDeviceStepOneActivity.launchForAddSuccess(this, rxBeanListDevice, rxUpdateListBean, true);
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /**
     * Finishes only this screen, without the routing done by TrusteeshipCancel; onCreate hides
     * this image.
     */
    @OnClick(R.id.back)
    void backClick() {
        finish();
    }

    /**
     * Name, zone label, building, room and unit are required, and the contacts are optional. Every
     * field except the zone label is trimmed, because the label is only set in code. The required
     * check reads the label text, not roomID. Values reach the presenter in its building, unit,
     * room order, so unitVlaue goes before shiValue.
     */
    @OnClick(R.id.trusteeship_save)
    void TusteeshipSave() {
        String mustNameValue = mustNameEdit.getText().toString().trim();
        String mustZoomVlaue = mustZoomText.getText().toString();
        String zhuangValue = zhuangEdit.getText().toString().trim();
        String shiValue = shiEdit.getText().toString().trim();
        String unitVlaue = unitEdit.getText().toString().trim();
        String telPersonName1Value = telPersonName1Edit.getText().toString().trim();
        String telPersonPhone1Value = telPersonPhone1Edit.getText().toString().trim();
        String telPersonName2Value = telPersonName2Edit.getText().toString().trim();
        String telPersonPhone2Value = telPersonPhone2Edit.getText().toString().trim();
        if (TextUtils.isEmpty(mustNameValue) || TextUtils.isEmpty(mustZoomVlaue) || TextUtils.isEmpty(zhuangValue) || TextUtils.isEmpty(shiValue) || TextUtils.isEmpty(unitVlaue)) {
            // The dialog is built on the first failed save and reused after that.
            if (mustEmptyDialog == null) {
                initMustEmptyDialog();
            }
            mustEmptyDialog.showOneButton(true);
        } else {
            presenter.SaveUserTrusteeship(roomID, mustNameValue, zhuangValue, unitVlaue, shiValue, telPersonName1Value, telPersonPhone1Value, telPersonName2Value, telPersonPhone2Value);
        }
    }

    @OnClick(R.id.must_zoom_select_layout)
    void mustZoomSelectShow() {
        LocationSelectActivity.LaunchForResult(this, LOCATION_REQUEST_CODE);
    }



    /**
     * Builds the one-button notice shown when a required field is empty.
     */
    private void initMustEmptyDialog() {
        mustEmptyDialog = new ConfirmDialog(this);
        mustEmptyDialog.setTitle(R.string.notice);
        mustEmptyDialog.setIcon(R.mipmap.dialog_error_icon);
        mustEmptyDialog.setContent(getString(R.string.must_enter_content));
        mustEmptyDialog.setOKText(R.string.mapinfo_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusteeship_act_layout);
        // A fixed label replaces the layout's cancel text, and the back image is hidden, so the
        // visible exits are cancel and the system back key.
        cancelTxt.setText("下次再说");
        backImg.setVisibility(View.GONE);
        setTitle(R.string.device_trusteeship_key);
        String keyStr1 = getString(R.string.tel_person_key1);
        String keyStr2 = getString(R.string.tel_person_key2);
        // Only keyStr2, the suffix, is styled, because spannableConfig targets that substring.
        String source = keyStr1 + keyStr2;
        telPersonKeyText.setText(UtilSens8.spanWithSourceString(source, spannableConfig(keyStr2)));
        loadingDialog = new LoadingDialog(this);


        rxBeanListDevice = (RxBeanListDevice) getIntent().getSerializableExtra("extra_model_list");
        rxUpdateListBean = (RxUpdateListBean) getIntent().getSerializableExtra("extra_current_update_list");
    }

    /**
     * Builds two spans for the given substring: a red foreground colour and an absolute text size.
     * The size is 11dp converted to whole pixels and written as a decimal string; at a density of
     * 2.0 it becomes "22". The int cast drops any fraction.
     */
    private SpannableConfModel[] spannableConfig(String str) {
        SpannableConfModel[] spannableConfModels = new SpannableConfModel[]{
                new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), str, 0, "#EE5353"),
                new SpannableConfModel(SpannableConfModel.SpanWhat.AbsoluteSizeSpan.ordinal(), str, 0, String.format("%1$d", (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, this.getResources().getDisplayMetrics()))),
        };
        return spannableConfModels;
    }

    @Override
    public TrusteeshipPresenter createPresenter() {
        return new TrusteeshipPresenter(ManagerProvider.providerAccountManager());
    }


    /**
     * The extra keys must match the ones onCreate reads, or both fields stay null.
     */
    public static void Launch(Context context, RxBeanListDevice rxBeanListDevice, RxUpdateListBean rxUpdateListBean) {
        Intent intent = new Intent(context, TrusteeshipForAddDeviceActivity.class);
        intent.putExtra("extra_model_list", rxBeanListDevice);
        intent.putExtra("extra_current_update_list", rxUpdateListBean);
        context.startActivity(intent);
    }

    /**
     * Only the label text changes here; roomID keeps its previous value.
     */
    @Override
    public void SingleSelect(String str, int index) {
        mustZoomText.setText(str);
    }


    /**
     * Marks the first model whose id equals roomID as selected and stops there. When roomID is 0,
     * nothing is marked. The change is made in place on the passed models.
     */
    @Override
    public void GetRoomList(List<TrusteeshipRoomModel> list) {
        if(roomID!=0){
            for (int i = 0; i < list.size(); i++) {
                if(roomID==list.get(i).getId()){
                    list.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    @Override
    public void RefreshTrusteeshipInfo(TrusteeshipInfoModel trusteeshipInfoModel) {
        // The loading dialog is dismissed before the null check, so it also closes when the
        // presenter reports no data or an error.
        loadingDialog.dismiss();
        if (trusteeshipInfoModel == null) {
            return;
        }
        // The button switches to the modify label only when owner name, zone full name and
        // building are all non-empty, which means a record already exists.
        if(!TextUtils.isEmpty(trusteeshipInfoModel.getOwnerName())&&!TextUtils.isEmpty(trusteeshipInfoModel.getCommunity().getFullName())&&!TextUtils.isEmpty(trusteeshipInfoModel.getBuild())){
            saveOrModifyBtn.setText(R.string.protable_modify);
        }
        mustNameEdit.setText(trusteeshipInfoModel.getOwnerName());
        // Copying the stored id means a later save without a new pick sends the same zone again.
        roomID = trusteeshipInfoModel.getCommunityId();
        mustZoomText.setText(trusteeshipInfoModel.getCommunity().getFullName());
        zhuangEdit.setText(trusteeshipInfoModel.getBuild());
        unitEdit.setText(trusteeshipInfoModel.getUnit());
        shiEdit.setText(trusteeshipInfoModel.getRoom());
        telPersonName1Edit.setText(trusteeshipInfoModel.getEmContact1Name());
        telPersonPhone1Edit.setText(trusteeshipInfoModel.getEmContact1Phone());
        telPersonName2Edit.setText(trusteeshipInfoModel.getEmContact2Name());
        telPersonPhone2Edit.setText(trusteeshipInfoModel.getEmContact2Phone());

    }

    @Override
    public void SaveSuccess(String str, boolean success) {
        t(str);
        if (success) {
            TrusteeshipCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result Intent is ignored. A zone id of 0, the default when the extra is
        // absent, also counts as no selection.
        if (data != null) {
            int zoneID = data.getIntExtra("zone_id", 0);
            if (requestCode == LOCATION_REQUEST_CODE && resultCode == LOCATION_RESULT_SUCCESS && zoneID != 0) {
                final String zoneName = data.getStringExtra("zone_name");
                roomID = zoneID;
                mustZoomText.setText(zoneName);
            }
        }
    }

    /**
     * Back goes through TrusteeshipCancel instead of a plain finish, so it lands in the update
     * flow or in MainActivity.
     */
    @Override
    public void onBackPressed() {
        TrusteeshipCancel();
    }
}
