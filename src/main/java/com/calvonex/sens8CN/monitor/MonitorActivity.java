/*
 * Full-screen grid that shows up to four camera live views at a time and pages through all
 * cameras. onCreate takes the device manager's list, keeps device types 1 and 2 and groups them
 * into pages in map; initFourFragments then builds one MonitorFragment per device of curPage in
 * its own container. nextClick and preClick remove the current fragments before moving curPage and
 * rebuilding. Tapping the screen calls arrowShow to toggle the back, paging and per-slot
 * full-screen buttons, and updateFullImgs keeps those buttons matched to each slot's playing
 * state. The activity stays registered on RxBus from onCreate until onDestroy.
 */
package com.calvonex.sens8CN.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewMonitorActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.AnimationUtils;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi Focus screen
 */
public class MonitorActivity extends BaseActivity implements MonitorFragment.MonitorClick {

    /**
     * Every show or hide animation here runs for half of this value, 250.
     */
    public final static int ANIMATION_DURATION = 500;
    /**
     * Devices per page; this matches the four fragment slots and their containers.
     */
    private static final int NUM = 4;

    /**
     * Maps a page index to that page's devices. Keys run 0, 1, 2... with no gaps, so a null lookup
     * for curPage+1 means the current page is the last.
     */
    private HashMap<Integer, List<DeviceModel>> map = new HashMap<>();
    private int curPage;

    FrameLayout frameLayout1, frameLayout3;
    ImageButton backBtn, nextBtn, preBtn;
    ImageView fullImg1, fullImg2, fullImg3, fullImg4;

    /**
     * Slots for the current page. A slot stays null when the page has fewer devices, and
     * removeFragments clears all four before a page change.
     */
    private MonitorFragment monitorFragment_1, monitorFragment_2,
            monitorFragment_3, monitorFragment_4;

    private boolean isFullPlaying;

    /**
     * Closes this slot's stream before opening the full-screen live view for the same device, so
     * the tile does not keep its connection while the full view runs. Does nothing when the slot
     * has no device.
     */
    void fullImg1(){
        DeviceModel model = monitorFragment_1.getDeviceModel();
        if(model != null){
            monitorFragment_1.disConnect();
            LiveViewMonitorActivity.launch(this,model,true);
        }
    }

    /**
     * Same as fullImg1, for slot two.
     */
    void fullImg2(){
        DeviceModel model = monitorFragment_2.getDeviceModel();
        if(model != null){
            monitorFragment_2.disConnect();
            LiveViewMonitorActivity.launch(this,model,true);
        }
    }

    /**
     * Same as fullImg1, for slot three.
     */
    void fullImg3(){
        DeviceModel model = monitorFragment_3.getDeviceModel();
        if(model != null){
            monitorFragment_3.disConnect();
            LiveViewMonitorActivity.launch(this,model,true);
        }
    }

