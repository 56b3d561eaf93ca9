package com.zalvilix.petro.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化、校验、脱敏
 */
public class FormatUtils {

    /**
     * 极光IM用户名前缀：IM用户名 = 前缀 + 用户id
     */
    private static final String JIGUANG_USER_PREFIX = "petro_";

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 中国大陆手机号：11位，以1开头
     */
    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 登录密码：6-16位，字母与数字组合（两者都要有）
     */
    public static boolean validateLoginPwd(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }

    /**
     * 极光IM用户名
     */
    public static String formatJiGuangUserName(String userId) {
        return JIGUANG_USER_PREFIX + (userId == null ? "" : userId);
    }

    /**
     * 姓名脱敏：只留最后一个字，如 "张三丰" -> "**丰"
     */
    public static String getPwdName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() == 1) {
            return name;
        }
        return repeatStar(name.length() - 1) + name.substring(name.length() - 1);
    }

    /**
     * 姓名脱敏：只留第一个字，如 "张三丰" -> "张**"
     */
    public static String getPwdName2(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() == 1) {
            return name;
        }
        return name.charAt(0) + repeatStar(name.length() - 1);
    }

    /**
     * 手机号脱敏：138****1234。不足11位原样返回
     */
    public static String getPwdPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 身份证号脱敏：保留前4位和后4位，如 3201**********1234。不足9位原样返回
     */
    public static String getPwdIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        if (idCard.length() < 9) {
            return idCard;
        }
        return idCard.substring(0, 4) + repeatStar(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    /**
     * 后四位（不足四位时原样返回）
     */
    public static String getLastFourStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.length() <= 4 ? str : str.substring(str.length() - 4);
    }

    /**
     * 由身份证号判断性别（第17位奇数为男）：0 男，1 女，2 未知（号码不是15或18位）
     */
    public static int isSex(String idCard) {
        if (idCard == null) {
            return 2;
        }
        char c;
        if (idCard.length() == 18) {
            c = idCard.charAt(16);
        } else if (idCard.length() == 15) {
            c = idCard.charAt(14);
        } else {
            return 2;
        }
        if (!Character.isDigit(c)) {
            return 2;
        }
        return (c - '0') % 2 == 1 ? 0 : 1;
    }

    /**
     * 是否整数
     */
    public static boolean isInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            Integer.parseInt(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 替换链接中的域名和端口，如 http://10.0.0.1:8080/a -> http://domain:port/a
     */
    public static String replaceDomainAndPort(String domain, String port, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String hostPort = TextUtils.isEmpty(port) ? domain : domain + ":" + port;
        return url.replaceFirst("^([A-Za-z][A-Za-z0-9+.-]*://)[^/:?#]+(:\\d+)?", "$1" + hostPort);
    }

    /**
     * 文章时间：yyyy-MM-dd。Accepts epoch milliseconds as text or "yyyy-MM-dd HH:mm:ss".
     */
    public static String getArticleFormatTime(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 时间：yyyy-MM-dd HH:mm:ss。Accepts epoch milliseconds as text or an already formatted time.
     */
    public static String getDateFormat(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format(date, FULL_PATTERN);
    }

    /**
     * 毫秒时间戳格式化
     *
     * @param type 1 yyyy-MM-dd，2 yyyy-MM-dd HH:mm，其他 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateFormat(long time, int type) {
        String pattern;
        switch (type) {
            case 1:
                pattern = "yyyy-MM-dd";
                break;
            case 2:
                pattern = "yyyy-MM-dd HH:mm";
                break;
            default:
                pattern = FULL_PATTERN;
        }
        return format(new Date(time), pattern);
    }

    /**
     * 消息时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String getMsgFormatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        long dayStart = DateUtils.getZeroClockTimestamp(now.getTimeInMillis());
        Date date = new Date(time);
        if (time >= dayStart && time < dayStart + 24 * 60 * 60 * 1000L) {
            return format(date, "HH:mm");
        }
        if (time >= dayStart - 24 * 60 * 60 * 1000L && time < dayStart) {
            return "昨天 " + format(date, "HH:mm");
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, "yyyy-MM-dd HH:mm");
    }

    private static Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            try {
                return new Date(Long.parseLong(t));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        try {
            return new SimpleDateFormat(FULL_PATTERN, Locale.CHINA).parse(t);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String repeatStar(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
