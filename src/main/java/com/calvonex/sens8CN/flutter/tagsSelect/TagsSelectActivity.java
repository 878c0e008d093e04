/*
 * Lets the user pick a tag for one device, using the device id, current labels and serial number
 * that launch puts in the intent. The choices come from the user's tag list in PrefUtil, which is
 * keyed by the text of the user id, as the Flutter handler keys it. The grid starts with the
 * device's current label selected, and tapping a cell changes only the adapter's selection. The
 * menu's save sends the chosen label with DeviceManager.updateLabels. On success it updates the
 * cached device found by serial number and closes the screen. The request's subscription is kept
 * so onDestroy can cancel it.
 */
package com.calvonex.sens8CN.flutter.tagsSelect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.adapter.TagsGridAdapter;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Subscription;

/**
 * Picks the tag of one device among the user's tags (kept per user, edited in
 * DeviceTagsEdtActivity), or none, and saves it as the device's labels. The device settings
 * screens read the cached device again when they resume.
 */
public class TagsSelectActivity extends BaseActivity {

    private static final String EXTRA_DEVICE_ID = "device_id";
    private static final String EXTRA_LABELS = "device_labels";
    /**
     * The keys are private, so launch is the only way to fill these extras.
     */
    private static final String EXTRA_SERIAL_NUMBER = "device_serial_number";

    private long deviceId;
    private String serialNumber;
    private TagsGridAdapter adapter;
    private Subscription subscription;

    public static void launch(Context context, long deviceId, String labels, String serialNumber) {
        Intent intent = new Intent(context, TagsSelectActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_LABELS, labels);
        intent.putExtra(EXTRA_SERIAL_NUMBER, serialNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_select);
        setTitle(R.string.menu_tags);
        // If the extra is missing, the id is 0.
        deviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, 0);
        serialNumber = getIntent().getStringExtra(EXTRA_SERIAL_NUMBER);
        String labels = getIntent().getStringExtra(EXTRA_LABELS);
        List<String> tags = new ArrayList<>();
        PrefUtil.getInstance(this).loadArray(String.valueOf(PrefUtil.getInstance(this).getUserid(-1)), tags);
        // Empty labels are passed as the empty-tag text, so the adapter compares the current label
        // with that text instead of with "".
        adapter = new TagsGridAdapter(tags, this, TextUtils.isEmpty(labels) ? getString(R.string.empty_tag) : labels);
        GridView gridView = (GridView) findViewById(R.id.tags_select_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing is sent to the server here; the pick is read again in save().
                adapter.setSelection(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(getString(R.string.save));
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save is the only item this activity adds, so the selection is saved without checking
        // which item was chosen.
        save();
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        String selected = adapter.getSelectedTag();
        // The "none" entry clears the device's tag.
        final String labels = TextUtils.isEmpty(selected) || selected.equals(getString(R.string.empty_tag)) ? "" : selected;
        final DeviceManager deviceManager = ManagerProvider.providerDeviceManager();
        // The subscription is kept so onDestroy can cancel the request if the screen closes before
        // it ends.
        subscription = deviceManager.updateLabels(deviceId, labels).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity noBodyEntity) {
                super.onNext(noBodyEntity);
                // The cache is found by serial number. If there is no serial number, or the device
                // isn't cached, only the server copy changes.
                DeviceModel device = TextUtils.isEmpty(serialNumber) ? null : deviceManager.getDeviceFromHomeById(serialNumber);
                if (device != null) {
                    device.setLabels(labels);
                    // The model is written back so the cached copy has the same labels as the
                    // server.
                    deviceManager.putDeviceModel(device);
                }
                t(getString(R.string.dialog_succeeded));
                // The screen closes only on success. After an error it stays open so the user can
                // try again.
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The server's message is shown, or the generic save-failed text when that message
                // is empty.
                t(TextUtils.isEmpty(errMsg) ? getString(R.string.save_failed) : errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This is null if save never ran. Unsubscribing stops onNext from showing a message or
        // calling finish on a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
