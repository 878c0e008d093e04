/*
 * Sends the chosen Wi-Fi credentials to a device and waits for it to join the network. The device
 * type from the host SmartLinkInfoActivity chooses the mechanism: type 3 uses the
 * MulticastSmartLinker, and type 6 uses the EasyLink broadcast. While either runs, the presenter
 * polls match status by the device's serial number and reports back through matchSuccess or
 * matchFail. The linker's onCompleted also ends in matchSuccess. The flags isMatchSuccess and
 * mIsConncting are shared between onNetMatch and these callbacks. onAttach must load deviceModel
 * before the view is created. onDestroy stops whichever mechanism is in use and the polling.
 */
package com.calvonex.sens8CN.smartlink.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.mico.wifi.EasyLinkWifiManager;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.smartlink.easylink.DealWithEasylinkWiFiScan;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.GlideUtil;

public class ReMatchFragment extends BaseMvpFragment<ReMatchView, ReMatchPresenter> implements ReMatchView, OnSmartLinkListener {
    public static final String TAG = "ReMatchFragment";
    /**
     * Argument keys that NetChooseFragment fills before creating this fragment.
     */
    public static final String EXTRA_SSID = "extra_ssid";
    public static final String EXTRA_PASSWORD = "extra_password";

    TextView rematchStatusTV;
    AppCompatImageView matchImg;
    AppCompatButton netMatchBtn;

    /**
     * Read from the host activity in onAttach. While it is null, onNetMatch does nothing and
     * onDestroy stops only the polling.
     */
    private DeviceModel deviceModel;

    private String ssid;

    private String password;

    /**
     * A shared instance from getInstance, so its listener and running state outlive this fragment
     * unless cleared.
     */
    private ISmartLinker mSnifferSmartLinker;

    /**
     * Once true, the button's next click finishes the activity instead of starting a match.
     */
    private boolean isMatchSuccess = false;

    /**
     * Blocks a second start while one is running. matchSuccess and matchFail reset it.
     */
    private boolean mIsConncting = false;
    /**
     * Non-null from a successful startWifiBroadcast until stopWifiBroadcast. Both methods use it
     * as their guard.
     */
    private DealWithEasylinkWiFiScan easylinkWiFiScan;

