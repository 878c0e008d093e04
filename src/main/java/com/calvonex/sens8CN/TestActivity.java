/*
 * Screen that exercises several pieces. It shows the app version, calls the presenter's register
 * from a button and loads an image. It fills an event list from swipe-refresh and load-more, and
 * runs a camera permission check through TestActivityPermissionsDispatcher. The list starts empty,
 * and each refresh or load-more appends one default-constructed EventModel. Load-more is switched
 * off once the count passes six. The camera callbacks only show toasts, and the rationale dialog
 * forwards allow and deny to the pending request.
 */
package com.calvonex.sens8CN;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.litesuits.common.utils.PackageUtil;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.adapter.EventsAdapter;
import com.calvonex.sens8CN.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class TestActivity extends BaseMvpActivity<TestView, TestPresenter> implements TestView {

    @BindView(R.id.version)
    TextView versionTV;
    @BindView(R.id.events_listview)
    ListView mEventsListView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.image)
    ImageView imageView;
    private EventsAdapter mEventAdapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setTitle("sadfalfjasfjlla");

        // Fills the format string with the installed package's version name followed by two fixed
        // strings.
        versionTV.setText(String.format(getString(R.string.Version_str_Build_str),
                PackageUtil.getPackageInfo(TestActivity.this, TestActivity.this.getPackageName()).versionName, ".0330", "e361b1"));

        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls register on the presenter built by createPresenter, passing fixed
                // arguments.
                presenter.register("tester@mail.example", "PASSWORD_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
            }
        });

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Loads the launcher icon into the image view through GlideUtil, using the application
        // context.
        GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.ic_launcher, imageView);

        // The adapter starts with an empty list, and its click callbacks do nothing here.
        mEventAdapter = new EventsAdapter(new ArrayList<EventModel>(), TestActivity.this, new EventsAdapter.EventClick() {
            @Override
            public void onPlayBack(int position) {

            }

            @Override
            public void onDelEvent(int position) {

            }

            @Override
            public void onDelBatch(List<Integer> posList) {

            }

        });
        mEventsListView.setAdapter(mEventAdapter);
        mSwipeRefreshHelper = new SwipeRefreshHelper(mSwipeRefreshLayout);
        // Posted to the layout's message queue so the automatic refresh starts after the view is
        // attached and laid out.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();
            }
        });

        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Each refresh appends one event instead of replacing the data. It then stops the
                // spinner and turns load-more on.
                ArrayList<EventModel> list = new ArrayList<>();
                list.add(new EventModel());
                mEventAdapter.addData(list);
                mSwipeRefreshHelper.refreshComplete();

                mSwipeRefreshHelper.setLoadMoreEnable(true);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ArrayList<EventModel> list = new ArrayList<>();
                list.add(new EventModel());
                mEventAdapter.addData(list);
                // The count grows by one per call. After the first refresh the count is 1; the
                // sixth load-more makes it 7, which passes 6, so loadMoreComplete(false) reports
                // no more data. At 6 or fewer, true keeps load-more active.
                if (mEventAdapter.getCount() > 6) {
                    //没有更多数据
                    mSwipeRefreshHelper.loadMoreComplete(false);
                } else {
                    mSwipeRefreshHelper.loadMoreComplete(true);
                }
            }
        });


    }

    @OnClick(value = {R.id.test})
    void test() {
        // Click handler bound through ButterKnife for the same test button; it only shows a toast.
        toastMessage("butter knife");
    }

    @OnClick(value = {R.id.camera})
    void camera() {
        // The dispatcher calls showCamera directly when the permission is already held.
        TestActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
    }

    @OnPermissionDenied(value = {Manifest.permission.CAMERA})
    void onCameraDenied() {
        Toast.makeText(this, "denyed", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(value = {Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        Toast.makeText(this, "never ask", Toast.LENGTH_SHORT).show();
    }

    @OnShowRationale(value = {Manifest.permission.CAMERA})
    void showRationaleForCamera(PermissionRequest request) {
        // Shows the rationale dialog with this string resource and leaves the choice to the user.
        showRationaleDialog(R.string.api_code_10100, request);
    }

    @NeedsPermission(value = {Manifest.permission.CAMERA})
    void showCamera() {
        Toast.makeText(this, "showCamera", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        TestActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public TestPresenter createPresenter() {
        // Builds the presenter with the account manager from ManagerProvider.
        return new TestPresenter(ManagerProvider.providerAccountManager());
    }

    @Override
    public void onUserLogout() {

    }

    /**
     * The dialog is not cancelable, so the user must pick a button and the request always receives
     * either proceed or cancel.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton("deney", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TestActivity.class);
        context.startActivity(intent);
    }
}
