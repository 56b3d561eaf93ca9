// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): APKDownloadListener.
package com.allenliu.versionchecklib.callback;

import java.io.File;

/**
 * Told about the APK download. The stand-in downloads nothing, so it is never called.
 */
public interface APKDownloadListener {

    void onDownloading(int progress);

    void onDownloadFail();

    void onDownloadSuccess(File file);
}
