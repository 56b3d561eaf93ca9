package com.zalvilix.petro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.ui.login.LoginActivity;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's open activities (the base activities push in onCreate and pop in onDestroy),
 * plus quitting the app and signing the user out.
 */
public class ActivityManagerUtil {

    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();

    /**
     * Oldest first; the last entry is the top activity.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManagerUtil() {
    }

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 入栈
     */
    public void pushActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 出栈
     */
    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶的activity，栈空时为 null
     */
    public Activity getLastActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 退出应用：关闭所有activity
     */
    public void quitApp() {
        // A copy is iterated because finishing may pop entries while the loop runs.
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 清空本地登录用户：用户表和 "userBean"。No broadcast is sent, so screens keep showing
     * their state until signOut or the next login state change.
     */
    public void clearLocalData(Context context) {
        SharedPrefUtil.removeString(context, "userBean");
        LitePal.deleteAll(UserDbModel.class);
    }

    /**
     * 退出登录：清空本地登录用户，并广播 "action_login_state"，让已注册的页面刷新成未登录状态
     *
     * @param toLogin 是否随后打开登录页
     */
    public void signOut(Context context, boolean toLogin) {
        clearLocalData(context);
        context.sendBroadcast(new Intent("action_login_state"));
        if (toLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
