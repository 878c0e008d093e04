/*
 * Binds the success screen's views to the activity's fields and wires its click handlers. Every
 * suggestion label goes to OnClick, including textView15, which has no field. The next button goes
 * to OkClick. unbind reverses all of this, and a second call throws.
 */
package com.calvonex.sens8CN.device;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.library.commons.view.ClearableEditText;
import com.calvonex.sens8CN.R;

public class AddDeviceSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private AddDeviceSuccessActivity target;

    /**
     * These views are kept only so unbind can detach their listeners.
     */
    private View viewTextView7;
    private View viewTextView10;
    private View viewTextView11;
    private View viewTextView16;
    private View viewTextView14;
    private View viewTextView15;
    private View viewNextButton;

    public AddDeviceSuccessActivity_ViewBinding(AddDeviceSuccessActivity target) {
        // Uses the window's decor view as the lookup root, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceSuccessActivity_ViewBinding(final AddDeviceSuccessActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has the wrong type.
        target.imgView = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imgView'", ImageView.class);
        target.nameEdt = Utils.findRequiredViewAsType(source, R.id.devicename_edt, "field 'nameEdt'", ClearableEditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.add_success_scrollview, "field 'scrollView'", ScrollView.class);
        target.successContentLayout = Utils.findRequiredViewAsType(source, R.id.success_content_layout, "field 'successContentLayout'", ConstraintLayout.class);
        target.noticeText = Utils.findRequiredViewAsType(source, R.id.textView, "field 'noticeText'", TextView.class);
        // One lookup serves both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.textView7, "field 'textView7' and method 'OnClick'");
        target.textView7 = Utils.castView(view, R.id.textView7, "field 'textView7'", TextView.class);
        viewTextView7 = view;
        // The debouncing listener collapses rapid repeated taps, so OnClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView10, "field 'textView10' and method 'OnClick'");
        target.textView10 = Utils.castView(view, R.id.textView10, "field 'textView10'", TextView.class);
        viewTextView10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView11, "field 'textView11' and method 'OnClick'");
        target.textView11 = Utils.castView(view, R.id.textView11, "field 'textView11'", TextView.class);
        viewTextView11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView16, "field 'textView16' and method 'OnClick'");
        target.textView16 = Utils.castView(view, R.id.textView16, "field 'textView16'", TextView.class);
        viewTextView16 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView14, "field 'textView14' and method 'OnClick'");
        target.textView14 = Utils.castView(view, R.id.textView14, "field 'textView14'", TextView.class);
        viewTextView14 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // textView15 is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.textView15, "method 'OnClick'");
        viewTextView15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // Runs OkClick, the same action as the custom exit in the activity.
        view = Utils.findRequiredView(source, R.id.adddevice_next_btn, "method 'OkClick'");
        viewNextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OkClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgView = null;
        target.nameEdt = null;
        target.scrollView = null;
        target.successContentLayout = null;
        target.noticeText = null;
        target.textView7 = null;
        target.textView10 = null;
        target.textView11 = null;
        target.textView16 = null;
        target.textView14 = null;

        // The anonymous listeners hold the activity, so detaching them frees the views' references
        // to it.
        viewTextView7.setOnClickListener(null);
        viewTextView7 = null;
        viewTextView10.setOnClickListener(null);
        viewTextView10 = null;
        viewTextView11.setOnClickListener(null);
        viewTextView11 = null;
        viewTextView16.setOnClickListener(null);
        viewTextView16 = null;
        viewTextView14.setOnClickListener(null);
        viewTextView14 = null;
        viewTextView15.setOnClickListener(null);
        viewTextView15 = null;
        viewNextButton.setOnClickListener(null);
        viewNextButton = null;
    }
}
