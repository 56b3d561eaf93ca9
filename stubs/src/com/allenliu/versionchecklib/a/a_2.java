// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): APKDownloadListener under the short name callers use.
package com.allenliu.versionchecklib.a;

import java.io.File;

/**
 * Told about the APK download (APKDownloadListener). The stand-in downloads nothing, so it is
 * never called.
 */
public interface a_2 {

    /** onDownloading */
    void a(int progress);

    /** onDownloadFail */
    void a();

    /** onDownloadSuccess */
    void a(File file);
}
