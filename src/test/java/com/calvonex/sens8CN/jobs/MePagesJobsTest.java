/*
 * Exercises membership purchase and display, the order list, cloud storage linking and unlinking,
 * the help pages and the first-run policy against the stub server. Every test except the policy
 * one signs in first. Screens are reached through the Me tab from MeTabJobsBase, or started
 * straight from an intent when the test begins there. threePackages seeds the packages, shown
 * reads the cloud screen's current fragment, and cloudStorage opens that screen only after
 * devices, the WebSocket and link states are ready. Assertions read the server's state or
 * Robolectric shadows for toasts, loaded URLs, dialogs and started intents.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SolutionNewActivity;
import com.calvonex.sens8CN.SplashActivity;
import com.calvonex.sens8CN.me.FAQActivity;
import com.calvonex.sens8CN.me.HelpCenterActivity;
import com.calvonex.sens8CN.me.SimpleWebActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.me.cloud.CloudStorageActivity;
import com.calvonex.sens8CN.me.cloud.CloudStorageSelectFragment;
import com.calvonex.sens8CN.me.cloud.DropBoxUnlinkFragment;
import com.calvonex.sens8CN.me.cloud.GoogleDriveAuthFragment;
import com.calvonex.sens8CN.me.cloud.GoogleDriveUploadFragment;
import com.calvonex.sens8CN.me.order.OrderListActivity;
import com.calvonex.sens8CN.me.pay.MemberInfoActivity;
import com.calvonex.sens8CN.me.pay.MemberPageActivity;
import com.calvonex.sens8CN.me.pay.PaySuccessActivity;
import com.calvonex.sens8CN.me.pay.PayTestActivity;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.calvonex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Membership and orders, cloud storage, the web pages. */
public class MePagesJobsTest extends MeTabJobsBase {

    /**
     * Three packages, each a camera product and a guard plan. Amounts are in hundredths: the first
     * plan's 15900 shows as 159, and adding its camera's 25900 gives 41800, shown as 418 and
     * stored as the order total.
     */
    private void threePackages() {
        server.state().addPackage(State.product(11010101, "Camera", 29900, 25900, ""), State.product(21010101, "Guard 1 year", 19900, 15900, ""));
        server.state().addPackage(State.product(11010102, "Camera", 29900, 25900, ""), State.product(21010102, "Guard 2 years", 35900, 29900, ""));
        server.state().addPackage(State.product(11010103, "Camera", 29900, 25900, ""), State.product(21010103, "Guard 3 years", 49900, 39900, ""));
    }

    @Test
    public void buyMembershipEndsUnpaidAndIsListed() {
        State.Account a = signIn("me@example.com", "secret12");
        threePackages();
        MainActivity main = meTab();
        click(main, R.id.me_member);
        MemberPageActivity page = follow(MemberPageActivity.class);
        waitUntil("the packages", () -> page.findViewById(R.id.viewPager) != null
                && ((android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager)).getAdapter() != null);
        // The page starts on the first package with only the plan counted: 15900 / 100 = 159.
        assertEquals(String.format(page.getString(R.string.price_device), 159f), text(page, R.id.pay_price));
        click(page, R.id.checkbox_device);
        // checkbox_device adds the camera: (25900 + 15900) / 100 = 418.
        assertEquals(String.format(page.getString(R.string.price_device), 418f), text(page, R.id.pay_price));
        click(page, R.id.pay_now);
        waitUntil("the order", () -> server.state().orders().size() == 1);
        State.Order o = server.state().orders().get(0);
        assertEquals(a.id, o.userId);
        assertEquals(41800, o.totalFee);
        assertEquals("ALI_APP", o.channel);
        // The payment step answers with a toast containing PAYMENT_UNAVAILABLE; afterwards the
        // order stays unpaid and the page stays open.
        waitUntil("the payment's answer", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("PAYMENT_UNAVAILABLE"));
        assertFalse(server.state().orders().get(0).paid);
        assertFalse(page.isFinishing());
        // Drains every intent started so far, and none may be the pay success screen.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertFalse(PaySuccessActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        // The same order must then be listed on the orders screen, matched by bill number.
        click(main, R.id.me_orders);
        OrderListActivity orders = follow(OrderListActivity.class);
        AdapterView<?> rows = list(orders, R.id.order_list);
        waitUntil("the order listed", () -> rows.getCount() == 1);
        assertEquals(o.billNo, ((com.calvonex.sens8CN.me.order.OrderItemModel) rows.getAdapter().getItem(0)).getBillNo());
    }

