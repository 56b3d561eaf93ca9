/*
 * Handles the push library's callbacks; most of them call the base class and then only log their
 * arguments. getNotification returns the base class's notification unchanged.
 * onNotifyMessageOpened routes a tapped notification: it parses the extras JSON into
 * PushMsgResponseModel and reads its appId. For a known code it starts an activity in a new task,
 * passing either the model's newsId or a web-page bean. Any code without a case, including the
 * empty appId left by missing extras, falls back to the base class's handling.
 */
package com.zalvilix.petro.receiver;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.zalvilix.petro.repmodels.PushMsgResponseModel;
import com.zalvilix.petro.ui.basearticle.BaseArticleActivity;
import com.zalvilix.petro.ui.emergencyevent.EmergencyEventDetailActivity;
import com.zalvilix.petro.ui.emergencytraining.TrainPlanDetailActivity;
import com.zalvilix.petro.ui.inspect.InspectDetailActivity;
import com.zalvilix.petro.ui.myquickweb.MyQuickWebActivity;
import com.zalvilix.petro.utils.JsonBuildUtils;
import com.zalvilix.petro.utils.LogUtils;
import com.zalvilix.petro.utils.SharedPrefUtil;
import com.quick.jsbridge.bean.QuickBean;

/**
 * 极光推送接收者
 */
public class MyJReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        LogUtils.d("MyJReceiver-onRegister", "registrationId = " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        LogUtils.d("MyJReceiver-onConnected", "isConnected = " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        LogUtils.d("MyJReceiver-onCommandResult", cmdMessage.toString());
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);
        LogUtils.d("MyJReceiver-onNotificationSettingsCheck", "isOn = " + b + " source = " + i);
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages are only logged here; they open no screen.
        super.onMessage(context, customMessage);
        LogUtils.d("MyJReceiver-onMessage", customMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtils.d("MyJReceiver-onNotifyMessageOpened", notificationMessage.toString());

        // Starts as an empty string so that missing extras, an unparsed body or a null appId all
        // reach the default branch; switching on a null String would throw.
        String appId = "";
        // Stays null when extras are empty. Every branch below checks for null before reading
        // newsId and uses an empty string otherwise.
        PushMsgResponseModel stuff = null;
        String extras = notificationMessage.notificationExtras;
        if (!TextUtils.isEmpty(extras)) {
            Gson gson = new Gson();
            // Gson fills the model's fields by matching JSON names, and fields missing from the
            // JSON keep their defaults.
            stuff = gson.fromJson(extras, PushMsgResponseModel.class);
            if (stuff != null) {
                appId = stuff.getAppId() != null ? stuff.getAppId() : "";
            }
        }
        LogUtils.d("MyJReceiver-onNotifyMessageOpened", appId + "");

        QuickBean quickBean;
        String newsId;

        //点击通知
        switch (appId) {
            // All five codes open the same web page. Its URL is looked up by menu name in the
            // level-two menu table, and the saved user JSON goes in as baseJsonInfo. The next two
            // groups differ only in the menu name.
            case "101":
            case "102":
            case "103":
            case "104":
            case "105":
                //人员申报，点击进入人员申报页
                quickBean = new QuickBean();
                quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("人员申报");
                // Falls back to "{}" when nothing is saved under userBean, so the page gets an
                // empty JSON object rather than no value.
                quickBean.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}");
                Intent mainIntent = new Intent(context, MyQuickWebActivity.class);
                mainIntent.putExtra("bean", quickBean);
                // A receiver's context is not an activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it; every branch sets this
                // flag.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                break;
            case "201":
            case "202":
            case "203":
            case "204":
            case "205":
                //车辆申报，点击进入车辆申报页
                quickBean = new QuickBean();
                // Same steps as the first group, with a different menu name.
                quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("车辆申报");
                quickBean.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}");
                Intent carIntent = new Intent(context, MyQuickWebActivity.class);
                carIntent.putExtra("bean", quickBean);
                carIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(carIntent);
                break;
            case "301":
            case "302":
            case "303":
            case "304":
            case "305":
                //车辆申报，点击进入危化品车辆申报页
                quickBean = new QuickBean();
                quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("危化品车辆申报");
                quickBean.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}");
                Intent carMainIntent = new Intent(context, MyQuickWebActivity.class);
                carMainIntent.putExtra("bean", quickBean);
                carMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(carMainIntent);
                break;
            case "401":
            case "402":
                //点击进入消息详情页
                newsId = stuff != null ? stuff.getNewsId() : "";
                quickBean = new QuickBean();
                quickBean.pageUrl = "https://app.example/ssp/#/particulars";
                quickBean.jsonInfo = JsonBuildUtils.buildNormalRequestJson("messageID", newsId);
                Intent messageIntent = new Intent(context, MyQuickWebActivity.class);
                messageIntent.putExtra("bean", quickBean);
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(messageIntent);
                break;
            case "601":
                //点击进入文章详情页
                newsId = stuff != null ? stuff.getNewsId() : "";

                // The article screen gets empty content, a fixed title, newsId as id and the type
                // "2".
                Intent articleIntent = new Intent(context, BaseArticleActivity.class);
                articleIntent.putExtra("content", "");
                articleIntent.putExtra("title", "详情");
                articleIntent.putExtra("id", newsId);
                articleIntent.putExtra("type", "2");
                articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(articleIntent);
                break;
            case "701":
                //应急事件状态通知
                newsId = stuff != null ? stuff.getNewsId() : "";
                // Codes 701, 801 and 901 each pass newsId to a detail screen, under the keys
                // eventId, planDetailId and id respectively.
                Intent eventIntent = new Intent(context, EmergencyEventDetailActivity.class);
                eventIntent.putExtra("eventId", newsId);
                eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(eventIntent);
                break;
            case "801":
                //演练计划通知
                newsId = stuff != null ? stuff.getNewsId() : "";
                Intent planIntent = new Intent(context, TrainPlanDetailActivity.class);
                planIntent.putExtra("planDetailId", newsId);
                planIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(planIntent);
                break;
            case "901":
                //巡检通知
                newsId = stuff != null ? stuff.getNewsId() : "";
                Intent inspectIntent = new Intent(context, InspectDetailActivity.class);
                inspectIntent.putExtra("id", newsId);
                inspectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(inspectIntent);
                break;
            default:
                // Only unmatched codes call the base class; matched codes never call super.
                super.onNotifyMessageOpened(context, notificationMessage);
                break;
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // The arrival, unshown and dismiss callbacks keep the base behaviour and only add a debug
        // log.
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtils.d("MyJReceiver-onNotifyMessageArrived", notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
        LogUtils.d("MyJReceiver-onNotifyMessageUnShow", notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        LogUtils.d("MyJReceiver-onNotifyMessageDismiss", notificationMessage.toString());
    }
}
