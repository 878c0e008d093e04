/*
 * Shows three rows, for indoor, outdoor and kitchen guides. Each row opens the matching guide URL
 * from SolutionNewActivity in FAQActivity under its localized title.
 */
package com.calvonex.sens8CN.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SolutionNewActivity;
import com.calvonex.sens8CN.base.BaseActivity;

/**
 * Help center of the Me tab: the product guides, opened in FAQActivity as the solutions page
 * opens them.
 */
public class HelpCenterActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, HelpCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        setTitle(R.string.help_center);
        guide(R.id.help_indoor_txt, SolutionNewActivity.INDOOR_URL_PRO, R.string.indoor_title);
        guide(R.id.help_outdoor_txt, SolutionNewActivity.OUTDOOR_URL_PRO, R.string.outdoor_title);
        guide(R.id.help_kitchen_txt, SolutionNewActivity.KITCHEN_URL_PRO, R.string.kitchen_title);
    }

    /**
     * Wires one row. url and titleRes are final so the anonymous listener can capture them, and
     * the title string is looked up at click time. The three-argument launch starts FAQActivity
     * without sharing.
     */
    private void guide(int viewId, final String url, final int titleRes) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FAQActivity.launch(HelpCenterActivity.this, url, getString(titleRes));
            }
        });
    }
}