    @Test
    public void memberSeesMembership() {
        State.Account a = signIn("me@example.com", "secret12");
        // Set on the server's account before the Me tab loads, so the fetched profile carries
        // grade 2, whose label vip_state_2 must begin the end text.
        a.vipGrade = 2;
        a.vipEnding = 4102444800L; // 2100-01-01
        click(meTab(), R.id.me_member);
        MemberInfoActivity info = follow(MemberInfoActivity.class);
        assertTrue(text(info, R.id.vip_end_text).startsWith(info.getString(R.string.vip_state_2)));
        assertTrue(text(info, R.id.vip_end_text).contains("2100-01-0"));
    }

    /** Only a paid purchase opens this screen, and the billing stand-in never pays: it opens from its intent. */
    @Test
    public void paySuccessLeadsToOrders() {
        signIn("me@example.com", "secret12");
        // The order id and fee come only from the extras: 41800 shows as ¥418.00, that is, divided
        // by 100 with two decimals.
        PaySuccessActivity done = start(PaySuccessActivity.class, new Intent(app, PaySuccessActivity.class)
                .putExtra("order_id", "B42").putExtra("total_fee", 41800));
        assertEquals("B42", text(done, R.id.order_id_value_text));
        assertEquals("¥418.00", text(done, R.id.order_pay_value_text));
        click(done, R.id.pay_done_btn);
        OrderListActivity orders = follow(OrderListActivity.class);
        // A fresh account has no orders, so the list shows its empty view.
        waitUntil("the empty list", () -> orders.findViewById(R.id.order_empty).getVisibility() == View.VISIBLE);
    }

    /** A test screen that nothing in the app opens: it opens from its intent. */
    @Test
    public void payTestScreenOrdersAndStaysUnpaid() {
        signIn("me@example.com", "secret12");
        threePackages();
        PayTestActivity screen = start(PayTestActivity.class);
        // Taps the button by its label in the top window; the order's first product code must be
        // the first package's camera, 11010101.
        clickText("支付宝支付");
        waitUntil("the order", () -> server.state().orders().size() == 1);
        assertEquals(11010101, (int) server.state().orders().get(0).productCodes.get(0));
        waitUntil("the payment's answer", () -> "PAYMENT_UNAVAILABLE".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.state().orders().get(0).paid);
    }

