/*
 * Hosts a QuickFragment web page described by a QuickBean and connects it to the native navigation
 * bar, the back key, favorites, phone calls and car-binding broadcasts. onCreate loads the bean
 * from saved state or the intent, asks FavoritePresenter whether the article is favorited, picks a
 * normal or full-screen layout by title, adds the fragment and registers for "action_car_bind".
 * The presenter reports back through the FavoriteView callbacks, which show and toggle the nav
 * bar's collect button. Nav-bar taps are forwarded to the page's jsInvoker. Nearly every handler
 * dereferences fragment, so it relies on addFragment having run.
 */
package com.zalvilix.petro.ui.myquickweb;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebHistoryItem;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.zalvilix.petro.ui.assetsmanage.AssetsListActivity;
import com.zalvilix.petro.ui.car.MyCarListActivity;
import com.zalvilix.petro.utils.ActivityManagerUtil;
import com.zalvilix.petro.utils.LogUtils;
import com.zalvilix.petro.utils.NoDoubleClickListener;
import com.zalvilix.petro.utils.ToastUtil;
import com.zalvilix.petro.widget.CallPhoneDialog;
import com.zalvilix.petrohpl.R;
import com.quick.core.baseapp.baseactivity.FrmBaseActivity;
import com.quick.core.baseapp.baseactivity.FrmBaseFragment;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickFragment;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyQuickWebActivity extends FrmBaseActivity implements FavoriteView,
        EasyPermissions.PermissionCallbacks {

    private FavoritePresenter presenter;
    public QuickBean bean;
    /**
     * Read once from the stored user token when the activity object is constructed, before
     * onCreate.
     */
    private String sessionKey;
    public QuickFragment fragment;
    /**
     * On each "action_car_bind" broadcast, asks the page controller to reload data; fragment is
     * assigned before registration in onCreate.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.getPageController().sendBindCarLoadNewData();
        }
    };

    public MyQuickWebActivity() {
        sessionKey = com.zalvilix.petro.dbmodel.UserDbModel.getMyToken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManagerUtil.getInstance().pushActivity(this);

        presenter = new FavoritePresenter(this);

        // loadBundle finishes the activity when no bean is found; the early return then skips
        // layout, fragment and receiver setup.
        loadBundle(savedInstanceState);
        if (bean == null) {
            return;
        }

        // Only the one specific title gets the full-screen layout with a hidden nav bar, a
        // transparent status bar and its own quit view; every other title uses the standard layout
        // with the nav bar shown.
        if (!"资产管理".equals(bean.getMyTitle())) {
            apiService.getNavBar().showNavBar();
            setLayout(R.layout.quick_activity);
        }else {
            apiService.getNavBar().hideNavBar();//全屏状态栏设置
            ImmersionBar
                    .with(this)
                    .transparentStatusBar()
                    .navigationBarColor(R.color.white)  //导航栏颜色，不写默认黑色
                    .navigationBarDarkIcon(true)    //导航栏图标是深色，不写默认为亮色
                    .init();
            setLayout(R.layout.quick_activity_fullscreen);
            // The quit view replaces the hidden nav bar's back button and follows the same history
            // rule as the system back press.
            findViewById(R.id.viewQuit).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    onBackPressed();
                }
            });
        }
        // Both layouts must provide frgContent as the fragment container.
        addFragment(R.id.frgContent);


        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_car_bind");
        registerReceiver(receiver, filter);
    }

    public void loadBundle(Bundle savedInstanceState) {

        // A saved state bundle takes priority over the launching intent when the activity is
        // recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (QuickBean) savedInstanceState.getSerializable("bean");
        } else if (getIntent().hasExtra("bean")) {
            bean = (QuickBean) getIntent().getSerializableExtra("bean");
        }
        // 合法性检查
        if (bean == null) {
            showToast(getString(R.string.status_data_error));
            finish();
            return;
        }
        // The collect button stays hidden until the presenter answers, since showFavorited and
        // showUnfavorited are the calls that make it visible.
        apiService.getNavBar().setCollectVisible(false);
        presenter.checkFavorite(bean.collectArticleId);
        apiService.getNavBar().setMyTitle(bean.getMyTitle());
    }

    public void addFragment(int rs) {
        // Listeners are attached right after commit, which is scheduled rather than immediate, so
        // they are in place before the fragment runs.
        fragment = QuickFragment.newInstance(bean);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(rs, fragment);
        transaction.commit();

        fragment.setListener(new FrmBaseFragment.Listener() {

            @Override
            public void onRefresh() {
                // Repeats loadBundle's nav-bar steps so a page refresh re-checks the favorite
                // state.
                apiService.getNavBar().setCollectVisible(false);

                presenter.checkFavorite(bean.collectArticleId);
                apiService.getNavBar().setMyTitle(bean.getMyTitle());
            }

            @Override
            public void onCollect() {
                presenter.addFavorite(bean.collectArticleId);
            }

            @Override
            public void onBack() {
                // Goes back only when there is history and the current entry's original URL
                // differs from the WebView's URL; when they match, the activity finishes even with
                // history. With no current item the empty title matches no non-empty URL, so
                // canGoBack alone decides.
                WebHistoryItem item = fragment.getWebView().copyBackForwardList().getCurrentItem();
                String title = "";
                if (item != null) {
                    title = item.getOriginalUrl();
                }
                if (fragment.getWebView().canGoBack() && !title.equals(fragment.getWebView().getUrl())) {
                    LogUtils.d("测试", "==1==");
                    fragment.getWebView().goBack();
                    fragment.getWebView().removeAllViews();
                } else {
                    LogUtils.d("测试", "==2==");
                    finish();
                }
            }

            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // Opens the assets list screen, passing the visibility flag reported by the page.
                AssetsListActivity.Companion.start(fragment.getActivity(), isVisible);

            }

            @Override
            public void onOpenMyCars() {
                Intent intent = new Intent(MyQuickWebActivity.this, MyCarListActivity.class);
                startActivity(intent);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed only when the WebView has history; otherwise the base
        // class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.getWebView().canGoBack()) {
            fragment.getWebView().goBack();
            fragment.getWebView().removeAllViews();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same "bean" key that loadBundle and onRestoreInstanceState read.
        if (bean != null) {
            outState.putSerializable("bean", bean);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so it reassigns the bean loadBundle already read from the same
        // bundle.
        if (savedInstanceState.containsKey("bean")) {
            bean = (QuickBean) savedInstanceState.getSerializable("bean");
        }

    }

    @Override
    public void onBackPressed() {
        // Same rule as the fragment listener's onBack, also reached from the full-screen quit
        // view.
        WebHistoryItem item = fragment.getWebView().copyBackForwardList().getCurrentItem();
        String title = "";
        if (item != null) {
            title = item.getOriginalUrl();
        }
        if (fragment.getWebView().canGoBack() && !title.equals(fragment.getWebView().getUrl())) {
            LogUtils.d("测试", "==1==");
            fragment.getWebView().goBack();
            fragment.getWebView().removeAllViews();

        } else {
            LogUtils.d("测试", "==2==");
            finish();
        }

    }

    @Override
    public void showToast(String info) {
        ToastUtil.showToast(info);
    }

    /**
     * 处理后退
     */
    @Override
    public void onNbBack() {
        // Unlike onBackPressed, this checks history only, with no URL comparison. Without history
        // the page handles the tap if it registered "OnClickNbBack"; otherwise the page controller
        // goes back.
        if (fragment.getWebView().canGoBack()) {
            fragment.getWebView().goBack();
            fragment.getWebView().removeAllViews();
        } else {
            if (fragment.getPageController().jsInvoker.isEventRegistered("OnClickNbBack")) {
                fragment.getPageController().jsInvoker.fireNbBack();
            } else {
                fragment.getPageController().goBack(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the stack that onCreate pushed it onto.
        ActivityManagerUtil.getInstance().popActivity(this);
        // the receiver is only registered once a bean was loaded
        if (bean != null) {
            unregisterReceiver(receiver);
        }
        // Detaches the view so late presenter callbacks no longer reach this activity.
        if (null != presenter) {
            presenter.detachView();
        }
    }

    // ---接口回调
    @Override
    public void showFavorited() {
        // Reached after checkFavorite; sets both visibility and state, since loadBundle hid the
        // button.
        apiService.getNavBar().setCollectVisible(true);
        apiService.getNavBar().setCollectState(true);
    }

    @Override
    public void showUnfavorited() {
        apiService.getNavBar().setCollectVisible(true);
        apiService.getNavBar().setCollectState(false);
    }

    @Override
    public void onUnfavoriteSuccess() {
        // The button is already visible after the initial check, so success callbacks only flip
        // its state.
        apiService.getNavBar().setCollectState(false);
    }

    @Override
    public void onFavoriteSuccess() {
        apiService.getNavBar().setCollectState(true);
    }

    public void reloadPage() {
        // Sends the same addFavorite request as onNbCollect for the current article.
        presenter.addFavorite(bean.collectArticleId);
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // A left button tagged "close" runs the base class's back handling and skips this class's
        // override; any other left tap goes to the page as an event.
        if (v.getTag() != null && "close".equals(v.getTag().toString())) {
            super.onNbBack();
        } else {
            fragment.getPageController().jsInvoker.fireNbLeft();
        }
    }

    @Override
    public void onNbTitle(View v) {
        super.onNbTitle(v);
        // The title tap reaches the page as an event with index 0.
        fragment.getPageController().jsInvoker.fireNbTitle(0);
    }

    @Override
    public void onNbCollect() {
        presenter.addFavorite(bean.collectArticleId);
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // The tapped button's index is passed unchanged so the page can tell right-side buttons
        // apart.
        fragment.getPageController().jsInvoker.fireNbRight(index);
    }

    @Override
    public void onShare(String shareParam) {

    }

    @Override
    public void callPhone(String phone) {
        // The dialog needs both the number and this activity set before create and show.
        CallPhoneDialog dialog = new CallPhoneDialog(MyQuickWebActivity.this);
        dialog.setPhone(phone);
        dialog.setActivity(MyQuickWebActivity.this);
        dialog.create();
        dialog.showDialog();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ToastUtil.showToast("权限获取成功！");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showToast("权限已拒绝");
        // Only permanently denied permissions lead to the system settings dialog; an ordinary
        // denial shows just the toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {//判断是否有拒绝并勾选的权限（就是不再提示）
            new AppSettingsDialog.Builder(this).build().show();//会弹出一个对话框让用户去设置页面自己设置
        }
    }

    /**
     * EasyPermissions reports the result back through onPermissionsGranted or onPermissionsDenied
     * on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions后续处理（封装好的接口）
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
