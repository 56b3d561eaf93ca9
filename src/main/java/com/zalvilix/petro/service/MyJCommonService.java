package com.zalvilix.petro.service;

import cn.jpush.android.service.JCommonService;

/**
 * 用于协助极光推送完成工作
 */
public class MyJCommonService extends JCommonService {
}
