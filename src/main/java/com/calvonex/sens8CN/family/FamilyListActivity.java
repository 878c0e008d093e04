/*
 * Shows the user's families in a grid. A tap opens an owned family in FamilyEditActivity and
 * someone else's family in a Flutter page, and a menu action creates a new family. The list loads
 * once through FamilyListPresenter.getHomeList and refreshFamilyList. After that, bus events from
 * other screens keep it current: each adds, renames, removes or recounts a row in the adapter,
 * then calls notifyDataSetChanged. selectIndex links the member-count event to the row tapped
 * last.
 */
package com.calvonex.sens8CN.family;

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

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyListActivity extends BaseMvpActivity<FamilyListView,FamilyListPresenter> implements FamilyListView {
    GridView familyList;
    private FamilyListAdapter adapter;
    /**
     * Position of the last tapped row; refreshFamilyMemberCount updates this position, not a row
     * matched by id.
     */
    private int selectIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.family_list_act_layout);
        setTitle(R.string.family_manager);
        adapter = new FamilyListAdapter(this);
        familyList.setAdapter(adapter);
        presenter.getHomeList();
        familyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                FamilyListModel familyListModel = (FamilyListModel)adapter.getItem(position);
                // Ownership is decided by comparing the owner id with the stored user id (fallback
                // -1); owners get the editing screen.
                if(familyListModel.getOwnerId()==PrefUtil.getInstance(FamilyListActivity.this.getApplication()).getUserid(-1)){
                    FamilyEditActivity.Launch(FamilyListActivity.this,familyListModel.getId(),familyListModel.getName(),
                            TextUtils.isEmpty(familyListModel.getHomeImg())?0:Integer.parseInt(familyListModel.getHomeImg()),
                            familyListModel.getDeviceCount(),
                            familyListModel.isSysCreate());
                }else{
                    Map<String,String> params = new HashMap<>();
                    params.put("homeId",String.valueOf(familyListModel.getId()));
                    params.put("userId",String.valueOf(PrefUtil.getInstance(FamilyListActivity.this).getUserid(0)));
                    params.put("homeName",familyListModel.getName());
                    params.put("userName","");
                    params.put("userAvatar","");
                    params.put("title","");
                    // The guest page is opened on a new Flutter engine with the route name and
                    // string parameters; userName, userAvatar and title are sent empty.
                    final Intent intent = BoostFlutterActivity.withNewEngine()
                            .url("GuestFamilyInfoPage")
                            .params(params)
                            .build(FamilyListActivity.this);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single action that is always shown in the app bar.
        MenuItem menuItem = menu.add("创建家庭");
        MenuItemCompat.setShowAsAction(menuItem,MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item opens FamilyEditActivity with id 0, the default name and zero
        // image index and device count.
        FamilyEditActivity.Launch(this,0,"我的家",0,0,false);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public FamilyListPresenter createPresenter(){
        return new FamilyListPresenter(ManagerProvider.providerAccountManager());
    }

    public static void Launch(Context context){
        context.startActivity(new Intent(context,FamilyListActivity.class));
    }

    @Override
    public void refreshFamilyList(List<FamilyListModel> list){
        adapter.setHomeList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread when another screen posts a newly created family; the new row is
     * appended with a member count of 1.
     */
    @Subscribe(
        tags = {
                @Tag("bus_tag_add_familymodify")
        },
        thread = EventThread.MAIN_THREAD
    )
    public void addFamilyModifySuccess(FamilyEdtResponseModel model){
        FamilyListModel familyListModel = new FamilyListModel();
        familyListModel.setMemberCount(1);
        familyListModel.setHomeImg(model.getHomeImg());
        familyListModel.setOwnerId(model.getOwnerId());
        familyListModel.setName(model.getName());
        familyListModel.setId(model.getId());
        adapter.addHomeModel(familyListModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every row whose id matches gets the new image and name; its counts stay as they were.
     */
    @Subscribe(
        tags = {
                @Tag("bus_tag_put_familymodify")
        },
        thread = EventThread.MAIN_THREAD
    )
    public void putFamilyModifySuccess(FamilyEdtResponseModel model){
        List<FamilyListModel> modelList = adapter.getHomeList();
        for(FamilyListModel familyListModel:modelList){
            if(familyListModel.getId()==model.getId()){
                familyListModel.setHomeImg(model.getHomeImg());
                familyListModel.setName(model.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The id arrives as a decimal string (FamilyInfoActivity posts String.valueOf of the family
     * id); the loop removes the first match and stops, because indices shift after a removal.
     */
    @Subscribe(
            tags = {
                    @Tag("bus_tag_delete_familymodify")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void deleteFamilySuccess(String id){
        for(int i=0;i<adapter.getCount();i++){
            FamilyListModel homeModelTmp = (FamilyListModel)adapter.getItem(i);
            if(homeModelTmp.getId()==Integer.parseInt(id)){
                adapter.removeHomeByIndex(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: with three rows and selectIndex 2, deleting a row leaves a count of 2, so the guard
     * returns and no row changes.
     */
    @Subscribe(
            tags = {
                    @Tag("bus_tag_refresh_family_member")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refreshFamilyMemberCount(String count){
        if(selectIndex>=adapter.getCount()){
            return;
        }
        FamilyListModel familyListModel = (FamilyListModel)adapter.getItem(selectIndex);
        // count must be a decimal string, since Integer.valueOf parses it.
        familyListModel.setMemberCount(Integer.valueOf(count));
        adapter.notifyDataSetChanged();
    }
}
