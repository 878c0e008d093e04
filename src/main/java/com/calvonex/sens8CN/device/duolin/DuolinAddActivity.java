/*
 * Lets the user enter a device ID by typing or by scanning, then has DuolinAddPresenter check it.
 * DuolinEnterActivity opens only when the check reports device type 8. A scan result is a JSON
 * object whose deviceid and qid entries fill snCode and qidCode. onAddDevice sends the typed text
 * to the presenter, which answers through GetCheckInfo or CheckError.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.ThirdCheckResponseModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.smartlink.add.ScanActivity;

import java.util.Map;

public class DuolinAddActivity extends BaseMvpActivity<DuolinAddView, DuolinAddPresenter> implements DuolinAddView {

    void onScan() {
        Intent intent = new Intent();
        intent.setClass(this, ScanActivity.class);
        startActivityForResult(intent, REQ_SCAN);
    }

    /**
     * Both stay null until a scan or an add; qidCode is only ever set from a scan.
     */
    private String snCode, qidCode;

    void onAddDevice() {
        if (TextUtils.isEmpty(idEt.getText().toString())) {
            t(getString(R.string.sl_id_error));
            return;
        }
        // The typed text is what gets checked and what DuolinEnterActivity later receives as snCode;
        // qidCode is kept only while the text still matches the scanned ID.
        String id = idEt.getText().toString();
        if (!id.equals(snCode)) {
            snCode = id;
            qidCode = null;
        }
        presenter.checkSN(id);
    }

    TextView idEt;

    /**
     * The same code is sent with the scan request and tested in onActivityResult.
     */
    private static final int REQ_SCAN = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duolin_add_act_layout);
        setTitle("添加设备");
    }

    @Override
    public DuolinAddPresenter createPresenter() {
        return new DuolinAddPresenter(ManagerProvider.providerDeviceManager());
    }

    public static void Launch(Context context) {
        Intent intent = new Intent(context, DuolinAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SCAN) {
            if (resultCode == RESULT_OK) {
                // Example content {"deviceid":"A","qid":"B"} gives snCode A and qidCode B. A
                // missing key leaves that code null, and text that is not a JSON object ends in
                // the catch with a toast.
                String content = data.getStringExtra("scan_result");
                try {
                    Gson gson = new Gson();
                    Map<String, String> contentMap = gson.fromJson(content, new TypeToken<Map<String, String>>() {
                    }.getType());
                    snCode = contentMap.get("deviceid");
                    qidCode = contentMap.get("qid");
                    // Putting snCode into the field lets onAddDevice see equal text and keep the
                    // scanned qidCode.
                    idEt.setText(snCode);
                } catch (Exception e) {
                    t("设备ID不正确，请核对后尝试");
                }

            }
        }
    }

    @Override
    public void GetCheckInfo(ThirdCheckResponseModel responseModel) {
        // Any other device type is rejected with the same ID-error toast used for bad scans.
        if (responseModel.getData().getDeviceType() == 8) {
            DuolinEnterActivity.Launch(this, snCode, qidCode);
        } else {
            t("设备ID不正确，请核对后尝试");
        }
    }

    @Override
    public void CheckError(String e) {
        t(e);
    }
}
