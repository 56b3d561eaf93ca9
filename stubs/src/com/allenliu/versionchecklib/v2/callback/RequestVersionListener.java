// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): RequestVersionListener.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Turns the version check reply into what the update dialog shows.
 */
public interface RequestVersionListener {

    /**
     * Returns the dialog data, or null for no update.
     */
    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