    /**
     * Same as fullImg1, for slot four.
     */
    void fullImg4(){
        DeviceModel model = monitorFragment_4.getDeviceModel();
        if(model != null) {
            monitorFragment_4.disConnect();
            LiveViewMonitorActivity.launch(this,model,true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is added before the layout is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_monitor);
        // Required so the tagged teiminate subscriber can receive events; undone in onDestroy.
        RxBusUtil.register(this);

        // A tap anywhere on the root toggles the overlay controls.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arrowShow();
            }
        });
        List<DeviceModel> deviceModels = ManagerProvider.providerDeviceManager().getDeviceModels();
        int count = 0;
        curPage = 0;
        // group camera devices into pages of NUM
        for(DeviceModel deviceModel:deviceModels){
            int deviceType = deviceModel.getDeviceType();
            // Only device types 1 and 2 are placed. Other devices do not advance count, so they
            // leave no gaps in the grid.
            if(deviceType == 1 || deviceType == 2){
                // count is read before it is incremented. With NUM 4, cameras 0 to 3 land on page
                // 0 and the fifth camera (count 4) lands on page 1.
                int page = count/NUM;
                count++;
                List<DeviceModel> _deviceModels = map.get(page);
                // The first device of a page creates its list; for later devices, put stores the
                // same list again, which is harmless.
                if(_deviceModels == null){
                    _deviceModels = new ArrayList<>();
                }
                _deviceModels.add(deviceModel);
                map.put(page,_deviceModels);
            }
        }

        // If no device qualifies, map stays empty and initFourFragments returns without adding any
        // fragment.
        initFourFragments();
    }

    /**
     * Builds a fresh MonitorFragment for each device on curPage, hands it the model under the
     * "deviceModel" key and places it in the matching container. Slots past the page's size are
     * left untouched, so page changes clear them first with removeFragments.
     */
    private void initFourFragments() {
        List<DeviceModel> deviceModels = map.get(curPage);
        if(deviceModels == null){
            return;
        }
        // At most NUM by construction; an index beyond 3 would match no case and be skipped.
        int size = deviceModels.size();
        for(int i = 0;i < size;i++){
            Bundle bundle0;
            switch (i){
                case 0 :
                    bundle0 = new Bundle();
                    monitorFragment_1 = new MonitorFragment();
                    bundle0.putSerializable("deviceModel", deviceModels.get(i));
                    monitorFragment_1.setArguments(bundle0);
                    // replace keeps one fragment per container; commit schedules the transaction
                    // rather than running it at once.
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_container_1, monitorFragment_1).commit();
                    break;
                case 1 :
                    bundle0 = new Bundle();
                    monitorFragment_2 = new MonitorFragment();
                    bundle0.putSerializable("deviceModel", deviceModels.get(i));
                    monitorFragment_2.setArguments(bundle0);
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_container_2, monitorFragment_2).commit();
                    break;
                case 2:
                    bundle0 = new Bundle();
                    monitorFragment_3 = new MonitorFragment();
                    bundle0.putSerializable("deviceModel", deviceModels.get(i));
                    monitorFragment_3.setArguments(bundle0);
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_container_3, monitorFragment_3).commit();
                    break;
                case 3:
                    bundle0 = new Bundle();
                    monitorFragment_4 = new MonitorFragment();
                    bundle0.putSerializable("deviceModel", deviceModels.get(i));
                    monitorFragment_4.setArguments(bundle0);
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_container_4, monitorFragment_4).commit();
                    break;
            }
        }
    }

    void backClick(){
        onBackPressed();
    }

    /**
     * Moves only when the next page exists. The old fragments are removed before curPage changes,
     * and then the new ones are built. For example, with 9 cameras (pages 0 to 2), moving from
     * page 1 to page 2 finds map.get(3) null, so next is hidden and previous is shown.
     */
    void nextClick(){
        UtilSens8.limitButtonClickForAwhile(nextBtn);
        if(map.get(curPage+1) != null){
            removeFragments();
            curPage += 1;
            initFourFragments();
            if(map.get(curPage+1) == null){
                nextBtn.setVisibility(View.INVISIBLE);
            }
            preBtn.setVisibility(View.VISIBLE);
            // Refreshes the full-screen icons because the slots now hold new fragments.
            updateFullImgs();
        }
    }

    /**
     * Mirror of nextClick: steps back while curPage is above 0, and hides the previous button on
     * reaching page 0.
     */
    void preClick(){
        UtilSens8.limitButtonClickForAwhile(preBtn);
        if(curPage - 1 >= 0){
            removeFragments();
            curPage -= 1;
            initFourFragments();
            if(curPage == 0){
                preBtn.setVisibility(View.INVISIBLE);
            }
            nextBtn.setVisibility(View.VISIBLE);
            updateFullImgs();
        }
    }

    /**
     * Removes each existing slot fragment in its own transaction and nulls its field, so the later
     * null checks in updateFullImgs and arrowShow treat that slot as empty.
     */
    private void removeFragments() {
        if(monitorFragment_1 != null){
            getSupportFragmentManager().beginTransaction().remove(monitorFragment_1).commit();
            monitorFragment_1 = null;
        }
        if(monitorFragment_2 != null){
            getSupportFragmentManager().beginTransaction().remove(monitorFragment_2).commit();
            monitorFragment_2 = null;
        }
        if(monitorFragment_3 != null){
            getSupportFragmentManager().beginTransaction().remove(monitorFragment_3).commit();
            monitorFragment_3 = null;
        }
        if(monitorFragment_4 != null){
            getSupportFragmentManager().beginTransaction().remove(monitorFragment_4).commit();
            monitorFragment_4 = null;
        }
    }

    /**
     * A slot's full-screen icon is visible only when its fragment exists and is playing, and the
     * controls are showing, judged by backBtn being VISIBLE. Otherwise the icon is hidden.
     */
    private void updateFullImgs() {
        if(monitorFragment_1 != null){
            fullImg1.setVisibility(monitorFragment_1.ismIsPlaying() && backBtn.getVisibility() == View.VISIBLE?View.VISIBLE:View.INVISIBLE);
        }else{
            fullImg1.setVisibility(View.INVISIBLE);
        }
        if(monitorFragment_2 != null){
            fullImg2.setVisibility(monitorFragment_2.ismIsPlaying() && backBtn.getVisibility() == View.VISIBLE?View.VISIBLE:View.INVISIBLE);
        }else{
            fullImg2.setVisibility(View.INVISIBLE);
        }
        if(monitorFragment_3 != null){
            fullImg3.setVisibility(monitorFragment_3.ismIsPlaying() && backBtn.getVisibility() == View.VISIBLE?View.VISIBLE:View.INVISIBLE);
        }else{
            fullImg3.setVisibility(View.INVISIBLE);
        }
        if(monitorFragment_4 != null){
            fullImg4.setVisibility(monitorFragment_4.ismIsPlaying() && backBtn.getVisibility() == View.VISIBLE?View.VISIBLE:View.INVISIBLE);
        }else{
            fullImg4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts this screen with no extras; onCreate reads the device list from the device manager.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MonitorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    /**
     * Toggles the overlay, using backBtn's visibility as the state. Showing reveals previous only
     * if a lower page exists, next only if map holds curPage+1, and each full-screen icon only if
     * its slot is playing. If backBtn is neither INVISIBLE nor VISIBLE, nothing changes.
     */
    @Override
    public void arrowShow() {
        if(backBtn.getVisibility() == View.INVISIBLE){
            AnimationUtils.showAndHiddenAnimation(backBtn, AnimationUtils.AnimationState.STATE_SHOW, ANIMATION_DURATION / 2);
            if(curPage - 1 >= 0){
                AnimationUtils.showAndHiddenAnimation(preBtn, AnimationUtils.AnimationState.STATE_SHOW, ANIMATION_DURATION / 2);
            }
            UtilSens8.limitButtonClickForAwhile(nextBtn);
            if(map.get(curPage+1) != null){
                AnimationUtils.showAndHiddenAnimation(nextBtn, AnimationUtils.AnimationState.STATE_SHOW, ANIMATION_DURATION / 2);
            }
            if(monitorFragment_1 != null && monitorFragment_1.ismIsPlaying()){
                AnimationUtils.showAndHiddenAnimation(fullImg1, AnimationUtils.AnimationState.STATE_SHOW, ANIMATION_DURATION / 2);
            }

            if(monitorFragment_2 != null && monitorFragment_2.ismIsPlaying()){
                AnimationUtils.showAndHiddenAnimation(fullImg2, AnimationUtils.AnimationState.STATE_SHOW, ANIMATION_DURATION / 2);
            }

            if(monitorFragment_3 != null && monitorFragment_3.ismIsPlaying()){
                AnimationUtils.showAndHiddenAnimation(fullImg3, AnimationUtils.AnimationState.STATE_SHOW, ANIMATION_DURATION / 2);
            }

            if(monitorFragment_4 != null && monitorFragment_4.ismIsPlaying()){
                AnimationUtils.showAndHiddenAnimation(fullImg4, AnimationUtils.AnimationState.STATE_SHOW, ANIMATION_DURATION / 2);
            }
        }else if(backBtn.getVisibility() == View.VISIBLE){
            AnimationUtils.showAndHiddenAnimation(backBtn, AnimationUtils.AnimationState.STATE_HIDDEN, ANIMATION_DURATION / 2);
            if(curPage - 1 >= 0){
                AnimationUtils.showAndHiddenAnimation(preBtn, AnimationUtils.AnimationState.STATE_HIDDEN, ANIMATION_DURATION / 2);
            }
            UtilSens8.limitButtonClickForAwhile(nextBtn);
            if(map.get(curPage+1) != null){
                AnimationUtils.showAndHiddenAnimation(nextBtn, AnimationUtils.AnimationState.STATE_HIDDEN, ANIMATION_DURATION / 2);
            }
            // Hiding checks each icon's own visibility rather than the playing state, so an icon
            // shown earlier is hidden even if its stream has since stopped.
            if(fullImg1.getVisibility() == View.VISIBLE){
                AnimationUtils.showAndHiddenAnimation(fullImg1, AnimationUtils.AnimationState.STATE_HIDDEN, ANIMATION_DURATION / 2);
            }
            if(fullImg2.getVisibility() == View.VISIBLE){
                AnimationUtils.showAndHiddenAnimation(fullImg2, AnimationUtils.AnimationState.STATE_HIDDEN, ANIMATION_DURATION / 2);
            }
            if(fullImg3.getVisibility() == View.VISIBLE){
                AnimationUtils.showAndHiddenAnimation(fullImg3, AnimationUtils.AnimationState.STATE_HIDDEN, ANIMATION_DURATION / 2);
            }
            if(fullImg4.getVisibility() == View.VISIBLE){
                AnimationUtils.showAndHiddenAnimation(fullImg4, AnimationUtils.AnimationState.STATE_HIDDEN, ANIMATION_DURATION / 2);
            }
        }
    }

    /**
     * Recomputes all four full-screen icons from the slots' current playing state.
     */
    @Override
    public void updatePlaying() {
        updateFullImgs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus holds no reference to a destroyed
        // activity.
        RxBusUtil.unRegister(this);
    }

    /**
     * Runs on the main thread for any String posted with this tag. The string is ignored, and the
     * screen closes as if back had been pressed.
     */
    @Subscribe(tags = {@Tag("bug_tag_pb_terminate")}, thread = EventThread.MAIN_THREAD)
    public void teiminate(String str) {
        onBackPressed();
    }
}
