/*
 * Routes user actions to screens: a menu tap, a message-list tap or a navigation request ends in
 * starting an activity, a toast, a listener callback or nothing. menuClickGo picks a native
 * activity by menu name. When the name is not among its fixed cases, menuType chooses between more
 * native screens and the web container, and a few names are handed back to the caller through
 * OnNoHandleListener. Web pages from both menuClickGo and sysMsgGoDetail open MyQuickWebActivity
 * with the QuickBean stored under the extra key "bean". showGuideBottom offers only the map apps
 * from the package constants that are installed, and each choice builds a deep-link URI through
 * openBaiDuNavi or openGaoDeNavi.
 */
package com.zalvilix.petro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;

import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.repmodels.MessageByClassifyResponseModel;
import com.zalvilix.petro.ui.basearticle.BaseArticleActivity;
import com.zalvilix.petro.ui.businesswindow.BusinessWindowActivity;
import com.zalvilix.petro.ui.car.MyCarListActivity;
import com.zalvilix.petro.ui.car.ScoreManageActivity;
import com.zalvilix.petro.ui.datasupervision.VideoInspectionActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyEventActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyEventDetailActivity;
import com.zalvilix.petro.ui.emergencynotice.EmergencyNoticeActivity;
import com.zalvilix.petro.ui.emergencyresource.EmergencyResourceActivity;
import com.zalvilix.petro.ui.emergencytraining.EmergencyTrainingActivity;
import com.zalvilix.petro.ui.emergencytraining.TrainPlanDetailActivity;
import com.zalvilix.petro.ui.hazardmonitor.HazardMonitorActivity;
import com.zalvilix.petro.ui.hotelreservation.HotelReservationActivity;
import com.zalvilix.petro.ui.inspect.InspectActivity;
import com.zalvilix.petro.ui.inspect.InspectDetailActivity;
import com.zalvilix.petro.ui.knowledgebase.KnowledgeBaseActivity;
import com.zalvilix.petro.ui.majorproject.MajorProjectActivity;
import com.zalvilix.petro.ui.myquickweb.MyQuickWebActivity;
import com.zalvilix.petro.ui.onekeyalarm.OneKeyAlarmActivity;
import com.zalvilix.petro.ui.orderservice.OrderServiceActivity;
import com.zalvilix.petro.ui.panoramicmonitor.PanoramicMonitorActivity;
import com.zalvilix.petro.ui.partybuilding.PartyBuildingActivity;
import com.zalvilix.petro.ui.perimetermonitor.PerimeterMonitorActivity;
import com.zalvilix.petro.ui.personalposition.PersonalPositionActivity;
import com.zalvilix.petro.ui.refuel.RefuelActivity;
import com.zalvilix.petro.ui.servicepoint.ServicePointActivity;
import com.zalvilix.petro.ui.signin.SignInActivity;
import com.zalvilix.petro.ui.talentrecruitment.TalentRecruitmentActivity;
import com.zalvilix.petro.ui.trafictravel.TrafficTravelActivity;
import com.quick.core.util.app.WindowStyler;
import com.quick.core.ui.widget.dialog.BottomMenuDialog;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.script.Coordinate;
import com.quick.jsbridge.script.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转辅助类
 */
public class PageUtils {

    /**
     * Package names used both to check whether a map app is installed and to pin the navigation
     * intent to that app with setPackage.
     */
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String GAODE_MAP_PACKAGE = "com.autonavi.minimap";
    public static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";

