// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): RequestVersionListener under the short name callers use.
package com.allenliu.versionchecklib.v2.a;

import com.allenliu.versionchecklib.v2.builder.b;
import com.allenliu.versionchecklib.v2.builder.e;

/**
 * Turns the version check reply into what the update dialog shows (RequestVersionListener).
 */
public interface h {

    /**
     * onRequestVersionSuccess: returns the dialog data, or null for no update.
     */
    e a(b downloadBuilder, String result);

    /** onRequestVersionFailure */
    void a(String message);
}
