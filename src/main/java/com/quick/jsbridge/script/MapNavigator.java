/*
 * Offers navigation to a Coordinate through installed map apps. showMapChooser checks for the two
 * supported packages and shows a full-width dialog at the bottom of the screen, with a button for
 * each installed one. The chosen button calls openBaiduMap with the coordinate as given, or
 * openAmap with it passed through CoordinateConverter first. Both open methods build a deep-link
 * URI and start an ACTION_VIEW Intent restricted to that app's package.
 */
package com.quick.jsbridge.script;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quick.core.ui.widget.ToastUtil;
import com.quick.core.util.app.WindowStyler;

import app.bridge.res.R;

/**
 * 地图导航工具类，提供地图应用选择和导航功能
 */
public class MapNavigator {

    /**
     * 显示地图选择弹窗，让用户选择使用哪个地图应用进行导航
     * 
     * @param activity 当前Activity
     * @param coordinate 目标坐标
     */
    public static void showMapChooser(Activity activity, Coordinate coordinate) {
        // 检测是否安装了百度地图和高德地图
        boolean isBaiduInstalled = WindowStyler.isAppInstalled(activity, "com.baidu.BaiduMap");
        boolean isAmapInstalled = WindowStyler.isAppInstalled(activity, "com.autonavi.minimap");
        
        // 如果没有安装任何地图应用，显示提示
        if (!isBaiduInstalled && !isAmapInstalled) {
            ToastUtil.showToast(activity, "请先安装第三方导航软件");
            return;
        }
        
        // 如果Activity或坐标为空，不执行操作
        if (activity == null || coordinate == null) return;
        
        // 创建地图选择对话框
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BridgeTransparentDialog);
        View view = View.inflate(activity, R.layout.dialog_chose_map, null);
        TextView txtBaidu = view.findViewById(R.id.tvBaidu);
        TextView txtGaode = view.findViewById(R.id.tvGaode);
        TextView txtCancel = view.findViewById(R.id.tvCancel);
        View divider = view.findViewById(R.id.viewDivider1);
        
        // 根据已安装的应用显示相应的选项
        if (isBaiduInstalled) txtBaidu.setVisibility(View.VISIBLE);
        if (isAmapInstalled) txtGaode.setVisibility(View.VISIBLE);
        // The divider between the two options appears only when both are shown.
        if (isBaiduInstalled && isAmapInstalled) {
            divider.setVisibility(View.VISIBLE);
        }
        
        builder.setView(view);
        // setCancelable(true) lets the back key dismiss the dialog as well as the cancel button.
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialog.show();
        
        // 取消按钮点击事件
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        // 百度地图选项点击事件
        txtBaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The Baidu option receives the coordinate unchanged.
                openBaiduMap(activity, coordinate.getLatitude(), coordinate.getLongitude(), "终点");
            }
        });
        
        // 高德地图选项点击事件
        txtGaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the Amap path converts the coordinate before building its URI.
                Coordinate newCoordinate = CoordinateConverter.convertCoordinate(coordinate);
                openAmap(activity, newCoordinate.getLatitude(), newCoordinate.getLongitude(), "终点");
            }
        });
        
        // 设置对话框显示在底部
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // After show(), the window's attributes are read and its width is set to the default
        // display's width.
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth(); // 宽度占屏幕宽度
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 启动百度地图进行导航
     * 
     * @param context 上下文
     * @param latitude 目标纬度
     * @param longitude 目标经度
     * @param name 目标位置名称
     */
    public static void openBaiduMap(Context context, double latitude, double longitude, String name) {
        // 构建百度地图导航URI
        String uri = "baidumap://map/direction?mode=driving&&destination=latlng:" + latitude +
                "," + longitude + "|name:" + name;
        // 创建Intent并设置百度地图包名
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setPackage limits the Intent to the com.baidu.BaiduMap package; showMapChooser offers
        // this option only when WindowStyler reported that package installed. The destination is
        // latitude then longitude joined by a comma, e.g. latlng:30.5,114.3.
        intent.setPackage("com.baidu.BaiduMap");
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 启动高德地图进行导航
     * 
     * @param context 上下文
     * @param latitude 目标纬度
     * @param longitude 目标经度
     * @param name 目标位置名称
     */
    public static void openAmap(Context context, double latitude, double longitude, String name) {
        // 构建高德地图导航URI
        String uri = "amapuri://route/plan?sourceApplication=demoapp&dlat=" + latitude +
                "&dlon=" + longitude + "&dname=" + name + "&dev=0&t=0";
        // 创建Intent并设置高德地图包名
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same pattern as openBaiduMap, but latitude and longitude go into separate dlat and dlon
        // query parameters, e.g. dlat=30.5&dlon=114.3.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }
}
