package com.quick.core.ui.page;

import android.view.View;

/**
 * The status page (error image, message, retry) shown in place of a page's content.
 */
public interface StatusView {

    View getRootView();

    /** 0 network error, 1 server error, 2 server timeout, 3 page error. */
    void showError(int errorCode);

    void showContent();

    void setRetryButton(String text, View.OnClickListener listener);
}
