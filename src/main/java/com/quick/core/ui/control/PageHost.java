package com.quick.core.ui.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quick.core.ui.page.StatusView;

/**
 * A page's frame inside an activity or fragment: nav bar on top, the content area, the status
 * view below.
 */
public interface PageHost {

    /** The container the page's own layout goes into. */
    View getBaseContent();

    View createView(LayoutInflater inflater, ViewGroup container);

    void hideLoading();

    void showMessage(String message);

    void setContent(int layoutId);

    void setContent(View child);

    void setTitle(String title);

    Context getContext();

    Activity getActivity();

    /** The hosting fragment (android.app or androidx), or null in activity mode. */
    Object getFragment();

    void onResume();

    void onPause();

    void onDestroy();

    View findViewById(int id);

    NavBar getNavBar();

    StatusView getStatusView();

    default void toast(String message) {
        showMessage(message);
    }

    /** What activity results come back to: the fragment in fragment mode, else the activity. */
    default Object getResultHost() {
        Object fragment = getFragment();
        return fragment != null ? fragment : getActivity();
    }
}