    /**
     * Returns the fragment in fragment_wrap if it has the asked type, else null, so waits can poll
     * for a change of step.
     */
    private <F extends Fragment> F shown(CloudStorageActivity a, Class<F> type) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_wrap);
        return type.isInstance(f) ? type.cast(f) : null;
    }

    private CloudStorageActivity cloudStorage(State.Account a) {
        // Opens the cloud screen only after the device list is non-empty and the WebSocket reports
        // connected, then waits until it has link states.
        MainActivity main = meTab();
        waitUntil("the devices", () -> !ManagerProvider.providerDeviceManager().getDeviceModels().isEmpty());
        waitUntil("the WebSocket", () -> WsManager.start(app).isWsConnected());
        click(main, R.id.me_cloudstorage);
        CloudStorageActivity cloud = follow(CloudStorageActivity.class);
        waitUntil("the link states", () -> !cloud.getDeviceLinkStatus().isEmpty());
        return cloud;
    }

    @Test
    public void linkGoogleDrive() {
        State.Account a = signIn("me@example.com", "secret12");
        State.Device cam = server.state().addDevice(a.id, "SNCAM1", 2, "Hall");
        CloudStorageActivity cloud = cloudStorage(a);
        click(cloud, R.id.google_link);
        GoogleDriveAuthFragment auth = shown(cloud, GoogleDriveAuthFragment.class);
        type(cloud, R.id.google_account_edit, "me@gmail.example");
        click(cloud, R.id.google_link_button);
        WebView web = cloud.findViewById(R.id.google_auth_web_view);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        // The entered account goes to the consent page as login_hint, URL-encoded, so @ becomes
        // %40.
        assertTrue(page, page.contains("login_hint=me%40gmail.example"));
        // the consent page sends the browser back to the app's redirect with a code
        String redirect = android.net.Uri.parse(page).getQueryParameter("redirect_uri");
        // Feeds the web view client the redirect URL with a code the stub server issued, as the
        // browser would, which must lead to the upload step with one device row.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "?code=" + server.state().newDriveCode());
        waitUntil("the devices to link", () -> shown(cloud, GoogleDriveUploadFragment.class) != null
                && list(cloud, R.id.cloud_upload_list).getCount() == 1);
        AdapterView<?> rows = list(cloud, R.id.cloud_upload_list);
        // A device row must be selected before upload; linking returns to the select step.
        rows.getAdapter().getView(0, null, rows).performClick();
        click(cloud, R.id.cloud_upload_button);
        waitUntil("linked", () -> shown(cloud, CloudStorageSelectFragment.class) != null);
        // After linking, the device has cloudState 4, cloudType 2 and the entered account; the
        // unlink test seeds type 1 with a Dropbox account.
        assertEquals(4, cam.cloudState);
        assertEquals(2, cam.cloudType);
        assertEquals("me@gmail.example", cam.cloudAccount);
        assertEquals(cloud.getString(R.string.cloud_link_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlink() {
        State.Account a = signIn("me@example.com", "secret12");
        State.Device cam = server.state().addDevice(a.id, "SNCAM1", 2, "Hall");
        // Seeds the device as already linked, so it is the one row in the unlink list.
        cam.cloudState = 4;
        cam.cloudType = 1;
        cam.cloudAccount = "me@dropbox.example";
        CloudStorageActivity cloud = cloudStorage(a);
        click(cloud, R.id.unlink);
        assertTrue(shown(cloud, DropBoxUnlinkFragment.class) != null);
        AdapterView<?> rows = list(cloud, R.id.cloud_unlink_list);
        assertEquals(1, rows.getCount());
        // Pressing unlink with no row selected only shows the cloud_select_device toast.
        click(cloud, R.id.cloud_unlink_button);
        assertEquals(cloud.getString(R.string.cloud_select_device), ShadowToast.getTextOfLatestToast());
        rows.getAdapter().getView(0, null, rows).performClick();
        click(cloud, R.id.cloud_unlink_button);
        waitUntil("unlinked", () -> shown(cloud, CloudStorageSelectFragment.class) != null);
        // Unlinking resets cloudState to 0 and clears the account.
        assertEquals(0, cam.cloudState);
        assertNull(cam.cloudAccount);
    }

    @Test
    public void nothingToLink() {
        State.Account a = signIn("me@example.com", "secret12");
        State.Device cam = server.state().addDevice(a.id, "SNCAM1", 2, "Hall");
        // A device already at cloudState 4 leaves nothing to link, so google_link keeps the select
        // step and a dialog shows storage_device_unable_content.
        cam.cloudState = 4;
        CloudStorageActivity cloud = cloudStorage(a);
        click(cloud, R.id.google_link);
        assertTrue(shown(cloud, CloudStorageSelectFragment.class) != null);
        assertEquals(cloud.getString(R.string.storage_device_unable_content),
                ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    /** Dropbox signs in on its own site, which a test cannot reach: the job goes as far as handing over to it. */
    @Test
    public void dropboxSignInStarts() {
        State.Account a = signIn("me@example.com", "secret12");
        server.state().addDevice(a.id, "SNCAM1", 2, "Hall");
        CloudStorageActivity cloud = cloudStorage(a);
        click(cloud, R.id.drop_box);
        assertTrue(shown(cloud, com.calvonex.sens8CN.me.cloud.DropBoxAuthFragment.class) != null);
        click(cloud, R.id.link_button);
        // The handoff is checked by the class name of the started intent; that activity is not
        // run.
        assertEquals("com.dropbox.core.android.AuthActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void helpGuideOpensItsPage() {
        signIn("me@example.com", "secret12");
        click(meTab(), R.id.me_helpcenter);
        HelpCenterActivity help = follow(HelpCenterActivity.class);
        click(help, R.id.help_indoor_txt);
        FAQActivity page = follow(FAQActivity.class);
        assertEquals(page.getString(R.string.indoor_title), page.getTitle().toString());
        WebView web = page.findViewById(R.id.faq_web_view);
        // The indoor guide row opens FAQActivity titled indoor_title with the indoor URL from
        // SolutionNewActivity.
        assertEquals(SolutionNewActivity.INDOOR_URL_PRO, Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void untitledPageTakesItsOwnTitle() {
        signIn("me@example.com", "secret12");
        // Started with only a faq_url and no title, the page takes the title its web chrome client
        // reports.
        FAQActivity page = start(FAQActivity.class, new Intent(app, FAQActivity.class).putExtra("faq_url", "https://shop.example/saas/retail/index"));
        WebView web = page.findViewById(R.id.faq_web_view);
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Shop");
        assertEquals("Shop", page.getTitle().toString());
    }

    @Test
    public void policyFromTheFirstRun() {
        start(SplashActivity.class);
        // Runs the splash for five seconds so the first-run policy popup shows; it is found by id
        // among all windows.
        idleFor(5000);
        TextView text = (TextView) windowView(R.id.pop_content);
        assertTrue("the policy", text != null && text.isShown());
        Spanned content = (Spanned) text.getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        // The policy text has two clickable spans; the second opens SimpleWebActivity with the
        // privacy_policy title and the privacy policy URL.
        assertEquals(2, links.length);
        links[1].onClick(text);
        SimpleWebActivity page = follow(SimpleWebActivity.class);
        assertEquals(page.getString(R.string.privacy_policy), page.getTitle().toString());
        WebView web = page.findViewById(R.id.faq_web_view);
        assertEquals("https://api.company.example/page/privacy-policy", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
