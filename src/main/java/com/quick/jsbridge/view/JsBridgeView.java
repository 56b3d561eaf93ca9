package com.quick.jsbridge.view;

import com.quick.core.ui.control.PageHost;

/**
 * What hosts a bridged web page: its page frame (context, activity, fragment, toast, status view).
 * The host is also what activity results come back to, so it should be a Fragment or an Activity.
 */
public interface JsBridgeView {

    PageHost getPageControl();
}
