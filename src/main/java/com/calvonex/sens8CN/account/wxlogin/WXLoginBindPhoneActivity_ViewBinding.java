/*
 * Connects WXLoginBindPhoneActivity to its layout. The constructor looks up the avatar, prompt and
 * phone views into the activity's fields and attaches debounced click listeners that call
 * ChangePhone and doBind. unbind reverses each of these steps. The one-argument constructor
 * searches the activity's decor view, so the content view must already be set or the required
 * lookups fail.
 */
package com.calvonex.sens8CN.account.wxlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class WXLoginBindPhoneActivity_ViewBinding implements Unbinder {
    private WXLoginBindPhoneActivity target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View view2131296458;
    private View view2131296377;

    @UiThread
    public WXLoginBindPhoneActivity_ViewBinding(WXLoginBindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WXLoginBindPhoneActivity_ViewBinding(final WXLoginBindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.userIconImg = Utils.findRequiredViewAsType(source, R.id.user_icon_img, "field 'userIconImg'", ImageView.class);
        target.bindText = Utils.findRequiredViewAsType(source, R.id.bind_text, "field 'bindText'", TextView.class);
        target.userPhoneTxt = Utils.findRequiredViewAsType(source, R.id.user_phone_text, "field 'userPhoneTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.change_phone_button, "method 'ChangePhone'");
        view2131296458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ChangePhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_button, "method 'doBind'");
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doBind();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WXLoginBindPhoneActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views so the activity no longer refers to them after
        // unbind.
        target.userIconImg = null;
        target.bindText = null;
        target.userPhoneTxt = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the activity.
        view2131296458.setOnClickListener(null);
        view2131296458 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
    }
}
