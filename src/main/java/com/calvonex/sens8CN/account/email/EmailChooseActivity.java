/*
 * Hosts the third-party account linking flow. launch() packs a ThridPardBean into the intent, and
 * onCreate() reads it back and shows EmailChooseFragment in fragment_wrap. The child fragments
 * later fetch the bean through getThridPardBean() by casting their activity.
 */
package com.calvonex.sens8CN.account.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.entity.ThridPardBean;

public class EmailChooseActivity extends BaseActivity {
    public static final String EXTRA_THIRD_PART_MODEL = "extra_third_part_model";

    /**
     * Read from the intent on every onCreate, including recreation, so it survives a configuration
     * change without saved state.
     */
    private ThridPardBean thridPardBean;

    public ThridPardBean getThridPardBean() {
        return thridPardBean;
    }

    public void setThridPardBean(ThridPardBean thridPardBean) {
        this.thridPardBean = thridPardBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_email);
        thridPardBean = (ThridPardBean) getIntent().getSerializableExtra(EXTRA_THIRD_PART_MODEL);
        // Runs only on a fresh start. After recreation the fragment manager restores its own
        // fragments, and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            EmailChooseFragment emailChooseFragment = new EmailChooseFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrap, emailChooseFragment).commit();
        }
    }
    public static void launch(Context context,  ThridPardBean thridPardBean){
        Intent intent = new Intent();
        intent.setClass(context, EmailChooseActivity.class);
        intent.putExtra(EXTRA_THIRD_PART_MODEL, thridPardBean);
        context.startActivity(intent);
    }
}
