/*
 * Finds the fragment's member ListView under the given root view and stores it in memberList.
 * unbind clears the field, and a second unbind throws because target is already null.
 */
package com.calvonex.sens8CN.device.duolin;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class LockFamilyFragment_ViewBinding implements Unbinder {
    private LockFamilyFragment target;

    public LockFamilyFragment_ViewBinding(LockFamilyFragment target, View source) {
        this.target = target;

        target.memberList = Utils.findRequiredViewAsType(source, R.id.family_member_list, "field 'memberList'", ListView.class);
    }

    @Override
    public void unbind() {
        LockFamilyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberList = null;
    }
}
