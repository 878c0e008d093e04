/*
 * Screen that hosts an EventsFragment for one device. launch() starts it with the device id as an
 * extra. onCreate reads the id back, places the fragment in the fragment_wrap container, and gives
 * it the device that the device manager returns for that id.
 */
package com.calvonex.sens8CN.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;

public class EventsActivity extends BaseActivity {
    public final static String EXTRA_DEVICE_ID = "device_id";
    private DeviceModel deviceModel;

    private long mDeviceId;

    public long getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(long mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.events);
        setContentView(R.layout.activity_events);


        // -1 is used when the extra is missing.
        mDeviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, -1);

        EventsFragment fragment = new EventsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_wrap, fragment).commit();
        // commit() only schedules the transaction, so this setter runs before the fragment's
        // lifecycle callbacks begin.
        fragment.setDeviceModel(ManagerProvider.providerDeviceManager().getDeviceByID(mDeviceId));
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    /**
     * Starts this activity with an explicit intent that carries deviceId under EXTRA_DEVICE_ID.
     */
    public static void launch(Context context, long deviceId){
        Intent intent = new Intent();
        intent.setClass(context, EventsActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }
}
