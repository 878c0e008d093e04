/*
 * Connects the selection layout's three clickable views to the fragment's handlers and later
 * detaches them. The constructor finds drop_box, google_link and unlink in the given root view. On
 * each it sets a debouncing listener that calls onLinkDropBox, onLinkGoogle or onUnlink. The views
 * are kept in fields so that unbind can clear their listeners.
 */
package com.calvonex.sens8CN.me.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class CloudStorageSelectFragment_ViewBinding implements Unbinder {
  private CloudStorageSelectFragment target;

  private View view2131296681;

  private View view2131296843;

  private View view2131297951;

  @UiThread
  public CloudStorageSelectFragment_ViewBinding(final CloudStorageSelectFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The description string is used only in
    // that error message.
    view = Utils.findRequiredView(source, R.id.drop_box, "method 'onLinkDropBox'");
    view2131296681 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables, so a quick double tap
    // does not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkDropBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_link, "method 'onLinkGoogle'");
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlink, "method 'onUnlink'");
    view2131297951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the reference back to the fragment held by the anonymous
    // listener.
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131297951.setOnClickListener(null);
    view2131297951 = null;
  }
}
