/*
 * Connects WXLoginEnterPhoneActivity to its layout. The constructor fills seven view fields and
 * attaches debounced listeners to five clickable views. These map the terms link, privacy link,
 * code button, open button and agree control to clickTerms, clickPP, getVertifyByHttp, bindPhone
 * and clickAgree. unbind clears each field and listener in turn. The one-argument constructor
 * looks views up in the activity's decor view, so the content view must already be set.
 */
package com.calvonex.sens8CN.account.wxlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class WXLoginEnterPhoneActivity_ViewBinding implements Unbinder {
    private WXLoginEnterPhoneActivity target;

    /**
     * The five clickable views are held so that unbind can detach their listeners.
     */
    private View view2131297886;
    private View view2131297884;
    private View view2131298084;
    private View view2131297269;
    private View view2131296316;

    @UiThread
    public WXLoginEnterPhoneActivity_ViewBinding(WXLoginEnterPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WXLoginEnterPhoneActivity_ViewBinding(final WXLoginEnterPhoneActivity target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target needs one lookup: it is found once, cast
        // for the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms' and method 'clickTerms'");
        target.tvTerms = Utils.castView(view, R.id.tv_terms, "field 'tvTerms'", TextView.class);
        view2131297886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTerms();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pp, "field 'tvPP' and method 'clickPP'");
        target.tvPP = Utils.castView(view, R.id.tv_pp, "field 'tvPP'", TextView.class);
        view2131297884 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPP();
            }
        });
        // The two edit texts and the WeChat avatar and name views are looked up by type only and
        // get no listener.
        target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.wx_enter_username, "field 'phoneEdt'", ClearableEditText.class);
        target.vertifyEdt = Utils.findRequiredViewAsType(source, R.id.wx_enter_vertify, "field 'vertifyEdt'", ClearableEditText.class);
        // The debounced listener limits rapid double taps on the code button. The activity's
        // hasGetVertify flag handles repeat taps during the countdown.
        view = Utils.findRequiredView(source, R.id.wxSignInBtn, "field 'vertifyBtn' and method 'getVertifyByHttp'");
        target.vertifyBtn = Utils.castView(view, R.id.wxSignInBtn, "field 'vertifyBtn'", AppCompatButton.class);
        view2131298084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVertifyByHttp();
            }
        });
        target.wxUserIconImg = Utils.findRequiredViewAsType(source, R.id.user_wx_icon_img, "field 'wxUserIconImg'", ImageView.class);
        target.wxUserNameText = Utils.findRequiredViewAsType(source, R.id.user_wx_name_text, "field 'wxUserNameText'", TextView.class);
        // open_button and agree are click targets only, so no activity field is set for them.
        view = Utils.findRequiredView(source, R.id.open_button, "method 'bindPhone'");
        view2131297269 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.agree, "method 'clickAgree'");
        view2131296316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAgree();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WXLoginEnterPhoneActivity target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from keeping references to detached views.
        target.tvTerms = null;
        target.tvPP = null;
        target.phoneEdt = null;
        target.vertifyEdt = null;
        target.vertifyBtn = null;
        target.wxUserIconImg = null;
        target.wxUserNameText = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        view2131297886.setOnClickListener(null);
        view2131297886 = null;
        view2131297884.setOnClickListener(null);
        view2131297884 = null;
        view2131298084.setOnClickListener(null);
        view2131298084 = null;
        view2131297269.setOnClickListener(null);
        view2131297269 = null;
        view2131296316.setOnClickListener(null);
        view2131296316 = null;
    }
}
