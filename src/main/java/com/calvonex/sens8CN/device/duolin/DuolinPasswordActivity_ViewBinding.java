/*
 * Connects DuolinPasswordActivity to its layout. It looks up the list and the empty view by id,
 * and wires the generate button to generatePassword through a DebouncingOnClickListener, which
 * ignores rapid repeat clicks. unbind reverses all of this and can run only once.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyListView;

public class DuolinPasswordActivity_ViewBinding implements Unbinder {
  private DuolinPasswordActivity target;

  private View generatePasswordView;

  public DuolinPasswordActivity_ViewBinding(DuolinPasswordActivity target) {
    // Uses the activity's decor view as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  public DuolinPasswordActivity_ViewBinding(final DuolinPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.generate_password, "method 'generatePassword'");
    generatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.generatePassword();
      }
    });
  }

  @Override
  public void unbind() {
    DuolinPasswordActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mEmptyView = null;

    generatePasswordView.setOnClickListener(null);
    generatePasswordView = null;
  }
}
