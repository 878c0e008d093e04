/*
 * Shows the firmware update notes and target version for a device, then hands off to
 * UpdateDeviceStepTwoActivity and passes its outcome back to whoever started this screen. It runs
 * in one of two modes, chosen by the "extra_current_is_info" extra. Info mode carries a single
 * FirmwareBeanResponse, and list mode carries an RxUpdateListBean of per-device updates. initDate
 * reads the intent extras in onCreate and fills the shared fields that UpdateDevie later forwards
 * as extras. Step two's result 30001 or 30002 becomes STEP_SUCCESS or STEP_FAILED, and back
 * navigation either returns to MainActivity or reports STEP_BACK, depending on isMain.
 */
package com.calvonex.sens8CN.device.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceUpdateListBean;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.model.RxBeanListDevice;
import com.calvonex.sens8CN.model.RxUpdateListBean;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class UpdateDeviceStepOneActivity extends BaseActivity {

    private DeviceModel choosedeviceModel;
    /**
     * Result codes set for the starting activity: success and failure after step two, and
     * STEP_BACK when leaving without returning to MainActivity.
     */
    public static final int STEP_ONE = 20000;
    public static final int STEP_SUCCESS = 20001;
    public static final int STEP_FAILED = 20002;
    public static final int STEP_BACK = 20003;

    private FirmwareBeanResponse currentFirmware;
    private boolean isinfo;
    private boolean isMain;
    private List<DeviceUpdateListBean> deviceUpdateListBeens;
    private RxUpdateListBean rxUpdateListBean;
    private DeviceUpdateListBean chooseUpdateBean;
    private String lastVersion;

    /**
     * Builds the extras for step two from the fields initDate filled. In list mode it scans the
     * update list for the entry whose device id matches the chosen device and keeps the last
     * match. If nothing matches, chooseUpdateBean stays the first entry set in initDate.
     */
    void UpdateDevie(){

        Intent intent = new Intent(this, UpdateDeviceStepTwoActivity.class);
        if(isinfo){
            intent.putExtra("extra_current_firwarebean", currentFirmware);
        }else{
        List<DeviceUpdateListBean> dupdatelist = rxUpdateListBean.getDeviceUpdateListBeanList();
        int size = dupdatelist.size();
        for (int i = 0; i < size; i++) {
            DeviceUpdateListBean dub = dupdatelist.get(i);
            if (dub.getDeviceId() == choosedeviceModel.getId()) {
                chooseUpdateBean = dub;
            }
        }
        intent.putExtra("extra_current_dupdate_model", chooseUpdateBean);
    }
        intent.putExtra("extra_upgrade_main", isMain);
        intent.putExtra("extra_current_is_info", isinfo);

        intent.putExtra("extra_current_device_model", choosedeviceModel);
        intent.putExtra("last_version", lastVersion);

        // 30000: request code of the firmware update step
        startActivityForResult(intent, 30000);
    }

    void CancelUpdate(){
        onBackPressed();
    }
    TextView updateContetnText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedevice_stepone_act_layout);
        setTitle(R.string.firmwave_update);
        initDate();
    }

    private void initDate(){
        Intent intent  = getIntent();
        isinfo = intent.getBooleanExtra("extra_current_is_info", false);
        // The default is true, so a caller that omits this extra gets the return-to-MainActivity
        // behaviour on back.
        isMain = intent.getBooleanExtra("extra_upgrade_main", true);
        lastVersion = intent.getStringExtra("last_version");
        RxBeanListDevice listDevice = (RxBeanListDevice) intent.getSerializableExtra("extra_model_list");
        String updateNotes = "";
        if(isinfo){
            currentFirmware = (FirmwareBeanResponse) intent.getSerializableExtra("extra_current_firwarebean");
            updateNotes = currentFirmware.getFirmwareBean().getUpdateNotes();
        }else{
            rxUpdateListBean = (RxUpdateListBean)intent.getSerializableExtra("extra_current_update_list");
            // The notes come from the first entry only, even when the list holds updates for
            // several devices.
            updateNotes = rxUpdateListBean.getDeviceUpdateListBeanList().get(0).getFirmwareBean().getUpdateNotes();
        }
        // This dereferences updateContetnText, so the view binding must already be in place when
        // initDate runs.
        updateContetnText.setMovementMethod(ScrollingMovementMethod.getInstance());
        setParagraphSpacing(updateContetnText, updateNotes, 8, (int) updateContetnText.getLineSpacingExtra());
        // The version line and choosedeviceModel are set only when a device list was passed in.
        if(listDevice != null && listDevice.getModelList() != null){
            choosedeviceModel = listDevice.getModelList().get(0);
            if(!isinfo){
                deviceUpdateListBeens = rxUpdateListBean.getDeviceUpdateListBeanList();
                chooseUpdateBean = rxUpdateListBean.getDeviceUpdateListBeanList().get(0);
            }
            if(!isinfo) {
                if (chooseUpdateBean != null && chooseUpdateBean.getFirmwareBean() != null) {
                    // A non-empty "last_version" extra wins; otherwise the version offered by the
                    // first update entry is shown.
                    lastVersion = TextUtils.isEmpty(lastVersion) ? chooseUpdateBean.getFirmwareBean().getVersion() : lastVersion;
                    TextView versionText = (TextView) findViewById(R.id.textView6);
                    versionText.setText(String.format(getString(R.string.updatedevice_stepone_content).toString(), lastVersion));
                }
            }else{
                // In info mode the fallback is the device's own reported firmware version rather
                // than an update version.
                lastVersion = TextUtils.isEmpty(lastVersion) ? choosedeviceModel.getFirmwareVersion() : lastVersion;
                TextView versionText = (TextView) findViewById(R.id.textView6);
                versionText.setText(String.format(getString(R.string.updatedevice_stepone_content).toString(),lastVersion));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only step two's request code is handled. Any other result code, such as when the user
        // backs out of step two, leaves this screen open.
        if (requestCode == 30000) {
            switch (resultCode) {
                case 30001:
                    DebugLog.d("update step ---> step one success");
                    setResult(STEP_SUCCESS);
                    finish();
                    break;
                case 30002:
                    DebugLog.d("update step ---> step one failed");
                    setResult(STEP_FAILED);
                    finish();
                    break;
            }

        }
    }

    @Override
    public void onBackPressed(){

        // From the main flow, back starts MainActivity with CLEAR_TOP and SINGLE_TOP, which
        // finishes the activities above an existing MainActivity instance and reuses it. Here
        // super is not called and no result is set.
        if(isMain) {
            Intent intent = new Intent(UpdateDeviceStepOneActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else {
            DebugLog.d("update step ---> step one back");
            setResult(STEP_BACK);
            super.onBackPressed();
        }
    }

    /**
     * Uses startActivity, so a result set by this screen is not delivered to the caller of this
     * launcher.
     */
    public static void launch(Context context, boolean isinfo, FirmwareBeanResponse firmwareBeanResponse, RxBeanListDevice listDevice,boolean isMain) {
        final Intent intent = new Intent(context, UpdateDeviceStepOneActivity.class);
        intent.putExtra("extra_current_is_info", isinfo);
        intent.putExtra("extra_current_firwarebean", firmwareBeanResponse);
        intent.putExtra("extra_model_list", listDevice);
        intent.putExtra("extra_upgrade_main", isMain);

        context.startActivity(intent);
    }
    /**
     * Omits "extra_current_is_info", which then reads as false, so this path always opens list
     * mode.
     */
    public static void launchForAddSuccess(Context context, RxBeanListDevice listDevice, RxUpdateListBean rxUpdateListBean, boolean isMain) {
        final Intent intent = new Intent(context, UpdateDeviceStepOneActivity.class);
        intent.putExtra("extra_model_list", listDevice);
        intent.putExtra("extra_current_update_list", rxUpdateListBean);
        intent.putExtra("extra_upgrade_main", isMain);

        context.startActivity(intent);
    }

    /**
     * Adds extra space after each line break. Every "\n" becomes "\n\r", and the "\r" is covered
     * by an ImageSpan of a 1-pixel-wide drawable whose height sets the gap. For "a\nb" the text
     * becomes "a\n\rb", the only break index is 1, and the span covers character 2.
     */
    public void setParagraphSpacing(TextView tv, String target, int spacingDP, int lineSpace) {
        //分两种情况, 包含\n的和不包含的
        if(!target.contains("\n")){
            tv.setText(target);
            return ;
        }
        String temp = target.replace("\n", "\n\r");

        //取到\n所在的位置
        int index = temp.indexOf("\n\r");
        List<Integer> list = new ArrayList<Integer>();
        list.add(index);
        while (index != -1){
            // Each search resumes two characters after the previous match, so the same pair is not
            // found again.
            index += 2;
            index = temp.indexOf("\n\r", index);
            if(index != -1){
                list.add(index);
            }
        }
        // 获取lineHeight
        float lineHeight = tv.getLineHeight();
        SpannableString spanStr = new SpannableString(temp);
        Drawable drawable = getResources().getDrawable(R.drawable.paragraph_space);

        //单位换算
        float density = getResources().getDisplayMetrics().density;
        // Gap height in pixels. With lineHeight 48, lineSpace 0, density 3 and spacingDP 8, this
        // is 48 / 1.2 + 8 * 3 = 64.
        int pik = (int) ((lineHeight - lineSpace * density) / 1.2 + (spacingDP -lineSpace)*density);
        drawable.setBounds(0, 0, 1, pik);
        for(int p : list){
            ImageSpan span = new ImageSpan(drawable);
            spanStr.setSpan(span, p + 1, p + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(spanStr);
    }
}
