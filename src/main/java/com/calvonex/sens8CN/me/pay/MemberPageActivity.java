/*
 * Runs the membership purchase screen: the user swipes between package cards, optionally adds the
 * device to the service, picks the ALI_APP or WX_APP channel and pays through BeeCloud. onCreate
 * sets up BeeCloud and the user header, then asks the presenter for packages. getPackageMember
 * builds the card pager, and handlePayInfo refreshes the price texts whenever the card or the
 * device option changes. payClick sends product codes to the presenter and GetPayOrder takes the
 * resulting order and starts payment. The outcome comes back as a Message that callback turns into
 * a toast and, on success, the success screen.
 */
package com.calvonex.sens8CN.me.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.PackageMemberModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.pay.pagecard.CardPagerAdapter;
import com.calvonex.sens8CN.me.pay.pagecard.ShadowTransformer;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

public class MemberPageActivity extends BaseMvpActivity<MemberPageView, MemberPagePresenter>
        implements MemberPageView {


    ImageView profileImg;
    TextView profileName;
    TextView devicePriceTxt;
    TextView servicePriceTxt;
    TextView payPriceTxt;
    TextView totalPriceTxt;
    TextView totalPriceTxt1;
    TextView totalPriceTxt2;
    CheckBox checkBoxDevice;
    AppCompatButton payButton;
    CheckBox zfbCB;
    CheckBox wxCB;

    /**
     * Reused for every payment request; GetPayOrder overwrites all four of its fields each time.
     */
    private BCPay.PayParams payParam = new BCPay.PayParams();
    private PushHandler mHandler = new PushHandler(this);
    /**
     * Set by initBeeCloud; payClick refuses the WX_APP channel while wxInitSuccess is false and
     * shows wxInitFailString instead.
     */
    private String  wxInitFailString;
    private boolean wxInitSuccess;
    /**
     * Recorded from the last order so callback can pass them to the success screen.
     */
    private String  orderID;
    private int     totalFee;
    private List<String> payProduct;

    /**
     * Only assigned in getPackageMember, so handlePayInfo and payClick depend on the package list
     * having arrived.
     */
    private ViewPager         mViewPager;
    private CardPagerAdapter  mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    /**
     * Same effect as the click listener set on the ALI_APP box in onCreate.
     */
    void AliPaySelect() {
        zfbCB.setChecked(true);
        wxCB.setChecked(false);
    }

    void WXPaySelect() {
        zfbCB.setChecked(false);
        wxCB.setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_page);
        setTitle(R.string.member);

        initBeeCloud();
        payProduct = new ArrayList<>();

        UserInfoModel userInfoModel = presenter.getUserInfo();
        if (userInfoModel != null) {
            profileName.setText(userInfoModel.getNickName());
            String imagePath = userInfoModel.getUserAvatar();
            if (!TextUtils.isEmpty(imagePath))
                GlideUtil.loadRoundImageViewWithHolder(SensApp.getContext(), imagePath, profileImg, R.mipmap.default_profile);
        }

        checkBoxDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handlePayInfo();
            }
        });

        // The ALI_APP box starts checked, and each box's click listener unchecks the other, so
        // clicks keep exactly one checked.
        zfbCB.setChecked(true);
        zfbCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfbCB.setChecked(true);
                wxCB.setChecked(false);
            }
        });
        wxCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfbCB.setChecked(false);
                wxCB.setChecked(true);
            }
        });

        // The dialog is dismissed only when getPackageMember receives a list of exactly three
        // packages.
        showProgressDialog(R.string.loading, false);
        presenter.getPackageMember();
    }

    /**
     * Fills the price texts from the card currently shown. Prices are kept in hundredths: an
     * original price of 19900 displays as 199.00 through the division by 100f.
     */
    void handlePayInfo() {
        boolean containDevice = checkBoxDevice.isChecked();
        int current = mViewPager.getCurrentItem();
        PackageMemberModel packageMemberModel = mCardAdapter.getCardItemAt(current);
        if (packageMemberModel == null)
            return;

        devicePriceTxt.setText(String.format(getResources().getString(R.string.price_device), packageMemberModel.getProduct().getOriginalPrice() / 100f));
        servicePriceTxt.setText(String.format(getResources().getString(R.string.price_device), packageMemberModel.getService().getOriginalPrice() / 100f));

        // With the device added, the total is the sum of both sale prices, and a second line shows
        // the original total and the saving.
        if (containDevice) {
            totalPriceTxt1.setText(String.format(getResources().getString(R.string.price_device), (packageMemberModel.getService().getSalePrice() + packageMemberModel.getProduct().getSalePrice()) / 100f));
            payPriceTxt.setText(String.format(getResources().getString(R.string.price_device), (packageMemberModel.getService().getSalePrice() + packageMemberModel.getProduct().getSalePrice()) / 100f));
            totalPriceTxt.setText(R.string.member_surprise);
            String strPrice = String.format(getResources().getString(R.string.price_info), (packageMemberModel.getProduct().getOriginalPrice() + packageMemberModel.getService().getOriginalPrice()) / 100,
                    (packageMemberModel.getProduct().getOriginalPrice() - packageMemberModel.getProduct().getSalePrice() + packageMemberModel.getService().getOriginalPrice() -
                            packageMemberModel.getService().getSalePrice()) / 100);
            // The strike-through covers the digits of the original total plus one character:
            // originals 19900 and 9900 give 298, three digits, so the first four characters are
            // struck.
            int index = String.valueOf((packageMemberModel.getProduct().getOriginalPrice() + packageMemberModel.getService().getOriginalPrice()) / 100).length() + 1;
            SpannableString spannableString = new SpannableString(strPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            totalPriceTxt2.setText(spannableString);
            totalPriceTxt2.setVisibility(View.VISIBLE);

        } else {
            // Without the device only the service sale price counts, and the savings line is
            // hidden.
            totalPriceTxt1.setText(String.format(getResources().getString(R.string.price_device), packageMemberModel.getService().getSalePrice() / 100f));
            payPriceTxt.setText(String.format(getResources().getString(R.string.price_device), packageMemberModel.getService().getSalePrice() / 100f));
            totalPriceTxt.setText(R.string.member_total);
            totalPriceTxt2.setVisibility(View.GONE);
        }
    }

    void payClick() {
        // Checked before the button is locked, so a failed WX_APP setup shows its message without
        // disabling the button.
        if (wxCB.isChecked() && !wxInitSuccess) {
            t(wxInitFailString);
            return;
        }

        //设置按钮暂时不可用，以免用户误连点
        UtilSens8.limitButtonClickForAwhile(payButton);

        boolean aliPay = zfbCB.isChecked();
        boolean wxPay = wxCB.isChecked();

        int current = mViewPager.getCurrentItem();
        PackageMemberModel packageMemberModel = mCardAdapter.getCardItemAt(current);

        boolean containDevice = checkBoxDevice.isChecked();

        // Neither or both boxes checked means no single channel, so no order is requested.
        if (!aliPay && !wxPay || aliPay && wxPay) {
            t("请选择一种支付方式");
            return;
        }

        // The service code always comes first; the device code is appended only when the device
        // box is checked.
        payProduct.clear();
        payProduct.add(String.valueOf(packageMemberModel.getService().getProductCode()));
        if (containDevice)
            payProduct.add(String.valueOf(packageMemberModel.getProduct().getProductCode()));
        presenter.GetPayOrderInfo(payProduct, aliPay ? "ALI_APP" : "WX_APP");
    }

    /**
     * Opens a fixed web page in whatever app handles ACTION_VIEW; webProblem works the same way
     * with another page.
     */
    void webRule() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.company.example/vip-agreement"));
        startActivity(i);
    }

    void webProblem() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://www.company.example/payment-help"));
        startActivity(i);
    }

    @Override
    public MemberPagePresenter createPresenter() {
        return new MemberPagePresenter(ManagerProvider.providerDeviceManager(), ManagerProvider.providerAccountManager());
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MemberPageActivity.class);
        context.startActivity(intent);
    }

    /**
     * wxInitSuccess starts true and is cleared only when initWechatPay returns a non-null result,
     * which here marks the WX_APP channel as unusable.
     */
    private void initBeeCloud() {
        wxInitSuccess = true;
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
                "YOUR_BEECLOUD_APP_SECRET");
        String initResult = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        if (initResult != null) {
            wxInitSuccess = false;
            wxInitFailString = getString(R.string.wx_init_error);
        }
    }

    /**
     * The channel is read from the checkboxes when the order arrives, not when payClick ran.
     */
    @Override
    public void GetPayOrder(PayOrderModel payOrderModel) {
        boolean isAli = zfbCB.isChecked();
        payParam.channelType = isAli ? BCReqParams.BCChannelTypes.ALI_APP : BCReqParams.BCChannelTypes.WX_APP;
        payParam.billNum = payOrderModel.getBillNo();
        payParam.billTitle = payOrderModel.getTitle();
        payParam.billTotalFee = payOrderModel.getTotalFee();
        //记录订单
        orderID = payOrderModel.getBillNo();
        totalFee = payOrderModel.getTotalFee();

        // Runs asynchronously; done receives the outcome and turns it into a Message for mHandler.
        BCPay.getInstance(MemberPageActivity.this).reqPaymentAsync(payParam, new BCCallback() {
            @Override
            public void done(BCResult bcResult) {
                final BCPayResult bcPayResult = (BCPayResult) bcResult;

                String result = bcPayResult.getResult();
                // The result text goes into obj and BeeCloud's error code into what; a null result
                // gets what = -1 instead.
                Message msg = Message.obtain();

                if (result != null) {
                    if (result.equals("SUCCESS")) {
                        msg.obj = "用户支付成功";
                    } else if (result.equals("CANCEL")) {
                        msg.obj = "用户取消支付";
                    } else if (result.equals("FAIL")) {
                        msg.obj = "支付失败, 原因: " + bcPayResult.getErrCode() +
                                " # " + bcPayResult.getErrMsg() +
                                " # " + bcPayResult.getDetailInfo();
                        // This branch replaces the failure text for one specific configuration
                        // error reported for the ALI_APP channel.
                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
                                && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            msg.obj = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                        }
                    } else if (result.equals("UNKNOWN")) {
                        msg.obj = "订单状态未知";
                    } else {
                        msg.obj = "invalid return";
                    }
                    msg.what = bcPayResult.getErrCode();
                } else {
                    msg.obj = "bcResult is null";
                    msg.what = -1;
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void getPackageMember(List<PackageMemberModel> packageMemberModels) {
        // Any count other than three leaves the pager unbuilt and the loading dialog showing.
        if (packageMemberModels.size() == 3) {
            dissProgressDialog();
            mViewPager = (ViewPager) findViewById(R.id.viewPager);

            mCardAdapter = new CardPagerAdapter();
            mCardAdapter.addCardItem(packageMemberModels.get(0));
            mCardAdapter.addCardItem(packageMemberModels.get(1));
            mCardAdapter.addCardItem(packageMemberModels.get(2));
            mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter, new ShadowTransformer.PageSelected() {
                @Override
                public void onMemberPayInfo(PackageMemberModel packageMemberModel) {
                    // On a page change the device option is reset: unchecking fires the checkbox
                    // listener, which calls handlePayInfo, so in both branches the prices are
                    // refreshed exactly once.
                    if (packageMemberModel != null) {
                        if (checkBoxDevice.isChecked())
                            checkBoxDevice.setChecked(false);
                        else
                            handlePayInfo();
                    }
                }
            });

            mViewPager.setAdapter(mCardAdapter);
            mViewPager.setPageTransformer(true, mCardShadowTransformer);
            // A limit of 3 keeps all three cards created at once.
            mViewPager.setOffscreenPageLimit(3);
            mCardShadowTransformer.enableScaling(true);

            // Fills the prices for the first card before any page change happens.
            handlePayInfo();
        }
    }

    @Override
    public void callback(Message message) {
        super.callback(message);
        String info = (String) message.obj;
        t(info);
        //支付成功的处理
        if (message.what == 0 && info.equals("用户支付成功")) {
            // Reached only when what is 0 and the text is exactly the success message; a user-info
            // refresh event is posted, the success screen gets the recorded order id and fee, and
            // this screen closes.
            RxBusUtil.post("bug_tag_refresh_userinfo", "");
            PaySuccessActivity.Launch(this, orderID, totalFee);
            finish();
        }
    }

    /**
     * Releases BeeCloud's WeChat link and its payment state when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BCPay.detachWechat();
        BCPay.clear();
    }
}
