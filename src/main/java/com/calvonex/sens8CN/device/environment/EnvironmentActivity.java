/*
 * Lets the user edit a device's temperature, sound and humidity alarm thresholds and pick an alarm
 * mode for each sensor. Creation builds three tabs, sets default ranges (converted to Fahrenheit
 * when the preference says so) and asks the presenter for the device configuration, which
 * GetDeviceConfInfo then loads from the alarm-rule JSON. Each change from the +/- buttons or a
 * slider release is sent through WsManager and starts a presenter timeout check. A bus event
 * tagged "bug_tag_environment_set" confirms the change and stores the new value as the last
 * confirmed one. A timeout rolls the display back to that value and shows a failure dialog;
 * alarm-mode picks take the same send, confirm and timeout path.
 */
package com.calvonex.sens8CN.device.environment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemAddSubValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import butterknife.Bind;
import butterknife.OnClick;

/**
 * Acts as the EnvironmentView that the presenter calls back with the configuration, its errors and
 * send timeouts, so each view callback here must leave the loading dialog dismissed.
 */
public class EnvironmentActivity extends BaseMvpActivity<EnvironmentView, EnvironmentPresenter> implements EnvironmentView {

    /**
     * GirdView
     */
    @Bind(R.id.tab_grid_view)
    GridView tabGridView;

    /**
     * 关闭告警
     */
    @Bind(R.id.alarm_off_layout)
    DeviceSetItemImageValueLayout alarmOffLayout;

    /**
     * 仅通知
     */
    @Bind(R.id.alarm_notify_layout)
    DeviceSetItemImageValueLayout alarmOnlyNotifyLayout;

    /**
     * 通知 + 警报(揚聲器)
     */
    @Bind(R.id.alarm_notify_siren_layout)
    DeviceSetItemImageValueLayout alarmNotifySirenLayout;

    /**
     * 温度内容显示布局（温度阈值层和seekbar）
     */
    @Bind(R.id.env_test_tem_content_layout)
    View temContentLayout;

    /**
     * 湿度内容显示布局
     */
    @Bind(R.id.env_test_hum_content_layout)
    View humContentLayout;

    /**
     * 声音内容布局
     */
    @Bind(R.id.env_test_sound_content_layout)
    View soundContentLayout;

    /**
     * 温度阈值设置（max）
     */
    @Bind(R.id.env_test_tem_h_threshold_layout)
    DeviceSetItemAddSubValueLayout temHThresholdLayout;

    /**
     * 温度阈值设置（min）
     */
    @Bind(R.id.env_test_tem_l_threshold_layout)
    DeviceSetItemAddSubValueLayout temLThresholdLayout;

    /**
     * 湿度阈值设置（max）
     */
    @Bind(R.id.env_test_hum_h_threshold_layout)
    DeviceSetItemAddSubValueLayout humHThresholdLayout;

    /**
     * 湿度阈值设置（min）
     */
    @Bind(R.id.env_test_hum_l_threshold_layout)
    DeviceSetItemAddSubValueLayout humLThresholdLayout;

    /**
     * 声音设置
     */
    @Bind(R.id.env_test_sound_set_layout)
    DeviceSetItemAddSubValueLayout soundAddSubLayout;

    /**
     * 温度seekbar
     */
    @Bind(R.id.env_test_tem_range_seekbar)
    RangeSeekBar temRangeSeekBar;

    /**
     * 湿度seekbar
     */
    @Bind(R.id.env_test_hum_range_seekbar)
    RangeSeekBar humRangeSeekBar;

    /**
     * 温度最小值显示TextView
     */
    @Bind(R.id.env_test_tem_min_text)
    TextView temMinText;

    /**
     * 温度最上值显示TextView
     */
    @Bind(R.id.env_test_tem_max_text)
    TextView temMaxText;

    /**
     * 声音seekbar
     */
    @Bind(R.id.env_test_sound_seekbar)
    SeekBar soundSeekBar;

    /** 摄氏度 */
    private String TemCUnit = "°C";
    /** 华氏度 */
    private String TemFUnit = "°F";

    /** 温度的最大值和最小值 */
    private int temMaxValue = 86;
    /**
     * Holds the scale's lowest value in the display unit: onCreate rewrites this and temMaxValue
     * in place when Fahrenheit is on, so -10 becomes 14 and 86 becomes 187.
     */
    private int temMinValue = -10;

    /** 湿度的最大值和最小值 */
    private int humMaxValue = 100;
    private int humMinValue = 0;

