/*
 * Runs the home screen: it inflates fragment_main2 and wires up the banner, the frequently used
 * menu grid, the fixed two-row menu, the scrolling article ticker and the news list, then hands
 * every data load to MainPresenter, which answers through the MineView callbacks further down.
 * initData must call initViews before the first loads, because those callbacks write into adapters
 * and views created there. Data is loaded again on pull-to-refresh, on resume (menus only) and on
 * login changes. The banner and the ticker start and stop with the fragment's visibility. Menu and
 * article taps go through PageUtils, which opens a page from a QuickBean or, for menus it does not
 * handle, passes the name back to the presenter's handleServiceMenu.
 */
package com.zalvilix.petro.fragmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.gson.Gson;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.bean.RoleAuthBean;
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.zalvilix.petro.dbmodel.MyMenuDbModel;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.madapter.ArticleNoticeAdapter;
import com.zalvilix.petro.madapter.HomeNewsAdapter;
import com.zalvilix.petro.madapter.MainAlwaysUseMenuAdapter;
import com.zalvilix.petro.madapter.MainBannerAdapter;
import com.zalvilix.petro.madapter.MainNoLoginMenuAdapter;
import com.zalvilix.petro.madapter.RoleAuthAdapter;
import com.zalvilix.petro.repmodels.ArticleResponseModel;
import com.zalvilix.petro.repmodels.HomeNewsResponseModel;
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel;
import com.zalvilix.petro.ui.main.MainActivity;
import com.zalvilix.petro.ui.partybuilding.PartyBuildingActivity;
import com.zalvilix.petro.ui.refuel.RefuelActivity;
import com.zalvilix.petro.ui.searchnews.SearchNewsActivity;
import com.zalvilix.petro.ui.service.ServiceActivity2;
import com.zalvilix.petro.ui.servicepoint.ServicePointActivity;
import com.zalvilix.petro.ui.smartoffice.SmartOfficeActivity;
import com.zalvilix.petro.ui.talentrecruitment.TalentRecruitmentActivity;
import com.zalvilix.petro.ui.trafictravel.TrafficTravelActivity;
import com.zalvilix.petro.utils.NoDoubleChildClickListener;
import com.zalvilix.petro.utils.NoDoubleClickListener;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petro.utils.PageUtils;
import com.zalvilix.petro.utils.SharedPrefUtil;
import com.zalvilix.petro.utils.ToolsUtil;
import com.zalvilix.petro.widget.CallPhoneDialog;
import com.zalvilix.petrohpl.R;
import com.lihang.ShadowLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.quick.jsbridge.bean.QuickBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends MyBaseLazyFragment implements MineView {

    /**
     * Its refresh listener starts the reloads, and showArticles ends the spinner when the article
     * list arrives.
     */
    private SmartRefreshLayout refreshLayout;

    private Banner banner;

    /**
     * Vertical ticker of article headlines. Its factory is replaced on each non-empty article
     * result.
     */
    private MarqueeView<ConstraintLayout, ArticleResponseModel.ResultBean.ListBean> marqueeView;

    /**
     * Wraps the frequently used menu grid. showMenus hides it when that menu list is empty.
     */
    private ShadowLayout shadowLayout;

    private MainBannerAdapter bannerAdapter;

    private MainAlwaysUseMenuAdapter alwaysUseMenuAdapter;

    private HomeNewsAdapter newsAdapter;
    /**
     * Holds the latest role-authentication dialog so that showRoleAuth can close it once
     * authentication succeeds. It stays null until showUserDetail first runs.
     */
    private AlertDialog roleAuthDialog;

    /**
     * The base class keeps the returned object in presenter, and every call in this class casts it
     * back to MainPresenter. So newPresenter must keep returning a MainPresenter or those casts
     * fail.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MainPresenter newPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void initData() {
        // Views and adapters must exist before any load starts, since the presenter's callbacks
        // update them. Menus are not loaded here because onFragmentResume loads them, and
        // reportLastLogin runs only once per data setup, not on refresh.
        initViews();
        ((MainPresenter) presenter).loadAdvertisements();
        ((MainPresenter) presenter).loadArticles();
        ((MainPresenter) presenter).loadHomeNews();
        ((MainPresenter) presenter).queryAuthStatus();
        ((MainPresenter) presenter).reportLastLogin();
    }

    @Override
    protected void onFragmentResume() {
        // Runs on every return to this fragment, so menu changes made on other screens show up
        // here.
        super.onFragmentResume();
        ((MainPresenter) presenter).loadMenus();
    }

    private void initViews() {
        shadowLayout = (ShadowLayout) findViewById(R.id.shadowLayout);
        // Flag declared in the base fragment. It is set before the other views are wired, and
        // onLoginStateChanged below is the hook that passes login changes on to the presenter.
        needsLoginReceiver = true;

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // A pull reloads everything except the last-login report, which initData sends only once.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((MainPresenter) presenter).loadAdvertisements();
                ((MainPresenter) presenter).loadMenus();
                ((MainPresenter) presenter).loadArticles();
                ((MainPresenter) presenter).loadHomeNews();
                ((MainPresenter) presenter).queryAuthStatus();
            }
        });

        banner = (Banner) findViewById(R.id.banner);
        // The adapter is built from the presenter's advert list. showLoggedIn later only notifies
        // the adapter and passes no new data.
        bannerAdapter = new MainBannerAdapter(((MainPresenter) presenter).getAdvertList(), context);
        bannerAdapter.setListener(new MainBannerAdapter.OnAdClickListener() {
            @Override
            public void onAdClick(int position, String pageUrl) {
                // Drops a second tap that comes within the helper's short interval, so one tap
                // does not open the page twice.
                if (ToolsUtil.INSTANCE.isFastDoubleClick()) {
                    return;
                }
                QuickBean quickBean = new QuickBean();
                quickBean.pageUrl = pageUrl;
                // The stored user JSON goes to the web page as its base info. If nothing is
                // stored, the default "{}" is sent.
                String userBean = SharedPrefUtil.getString(context, "userBean", "{}");
                quickBean.baseJsonInfo = userBean;
                PageUtils.goH5(getContext(), quickBean);
            }
        });
        // Registering the fragment as a lifecycle observer lets the banner follow the fragment's
        // lifecycle, in addition to the explicit start and stop calls below.
        banner.addBannerLifecycleObserver(this)
                .setAdapter(bannerAdapter)
                .setIndicator(new RectangleIndicator(context));


        RecyclerView rvAlwaysUseMenu = (RecyclerView) findViewById(R.id.rvAlwaysUseMenu);
        // Scrolling is turned off on the inner lists so that the outer NestedScrollView scrolls
        // the whole page as one.
        rvAlwaysUseMenu.setNestedScrollingEnabled(false);
        rvAlwaysUseMenu.setLayoutManager(new GridLayoutManager(context, 5));
        alwaysUseMenuAdapter = new MainAlwaysUseMenuAdapter();
        alwaysUseMenuAdapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MyMenuDbModel menuDbModel = alwaysUseMenuAdapter.getItem(position);
                // The "更多" item is matched by its display name and opens the full service list
                // instead of a menu page.
                if ("更多".equals(menuDbModel.getApp_name())) {
                    startActivity(new Intent(context, ServiceActivity2.class));
                } else {
                    // A menu with is_login "1" opens only after isLoginWithJump confirms a login,
                    // and then goes through the presenter. Other menus open straight away, with
                    // the same steps as showMenu below.
                    if ("1".equals(menuDbModel.getIs_login())) {
                        if (UserDbModel.isLoginWithJump(context)) {
                            ((MainPresenter) presenter).openMenuItem(menuDbModel);
                        }
                    } else {
                        QuickBean quickBean = new QuickBean();
                        quickBean.pageUrl = menuDbModel.getApp_url();
                        String userBean = SharedPrefUtil.getString(getContext(), "userBean", "{}");
                        quickBean.baseJsonInfo = userBean;
                        ((MainPresenter) presenter).addMyMenu(menuDbModel);
                        PageUtils.menuClickGo(getContext(), menuDbModel.getIs_login(),
                                menuDbModel.getIs_native(), menuDbModel.getApp_name(), quickBean, new PageUtils.OnNoHandleListener() {
                                    @Override
                                    public void onNotHandle(String menuName) {
                                        ((MainPresenter) presenter).handleServiceMenu(menuName);
                                    }
                                });
                    }
                }
            }
        });
        rvAlwaysUseMenu.setAdapter(alwaysUseMenuAdapter);


        marqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        // New headlines slide in from the bottom and the old ones leave through the top.
        marqueeView.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_bottom));
        marqueeView.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_top));
        marqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object data, int position) {
                // Items without data are ignored. Otherwise the data is cast to the article bean
                // set by showArticles.
                if (data == null) {
                    return;
                }
                H5DangJianRequestModel model = new H5DangJianRequestModel();
                model.setToken(UserDbModel.getMyToken());

                Gson gson = new Gson();
                QuickBean quickBean = new QuickBean();
                // The page URL is the web URL of the "党建工作" second-level menu plus the article id.
                // For example, article id 42 gives that base URL followed by "?id=42". The user
                // token is sent separately, serialized by Gson as jsonInfo.
                String pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作");
                ArticleResponseModel.ResultBean.ListBean listBean = (ArticleResponseModel.ResultBean.ListBean) data;
                pageUrl += "?id=" + listBean.getId();
                quickBean.pageUrl = pageUrl;
                quickBean.jsonInfo = gson.toJson(model);
                // The article id is also passed on its own so the web page can act on that
                // article, such as collecting it.
                quickBean.collectArticleId = listBean.getId();
                PageUtils.goH5(context, quickBean);
            }
        });

        RecyclerView rvNoLoginMenu = (RecyclerView) findViewById(R.id.rvNoLoginMenu);
        rvNoLoginMenu.setNestedScrollingEnabled(false);
        rvNoLoginMenu.setLayoutManager(new LinearLayoutManager(context));
        // Holds exactly two rows, one per title added below. Each row shows three icons, with
        // titles chosen by the adapter.
        final MainNoLoginMenuAdapter noLoginMenuAdapter = new MainNoLoginMenuAdapter();
        noLoginMenuAdapter.addData("走进石化");
        noLoginMenuAdapter.addData("便利服务");
        noLoginMenuAdapter.setOnItemChildClickListener(new NoDoubleChildClickListener() {
            @Override
            public void onItemChildNoDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // The "more" view opens the service list directly, without reading a title.
                if (viewId == R.id.viewMenuMore) {
                    startActivity(new Intent(context, ServiceActivity2.class));
                    return;
                }

                // An icon is matched to the title TextView at the same row position. If that row
                // is not currently bound, getViewByPosition gives null and the tap is dropped.
                TextView textView = null;
                switch (viewId) {
                    case R.id.ivMenu1:
                        textView = (TextView) noLoginMenuAdapter.getViewByPosition(position, R.id.tvMenu1Title);
                        break;
                    case R.id.ivMenu2:
                        textView = (TextView) noLoginMenuAdapter.getViewByPosition(position, R.id.tvMenu2Title);
                        break;
                    case R.id.ivMenu3:
                        textView = (TextView) noLoginMenuAdapter.getViewByPosition(position, R.id.tvMenu3Title);
                        break;
                }
                if (textView == null) {
                    return;
                }
                String text = textView.getText().toString();
                // Navigation is chosen by the visible title text, so titles not listed here do
                // nothing when tapped.
                switch (text) {
                    case "加油加气":
                        startActivity(new Intent(requireContext(), RefuelActivity.class));
                        break;

                    case "交通出行":
                        startActivity(new Intent(requireContext(), TrafficTravelActivity.class));
                        break;

                    case "党建工作":
                        startActivity(new Intent(requireContext(), PartyBuildingActivity.class));
                        break;

                    case "便民服务点":
                        startActivity(new Intent(requireContext(), ServicePointActivity.class));
                        break;

                    case "人才招聘":
                        startActivity(new Intent(requireContext(), TalentRecruitmentActivity.class));
                        break;

                    case "基地概况":
                        // "基地概况" has no screen of its own. It is looked up as a stored
                        // second-level menu, and if none is stored the user sees the "暂未开放" toast.
                        LevelTwoMenuDbModel menuDbModel = LevelTwoMenuDbModel.getMenuByName(text);
                        if (menuDbModel != null) {
                            QuickBean quickBean = new QuickBean();
                            quickBean.pageUrl = menuDbModel.getWeb_url();
                            String userBean = SharedPrefUtil.getString(context, "userBean", "{}");
                            quickBean.baseJsonInfo = userBean;
                            ((MainPresenter) presenter).addSubMenu(menuDbModel);
                            PageUtils.menuClickGo(context, menuDbModel.getIs_login(),
                                    menuDbModel.getIs_native(), menuDbModel.getName(), quickBean, new PageUtils.OnNoHandleListener() {
                                        @Override
                                        public void onNotHandle(String menuName) {
                                            ((MainPresenter) presenter).handleServiceMenu(menuName);
                                        }
                                    });
                        } else {
                            showToast("暂未开放");
                        }
                        break;
                }
            }
        });
        // BaseQuickAdapter sends child clicks only for ids registered here, so a new icon id must
        // be added both here and to the switch above.
        noLoginMenuAdapter.addChildClickViewIds(R.id.ivMenu1, R.id.ivMenu2, R.id.ivMenu3, R.id.viewMenuMore);
        rvNoLoginMenu.setAdapter(noLoginMenuAdapter);

        RecyclerView rvNews = (RecyclerView) findViewById(R.id.rvNews);
        rvNews.setLayoutManager(new LinearLayoutManager(context));
        rvNews.setNestedScrollingEnabled(false);
        newsAdapter = new HomeNewsAdapter();
        newsAdapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HomeNewsResponseModel.ResultBean data = newsAdapter.getItem(position);
                H5DangJianRequestModel model = new H5DangJianRequestModel();
                model.setToken(UserDbModel.getMyToken());
                Gson gson = new Gson();
                QuickBean quickBean = new QuickBean();
                String pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作");
                // Builds the URL the same way as the ticker click: the "党建工作" page URL plus "?id="
                // and the news item id, with the token sent as jsonInfo.
                pageUrl += "?id=" + data.getId();
                quickBean.pageUrl = pageUrl;
                quickBean.jsonInfo = gson.toJson(model);
                quickBean.collectArticleId = data.getId();
                PageUtils.goH5(context, quickBean);
            }
        });
        rvNews.setAdapter(newsAdapter);

        CardView cvSearch = (CardView) findViewById(R.id.cvSearch);
        cvSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getContext(), SearchNewsActivity.class));
            }
        });

        findViewById(R.id.viewNewsMore).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The activity is null when the fragment is detached, in which case the tap does
                // nothing.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.showAdvisory();
                }
            }
        });

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        View viewTopBg = findViewById(R.id.viewTopBg);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the top
        // background keeps the alpha it has in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Top background becomes opaque as the content scrolls up
                    float endVal = ScreenUtils.dip2px(getContext(), 310);
                    float step = ScreenUtils.dip2px(getContext(), 80);
                    // Fade distance is (310dp - 80dp). At density 1 that is 230px: scrollY 0 gives
                    // count 230 and alpha 0, scrollY 115 gives alpha 0.5, and from 230 on count is
                    // zero or below, so max clamps it and alpha stays 1.
                    float count = (endVal - step) - scrollY;
                    float ratio = 1 - Math.max(count / (endVal - step), 0f);
                    viewTopBg.setAlpha(ratio);
                }
            });
        }
    }

    @Override
    protected void onLoginStateChanged(boolean isLoggedIn) {
        super.onLoginStateChanged(isLoggedIn);
        ((MainPresenter) presenter).refreshData(isLoggedIn);
    }

    @Override
    public void showLoggedIn() {
        // Redraws the banner from its current list.
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMenus(ArrayList<MyMenuDbModel> myMenuDbModels) {
        if (myMenuDbModels.isEmpty()) {
            shadowLayout.setVisibility(View.GONE);
        } else {
            shadowLayout.setVisibility(View.VISIBLE);
        }
        alwaysUseMenuAdapter.setList(myMenuDbModels);
    }

    @Override
    public void showArticles(List<? extends ArticleResponseModel.ResultBean.ListBean> data) {
        // The refresh spinner ends when articles arrive, whether or not the other loads have
        // finished. An empty result leaves the previous headlines in place.
        refreshLayout.finishRefresh();
        if (!data.isEmpty()) {
            ArticleNoticeAdapter adapter = new ArticleNoticeAdapter(getContext());
            // The wildcard list is cast to the exact element type that the adapter's setData
            // expects.
            adapter.setData((List<ArticleResponseModel.ResultBean.ListBean>) data);
            marqueeView.setMarqueeFactory(adapter);
            marqueeView.startFlipping();
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Releases the banner's resources when the base fragment frees its resources.
        banner.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops the ticker while the fragment is hidden, for example behind another tab, and
        // resumes it when shown.
        if (hidden) {
            marqueeView.stopFlipping();
        } else {
            marqueeView.startFlipping();
        }
    }

    @Override
    protected void onFragmentStart() {
        super.onFragmentStart();
        // Pairs with onFragmentStop, so autoplay and flipping run only while the fragment is
        // started.
        banner.start();
        marqueeView.startFlipping();
    }

    @Override
    protected void onFragmentStop() {
        super.onFragmentStop();
        banner.stop();
        marqueeView.stopFlipping();
    }

    @Override
    public void showHomeNews(List<? extends HomeNewsResponseModel.ResultBean> data) {
        newsAdapter.setList(data);
    }

    @Override
    public void showUserDetail(String enterpriseId, String enterpriseName, String departmentId) {
        // The dialog cannot be cancelled, so the user must pick one of its two buttons. It shows a
        // single row built from the three arguments.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransparentDialog);
        View dialog = View.inflate(context, R.layout.dialog_role_auth, null);
        builder.setView(dialog);
        builder.setCancelable(false);
        // Kept in the field so that a later showRoleAuth can dismiss it.
        roleAuthDialog = builder.create();
        roleAuthDialog.show();

        RecyclerView rv = dialog.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        RoleAuthAdapter adapter = new RoleAuthAdapter();
        rv.setAdapter(adapter);

        List<RoleAuthBean> data = new ArrayList<>();
        RoleAuthBean authBean = new RoleAuthBean();
        authBean.setEnterprise_id(enterpriseId);
        authBean.setEnterprise_name(enterpriseName);
        authBean.setDepartment_id(departmentId);
        data.add(authBean);
        adapter.setList(data);

        Button btnAuth = dialog.findViewById(R.id.btnAuth);
        Button btnNoAuth = dialog.findViewById(R.id.btnNoAuth);
        btnAuth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((MainPresenter) presenter).submitAuthBusiness(authBean);
            }
        });
        btnNoAuth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Declining closes this dialog and opens a confirmation dialog. Its local builder
                // and view names hide the outer ones.
                roleAuthDialog.dismiss();
                // 显示未认证提示
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransparentDialog);
                View dialog = View.inflate(context, R.layout.dialog_unauth_confirm, null);
                builder.setView(dialog);
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                TextView tvDesc = dialog.findViewById(R.id.tvDesc);
                Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnConfirm.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Confirming only closes the dialog, so the user stays unauthenticated.
                        alertDialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        alertDialog.dismiss();
                        // Cancelling reopens the role dialog with the same arguments. The new
                        // dialog replaces roleAuthDialog.
                        showUserDetail(enterpriseId,enterpriseName,departmentId);
                    }
                });
                // Html.fromHtml colours the quoted button name and turns the br tag into a line
                // break.
                tvDesc.setText(Html.fromHtml("点击\"<font color='#4370E5'>暂不认证</font>\"账户角色将变为<br>普通用户，是否确定?"));
            }
        });
    }

    @Override
    public void showRoleAuth(RoleAuthBean authBean) {
        // Null until a role dialog has been shown.
        if (roleAuthDialog != null) {
            roleAuthDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TransparentDialog);
        View dialog = View.inflate(context, R.layout.dialog_phone_verify_success, null);
        builder.setView(dialog);
        // Unlike the role dialog, the success dialog can be dismissed with back or an outside tap.
        builder.setCancelable(true);
        AlertDialog successDialog = builder.create();
        successDialog.show();

        ImageView ivType = dialog.findViewById(R.id.ivType);
        TextView tvUserType = dialog.findViewById(R.id.tvUserType);
        TextView tvTarget = dialog.findViewById(R.id.tvTarget);
        Button btnKnow = dialog.findViewById(R.id.btnKnow);

        btnKnow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                successDialog.dismiss();
            }
        });

        tvTarget.setText("您已认证成为\"" + authBean.getEnterprise_name() + "\"");
        // isGov picks the government icon, label and colours; all other users get the business
        // styling.
        if (authBean.isGov()) {
            ivType.setImageResource(R.drawable.ic_dialog_auth_top_government);
            tvUserType.setText("政府用户");
            tvUserType.setTextColor(ContextCompat.getColor(getContext(), R.color.text_auth_type_government));
            btnKnow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_btn_auth_government_confirm));
        } else {
            ivType.setImageResource(R.drawable.ic_dialog_auth_top_business);
            tvUserType.setText("企业用户");
            tvUserType.setTextColor(ContextCompat.getColor(getContext(), R.color.login_title_checked));
            btnKnow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_btn_login));
        }

        // Sent through the Context as a system broadcast, whereas hideLoading uses
        // LocalBroadcastManager. A receiver only gets each of these if it is registered the same
        // way as the sender.
        Intent intent = new Intent("action_login_state");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void showMenu(MyMenuDbModel menuDbModel) {
        // Second stage of a login-gated menu tap. It runs the same launch steps as the grid click
        // for menus that need no login.
        QuickBean quickBean = new QuickBean();
        quickBean.pageUrl = menuDbModel.getApp_url();
        String userBean = SharedPrefUtil.getString(getContext(), "userBean", "{}");
        quickBean.baseJsonInfo = userBean;
        ((MainPresenter) presenter).addMyMenu(menuDbModel);
        PageUtils.menuClickGo(getContext(), menuDbModel.getIs_login(),
                menuDbModel.getIs_native(), menuDbModel.getApp_name(), quickBean, new PageUtils.OnNoHandleListener() {
                    @Override
                    public void onNotHandle(String menuName) {
                        ((MainPresenter) presenter).handleServiceMenu(menuName);
                    }
                });
    }


    @Override
    public void hideLoading() {
        // Sends "action_token_invalid" within the app. requireContext throws if the fragment is no
        // longer attached.
        Intent intent = new Intent("action_token_invalid");
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
    }

    @Override
    public Context getHostContext() {
        // Gives the presenter the context field inherited from the base fragment.
        return context;
    }

    @Override
    public void showUserInfo(String enterpriseId, String enterpriseName, String departmentId) {
        Activity activity = getActivity();
        // Starts the screen only while an activity is attached.
        if (activity != null) {
            activity.startActivity(new Intent(getContext(), SmartOfficeActivity.class));
        }
    }

    @Override
    public void setNickname(String nickname) {
        // An empty value shows the "暂无热线" toast. Any other value is passed to CallPhoneDialog as
        // the number to offer for calling.
        if (nickname.isEmpty()) {
            showToast("暂无热线");
        } else {
            CallPhoneDialog callPhoneDialog = new CallPhoneDialog(getContext(), R.style.TransparentDialog);
            callPhoneDialog.setPhone(nickname);
            callPhoneDialog.setActivity(getActivity());
            callPhoneDialog.showDialog();
        }
    }
}
