/*
 * Full-screen activity that shows a single background image, opened through Launch and left with a
 * custom transition. The ImageView is built in code and set as the whole content, with no layout
 * file.
 */
package com.calvonex.sens8CN.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvonex.sens8CN.R;

public class SecondFlowTestActivity extends AppCompatActivity {

    public static void Launch(Context context) {
        context.startActivity(new Intent(context, SecondFlowTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.mipmap.two_flower_bkg);
        setContentView(imageView);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed finishes the activity, so the exit uses these two
        // animations in place of the default ones.
        overridePendingTransition(R.anim.activity_show_1500_anim, R.anim.activity_hidden_1500_anim);
    }
}