    /** 声音的最大值和最小值 */
    private int soundMaxValue = 110;
    /**
     * The sound seekbar's progress is an offset from this value, so progress 0 means 70 dB and
     * progress 40 means 110 dB.
     */
    private int soundMinValue = 70;

    /** 当前温度最小值 */
    private int temLShowValue;
    /** 当前温度最大值 */
    private int temHShowValue;
    /** 当前温度最小值 摄氏度 */
    private float temLValue;
    /** 当前温度最大值 摄氏度 */
    private float temHValue;
    /** 当前湿度最小值 */
    private int humLValue;
    /** 当前湿度最大值 */
    private int humHValue;
    /** 当前声音的值 */
    private int soundValue;

    /**
     * These five "Old" fields hold the last values the device confirmed, or loaded from its
     * configuration; EnvironmentContentWebSocketTimeOut restores the display from them when a send
     * is not confirmed.
     */
    private int temLValueOld;
    private int temHValueOld;
    private int humLValueOld;
    private int humHValueOld;
    private int soundValueOld;

    /** tab 指示器的下标 */
    private int tabIndex;
    /** 温度滑块是否有滑动 */
    private boolean temStartTrack;
    /** 湿度滑块是否有滑动 */
    private boolean humStartTrack;
    /** 声音是否在滑动 */
    private boolean soundStartTrack;
    /** 摄氏度还是华氏度 */
    private boolean isFahrenheit;
    /** 正在发送环境设置socket */
    private boolean hasSendWebSocket;

    /** tab标签列表 */
    private List<SingleTabModel> singleTabModelList;
    /** 当前选中的告警 */
    private int currentAlarmOption;
    /** 温度告警 */
    private int temAlarm;
    /** 湿度告警 */
    private int humAlarm;
    /** 声音告警 */
    private int soundAlarm;

    /**
     * The alarm-mode row that currently shows the selected image; it is cleared before another row
     * is highlighted, so at most one row appears selected.
     */
    private DeviceSetItemImageValueLayout alarmSelectLayout;

    private TabGridViewAdapter tabAdapter;
    /** 设置失败对话框 */
    private ConfirmDialog faildDialog;

    private LoadingDialog loadingDialog;

    /**
     * Must be present in the launching intent, because onCreate reads its name at once and later
     * matches its serial number against each confirmation event.
     */
    private DeviceModel deviceModel;

    /**
     * Start time of the configuration request, used only to log how long the load took once
     * GetDeviceConfInfo runs.
     */
    private long testTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read under the same "device" key that launch writes, so this screen should be opened
        // through launch.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device");
        // Read once, so a change to the unit preference only takes effect the next time the screen
        // is created.
        isFahrenheit = PrefUtil.getInstance(this).isFahrenheit();
        setContentView(R.layout.environment_test_act_layout);
        setTitle(deviceModel.getDeviceName());
        // Registration lets EnvironmentSetResponse receive confirmation events; onDestroy
        // unregisters it.
        RxBusUtil.register(this);
        loadingDialog = new LoadingDialog(this);
        tabIndex = 0;
        hasSendWebSocket = false;
        alarmOffLayout.SetKeyTextSize(13);
        alarmOnlyNotifyLayout.SetKeyTextSize(13);
        alarmNotifySirenLayout.SetKeyTextSize(13);

        /**添加tab*/
        singleTabModelList = new ArrayList<>();
        // The tab order decides what each index means elsewhere: 0 is temperature, 1 is sound and
        // 2 is humidity, in the tab switch, TemAlarmClick and the initial selection.
        singleTabModelList.add(new SingleTabModel(getString(R.string.event_type_temp), true));
        singleTabModelList.add(new SingleTabModel(getString(R.string.event_type_sound), false));
        singleTabModelList.add(new SingleTabModel(getString(R.string.event_type_humi), false));
        tabAdapter = new TabGridViewAdapter(this);
        tabAdapter.setSingleTabModels(singleTabModelList);
        // One column per tab keeps every tab on a single row.
        tabGridView.setNumColumns(singleTabModelList.size());
        tabGridView.setAdapter(tabAdapter);
        tabGridView.setOnItemClickListener(tabGridItemClickListener);

        // Must run before the min and max labels are set and before initTemSeekBar sets its range
        // rules, so that both use the display unit.
        if (isFahrenheit){// 华氏度和摄氏度温度转换
            temMinValue = (int)Math.round(temMinValue * 1.8 + 32);
            temMaxValue = (int)Math.round(temMaxValue * 1.8 + 32);
        }

