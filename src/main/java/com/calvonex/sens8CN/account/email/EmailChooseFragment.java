/*
 * First screen of the linking flow, letting the user pick an existing email account or create a
 * new one. Each choice replaces the content of the activity's fragment_wrap container and pushes
 * the transaction onto the back stack, so Back returns here.
 */
package com.calvonex.sens8CN.account.email;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseFragment;

public class EmailChooseFragment extends BaseFragment {
    /**
     * Called by the binding's debounced listener on the sure button.
     */
    void sureClick() {
        goToEmailExistFragment();
    }

    void createClick() {
        goToEmailCreateFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the activity title; the next fragments overwrite it in their own onCreate.
        getActivity().setTitle(R.string.third_part_choose);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_email_choose;
    }

    private void goToEmailExistFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        EmailExistFragment emailExistFragment = new EmailExistFragment();
        fragmentTransaction.replace(R.id.fragment_wrap, emailExistFragment);
        // The back-stack name is only a label for this entry.
        fragmentTransaction.addToBackStack("email_exist").commit();
    }

    private void goToEmailCreateFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        EmailCreateFragment emailCreateFragment = new EmailCreateFragment();
        fragmentTransaction.replace(R.id.fragment_wrap, emailCreateFragment);
        fragmentTransaction.addToBackStack("email_create").commit();
    }
}
