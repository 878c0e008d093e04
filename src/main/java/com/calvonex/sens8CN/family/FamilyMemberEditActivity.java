/*
 * Shows the members of one family and lets the user delete a member or invite others by sharing a
 * link. It reads the member list as JSON, the family id and an edit flag from the intent built by
 * launch, and feeds them to FamilyMemberEdtAdapter. A row's delete button goes through delListener
 * to a confirm dialog and then to FamilyMemberEditPresenter.deleteMember. On success the activity
 * posts the removed member on RxBus and drops it from the adapter. The toolbar item opens
 * SharePop, whose WeChat choice asks the presenter for a share URL that comes back in
 * getShareModel.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.ShareActivity;
import com.calvonex.sens8CN.me.SharePop;
import com.calvonex.sens8CN.me.ShareUrlModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class FamilyMemberEditActivity extends BaseMvpActivity<FamilyMemberEditView,FamilyMemberEditPresenter> implements FamilyMemberEditView{
    @BindView(R.id.member_edt_list) ListView memberListView;
    @BindView(R.id.constrain_layout) ConstraintLayout rootView;

    private FamilyMemberEdtAdapter adapter;
    private List<FamilyMemberModel> memberModels;
    private long familyId;
    private boolean isEdit;

    private SharePop sharePop;

    private ConfirmDialog delMemberDialog;

    /**
     * Member the user last asked to delete. It is kept until the presenter reports back, so
     * deleteMemberSuccess knows which entry to post and remove.
     */
    private FamilyMemberModel delMemberModel;

    /**
     * Handles the two SharePop choices: WeChat fetches a share URL for the "WE_CHAT" channel from
     * the presenter, while the phone option opens ShareActivity for the same family id.
     */
    private SharePop.ShareSelectListener shareSelectListener = new SharePop.ShareSelectListener() {
        @Override
        public void ShareByWX() {
            presenter.GetShareUrl("WE_CHAT",familyId);
        }

        @Override
        public void ShareByPhone() {
            ShareActivity.launch(FamilyMemberEditActivity.this,familyId);
        }
    };

    /**
     * Shared by every row through the adapter. It stores the chosen member and builds the confirm
     * dialog the first time one is needed, reusing it afterwards.
     */
    private FamilyMemberEdtItemLayout.FamilyMemberDelListener delListener =
        new FamilyMemberEdtItemLayout.FamilyMemberDelListener() {
        @Override
        public void delFamilyMember(FamilyMemberModel model) {
            delMemberModel = model;
            if(delMemberDialog==null){
                initDelMemberDialog();
            }
            delMemberDialog.showTwoButton(true);
        }
    };

    /**
     * The first button carries the cancel label in dark grey. Only the second button, labelled
     * delete, gets a listener here; it asks the presenter to delete delMemberModel and then
     * dismisses the dialog.
     */
    private void initDelMemberDialog(){
        delMemberDialog = new ConfirmDialog(this);
        delMemberDialog.setTitle(R.string.family_edt_delete_title);
        delMemberDialog.setContent("是否确认删除此家庭成员？");
        delMemberDialog.setOKColor(Color.parseColor("#222222"));
        delMemberDialog.setOKText(R.string.cancel);
        delMemberDialog.setOK2Text(R.string.delete);
        delMemberDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteMember(delMemberModel);
                delMemberDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_member_edt_act);
        setTitle("家庭成员管理");
        // Registration here is paired with unRegister in onDestroy, so the two calls must stay
        // together.
        RxBusUtil.register(this);
        String memberJson = getIntent().getStringExtra("member_json");
        // A missing family id becomes 0, which also keeps the share item out of the menu in
        // onCreateOptionsMenu.
        familyId = getIntent().getLongExtra("family_id",0);
        isEdit = getIntent().getBooleanExtra("is_edit",false);
        // Without JSON, memberModels stays null, and the adapter's setModels treats null as an
        // empty list.
        if(!TextUtils.isEmpty(memberJson)){
            Gson gson = new Gson();
            memberModels = gson.fromJson(memberJson,new TypeToken<List<FamilyMemberModel>>(){}.getType());
        }
        // isEdit is set once at construction and decides for every row whether swipe-to-delete is
        // allowed.
        adapter = new FamilyMemberEdtAdapter(this,isEdit);
        adapter.setMemberDelListener(delListener);
        adapter.setModels(memberModels);
        memberListView.setAdapter(adapter);
        sharePop = new SharePop(this, shareSelectListener);

    }

    @Override
    public FamilyMemberEditPresenter createPresenter() {
        return new FamilyMemberEditPresenter(ManagerProvider.providerAccountManager());
    }
    /**
     * Builds the intent whose extras onCreate reads back, so the key strings must match on both
     * sides.
     */
    public static void launch(Context context,String memberJson, long familyId, boolean isEdit){
        Intent intent = new Intent(context,FamilyMemberEditActivity.class);
        intent.putExtra("member_json",memberJson);
        intent.putExtra("family_id",familyId);
        intent.putExtra("is_edit",isEdit);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a positive family id gets the add icon, and it is always shown as a toolbar action.
        if(familyId>0){
            MenuItem item = menu.add("");
            item.setIcon(R.mipmap.device_add_top);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sharePop.ShowPop(rootView);
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null model, which the presenter sends on no-data and coded errors, shows a retry toast.
     * When WeChat is installed, the URL is shared as a web card with the app icon and the user's
     * stored nickname in the description; otherwise a not-installed toast is shown. The share
     * callbacks are empty, so the outcome of the share is not reported.
     */
    @Override
    public void getShareModel(@Nullable ShareUrlModel urlModel) {
        if(urlModel==null){
            t("获取分享配置出错，请重试");
            return;
        }
        final UMShareAPI shareAPI = UMShareAPI.get(SensApp.getContext());
        if(shareAPI!=null&&shareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)){
            UMWeb web = new UMWeb(urlModel.getUrl());
            web.setTitle("一起来使用守护侠设备吧");
            web.setThumb(new UMImage(this,R.mipmap.ic_launcher));
            web.setDescription(String.format("您的好友%s邀请您一起使用他的守护侠智能安防设备",
                    PrefUtil.getInstance(getApplication()).getUserNickname()));
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })
                    .share();
        }else{
            t(getResources().getString(R.string.weixin_not_installed));
        }
    }

    @Override
    public void deleteMemberSuccess() {
        t(getString(R.string.delete_successfully));
        // The same model object goes to bus listeners under the tag "bus_tag_delete_family_member"
        // before the adapter removes its row by id.
        RxBusUtil.post("bus_tag_delete_family_member",delMemberModel);
        adapter.deleteMember(delMemberModel);
    }

    @Override
    public void deleteMemberError(String msg) {
        t(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }
}
