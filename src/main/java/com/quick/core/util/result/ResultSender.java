package com.quick.core.util.result;

import android.app.Activity;
import android.content.Intent;

import com.quick.core.util.app.ResultLauncher;

/**
 * Sends a screen's result back to its caller: RESULT_OK with the value in the "resultData" extra.
 */
public class ResultSender {

    public static void sendResult(Activity activity, String result) {
        Intent data = new Intent();
        data.putExtra("resultData", result);
        activity.setResult(Activity.RESULT_OK, data);
        ResultLauncher.putResult(result);
    }
}
