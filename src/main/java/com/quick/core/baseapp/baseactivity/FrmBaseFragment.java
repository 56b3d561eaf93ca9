package com.quick.core.baseapp.baseactivity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quick.core.baseapp.baseactivity.status.BaseView;
import com.quick.core.ui.control.NavBar;
import com.quick.core.ui.control.PageHost;

/**
 * Base fragment of a quick page: onCreateView builds the page frame (nav bar, content area,
 * status view) from the arguments (pageTitle, pageStyle). Nav bar back and favourite clicks, and
 * the page's requests, go to the host's Listener.
 */
public class FrmBaseFragment extends Fragment implements NavBar.Listener {

    /** The page frame of this fragment. */
    protected PageHost apiService;

    private Listener listener;

    /**
     * What the hosting screen does for the page.
     */
    public interface Listener {
        /** The page's data changed: reload what the host shows about it. */
        void onRefresh();

        /** The nav bar's favourite icon was tapped. */
        void onCollect();

        /** The nav bar's back area was tapped. */
        void onBack();

        /** The page shows (true) or hides (false) its own part of the host. */
        void onVisibilityChanged(boolean visible);

        /** The page asks for the user's car list. */
        void onOpenMyCars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        apiService = new BaseView(this, this);
        return apiService.createView(inflater, container);
    }

    /** Puts a layout into the content area. */
    public void setLayout(int layoutId) {
        apiService.setContent(layoutId);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Without a listener, back closes the activity. */
    @Override
    public void onNbBack() {
        if (listener != null) {
            listener.onBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onNbCollect() {
        if (listener != null) {
            listener.onCollect();
        }
    }

    @Override
    public void onNbLeft(View v) {
    }

    @Override
    public void onNbRight(View v, int index) {
    }

    @Override
    public void onNbTitle(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (apiService != null) {
            apiService.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (apiService != null) {
            apiService.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (apiService != null) {
            apiService.onDestroy();
        }
        super.onDestroy();
    }
}
