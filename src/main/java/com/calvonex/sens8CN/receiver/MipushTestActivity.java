/*
 * Handles a tapped push notification: it reads the intent's JSON "body" and turns its "extra"
 * string into a NotificationChildModel with Gson. For type 4000 it also takes the nested
 * body.ticker text as the alert copy. It then opens MainActivity with the model and closes itself.
 * When no model can be built, it closes without opening anything.
 */
package com.calvonex.sens8CN.receiver;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.model.NotificationModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        Gson gson = new Gson();
        String body = intent.getStringExtra("body");
        DebugLog.d("-------------MipushTestActivity===body====" + body);
        String extraStr = null;
        try {
            // A null body is parsed as an empty string, which throws, so extraStr stays null.
            JSONObject jsonObj = new JSONObject(body == null ? "" : body);
            extraStr = jsonObj.getString("extra");
            DebugLog.d("-------------MipushTestActivity===extra====" + extraStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson returns null for a null string, which leads to the early finish below.
        NotificationModel.NotificationChildModel notificationModel = gson.fromJson(extraStr, NotificationModel.NotificationChildModel.class);
        if (notificationModel == null) {
            finish();
            return;
        }
        String bodyStr = null;
        // Here body is non-null, since a null body already ended the method. If the nested parse
        // fails, bodyStr stays null and the alert copy is set to null.
        if(notificationModel.getTypeId()==4000){
        try {
            JSONObject jsonObj = new JSONObject(body);
            String bodyy = jsonObj.getString("body");
            JSONObject jsosj = new JSONObject(bodyy);
            bodyStr = jsosj.getString("ticker");
            } catch (JSONException e) {
                e.printStackTrace();
        }
           notificationModel.setAlertCopy(bodyStr);
        }
        Intent intentt = new Intent(this, MainActivity.class);
        intentt.putExtra("extras", notificationModel);
        intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intentt);
        // Closes this activity so it does not stay behind MainActivity.
        finish();
    }

}
