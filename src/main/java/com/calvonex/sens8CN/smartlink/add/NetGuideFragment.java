/*
 * Shows a network setup guide screen and gates progress to the matching step. The next button,
 * wired by NetGuideFragment_ViewBinding, calls onNext. onNext first requires both the network and
 * GPS location providers to be on, offering a jump to location settings if not. It then asks
 * NetGuideFragmentPermissionsDispatcher to check fine location permission, which calls back into
 * showAccessFineLocation, showRationaleForAccessFineLocation, showDeniedForAccessFineLocation or
 * showNeverAskForAccessFineLocation. Confirming the final dialog replaces the content with
 * MatchFragment on the back stack. The close menu item asks before finishing the host activity.
 */
package com.calvonex.sens8CN.smartlink.add;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseFragment;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GlideUtil;

import permissions.dispatcher.PermissionRequest;

public class NetGuideFragment extends BaseFragment {

    /**
     * Filled by NetGuideFragment_ViewBinding from the inflated layout and set back to null on
     * unbind, so these views are only usable between binding and unbind.
     */
    ScrollView             scrollView;
    AppCompatImageView     guideImageOne;
    AppCompatImageView     guideImageTwo;
    TextView               guideTvOne;
    TextView               guideTvTwo;
    /**
     * Built lazily on the first failed provider check in onNext and reused afterwards.
     */
    private ConfirmDialog  locationDialog;
    /**
     * Built lazily the first time the user has chosen never to be asked again, then reused for
     * later denials.
     */
    private ConfirmDialog  nolocationDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_net_guide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Only called while nolocationDialog is null, so in practice the texts and listener are set
     * once on a new dialog.
     */
    private void initNoLocationDialog(){
        if (nolocationDialog == null) {
            nolocationDialog = new ConfirmDialog(getActivity());
        }
        nolocationDialog.setTitle(R.string.location_permissions_dialog_title);
        nolocationDialog.setIcon(R.mipmap.dialog_error_icon);
        nolocationDialog.setContent(R.string.location_permission_dialog_content);
        nolocationDialog.setOKText(R.string.ok);
        nolocationDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nolocationDialog.dismiss();
            }
        });

    }

    /**
     * The second button dismisses the dialog and then opens the system location settings; no OK
     * listener is set here.
     */
    private void initLocationDialog() {
        locationDialog = new ConfirmDialog(getActivity())
                .setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    private void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task rather than on top of
        // this activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scroll to the bottom is handed to PushHandler as a Runnable instead of being run
        // inline during view creation.
        new PushHandler(this).post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // The cast requires the fragment to be hosted by SmartLinkAddActivity; any other host
        // throws ClassCastException here.
        int gasType = ((SmartLinkAddActivity) getActivity()).getGasType();
        // Type 3 and any unlisted type keep the layout's default images and texts; only type 6
        // swaps them.
        switch (gasType) {
            case 3: {
                break;
            }
            case 6: {
                // Sizes are given in dp and multiplied by screen density, truncated to whole
                // pixels; at density 2.0 the first image loads at 354 by 300 pixels and the second
                // at 368 by 200.
                GlideUtil.loadImageViewSize(SensApp.getContext(), R.mipmap.guide_image_one, (int) (getResources().getDisplayMetrics().density * 177), (int) (getResources().getDisplayMetrics().density * 150), guideImageOne);
                GlideUtil.loadImageViewSize(SensApp.getContext(), R.mipmap.guide_image_two, (int) (getResources().getDisplayMetrics().density * 184), (int) (getResources().getDisplayMetrics().density * 100), guideImageTwo);
                guideTvOne.setText(R.string.sl_net_guide_content_arm);
                guideTvTwo.setText(R.string.sl_net_guide_content_2_arm);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.sl_net_guide_title);
    }

    void onNext() {
        // Location must be switched on before the permission check runs; if not, the settings
        // dialog is shown and the permission request is skipped for this press.
        if(!isLocationAndEnabled()){
            if(locationDialog == null)
                initLocationDialog();
            locationDialog.showTwoButton(false);
            return;
        }
        // The dispatcher decides whether the dialog to continue appears immediately, after a
        // system permission prompt, or not at all.
        NetGuideFragmentPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sl_menu_cancel, menu);
        MenuItem item = menu.findItem(R.id.item_close);
        // Forces the close item into the action bar instead of the overflow menu.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving is only done from the second dialog button; the first button just dismisses the
        // dialog and stays on this screen.
        if (item.getItemId() == R.id.item_close) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog
                    .setIcon(R.mipmap.dialog_success_icon)
                    .setTitle(R.string.sl_quit_add)
                    .setContent(R.string.sl_quit_add_content);
            confirmDialog.setOKText(R.string.cancel);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.notify_sure);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    getActivity().finish();
                }
            });
            confirmDialog.showTwoButton(false);
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isLocationAndEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Both providers must be enabled; with only GPS or only network location on, this returns
        // false and onNext shows the settings dialog.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to the dispatcher, which matches request code 12 and routes to the
        // granted, denied or never ask handler.
        NetGuideFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached only once fine location permission is held, either directly from onNext or after a
     * grant in the permission result.
     */
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog
                    .setIcon(R.mipmap.dialog_success_icon)
                    .setTitle(R.string.tip)
                    .setContent(R.string.sl_net_light);
            confirmDialog.setOKText(R.string.cancel);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.notify_sure);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // The four animations cover entering, leaving and both back stack directions;
                    // addToBackStack lets back return to this guide.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.push_left_in,
                                    R.anim.push_left_out,R.anim.push_right_out,R.anim.push_right_in)
                            .replace(R.id.view_base_content, new MatchFragment())
                            .addToBackStack(null)
                            .commit();
                }
            });
            confirmDialog.showTwoButton(false);
    }


    /**
     * No explanation is shown: the request proceeds at once, so the system prompt reappears
     * immediately.
     */
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        request.proceed();
    }

    /**
     * Only logs, leaving the user on this screen free to press next again.
     */
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
        //用户选择不再允许   之后永远不在弹出这个提示
        if (nolocationDialog == null)
            initNoLocationDialog();
        // The isShowing check keeps repeated denials from stacking the same dialog.
        if(!nolocationDialog.isShowing())
            nolocationDialog.showOneButton(false);
    }

}
