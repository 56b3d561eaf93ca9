/*
 * Holds the app-wide fixed values: login and paging defaults, a reference coordinate, agreement
 * text, the permissions requested at start-up, action names, page addresses, face SDK licence
 * settings and the liveness actions. Nested classes group related strings, and every member is
 * static, so values are read directly without an instance.
 */
package com.zalvilix.petro.constant;

import android.Manifest;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.zalvilix.petro.utils.MD5Util;

import java.util.Arrays;
import java.util.List;

/**
 * 常量
 */
public class PConstant {

    /**
     * 是否强制登录
     */
    public static final boolean IS_FORCE_LOGIN = false;

    /**
     * 默认分页数
     */
    public static final int PAGE_SIZE = 20;

    /**
     * JMessage 用户密码
     */
    public static final String JMESSAGE_PASSWORD = MD5Util.MD5("JMESSAGE_PASSWORD_PLACEHOLDER");

    /**
     * 默认超时
     */
    public static final int TIME_OUT = 20;

    /**
     * 经纬库比较（石化位置）
     */
    public static final Double LONGITUDE_SHIHUA = 119.604442;
    /**
     * Latitude of the same reference point as the longitude above, in degrees; both are boxed
     * Double and unbox when used in arithmetic.
     */
    public static final Double LATITUDE_SHIHUA = 34.576826;

    /**
     * 我的服务中的项目别名
     */
    public static final int MY_ALIAS = 100;

    /**
     * 轨迹服务id
     */
    public static final long TRACK_SERVICE_ID = 0L;

    /**
     * 协议内容
     */
    public static final String PROTOCOL_TEXT = "   我已同意并阅读《示例园区服务协议》《隐私政策》\u200b";
    /**
     * Same text as PROTOCOL_TEXT without the leading spaces; both end in a zero-width space.
     */
    public static final String PROTOCOL_TEXT_NEW = "我已同意并阅读《示例园区服务协议》《隐私政策》\u200b";

    /**
     * 启动时申请的权限
     */
    public static final String[] PERMS_START = {Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Action names; the code that sends an action and the code that listens for it must use the
     * same constant for the two sides to match.
     */
    public static class Action {
        /**
         * 登录状态的改变
         */
        public static final String ACTION_LOGIN_STATE = "action_login_state";

        /**
         * TOKEN失效
         */
        public static final String ACTION_TOKEN_INVALID = "action_token_invalid";

        /**
         * 绑定车牌
         */
        public static final String ACTION_CAR_BIND = "action_car_bind";

        /**
         * 积分管理新增
         */
        public static final String ACTION_SCORE_MANAGE_ADD = "action_score_manage_add";
    }

    public static class Page {
        /**
         * 隐私政策
         */
        public static final String PRIVACY_POLICY = "https://portal.example/h5/#/Agreement?id=2";

        /**
         * 服务协议
         */
        public static final String SERVICE_AGREEMENT = "https://portal.example/h5/#/Agreement?id=1";

        /**
         * 消息详情页
         */
        public static final String MSG_DETAIL_SSP = "https://portal.example/ssp/#/particulars";


    }

    /**
     * 人脸库LICENSE相关
     */
    public static class Face {
        /**
         * Licence file name, used together with LICENSE_ID below.
         */
        public static final String LICENSE_FILE_NAME = "idl-license2.face-android";
        public static final String LICENSE_ID = "FACE_LICENSE_ID_PLACEHOLDER";
    }

    /**
     * Liveness actions in the order listed; Arrays.asList gives a fixed-size list, so adding or
     * removing entries throws UnsupportedOperationException.
     */
    public static final List<LivenessTypeEnum> livenessTypeList = Arrays.asList(LivenessTypeEnum.HeadUp,
            LivenessTypeEnum.HeadLeftOrRight);
}
