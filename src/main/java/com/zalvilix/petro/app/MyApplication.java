/*
 * Sets up app-wide libraries once per process. The static block registers default settings and a
 * default header and footer for every SmartRefreshLayout when the class loads. onCreate then
 * starts the local database, push, crash reporting, the VM strict-mode policy, the map SDK with
 * BD09LL coordinates, IM and the video player config, in that order. The application context goes
 * into a static field, so code that holds no Context, such as BaseObserver's network check, can
 * reach it through getAppContext.
 */
package com.zalvilix.petro.app;

import android.content.Context;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.zalvilix.petrohpl.R;
import com.quick.core.application.FrmApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.utils.PlayerFactoryUtils;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.VideoViewManager;

import org.litepal.LitePal;

public class MyApplication extends FrmApplication {

    static {
        //设置全局的刷新布局初始化
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.setHeaderHeight(60.0F);
            layout.setFooterHeight(60.0F);
            layout.setEnableAutoLoadMore(true);
            layout.setEnableOverScrollBounce(false);
            // With auto load-more on, this lets the footer trigger the next page even when a short
            // list doesn't fill the screen.
            layout.setEnableLoadMoreWhenContentNotFull(true);
            layout.setEnableScrollContentWhenLoaded(true);
        });
        // Layouts name no header or footer, so every refresh layout gets the classic ones
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * 上下文
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化数据库
        LitePal.initialize(this);

        //初始化极光推送
        JPushInterface.setDebugMode(false);   // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     // 初始化 JPush
        // Keeps at most 5 of the latest push notifications in the notification bar.
        JPushInterface.setLatestNotificationNumber(this, 5);

        // 腾讯Bugly
        appContext = getApplicationContext();
        // appContext is assigned just above this call, so crash reporting and getAppContext both
        // use the application context.
        CrashReport.initCrashReport(appContext, getResources().getString(R.string.bugly_id), true);

        // 设置严格模式的VmPolicy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //一次性初始化百度地图
        SDKInitializer.initialize(this);
        //百度地图坐标系统
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //极光IM SDK 初始化
        JMessageClient.setDebugMode(false);
        JMessageClient.init(this);

        //视频播放器
        PlayerFactory playerFactory = PlayerFactoryUtils.getPlayer(3);
        VideoViewManager.setConfig(VideoPlayerConfig.newBuilder()
                .setContext(this)//app的application
                .setLogEnabled(false)
                .setPlayerFactory(playerFactory)
                .build());
    }

    /**
     * Returns null until onCreate has run; after that it returns the application Context, which
     * outlives any Activity.
     */
    public static Context getAppContext() {
        return appContext;
    }

}
