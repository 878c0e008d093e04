/*
 * Binds the fragment's list and empty view by id from the inflated layout, failing if either is
 * missing, and sets both fields to null on unbind.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.MyListView;

public class LockUnknowMenberFragment_ViewBinding implements Unbinder {
    private LockUnknowMenberFragment target;

    public LockUnknowMenberFragment_ViewBinding(LockUnknowMenberFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", MyListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        LockUnknowMenberFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.mEmptyView = null;
    }
}
