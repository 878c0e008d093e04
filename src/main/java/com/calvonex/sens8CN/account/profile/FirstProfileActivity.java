/*
 * Shows a profile setup screen where the user sets avatar, gender, nickname, phone number and home
 * address, with a button to the main screen and back navigation disabled. onCreate configures the
 * shared ImagePicker for one cropped square image and asks the presenter to load the user info,
 * which is shown through getUserProfileByHttp. A picked image comes back through onActivityResult
 * and is uploaded by the presenter; on success it is shown and posted on the RxBus. Gender and
 * nickname edits made on other screens arrive as RxBus events, so the activity registers with the
 * bus in onCreate and must unregister in onDestroy.
 */
package com.calvonex.sens8CN.account.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.account.profile.area.PhoneNumberActivity;
import com.calvonex.sens8CN.account.profile.gender.GenderActivity;
import com.calvonex.sens8CN.account.profile.nickname.NickNameActivity;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.family.FamilyListActivity;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DimensUtil;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;

public class FirstProfileActivity extends BaseMvpActivity<ProfileView, ProfilePresenter> implements ProfileView{
    DeviceSetItemImageValueLayout imgLayout;
    DeviceSetItemTextValueLayout genderLayout;
    DeviceSetItemTextValueLayout nicknameLayout;
    Button toMainBtn;
    LinearLayout toMainLayout;
    /**
     * Request code that onActivityResult checks to recognise the ImageGridActivity result.
     */
    private static final int IMAGE_PICKER = 1;
    /**
     * Size used for both the width and the height whenever the avatar is loaded.
     */
    private static final int WIDTH=100;

    void changeImg(){
        startActivityForResult(new Intent(this,ImageGridActivity.class),IMAGE_PICKER);
    }

    void toPhoneNumber(){
        PhoneNumberActivity.launch(this,true);
    }

    void toNickName(){
        NickNameActivity.launch(this);
    }

    /**
     * Two-button confirmation: the button labelled R.string.cancel only closes the dialog, and
     * only the one labelled R.string.yes calls presenter.logout.
     */
    void logOut(){
        ConfirmDialog confirmDialog=new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.logout).setContent(R.string.logout_content);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.yes);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                presenter.logout();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    void toGender(){
        GenderActivity.launch(this);
    }

    void toHomeAddress(){
        FamilyListActivity.Launch(this);
    }

    /**
     * finish removes this screen once MainActivity has started, so it is not left on the back
     * stack behind the main screen.
     */
    void toMain(){
        MainActivity.launch(this,true);
        finish();
    }

    @Override
    protected boolean isShowNavigation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.activity_profile);
        setTitle(R.string.first_profile_title);
        // The default avatar is shown at once, so the row is not empty while the user info loads.
        imgLayout.RefreshImgValue(R.mipmap.default_profile);
        // Shows the button and the container that lead to the main screen.
        toMainBtn.setVisibility(View.VISIBLE);
        toMainLayout.setVisibility(View.VISIBLE);
        // getInstance returns the library's shared picker, so these settings also hold for later
        // uses of it until something changes them. The values are one image with multi-select off,
        // a 280 by 280 dp rectangular crop frame, and an 800 by 800 saved output.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(DimensUtil.dpToPx(SensApp.getContext(),280));
        imagePicker.setFocusHeight(DimensUtil.dpToPx(SensApp.getContext(),280));
        imagePicker.setMultiMode(false);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
        // The loaded info is shown through getUserProfileByHttp; until then the default avatar set
        // above stays.
        presenter.getUserInfoByHttp();
    }

    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(ManagerProvider.providerAccountManager());
    }

    /**
     * Adapts Glide loading to the picker's ImageLoader interface. Thumbnails and previews load the
     * same way at the requested size, and clearMemoryCache does nothing. It loads through the
     * application context rather than the activity it is passed.
     */
    static class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            GlideUtil.loadImageViewSize(SensApp.getContext(),path,width,height,imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            GlideUtil.loadImageViewSize(SensApp.getContext(),path,width,height,imageView);
        }

        @Override
        public void clearMemoryCache() {

        }
    }

    public static void launch(Context context){
        Intent intent=new Intent();
        intent.setClass(context,FirstProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getUserProfileByHttp(UserInfoModel userInfo) {
        if (userInfo!=null){
            nicknameLayout.SetValueText(userInfo.getNickName());
            String url = userInfo.getUserAvatar();
            if(!TextUtils.isEmpty(url)){
                GlideUtil.loadImageViewSize(SensApp.getContext(),url,WIDTH,WIDTH,imgLayout.getValueImg(),R.mipmap.default_profile);
            }else {
                imgLayout.RefreshImgValue(R.mipmap.default_profile);
            }
            genderLayout.SetValueText(userInfo.getGender() == 1 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
        }else {
            imgLayout.RefreshImgValue(R.mipmap.default_profile);
        }
    }

    @Override
    public void logOutSuccess() {
        UtilSens8.authorized401();
    }

    /**
     * Shows the new avatar and posts its URL under bus_tag_user_photo_update so that any other
     * subscribers can refresh.
     */
    @Override
    public void uploadPersonPhotoSuccess(String url) {
        GlideUtil.loadImageViewSize(SensApp.getContext(),url,WIDTH,WIDTH,imgLayout.getValueImg(),R.mipmap.default_profile);
        RxBusUtil.post("bus_tag_user_photo_update",url);
    }

    // Back navigation is disabled on the first profile screen
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a cancelled pick returns a different result code, and
        // results for other requests can also come back to this activity.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == IMAGE_PICKER) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Only the first picked item is uploaded (the select limit is 1), and it is sent
            // together with the presenter's current user info.
            if (images!=null && images.size()>0)
                presenter.uploadPic(images.get(0).path,presenter.getUserInfoModel());
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_user_gender_update")
            }
    )
    public void updateGender(String value) {
        UserInfoModel userInfoModel=presenter.getUserInfoModel();
        genderLayout.SetValueText(userInfoModel.getGender()==1 ? getResources().getString(R.string.male):getResources().getString(R.string.female));
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("bus_tag_user_nickname_update")
            }
    )
    public void updateUserNickname(String value) {
        nicknameLayout.SetValueText(value);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity.
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }
}
