/*
 * Gives fragments a common base. Subclasses name a layout, which onCreateView inflates and
 * ButterKnife binds in onViewCreated. One toast instance is reused for messages, and PushHandler
 * forwards messages to callback through a weak reference.
 */
package com.calvonex.sens8CN.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.util.UtilSens8;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {


    protected abstract int getLayoutRes();

    private Toast mToast;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding runs before super, so the injected views are ready once onViewCreated returns.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The toast is built from SensApp's context rather than the host activity; if it already
     * exists, its text is replaced in place.
     */
    protected void t(String message) {
        if (mToast != null) {
            mToast.setText(message);
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(SensApp.getContext(), message, Toast.LENGTH_LONG);
            mToast.show();
        }
    }
    protected void tWithColor(String message,String key) {
        if (mToast != null) {
            // Text is replaced only while the toast is off screen, so a message sent during
            // display is dropped.
            if (mToast.getView().getWindowVisibility() != View.VISIBLE) {
                ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(UtilSens8.getColoredString(message, key, Color.parseColor("#FFD57C")));
                mToast.show();
            }
        } else {
            mToast = Toast.makeText(SensApp.getContext(), message, Toast.LENGTH_LONG);
            ((TextView) (mToast.getView().findViewById(android.R.id.message))).setText(UtilSens8.getColoredString(message, key, Color.parseColor("#FFD57C")));
            mToast.show();
        }
    }
    public void callback(Message msg) {

    }

    /**
     * A weak reference lets the fragment be collected while messages are still queued; those
     * messages are then ignored.
     */
    public static class PushHandler extends Handler {
        WeakReference<BaseFragment> mFragment;

        public PushHandler(BaseFragment fragment) {
            mFragment = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.callback(msg);
            }
        }
    }


}
