/*
 * Test screen for drawing a motion zone on a PointLineView and sending it to the device over the
 * websocket. Points are stored and sent in a fixed 480x272 space. getPointLineString scales view
 * pixels down to that space and joins (x,y) pairs with ';'. GetLightInfo parses a saved zone from
 * the device's alarm rule JSON and scales it back to view pixels. onCreate starts the presenter's
 * light info fetch, which triggers that reload.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.PointLineView;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class MotionTestActivity extends BaseMvpActivity<MotionTestView, MotionTestPresenter> implements MotionTestView{

    @BindView(R.id.pointline_layout)
    PointLineView pointLineLayout;

    private DeviceModel deviceModel;

    /**
     * Both conversions scale against these two values, so sent and reloaded zones line up only
     * while they stay the same.
     */
    private int resutlWidth = 480;
    private int resultHeight = 272;

    @OnClick(R.id.add_btn)
    void addNewView(){
        pointLineLayout.initPoint();
    }

    @OnClick(R.id.put_btn)
    void putWebSocket(){
        // The coordinate list follows a fixed tag and a colon; GetLightInfo drops the tag by
        // splitting on ':'.
        WsManager.start(this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, "hahaha:" + getPointLineString()));
    }

    @OnClick(R.id.clean_btn)
    void cleanSocket(){
        // Sends an empty motion string in place of a zone.
        WsManager.start(this).sendMessage(WsHelper.SetDeviceMotion(deviceModel, ""));
    }

    /**
     * The device travels as a Serializable extra under "device", which onCreate reads back.
     */
    public static void Launch(Context context, DeviceModel deviceModel){
        Intent i = new Intent(context, MotionTestActivity.class);
        i.putExtra("device", deviceModel);
        context.startActivity(i);
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_test_activity_layout);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");
        presenter.GetLightInfo(deviceModel);
    }

    @Override
    public MotionTestPresenter createPresenter() {
        return new MotionTestPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * The view must be laid out, because its width and height are divisors. Example: in a 960x544
     * view, point (480,272) maps to 480*480/960=240 and 272*272/544=136, giving "(240,136)"; each
     * further point is preceded by ';'. Multiplying before dividing keeps integer precision, and
     * an empty point list gives "".
     */
    private String getPointLineString(){
        int viewWidth = pointLineLayout.getWidth();
        int viewHeight = pointLineLayout.getHeight();
        StringBuffer buffer = new StringBuffer();
        List<Point> list = pointLineLayout.getCirclePoints();
        int length = list.size();
        for(int i = 0; i < length; i ++){
            Point point = list.get(i);
            buffer.append("(");
            int xx = point.x * resutlWidth / viewWidth;
            int yy = point.y * resultHeight / viewHeight;
            buffer.append(xx + "," + yy);
            buffer.append(")");
            if(i != length - 1){
                buffer.append(";");
            }
        }
        return buffer.toString();
    }

    @Override
    public void GetLightInfo(LightInfoModel lightInfoModel) {
        int viewWidth = pointLineLayout.getWidth();
        int viewHeight = pointLineLayout.getHeight();
        String alarmRuleSettingJson = lightInfoModel.getAlarmRuleSetting();
        if(TextUtils.isEmpty(alarmRuleSettingJson)){
            return;
        }
        LightAlarmRuleSettingModel model = new Gson().fromJson(alarmRuleSettingJson,
                new TypeToken<LightAlarmRuleSettingModel>(){}.getType());
        String motionData = model.getMotionCoordinateMZ1();
        if(TextUtils.isEmpty(motionData)){
            return;
        }
        // The coordinates are the second ':'-separated part, after the tag.
        String[] motionParts = motionData.split(":");
        if(motionParts.length < 2){
            return;
        }
        String motionCoordinate = motionParts[1];
        String[] coordinateArray = motionCoordinate.split(";");
        int size = coordinateArray.length;
        List<Point> listPoint = new ArrayList<>();
        for(int i = 0; i < size; i ++){
            String point = coordinateArray[i];
            // Each pair is taken to be wrapped by one character on each side. Stripping them turns
            // "(240,136)" into "240,136", which in a 960x544 view maps back to (480,272).
            String pointXY = point.substring(1, point.length() - 1);
            String[] pointXYArray = pointXY.split(",");
            Point p = new Point();
            p.x = Integer.parseInt(pointXYArray[0]) * viewWidth / resutlWidth;
            p.y = Integer.parseInt(pointXYArray[1]) * viewHeight / resultHeight;
            listPoint.add(p);
        }
        pointLineLayout.addPointList(listPoint);
    }
}