    /**
     * 二级菜单的跳转
     */
    public static void menuClickGo(Context context, String needLogin, String menuType, String menuName, QuickBean quickBean, OnNoHandleListener listener) {
        // A null context makes the call a no-op. menuName must not be null, because a switch on a
        // null String throws NullPointerException.
        if (context == null) {
            return;
        }
        // Only the value "1" demands a login; any other needLogin, null included, skips the check.
        // When the check fails, nothing is opened.
        if ("1".equals(needLogin) && !UserDbModel.isLoginWithJump(context)) {
            return;
        }
        // The outer switch matches on menuName alone, whatever menuType is, so a listed name
        // always opens its native screen. Only unlisted names reach default, where menuType
        // chooses the route.
        switch (menuName) {
            case "重大项目":
                context.startActivity(new Intent(context, MajorProjectActivity.class));
                return;
            case "人才招聘":
                context.startActivity(new Intent(context, TalentRecruitmentActivity.class));
                return;
            case "便民服务点":
                context.startActivity(new Intent(context, ServicePointActivity.class));
                return;
            case "一键报警":
                context.startActivity(new Intent(context, OneKeyAlarmActivity.class));
                return;
            case "周界监控":
                context.startActivity(new Intent(context, PerimeterMonitorActivity.class));
                return;
            case "人员定位":
                context.startActivity(new Intent(context, PersonalPositionActivity.class));
                return;
            case "全景监控":
                context.startActivity(new Intent(context, PanoramicMonitorActivity.class));
                return;
            case "服务热线":
                // Names the method does not open itself are passed back to the caller through the
                // listener; with a null listener the tap does nothing.
                if (listener != null) {
                    listener.onNotHandle("服务热线");
                }
                return;
            case "苏康码":
                // These names run the login check again even when needLogin is not "1", so the
                // listener hears of them only for a logged-in user.
                if (UserDbModel.isLoginWithJump(context)) {
                    if (listener != null) {
                        listener.onNotHandle("苏康码");
                    }
                }
                return;
            case "移动通讯录":
                if (UserDbModel.isLoginWithJump(context)) {
                    if (listener != null) {
                        listener.onNotHandle("移动通讯录");
                    }
                }
                return;
            case "交通出行":
                context.startActivity(new Intent(context, TrafficTravelActivity.class));
                return;
            case "企业之窗":
                context.startActivity(new Intent(context, BusinessWindowActivity.class));
                return;
            case "党建工作":
                context.startActivity(new Intent(context, PartyBuildingActivity.class));
                return;
            case "巡查管理":
                context.startActivity(new Intent(context, InspectActivity.class));
                return;
            case "危险源监测":
                context.startActivity(new Intent(context, HazardMonitorActivity.class));
                return;
            case "应急资源":
                context.startActivity(new Intent(context, EmergencyResourceActivity.class));
                return;
            case "应急培训":
                context.startActivity(new Intent(context, EmergencyTrainingActivity.class));
                return;
            case "应急通告":
                context.startActivity(new Intent(context, EmergencyNoticeActivity.class));
                return;
            case "应急事件":
                context.startActivity(new Intent(context, EmergencyEventActivity.class));
                return;
            case "每日签到":
                context.startActivity(new Intent(context, SignInActivity.class));
                return;
            case "记分管理":
                context.startActivity(new Intent(context, ScoreManageActivity.class));
                return;
            case "视频巡查":
                context.startActivity(new Intent(context, VideoInspectionActivity.class));
                return;
            case "车辆记分":
                context.startActivity(new Intent(context, MyCarListActivity.class));
                return;
            case "酒店预订":
                context.startActivity(new Intent(context, HotelReservationActivity.class));
                return;
            default:
                // For menuType "0", the inner switch supplies native screens missing from the
                // outer list, such as "知识库" or "订餐服务", and any name still unmatched gets the
                // "暂未开放" toast. Example: "知识库" with menuType "0" opens KnowledgeBaseActivity,
                // while the same name with menuType "1" goes to the web branch below.
                if ("0".equals(menuType)) {
                    switch (menuName) {
                        case "便民服务点":
                            context.startActivity(new Intent(context, ServicePointActivity.class));
                            return;
                        case "一键报警":
                            context.startActivity(new Intent(context, OneKeyAlarmActivity.class));
                            return;
                        case "周界监控":
                            context.startActivity(new Intent(context, PerimeterMonitorActivity.class));
                            return;
                        case "人员定位":
                            context.startActivity(new Intent(context, PersonalPositionActivity.class));
                            return;
                        case "全景监控":
                            context.startActivity(new Intent(context, PanoramicMonitorActivity.class));
                            return;
                        case "服务热线":
                            if (listener != null) {
                                listener.onNotHandle("服务热线");
                            }
                            return;
                        case "苏康码":
                            if (UserDbModel.isLoginWithJump(context)) {
                                if (listener != null) {
                                    listener.onNotHandle("苏康码");
                                }
                            }
                            return;
                        case "移动通讯录":
                            return;
                        case "交通出行":
                            context.startActivity(new Intent(context, TrafficTravelActivity.class));
                            return;
                        case "企业之窗":
                            context.startActivity(new Intent(context, BusinessWindowActivity.class));
                            return;
                        case "党建工作":
                            context.startActivity(new Intent(context, PartyBuildingActivity.class));
                            return;
                        case "巡查管理":
                            context.startActivity(new Intent(context, InspectActivity.class));
                            return;
                        case "危险源监测":
                            context.startActivity(new Intent(context, HazardMonitorActivity.class));
                            return;
                        case "应急资源":
                            context.startActivity(new Intent(context, EmergencyResourceActivity.class));
                            return;
                        case "应急培训":
                            context.startActivity(new Intent(context, EmergencyTrainingActivity.class));
                            return;
                        case "应急通告":
                            context.startActivity(new Intent(context, EmergencyNoticeActivity.class));
                            return;
                        case "应急事件":
                            context.startActivity(new Intent(context, EmergencyEventActivity.class));
                            return;
                        case "每日签到":
                            context.startActivity(new Intent(context, SignInActivity.class));
                            return;
                        case "视频巡查":
                            context.startActivity(new Intent(context, VideoInspectionActivity.class));
                            return;
                        case "酒店预订":
                            context.startActivity(new Intent(context, HotelReservationActivity.class));
                            return;
                        case "知识库":
                            context.startActivity(new Intent(context, KnowledgeBaseActivity.class));
                            return;
                        case "加油加气":
                            context.startActivity(new Intent(context, RefuelActivity.class));
                            return;
                        case "重大项目":
                            context.startActivity(new Intent(context, MajorProjectActivity.class));
                            return;
                        case "订餐服务":
                            context.startActivity(new Intent(context, OrderServiceActivity.class));
                            return;
                        case "人才招聘":
                            context.startActivity(new Intent(context, TalentRecruitmentActivity.class));
                            return;
                        default:
                            ToastUtil.showToast("暂未开放");
                    }
                } else {
                    // Every menuType other than "0", null included, is treated as a web menu.
                    // quickBean must be non-null here, and a null or empty pageUrl means nothing
                    // opens.
                    if (TextUtils.isEmpty(quickBean.pageUrl)) {
                        return;
                    }
                    // Only these two names get a title set on the bean; every other web page keeps
                    // whatever title quickBean already carries.
                    if ("基地概况".equals(menuName)) {
                        quickBean.setMyTitle(menuName);
                    }
                    if ("资产管理".equals(menuName)) {
                        quickBean.setMyTitle("资产管理");
                    }
                    // "审核" also needs UserDbModel.hasSysUser() to be true; otherwise a "没有权限"
                    // toast is shown and nothing opens.
                    if ("审核".equals(menuName) && !UserDbModel.hasSysUser()) {
                        ToastUtil.showToast("没有权限");
                        return;
                    }
                    Intent intent = new Intent(context, MyQuickWebActivity.class);
                    intent.putExtra("bean", quickBean);
                    context.startActivity(intent);
                }
        }
    }

