/*
 * Shows a health score screen. launch packs a HealthIndexModel and a device name into the intent,
 * injectDependencies reads them back into fields, and onCreate uses those fields for the title and
 * content. initView sets the circular progress to the score and adds one row per rule. Each row
 * shows the text after the first colon in the rule's reason, and its icon and label are chosen by
 * the first digit of the rule type. Both fields must already be set when onCreate reaches setTitle
 * and initView.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.model.HealthIndexModel;
import com.calvonex.sens8CN.ui.view.circleprogress.CircleProgress;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class HealthScoreActivity extends BaseActivity {

    /**
     * Intent extra keys, written by launch and read by injectDependencies.
     */
    public static final String EXTRA_HEALTH_MODEL = "extra_health_model";
    public static final String EXTRA_DEVICE_NAME = "extra_device_name";

    @BindView(R.id.view_rule_layout)
    LinearLayout rulesLayout;

    @BindView(R.id.circle_progress_bar)
    CircleProgress circleProgress;

    private HealthIndexModel model;

    private String deviceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_score);
        setTitle(deviceName);
        initView();
    }

    private void initView(){
        // model must be non-null here. The score is cast to float for the progress view.
        circleProgress.setValue((float)model.getScore());
        // With no rules, only the score is shown.
        if(model.getRules() == null || model.getRules().isEmpty()){
            return;
        }
        // The 15 dp gap between rows is converted to pixels once, before the loop.
        int margin = UtilSens8.dpToPx(this,15);
        for(HealthIndexModel.RulesBean rulesBean:model.getRules()){
            String type = null;
            // Inflated without a parent. Layout params are supplied when the row is added below.
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.view_rule,null);
            TextView resultTv = (TextView) layout.findViewById(R.id.health_index_result_textview);
           String reason = rulesBean.getReason();
            // Either an ASCII colon or a full-width colon counts as a separator. A reason with
            // neither is shown whole.
            if(reason.contains(":") || reason.contains("：")){
                String[] resultS;
                // The zh locale splits on the full-width colon and others split on ':'. If the
                // reason holds only the other form, it splits on that form instead.
                if (PrefUtil.getInstance(this).getLocaleLanguage().equals("zh")) {
                    resultS = rulesBean.getReason().split(reason.contains("：") ? "：" : ":");
                }
                else{

                    resultS = rulesBean.getReason().split(reason.contains(":") ? ":" : "：");
                }
                // If nothing follows the separator, the row keeps its inflated text. For example,
                // "Temp:" splits to just ["Temp"].
                if(resultS.length > 1){
                    // Trims the text after the separator, e.g. "Temp: high" gives "
                    // high", which becomes "high".
                    resultTv.setText(resultS[1].trim());
                }
            }else{
                resultTv.setText(reason);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.topMargin = margin;
            rulesLayout.addView(layout,lp);
            // Takes the first character of the type's decimal text. For example, type 21 gives
            // "2", which means temperature. 6 means humidity and 4 means sound. Any other digit
            // leaves the row's default icon and label.
            type = String.valueOf(rulesBean.getType()).substring(0,1);
            ImageView healthIcon = (ImageView) layout.findViewById(R.id.health_icon);
            TextView healthType = (TextView) layout.findViewById(R.id.health_type);

            if(type.equals("2")){
                healthIcon.setImageResource(R.mipmap.health_temp);
                healthType.setText(R.string.health_temp);
            }else if(type.equals("6")){
                healthIcon.setImageResource(R.mipmap.health_humid);
                healthType.setText(R.string.health_humid);
            }else if(type.equals("4")){
                healthIcon.setImageResource(R.mipmap.health_sound);
                healthType.setText(R.string.health_sound);
            }
        }
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // The model is cast from the Serializable extra. deviceName is null if the extra is
        // absent.
        model = (HealthIndexModel)getIntent().getSerializableExtra(EXTRA_HEALTH_MODEL);
        deviceName = getIntent().getStringExtra(EXTRA_DEVICE_NAME);
    }

    /**
     * Static entry point that starts the screen with the extras read back in injectDependencies.
     */
    public static void launch(Context context,HealthIndexModel model,String deviceName){
        Intent intent = new Intent(context,HealthScoreActivity.class);
        intent.putExtra(EXTRA_HEALTH_MODEL,model);
        intent.putExtra(EXTRA_DEVICE_NAME,deviceName);
        context.startActivity(intent);
    }

}