    @Override
    public ReMatchPresenter createPresenter() {
        return new ReMatchPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sl_rematch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // With no arguments, ssid and password stay null and are passed on as null.
        if (getArguments() != null) {
            ssid = getArguments().getString(EXTRA_SSID);
            password = getArguments().getString(EXTRA_PASSWORD);
        }
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        // The product 2 * 60 * 1000 evaluates to 120000.
        mSnifferSmartLinker.setTimeoutPeriod(2 * 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // device type 3 pairs via smart link, type 6 via EasyLink broadcast
        if (deviceModel != null) {
            if (deviceModel.getDeviceType() == 3) {
                // The listener is cleared and the linker stopped here, so it can no longer call back
                // into a destroyed fragment.
                mSnifferSmartLinker.setOnSmartLinkListener(null);
                mSnifferSmartLinker.stop();
            } else if (deviceModel.getDeviceType() == 6) {
                stopWifiBroadcast();
            }
        }

        //停止定时询问接口
        presenter.endCheckSmartLinkMatch();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (deviceModel != null && deviceModel.getDeviceType() == 6) {
            // The target size is 280 by 120 scaled by screen density. At density 3.0 that is 840
            // by 360 pixels, with the casts truncating any fraction.
            GlideUtil.loadImageViewSize(
                    SensApp.getContext(),
                    R.mipmap.match_image,
                    (int) (280 * getResources().getDisplayMetrics().density),
                    (int) (120 * getResources().getDisplayMetrics().density),
                    matchImg
            );
        }

        // Posting defers the click until the button is attached and laid out. performClick then
        // runs the button's click handling, so matching starts without a tap.
        netMatchBtn.post(new Runnable() {
            @Override
            public void run() {
                netMatchBtn.performClick();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SmartLinkInfoActivity, or the cast throws ClassCastException during
        // attach.
        deviceModel = ((SmartLinkInfoActivity) getActivity()).getDeviceModel();
    }

    /**
     * Guards run in order: after success a click closes the screen, a match in progress ignores
     * the click, and a missing model does nothing. Device types other than 3 and 6 also do
     * nothing.
     */
    void onNetMatch() {
        if (isMatchSuccess) {
            getActivity().finish();
            return;
        }
        if (mIsConncting) {
            return;
        }
        if (deviceModel == null) {
            return;
        }
        if (deviceModel.getDeviceType() == 3) {
            try {
                // The listener is set before start, so linker callbacks reach this fragment from
                // the start.
                mSnifferSmartLinker.setOnSmartLinkListener(this);
                mSnifferSmartLinker.start(SensApp.getContext(), password, ssid);
                // The state changes come only after start returns. If start throws, the catch
                // leaves the button enabled and mIsConncting false, so another click can retry.
                mIsConncting = true;
                netMatchBtn.setEnabled(false);
                netMatchBtn.setBackgroundResource(R.drawable.shape_button_gray);
                netMatchBtn.setText(R.string.sl_net_match_complete);
                rematchStatusTV.setText(R.string.sl_net_matching);
                //请求是否匹配成功
                String devUuid = ((SmartLinkInfoActivity) getActivity()).getDeviceModel().getSerialNumber();
                presenter.startCheckSmartLinkMatch(devUuid);
                showProgressDialog(R.string.place_holder, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (deviceModel.getDeviceType() == 6) {
            // No try here, because startWifiBroadcast catches its own exceptions. A failed start
            // leaves easylinkWiFiScan null and the button ready for another try.
            startWifiBroadcast(ssid, password);
            if (easylinkWiFiScan == null) {
                return;
            }
            mIsConncting = true;
            netMatchBtn.setEnabled(false);
            netMatchBtn.setBackgroundResource(R.drawable.shape_button_gray);
            netMatchBtn.setText(R.string.sl_net_match_complete);
            rematchStatusTV.setText(R.string.sl_net_matching);
            //请求是否匹配成功
            String devUuid = ((SmartLinkInfoActivity) getActivity()).getDeviceModel().getSerialNumber();
            presenter.startCheckSmartLinkMatch(devUuid);
            showProgressDialog(R.string.place_holder, false);
        }
    }

    //Easylink 速连连接
    private void startWifiBroadcast(String ssid, String password) {
        try {
            EasyLinkWifiManager m = new EasyLinkWifiManager(getActivity());
            // The IP of the current Wi-Fi connection, as an int, is sent with the credentials.
            int ip = m.getCurrentIpAddressConnectedInt();
            // An already running broadcast is left alone, so a repeat call sends nothing new.
            if (easylinkWiFiScan == null) {
                easylinkWiFiScan = DealWithEasylinkWiFiScan.getInstance(getActivity());
                easylinkWiFiScan.sendPacketData2(ssid, password, ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clears any partly created broadcast so onNetMatch sees null and does not enter the
            // matching state.
            stopWifiBroadcast();
        }
    }

    private void stopWifiBroadcast() {
        try {
            if (easylinkWiFiScan != null) {
                easylinkWiFiScan.stopPacketData2();
                // Cleared after stopping, so the next start creates a fresh instance.
                easylinkWiFiScan = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void matchSuccess() {
        // After this, the re-enabled button's next click reaches the isMatchSuccess branch and
        // finishes the activity.
        isMatchSuccess = true;
        mIsConncting = false;
        if (deviceModel != null) {
            if (deviceModel.getDeviceType() == 3) {
                mSnifferSmartLinker.setOnSmartLinkListener(null);
                mSnifferSmartLinker.stop();
            } else if (deviceModel.getDeviceType() == 6) {
                stopWifiBroadcast();
            }
        }
        dissProgressDialog();
        // The button gets its normal style back and is enabled, because on this screen it now only
        // closes it.
        netMatchBtn.setBackgroundResource(R.drawable.shape_button);
        rematchStatusTV.setText(R.string.sl_net_match_success);
        netMatchBtn.setText(R.string.sl_net_match_complete);
        netMatchBtn.setEnabled(true);
    }

    @Override
    public void matchFail() {
        isMatchSuccess = false;
        mIsConncting = false;
        dissProgressDialog();
        rematchStatusTV.setText(R.string.sl_net_match_error);
        // The button stays disabled after a failure. Retrying goes through the dialog's button,
        // which navigates back.
        netMatchBtn.setEnabled(false);
        if (deviceModel != null) {
            if (deviceModel.getDeviceType() == 3) {
                mSnifferSmartLinker.setOnSmartLinkListener(null);
                mSnifferSmartLinker.stop();
            } else if (deviceModel.getDeviceType() == 6) {
                stopWifiBroadcast();
            }
        }

        showMatchFailDialog();
    }

    //匹配失败
    private void showMatchFailDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIcon(R.mipmap.dialog_success_icon)
                .setTitle(R.string.sl_match_fail_title)
                .setContent(R.string.sl_match_fail);
        dialog.setOKText(R.string.sl_net_match_retry);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Going back pops this fragment off the back stack that NetChooseFragment pushed,
                // returning to the network and password screen.
                getActivity().onBackPressed();
            }
        });
        dialog.showOneButton(false);
    }

    @Override
    public void onLinked(SmartLinkedModule smartLinkedModule) {

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onCompleted() {
        //取消定时询问接口
        presenter.endCheckSmartLinkMatch();
        matchSuccess();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The close item is forced to always show as an action in the bar rather than in the
        // overflow menu.
        inflater.inflate(R.menu.sl_menu_cancel, menu);

        MenuItem item = menu.findItem(R.id.item_close);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_close) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setIcon(R.mipmap.dialog_success_icon)
                    .setTitle(R.string.sl_quit_match)
                    .setContent(R.string.sl_quit_match_content);
            dialog.setOKText(R.string.cancel);
            dialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The second button confirms. Finishing the activity leads to onDestroy, which stops
            // the linker or broadcast and the polling.
            dialog.setOK2Text(R.string.notify_sure);
            dialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            dialog.showTwoButton(false);
        }
        // The super result is returned even for the handled close item.
        return super.onOptionsItemSelected(item);
    }

}