    /**
     * quickBean must be non-null. A null or empty pageUrl makes the call a silent no-op, so
     * callers that fill the bean from a lookup need no empty check of their own.
     */
    public static void goH5(Context context, QuickBean quickBean) {
        if (TextUtils.isEmpty(quickBean.pageUrl)) {
            return;
        }
        Intent intent = new Intent(context, MyQuickWebActivity.class);
        intent.putExtra("bean", quickBean);
        context.startActivity(intent);
    }

    /**
     * A null activity or bean ends the call with no effect.
     */
    public static void sysMsgGoDetail(Activity activity, MessageByClassifyResponseModel.ResultBean.ListBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        // 系统消息
        if ("0".equals(bean.getMessageClassification())) {
            // Messages with classification "0" never reach the appId switch. Without a pushUrl,
            // the pushContent is shown as an article titled "系统消息"; with one, the URL opens in the
            // web container.
            String pushUrl = bean.getPushUrl();
            if (TextUtils.isEmpty(pushUrl)) {
                BaseArticleActivity.Companion.start(activity, bean.getPushContent(), "系统消息");
            } else {
                QuickBean quickBean = new QuickBean();
                quickBean.pageUrl = pushUrl;
                goH5(activity, quickBean);
            }
            return;
        }

        // appId must not be null for the switch, and an appId that matches no case opens nothing.
        // Each band of codes, such as 201 to 205, shares one target, so a new code in a band needs
        // its own case label.
        switch (bean.getAppId()) {
            case "201":// 车辆申报
            case "202":
            case "203":
            case "204":
            case "205":
                // The page URL comes from the stored level-two menu entry with the given name.
                // baseJsonInfo carries the JSON string saved under "userBean", or "{}" when none
                // is stored.
                QuickBean quickBean = new QuickBean();
                quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("车辆申报");
                quickBean.baseJsonInfo = SharedPrefUtil.getString(activity, "userBean", "{}");
                goH5(activity, quickBean);
                break;
            case "301":// 危化品车辆申报
            case "302":
            case "303":
            case "304":
            case "305":
                // This follows the same pattern with a different menu name. Each case declares its
                // own bean variable because all cases share one switch scope.
                QuickBean quickBean2 = new QuickBean();
                quickBean2.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("危化品车辆申报");
                quickBean2.baseJsonInfo = SharedPrefUtil.getString(activity, "userBean", "{}");
                goH5(activity, quickBean2);
                break;
            case "101":// 人员申报
            case "102":
            case "103":
            case "104":
            case "105":
                QuickBean quickBean3 = new QuickBean();
                quickBean3.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("人员申报");
                quickBean3.baseJsonInfo = SharedPrefUtil.getString(activity, "userBean", "{}");
                goH5(activity, quickBean3);
                break;
            case "401":
            case "402":
                QuickBean quickBean4 = new QuickBean();
                // Unlike the other bands, 401 and 402 open a fixed address and identify the
                // message by passing its newsId as messageID in jsonInfo, without the stored user
                // JSON.
                quickBean4.pageUrl = "https://portal.example/ssp/#/particulars";
                quickBean4.jsonInfo = JsonBuildUtils.buildNormalRequestJson("messageID", bean.getNewsId());
                goH5(activity, quickBean4);
                break;
            case "601":
                // Code 601 opens the article screen with empty content, the title "详情", the newsId
                // and the type argument "2", so the screen receives the id rather than the text.
                BaseArticleActivity.Companion.start(activity, "", "详情", bean.getNewsId(), "2");
                break;
            case "701":// 应急事件
                // Codes 701, 801 and 901 each open a native detail screen keyed by newsId.
                EmergencyEventDetailActivity.Companion.start(activity, bean.getNewsId());
                break;
            case "801":// 应急培训
                TrainPlanDetailActivity.Companion.start(activity, bean.getNewsId());
                break;
            case "901":// 巡查
                InspectDetailActivity.Companion.start(activity, bean.getNewsId());
                break;
        }
    }