        temMinText.setText(temMinValue + "" + (isFahrenheit ? TemFUnit : TemCUnit));
        temMaxText.setText(temMaxValue + "" + (isFahrenheit ? TemFUnit : TemCUnit));
        temLValue = temMinValue;
        // Starts the high threshold one step above the low one, matching the rule the buttons and
        // slider keep: high is always greater than low.
        temHValue = temLValue + 1;
        temLShowValue = (int) temLValue;
        temHShowValue = (int) temHValue;
        temLValueOld = (int) temLValue;
        temHValueOld = (int) temHValue;


        // Humidity starts at 0 to 1 and sound at 70 until the device configuration replaces them.
        humLValue = humMinValue;
        humHValue = humLValue + 1;
        soundValue = soundMinValue;
        humLValueOld = humLValue;
        humHValueOld = humHValue;
        soundValueOld = soundValue;

        // Listeners are attached before the first values are written; programmatic seekbar updates
        // are ignored because the tracking flags are still false.
        initTemClickListener();
        initTemSeekBar();
        initHumClickListener();
        initHumSeekBar();
        initSoundClickListener();
        initSoundSeekBar();
        initTemSettingLayoutValue();
        initHumSettingLayoutValue();
        initSoundLayoutValue();
        initFaildDialog();
        testTime = System.currentTimeMillis();
        // The loading dialog stays up until GetDeviceConfInfo or getDeviceInfoError dismisses it.
        ShowLoading();
        presenter.GetDeviceConfInfo(this,deviceModel);
    }

    private void initFaildDialog() {
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);

    }

    /**
     * Puts the device under the "device" key that onCreate reads back with getSerializableExtra.
     */
    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context,EnvironmentActivity.class);
        intent.putExtra("device",deviceModel);
        context.startActivity(intent);
    }

    /**
     * 初始化温度界面的阈值显示
     */
    private void initTemSettingLayoutValue() {
        if (isFahrenheit){
            temHThresholdLayout.SetTextUnit(TemFUnit);
            temLThresholdLayout.SetTextUnit(TemFUnit);
        }else {
            temHThresholdLayout.SetTextUnit(TemCUnit);
            temLThresholdLayout.SetTextUnit(TemCUnit);
        }
        // Pushes the current display values into both threshold labels and the range seekbar.
        RefreshTemValue();
    }

    /**
     * Clamps the values before moving the slider, without changing the caller's fields: low is
     * raised to the scale minimum, and high becomes low + 1 when it is not above low (for example
     * 5,5 becomes 5,6).
     */
    private void refrehsTemValue(RangeSeekBar temRangeSeekBar, int l, int h) {
        int min = l;
        int max = h;
        if (min < temMinValue) {
            min = temMinValue;
        }

        if (max <= min) {
            max = min + 1;
        }
        temRangeSeekBar.setValue(min, max);
    }

    /**
     * 初始化温度界面相关控件的点击事件
     */
    private void initTemClickListener() {
        temHThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raising the high threshold stops at the scale maximum; every accepted step is
                // sent at once, with no debounce.
                if (temHShowValue < temMaxValue) {
                    temHShowValue = temHShowValue + 1;
                    temHThresholdLayout.SetValueText(temHShowValue);
                    refrehsTemValue(temRangeSeekBar, temLShowValue, temHShowValue);
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });
        temHThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lowering the high threshold must keep it above the low one, so with low 20 the
                // high value cannot drop below 21.
                if (temHShowValue > temMinValue && temHShowValue - 1 > temLShowValue) {
                    temHShowValue = temHShowValue - 1;
                    temHThresholdLayout.SetValueText(temHShowValue);
                    refrehsTemValue(temRangeSeekBar, temLShowValue, temHShowValue);
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });

        temLThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raising the low threshold must stay below the high one, so with high 30 the low
                // value can reach at most 29.
                if (temLShowValue < temMaxValue && temLShowValue + 1 < temHShowValue) {
                    temLShowValue = temLShowValue + 1;
                    temLThresholdLayout.SetValueText(temLShowValue);
                    refrehsTemValue(temRangeSeekBar, temLShowValue, temHShowValue);
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });
        temLThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lowering the low threshold stops at the scale minimum, which is 14 in Fahrenheit
                // mode.
                if (temLShowValue > temMinValue) {
                    temLShowValue = temLShowValue - 1;
                    temLThresholdLayout.SetValueText(temLShowValue);
                    refrehsTemValue(temRangeSeekBar, temLShowValue, temHShowValue);
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            }
        });
    }

    /**
     * 初始化温度条
     */
    private void initTemSeekBar() {
        // Uses the converted minimum and maximum, which is why the Fahrenheit conversion in
        // onCreate has to happen first.
        temRangeSeekBar.setRangeRules(temMinValue, temMaxValue,
                temRangeSeekBar.getRangeInterval(),
                temRangeSeekBar.getTickMarkNumber());
        temRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {

            // Created inside onCreate, so it posts to the main thread; the send reads the fields
            // when it runs, not when it is posted.
            private Handler handler = new Handler();

            private Runnable sendRun = new Runnable() {
                @Override
                public void run() {
                    SendEnvironmentContent("Temp.Monitor", temLShowValue, temHShowValue);
                }
            };


            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {

                // Only user drags update the values; calls such as setValue from RefreshTemValue
                // do not change the fields while no touch is active.
                if (temStartTrack) {
                    // The float positions are truncated and kept inside the scale: for example a
                    // left value of 187.0 in Fahrenheit mode becomes 186, and a right value at the
                    // minimum becomes minimum + 1.
                    temLShowValue = (int) leftValue >= temMaxValue ?  temMaxValue -1 : (int) leftValue;
                    temHShowValue = (int) rightValue <= temMinValue ?  temMinValue + 1 : (int) rightValue;
                    // When both thumbs truncate to the same number, for example 50 and 50, low is
                    // pushed down to 49 so that high stays above low.
                    if (temLShowValue == temHShowValue){
                        temLShowValue = temHShowValue -1;

                    }
                    temLThresholdLayout.SetValueText(temLShowValue);
                    temHThresholdLayout.SetValueText(temHShowValue);
                    DebugLog.d("tem : min ---> " + leftValue + " ; max ---> " + rightValue + " ; temStartTrack ---> " + temStartTrack);

                }


            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
                temStartTrack = true;
                // Touching the slider again cancels a send that is still pending, so quick
                // re-drags produce only one message.
                handler.removeCallbacks(sendRun); // 按下的时候移除任务
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
                temStartTrack = false;
                // The send runs 100 ms after release and uses whatever values the last
                // onRangeChanged stored.
                handler.postDelayed(sendRun, 100);// 100毫秒后执行命令任务
            }
        });
    }

    /**
     * 根据阈值刷新温度条的值
     */
    private void RefreshTemValue() {
        // Writes the current display values, not the Celsius ones, to the labels and the slider.
        temLThresholdLayout.SetValueText(temLShowValue);
        temHThresholdLayout.SetValueText(temHShowValue);
        temRangeSeekBar.setValue(temLShowValue,temHShowValue);
    }

    /**
     * 初始化湿度设置界面显示值
     */
    private void initHumSettingLayoutValue() {
        // Humidity has no unit conversion, so the same int fields serve both for display and for
        // sending.
        humLThresholdLayout.SetTextUnit("%");
        humHThresholdLayout.SetTextUnit("%");
        humHThresholdLayout.SetValueText(humHValue);
        humLThresholdLayout.SetValueText(humLValue);
        humRangeSeekBar.setValue(humLValue,humHValue);
    }

    /**
     * 初始化湿度相关控件事件
     */
    private void initHumClickListener() {
        // The four humidity buttons follow the same rules as the temperature ones: 0 to 100, with
        // high kept strictly above low.
        humHThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (humHValue < humMaxValue) {
                    humHValue = humHValue + 1;
                    humHThresholdLayout.SetValueText(humHValue);
                    humRangeSeekBar.setValue(humLValue,humHValue);
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            }
        });
        humHThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (humHValue > humMinValue && humHValue - 1 > humLValue) {
                    humHValue = humHValue - 1;
                    humHThresholdLayout.SetValueText(humHValue);
                    humRangeSeekBar.setValue(humLValue,humHValue);
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);

                }
            }
        });

        humLThresholdLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (humLValue < humMaxValue && humLValue + 1 < humHValue) {
                    humLValue = humLValue + 1;
                    humLThresholdLayout.SetValueText(humLValue);
                    humRangeSeekBar.setValue(humLValue,humHValue);
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            }
        });
        humLThresholdLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (humLValue > humMinValue) {
                    humLValue = humLValue - 1;
                    humLThresholdLayout.SetValueText(humLValue);
                    humRangeSeekBar.setValue(humLValue,humHValue);
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            }
        });
    }

    /**
     * 初始化湿度seekbar
     */
    private void initHumSeekBar() {
        humRangeSeekBar.setRangeRules(humMinValue, humMaxValue,
                humRangeSeekBar.getRangeInterval(),
                humRangeSeekBar.getTickMarkNumber());
        humRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {

            private Handler handler = new Handler();

            private Runnable sendRun = new Runnable() {
                @Override
                public void run() {
                    // Sends the humidity fields as they stand when the delayed task runs, 100 ms
                    // after release.
                    SendEnvironmentContent("Humidity.Monitor", humLValue, humHValue);
                }
            };

            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                if (humStartTrack) {
                    // Same clamping as temperature: a left value of 100 becomes 99, a right value
                    // of 0 becomes 1, and equal values push low down by one.
                    humLValue = (int) leftValue >=  humMaxValue ? humMaxValue -1 : (int) leftValue;
                    humHValue = (int) rightValue <= humMinValue ? humMinValue + 1 : (int) rightValue;
                    if (humLValue == humHValue){
                        humLValue = humHValue -1;
                    }
                    humLThresholdLayout.SetValueText(humLValue);
                    humHThresholdLayout.SetValueText(humHValue);
                    DebugLog.d("hum : min ---> " + leftValue + " ; max ---> " + rightValue + " ; humStartTrack ---> " + humStartTrack);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
                humStartTrack = true;
                DebugLog.d("do in start ---> " + System.currentTimeMillis());
                // Cancels any pending humidity send when a new drag begins.
                handler.removeCallbacks(sendRun); // 按下的时候移除任务

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
                humStartTrack = false;
                DebugLog.d("do in stop ---> " + System.currentTimeMillis());
                handler.postDelayed(sendRun, 100);// 100毫秒后执行命令任务
            }
        });
    }

    /**
     * 初始化声音设置值
     */
    private void initSoundLayoutValue() {
        // Turns the dB value back into a seekbar offset; for example 85 dB gives progress 15.
        soundAddSubLayout.SetTextUnit("dB");
        soundAddSubLayout.SetValueText(soundValue);
        soundSeekBar.setProgress(soundValue - soundMinValue);

    }

    /**
     * 初始化声音控件相关事件响应
     */
    private void initSoundClickListener() {
        soundAddSubLayout.SetAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sound step is clamped to 70–110 dB and sent right away.
                if (soundValue < soundMaxValue) {
                    soundValue = soundValue + 1;
                    soundAddSubLayout.SetValueText(soundValue);
                    soundSeekBar.setProgress(soundValue - soundMinValue);
                    // The sound setting sends 70 as its lower value and the chosen level as its
                    // upper value; only the upper value is read back from the device
                    // configuration.
                    SendEnvironmentContent("MIC.Monitor",70, soundValue);
                }
            }
        });

        soundAddSubLayout.SetSubBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundValue > soundMinValue) {
                    soundValue = soundValue - 1;
                    soundAddSubLayout.SetValueText(soundValue);
                    soundSeekBar.setProgress(soundValue - soundMinValue);
                    SendEnvironmentContent("MIC.Monitor",70, soundValue);

                }
            }
        });

    }

    /**
     * 初始化声音Seekbar
     */
    private void initSoundSeekBar() {
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress turns into dB only while the user is dragging, so setProgress calls
                // from the buttons do not change soundValue again.
                if (soundStartTrack)
                {
                    soundValue = progress + soundMinValue;
                    soundAddSubLayout.SetValueText(soundValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                soundStartTrack = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                soundStartTrack = false;
                // Unlike the range sliders, the sound slider sends right on release, with no
                // delay.
                SendEnvironmentContent("MIC.Monitor",70, soundValue);
            }
        });
    }

    /**
     * tab item点击事件
     */
    private AdapterView.OnItemClickListener tabGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Re-tapping the current tab does nothing, so no redraw or highlight change happens.
            if (tabIndex != position) {
                for (int i = 0; i < singleTabModelList.size(); i++) {
                    singleTabModelList.get(i).setSelect(false);
                }
                singleTabModelList.get(position).setSelect(true);
                tabAdapter.setSingleTabModels(singleTabModelList);
                tabAdapter.notifyDataSetChanged();
                tabIndex = position;
                // Clears the old tab's highlighted mode before the new tab's mode is shown.
                if (alarmSelectLayout != null)
                    alarmSelectLayout.RefreshImgValue(0);
                // Each case loads that sensor's stored mode, which is a layout id, into
                // currentAlarmOption, and shows only that sensor's threshold panel.
                switch (position) {
                    case 0:
                        currentAlarmOption = temAlarm;
                        temContentLayout.setVisibility(View.VISIBLE);
                        humContentLayout.setVisibility(View.GONE);
                        soundContentLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        currentAlarmOption = soundAlarm;
                        temContentLayout.setVisibility(View.GONE);
                        humContentLayout.setVisibility(View.GONE);
                        soundContentLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        currentAlarmOption = humAlarm;
                        temContentLayout.setVisibility(View.GONE);
                        humContentLayout.setVisibility(View.VISIBLE);
                        soundContentLayout.setVisibility(View.GONE);
                        break;
                }
                // currentAlarmOption is a view id, so the matching mode row is found directly; a
                // null result leaves no row highlighted.
                alarmSelectLayout = (DeviceSetItemImageValueLayout) findViewById(currentAlarmOption);
                if (alarmSelectLayout != null)
                    alarmSelectLayout.RefreshImgValue(R.mipmap.mode_selected);
            }
        }
    };

    /**
     * 告警点击事件
     */
    @OnClick(value = {R.id.alarm_off_layout, R.id.alarm_notify_layout, R.id.alarm_notify_siren_layout})
    void TemAlarmClick(View view) {
        // Picking the mode that is already selected sends nothing.
        if (currentAlarmOption != view.getId()) {
            if (alarmSelectLayout != null)
                alarmSelectLayout.RefreshImgValue(0);
            alarmSelectLayout = (DeviceSetItemImageValueLayout) view;
            alarmSelectLayout.RefreshImgValue(R.mipmap.mode_selected);
            currentAlarmOption = view.getId();
            // The tab index picks the function prefix; the presenter's timeout callback gets the
            // same prefix, and the confirmation event carries "<prefix>.AlarmType".
            String factryAlarmType = "";
            switch (tabIndex){
                case 0:
                    factryAlarmType = "Temp";
                    break;
                case 1:
                    factryAlarmType = "MIC";
                    break;
                case 2:
                    factryAlarmType = "Humidity";
                    break;
            }
            // The highlight changes before the device answers; AlarmOptionWebSocketTimeOut
            // restores the stored mode if no confirmation arrives.
            WsManager.start(this).sendMessage(WsHelper.SetDeviceAlarmOption(deviceModel,factryAlarmType,GetAlarmType(currentAlarmOption)));
            ShowLoading();
            presenter.CheckAlarmOptionSocketTimeOut(factryAlarmType);
        }
    }

    /**
     * 根据id获取告警参数
     */
    private int GetAlarmType(int id) {
        // Reverses GetAlarmOption: the siren row sends 1, the notify row sends 2, and the off row
        // or any other id sends 0.
        int alarmType = 0;
        switch (id) {
            case R.id.alarm_notify_siren_layout:
                alarmType = 1;
                break;
            case R.id.alarm_notify_layout:
                alarmType = 2;
                break;
            default:
                break;
        }
        return alarmType;
    }

    @Override
    public EnvironmentPresenter createPresenter() {
        // The presenter gets the device manager, which it uses for the configuration request and
        // the timeout checks.
        return new EnvironmentPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * 获取设备环境设置的信息
     */
    @Override
    public void GetDeviceConfInfo(LightInfoModel  model) {
        // Runs when the configuration arrives and replaces all the defaults set in onCreate.
        loadingDialog.dismiss();
        String alamRuleSettingJson = model.getAlarmRuleSetting();
        Type type = new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType();
        // Alarm types, monitor ranges and the sound level all come from this one JSON string in
        // the model's alarm-rule setting.
        LightAlarmRuleSettingModel lightAlarmRuleSettingModel = new Gson().fromJson(alamRuleSettingJson, type);

        // Device alarm codes are stored as layout ids, so tab switches and clicks can compare them
        // with view ids directly.
        temAlarm = GetAlarmOption(lightAlarmRuleSettingModel.get_$TempAlarmType9());
        soundAlarm = GetAlarmOption(lightAlarmRuleSettingModel.get_$MICAlarmType185());
        humAlarm = GetAlarmOption(lightAlarmRuleSettingModel.get_$HumidityAlarmType144());
        currentAlarmOption = temAlarm;

        // Monitor values come as "low|high" strings; temperature is kept as Celsius floats, for
        // example "20.5|30" gives 20.5 and 30.0.
        String[] tems = lightAlarmRuleSettingModel.get_$TempMonitor190().split("\\|");
        temLValue = Float.parseFloat(tems[0]);
        temHValue = Float.parseFloat(tems[1]);

        String[] hums = lightAlarmRuleSettingModel.get_$HumidityMonitor78().split("\\|");
        humLValue = Integer.parseInt(hums[0]);
        humLValueOld = Integer.parseInt(hums[0]);
        humHValueOld = Integer.parseInt(hums[1]);
        humHValue = Integer.parseInt(hums[1]);

        // Only the second part of the MIC string is used as the sound level; this matches the
        // fixed 70 that the sound sends use as their low value.
        String[] environments = lightAlarmRuleSettingModel.get_$MICMonitor89().split("\\|");
        soundValueOld = Integer.parseInt(environments[1]);
        soundValue = Integer.parseInt(environments[1]);
        // Highlights the temperature mode, because the temperature tab is the one selected at
        // creation.
        RefreshAlarmOption();
        // Celsius becomes the rounded Fahrenheit display value: 20.5 gives 68.9, which rounds to
        // 69, and 30 gives 86.
        if (isFahrenheit){
            temLShowValue = Math.round(temLValue * 1.8f + 32);
            temHShowValue = Math.round(temHValue * 1.8f + 32 );
            // Clamps the converted low value to the Fahrenheit scale minimum, then keeps high at
            // least one above low.
            if (temLShowValue < temMinValue) {
                temLShowValue = temMinValue;
            }

            if (temHShowValue <= temLShowValue) {
                temHShowValue = temLShowValue + 1;
            }
        }else {
            // In Celsius the device values are only rounded; no clamping is applied on this path.
            temLShowValue = Math.round(temLValue);
            temHShowValue = Math.round(temHValue);
        }
        // The loaded display values become the rollback point for temperature timeouts.
        temLValueOld = temLShowValue;
        temHValueOld = temHShowValue;
        // Redraws all three panels with the loaded values; the sliders ignore these programmatic
        // updates.
        initTemSettingLayoutValue();
        initHumSettingLayoutValue();
        initSoundLayoutValue();
        DebugLog.d("environment do time ---> " + (System.currentTimeMillis() - testTime));
    }

    /**
     * 刷新告警规则的选中项
     */
    private void RefreshAlarmOption() {
        if (alarmSelectLayout != null)
            alarmSelectLayout.RefreshImgValue(0);
        // Relies on currentAlarmOption holding one of the three mode-row ids.
        alarmSelectLayout = (DeviceSetItemImageValueLayout) findViewById(currentAlarmOption);
        alarmSelectLayout.RefreshImgValue(R.mipmap.mode_selected);
    }

    private int GetAlarmOption(int alarmType) {
        // Any alarm code other than 1 or 2 falls back to the off row.
        int layoutId = R.id.alarm_off_layout;
        switch (alarmType) {
            case 0:
                layoutId = R.id.alarm_off_layout;
                break;
            case 1:
                layoutId = R.id.alarm_notify_siren_layout;
                break;
            case 2:
                layoutId = R.id.alarm_notify_layout;
                break;
        }
        return layoutId;
    }

    private void ShowLoading() {
        // Avoids showing the dialog twice when several sends overlap.
        if (loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.ShowLoading(false);
        }
    }

    /**
     * 告警设置成功或者失败的通知
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bug_tag_environment_set")
    )
    public void EnvironmentSetResponse(EnvironmentWebSocketModel environmentWebSocketModel) {
        // The loading dialog is dismissed and both pending timeout checks are ended before the
        // serial number is checked, so a confirmation for another device still ends the wait.
        loadingDialog.dismiss();
        AnalyticsManager.getInstance().onEvent("alarm_setting");
        presenter.AlarmOptionEndTimeOutcheck();
        presenter.EnvironmentContentEndTimeOutcheck();
        hasSendWebSocket = false;
        if (! deviceModel.getSerialNumber().equals(environmentWebSocketModel.getSn()))return;
        // The function key decides what is committed: alarm-type keys store the currently
        // highlighted row as that sensor's mode, and monitor keys copy the display values into the
        // "Old" rollback fields.
        if (environmentWebSocketModel.getFunctionKey().equals("Temp.AlarmType")){
            temAlarm = currentAlarmOption;
        }else if (environmentWebSocketModel.getFunctionKey().equals("MIC.AlarmType")){
            soundAlarm = currentAlarmOption;
        }else if (environmentWebSocketModel.getFunctionKey().equals("Humidity.AlarmType")){
            humAlarm = currentAlarmOption;
        }else if (environmentWebSocketModel.getFunctionKey().equals("Temp.Monitor")){
            // Commits the display values in the display unit, which the temperature timeout path
            // restores directly.
            temLValueOld = temLShowValue;
            temHValueOld = temHShowValue;
        }else if (environmentWebSocketModel.getFunctionKey().equals("Humidity.Monitor")){
            humLValueOld = humLValue;
            humHValueOld = humHValue;
        }else if (environmentWebSocketModel.getFunctionKey().equals("MIC.Monitor")){
            soundValueOld = soundValue;
        }

    }

    /**
     * 发送环境设置
     *
     * @param type 设置项
     * @param h 最小值
     * @param l 最大值
     */
    private void SendEnvironmentContent(String type, int h, int l) {
        // Every send shows the loading dialog and ends by starting a timeout check for the same
        // type, so each send ends in either a confirmation or a rollback.
        ShowLoading();
        hasSendWebSocket = true;
        // Temperature is sent in Celsius: in Fahrenheit mode the display value is converted back,
        // for example 77 gives (77 − 32) / 1.8 = 25.0.
        if (type.equals("Temp.Monitor")){
            if (isFahrenheit){
                temLValue = (h  - 32) / 1.8f;
                temHValue = (l  - 32) / 1.8f;
            }else {
                temLValue = h ;
                temHValue = l;
            }
            WsManager.start(this).sendMessage(WsHelper.SetDeviceTemperatureContent(deviceModel,type, temLValue, temHValue));
        }else {
            // Humidity and sound values are sent as they are, without conversion.
            WsManager.start(this).sendMessage(WsHelper.SetDeviceEnvironmentContent(deviceModel,type, h, l));
        }
        presenter.CheckEnvironmentContentSocketTimeOut(type);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events from reaching this activity after it is destroyed, and
        // the pending alarm-option timeout check is ended.
        super.onDestroy();
        RxBusUtil.unRegister(this);
        presenter.AlarmOptionEndTimeOutcheck();
    }

    /**
     * 告警设置超时
     */
    @Override
    public void AlarmOptionWebSocketTimeOut(String type) {
        // Restores the sensor's last confirmed mode, so the highlight moves back from the
        // unconfirmed row.
        if (type.equals("Temp")){
            currentAlarmOption = temAlarm;
        }else if (type.equals("MIC")){
            currentAlarmOption = soundAlarm;
        }else if (type.equals("Humidity")){
            currentAlarmOption = humAlarm;
        }
        RefreshAlarmOption();
        loadingDialog.dismiss();
        // Shows the failure dialog with a single button.
        faildDialog.showOneButton(true);
    }

    /**
     * 环境设置超时
     */
    @Override
    public void EnvironmentContentWebSocketTimeOut(String type) {
        // Rolls the given setting back to its last confirmed value and redraws only that panel.
        if (type.equals("Temp.Monitor")){
            temLShowValue = temLValueOld;
            temHShowValue = temHValueOld;
            // The stored values are clamped into the scale before redrawing: high above the
            // maximum is capped, otherwise high not above low becomes low + 1.
            if (temLShowValue < temMinValue) {
                temLShowValue = temMinValue;
            }
            if (temHShowValue > temMaxValue){
                temHShowValue = temMaxValue;
            }else if (temHShowValue <= temLShowValue) {
                temHShowValue = temLShowValue + 1;
            }
            initTemSettingLayoutValue();
        }else if (type.equals("Humidity.Monitor")){
            humLValue = humLValueOld;
            humHValue = humHValueOld;
            initHumSettingLayoutValue();
        }else if (type.equals("MIC.Monitor")){
            soundValue = soundValueOld;
            initSoundLayoutValue();
        }
        hasSendWebSocket = false;
        loadingDialog.dismiss();
        // The dialog is guarded against being shown twice, because several environment sends can
        // time out one after another.
        if (faildDialog != null && !faildDialog.isShowing()){
            faildDialog.showOneButton(true);
        }
    }

    /**
     * 获取设备信息失败
     */
    @Override
    public void getDeviceInfoError(String msg) {
        // Dismisses the loading dialog and shows the presenter's message; the fields keep their
        // defaults.
        loadingDialog.dismiss();
        t(msg);
    }
}
