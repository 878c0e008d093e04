/*
 * Binds the activity's member ListView and root ConstraintLayout by id, searching the window's
 * decor view when no source view is given, and clears both fields again in unbind.
 * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type, naming the
 * field in the message.
 */
package com.calvonex.sens8CN.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvonex.sens8CN.R;

public class FamilyMemberEditActivity_ViewBinding implements Unbinder {
    private FamilyMemberEditActivity target;

    @UiThread
    public FamilyMemberEditActivity_ViewBinding(FamilyMemberEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FamilyMemberEditActivity_ViewBinding(FamilyMemberEditActivity target, View source) {
        this.target = target;

        target.memberListView = Utils.findRequiredViewAsType(source, R.id.member_edt_list, "field 'memberListView'", ListView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.constrain_layout, "field 'rootView'", ConstraintLayout.class);
    }

    /**
     * Runs only once: the target is nulled first, so a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FamilyMemberEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberListView = null;
        target.rootView = null;
    }
}