    /**
     * 打开百度地图导航
     */
    public static void openBaiDuNavi(Context context, double latitude, double longitude, String name) {
        // Builds a driving-route deep link whose destination is latitude,longitude plus a name.
        // For 31.5, 120.3 and "终点", the tail reads "latlng:31.5,120.3|name:终点". The intent is
        // pinned to one package, so if that app is missing, startActivity throws
        // ActivityNotFoundException; showGuideBottom checks installation first for this reason.
        String uri = "baidumap://map/direction?mode=driving&&destination=latlng:"
                + latitude + "," + longitude + "|name:" + name;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(BAIDU_MAP_PACKAGE);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 打开高德地图导航
     */
    public static void openGaoDeNavi(Context context, double latitude, double longitude, String name) {
        // Passes latitude, longitude and name as the dlat, dlon and dname query parameters,
        // together with fixed dev and t values. Like openBaiDuNavi, it expects the target app to
        // be installed.
        String uri = "amapuri://route/plan?sourceApplication=maxuslife" +
                "&dlat=" + latitude +
                "&dlon=" + longitude +
                "&dname=" + name +
                "&dev=0" +
                "&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(GAODE_MAP_PACKAGE);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 导航一下
     */
    public static void showGuideBottom(Context context, Coordinate coordinate) {
        // A null context or coordinate makes the call a no-op.
        if (context == null || coordinate == null) {
            return;
        }
        // Labels are added only for installed apps, in a fixed order, so the menu has one or two
        // items by the time the dialog is built.
        List<String> list = new ArrayList<>();
        if (WindowStyler.isAppInstalled(context, BAIDU_MAP_PACKAGE)) {
            list.add("百度地图");
        }
        if (WindowStyler.isAppInstalled(context, GAODE_MAP_PACKAGE)) {
            list.add("高德地图");
        }
        // With neither supported app installed, a toast asks the user to install one and no dialog
        // appears.
        if (list.isEmpty()) {
            ToastUtil.showToast("请先安装第三方导航软件");
            return;
        }

        BottomMenuDialog menuView = new BottomMenuDialog(context);
        menuView.setCancelText("取消");
        menuView.setItems(list.toArray(new String[list.size()]));
        // The handler reads the button label instead of the position, because position 0 is a
        // different app depending on which apps are installed.
        menuView.setOnItemClickListener((position, v) -> {
            Button button = (Button) v;
            String text = button.getText().toString();
            if ("百度地图".equals(text)) {
                openBaiDuNavi(context, coordinate.getLatitude(), coordinate.getLongitude(), "终点");
            } else if ("高德地图".equals(text)) {
                // 高德需要转换坐标
                Coordinate coordinate1 = CoordinateConverter.convertCoordinate(coordinate);
                // Only this branch converts the coordinate and passes the converted result; the
                // first branch uses the coordinate as given. Both send "终点" as the destination
                // name.
                openGaoDeNavi(context, coordinate1.getLatitude(), coordinate1.getLongitude(), "终点");
            }
        });
        menuView.setCancelableOnTouchOutside(true);
        // Every dismissal, including the outside touch enabled above, is routed through
        // dismissMenu.
        menuView.setOnDismissListener(dialog -> menuView.dismissMenu());
        menuView.showMenu();
    }

    /**
     * Callback for the menu names that menuClickGo leaves to the caller: "服务热线", "苏康码" and
     * "移动通讯录". The argument is that name.
     */
    public interface OnNoHandleListener {
        void onNotHandle(String menuName);
    }
}
