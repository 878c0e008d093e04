/*
 * Shows the signed-in user's avatar, nickname and gender, taken from the presenter's cached user
 * model. Tapping a row opens its editing screen. The avatar row runs the shared ImagePicker and
 * passes the chosen file to the presenter for upload. Logout is confirmed in a two-button dialog.
 * The activity registers with RxBus in onCreate and unregisters in onDestroy, and in between it
 * refreshes the gender and nickname rows from bus events on the main thread. The presenter reports
 * back through logOutSuccess and uploadPersonPhotoSuccess.
 */
package com.calvonex.sens8CN.account.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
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

public class ProfileActivity extends BaseMvpActivity<ProfileView, ProfilePresenter> implements ProfileView {

    /**
     * Starts the picker grid under the IMAGE_PICKER request code. The cropped result comes back in
     * onActivityResult, shaped by the ImagePicker settings made in onCreate.
     */
    @OnClick(R.id.profile_img_layout)
    void changeImg() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @OnClick(R.id.to_phone_num_layout)
    void toPhoneNumber() {
        PhoneNumberActivity.launch(this, true);
    }

    @OnClick(R.id.nickname_layout)
    void toNickName() {
        NickNameActivity.launch(this);
    }

    @OnClick(R.id.gender_layout)
    void toGender() {
        GenderActivity.launch(this);
    }

    @OnClick(R.id.address_layout)
    void toHomeAddress() {
        FamilyListActivity.Launch(this);
    }

    @BindView(R.id.profile_img_layout)
    DeviceSetItemImageValueLayout imgLayout;
    @BindView(R.id.gender_layout)
    DeviceSetItemTextValueLayout genderLayout;
    @BindView(R.id.nickname_layout)
    DeviceSetItemTextValueLayout nicknameLayout;

    /**
     * Request code that onActivityResult checks before it reads picker results.
     */
    private static final int IMAGE_PICKER = 1;
    /**
     * Used for both the 100×100 avatar load size and, multiplied by 8, the 800×800 pixel size of
     * the saved crop.
     */
    private static final int WIDTH = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any bus event can arrive and paired with unRegister in onDestroy, so
        // the @Subscribe methods only run while the activity exists.
        RxBusUtil.register(this);
        setContentView(R.layout.activity_profile);
        setTitle(R.string.profile);
        // When the cached model is null, only the default avatar is set and the nickname and
        // gender rows keep their layout defaults.
        UserInfoModel m = getPresenter().getUserInfoModel();
        if (m!= null){
            nicknameLayout.SetValueText(m.getNickName());
            String userImageUrl = m.getUserAvatar();
            if (!TextUtils.isEmpty(userImageUrl)){
                // With an avatar URL, Glide loads it at WIDTH×WIDTH and falls back to
                // default_profile; an empty or null URL takes the else branch and shows
                // default_profile directly.
                GlideUtil.loadImageViewSize(SensApp.getContext(),userImageUrl,WIDTH,WIDTH,imgLayout.getValueImg(),R.mipmap.default_profile);
            }else{
                imgLayout.RefreshImgValue(R.mipmap.default_profile);
            }
            // Only gender code 1 shows as male; every other value, including 0, shows as female.
            genderLayout.SetValueText(m.getGender() == 1 ? getResources().getString(R.string.male):getResources().getString(R.string.female));

        }else {
            imgLayout.RefreshImgValue(R.mipmap.default_profile);
        }
        // ImagePicker is a process-wide singleton, so these settings must be in place before
        // changeImg opens the grid; single selection with a limit of 1 is what makes cropping
        // apply.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());    //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The 280dp square crop frame is converted to pixels, because the picker expects pixel
        // sizes.
        imagePicker.setFocusWidth(DimensUtil.dpToPx(SensApp.getContext(),280));   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(DimensUtil.dpToPx(SensApp.getContext(),280));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setMultiMode(false);
        imagePicker.setOutPutX(WIDTH*8);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(WIDTH*8);//保存文件的高度。单位像素
    }

    /**
     * Both the logout button and the logout row lead here.
     */
    @OnClick({R.id.log_out, R.id.logout_layout})
    void logOut() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.logout).setContent(R.string.logout_content);
        // The first button, labelled cancel, only closes the dialog; the second, labelled yes,
        // closes it and asks the presenter to log out, which reports back through logOutSuccess.
        dialog.setOKText(R.string.cancel);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOK2Text(R.string.yes);
        dialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getPresenter().logout();
            }
        });
        dialog.showTwoButton(false);
    }

    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(ManagerProvider.providerAccountManager());
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void logOutSuccess() {
        // Runs only after the server accepted the logout, and hands the rest to
        // UtilSens8.authorized401.
        UtilSens8.authorized401();
    }

    @Override
    public void uploadPersonPhotoSuccess(String path) {
        // Shows the local file path just uploaded rather than the server's short URL, then posts
        // that path under the photo-update tag for other subscribers.
        GlideUtil.loadImageViewSize(SensApp.getContext(),path,WIDTH,WIDTH,imgLayout.getValueImg(),R.mipmap.default_profile);
        RxBusUtil.post("bus_tag_user_photo_update",path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks carry a different result code and are ignored; since the select limit is
        // 1, only the first item is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // The cached model is passed along so the presenter can put the new avatar URL
                    // on it before sending the profile update.
                    getPresenter().uploadPic(images.get(0).path,getPresenter().getUserInfoModel());
                }
            }
        }
    }

    /**
     * Left empty: this screen builds its rows from the cached model in onCreate.
     */
    @Override
    public void getUserProfileByHttp(UserInfoModel userInfoModel) {

    }

    @Subscribe(tags = {@Tag("bus_tag_user_gender_update")},thread = EventThread.MAIN_THREAD)
    public void updateGender(String gender){
        UserInfoModel m = getPresenter().getUserInfoModel();
        genderLayout.SetValueText(m.getGender() == 1 ? getResources().getString(R.string.male):getResources().getString(R.string.female));

    }
    @Subscribe(tags = {@Tag("bus_tag_user_nickname_update")},thread = EventThread.MAIN_THREAD)
    public void updateUserNickname(String nickName){
        // The nickname comes straight from the event payload, unlike gender.
        nicknameLayout.SetValueText(nickName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * Adapts the picker's image loading to GlideUtil, with the same sized load for the grid and
     * for the preview. The memory-cache clear is a no-op.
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

}
