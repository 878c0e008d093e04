/*
 * Lets the user choose a Wi-Fi network and type its password, then hands both to a ReMatchFragment
 * that replaces this screen. The SSID shown starts as the currently connected network, or is
 * picked from the scan results. A receiver registered only between onStart and onStop refreshes
 * mScanResults, and onSelectSSid reads that list. mIndex remembers the last picked position
 * between openings of the picker. onCreate must set up the WifiManager before onViewCreated and
 * onStart use it.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseFragment;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

public class NetChooseFragment extends BaseFragment {
    public static final String TAG = "NetChooseFragment";
    /**
     * Compared against ScanResult.frequency, which is in MHz. A network on 2437 passes the filter,
     * and one on 5180 does not.
     */
    public static final int NET_5G = 5000;
    /**
     * Assigned by NetChooseFragment_ViewBinding and set back to null on unbind.
     */
    TextView ssidTV;
    AppCompatEditText passwordET;

    private WifiManager mWifiManager;
    /**
     * Stays empty until the first scan broadcast arrives. After that each broadcast replaces the
     * whole list.
     */
    private List<ScanResult> mScanResults;
    /**
     * A position in the filtered list shown by the picker, not in mScanResults. It starts at 0, so
     * the first entry is preselected the first time.
     */
    private int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanResults = new ArrayList<>();
        // The service is taken from the application context rather than the activity itself.
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sl_net_choose;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getSSID wraps a UTF-8 name in double quotes. The value passes through the UtilSens8
        // helper before display.
        WifiInfo info = mWifiManager.getConnectionInfo();
        if(info != null){
            ssidTV.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(info.getSSID()));
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action reaching this receiver is ignored. Only the scan-results action is
            // registered anyway.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                mScanResults = mWifiManager.getScanResults();
                DebugLog.d("NetChooseFragment=====================" + mScanResults.size());
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registration here pairs with unregisterReceiver in onStop. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so the two must stay balanced.
        getActivity().registerReceiver(mReceiver, intentFilter);
        // The scan is requested after the receiver is registered, so its results broadcast is not
        // missed.
        mWifiManager.startScan();
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.sl_net_match_title);
    }

    void onSelectSSid() {
        // Before any scan results arrive, tapping the SSID does nothing.
        if (mScanResults == null || mScanResults.size() <= 0) {
            return;
        }
        // only 2.4G networks with a name are offered
        ArrayList<String> wifiList = new ArrayList<>();
        for (ScanResult result : mScanResults) {
            if (result.frequency < NET_5G && !TextUtils.isEmpty(result.SSID))
                wifiList.add(result.SSID);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.select_wifi)
                .items(wifiList)
                .itemsCallbackSingleChoice(mIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        ssidTV.setText(text);
                        mIndex = which;
                        return true;
                    }
                })
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel);
        builder.show();
    }

    void OnNetNext() {
        // Only the password is checked for emptiness. The SSID text is passed on as shown.
        if (TextUtils.isEmpty(passwordET.getText().toString())) {
            t(getString(R.string.sl_wifi_empty));
        } else {
            //close keyboard
            UtilSens8.closeSoftKeyboard(getActivity());
            Fragment reMatchFragment = new ReMatchFragment();
            Bundle bundle = new Bundle();
            // The SSID is read from the text view, so it is either the connected network's name or
            // the last picked one.
            bundle.putString(ReMatchFragment.EXTRA_SSID, ssidTV.getText().toString());
            bundle.putString(ReMatchFragment.EXTRA_PASSWORD, passwordET.getText().toString());
            reMatchFragment.setArguments(bundle);
            // The transaction is added to the back stack, so going back returns to this screen.
            // ReMatchFragment's failure dialog relies on this to let the user re-enter details.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_out, R.anim.push_right_in)
                    .replace(R.id.view_base_content, reMatchFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
