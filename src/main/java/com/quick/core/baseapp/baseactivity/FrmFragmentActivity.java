/*
 * Hosts a single android.app.Fragment whose class name arrives in the intent extra "fragment".
 * After the base onCreate, it creates that class through its no-argument constructor, passes the
 * optional "data" bundle as its arguments and adds it to the baseContent container. Reflection
 * failures are only printed, so the container stays empty.
 */
package com.quick.core.baseapp.baseactivity;

import app.core.res.R;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * 单Fragment类型的容器Activity
 */

public class FrmFragmentActivity extends FrmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String fregCls = getIntent().getStringExtra("fragment");
            Bundle data = getIntent().getBundleExtra("data");
            if (!TextUtils.isEmpty(fregCls)) {//添加进Base容器中。
                Fragment fragment = (Fragment) Class.forName(fregCls).newInstance();
                if (data != null) {
                    fragment.setArguments(data);
                }
                getFragmentManager().beginTransaction().add(R.id.baseContent, fragment).commit();
            } else {//Fragment 不存在。日志提示。
                // This branch runs only when fregCls is null or empty, so the logged name is
                // "null" or blank.
                Log.e("FrmFragmentActivity", fregCls + "未找到");
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
