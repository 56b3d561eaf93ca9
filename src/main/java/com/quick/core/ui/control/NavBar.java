package com.quick.core.ui.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quick.core.ui.widget.NbImageView;
import com.quick.core.ui.widget.NbTextView;

/**
 * The page's navigation bar: back area, left and right buttons, title and the favourite icon.
 */
public interface NavBar {

    View getView();

    void hideNavBar();

    void showNavBar();

    Holder getHolder();

    /** Shows or hides the favourite icon. */
    void setCollectVisible(boolean visible);

    /** Shows the favourite icon as set or not set. */
    void setCollectState(boolean isCollected);

    void setMyTitle(String title);

    void setTitle(String title);

    /**
     * Receives the nav bar's clicks. Right buttons report their index (icons 0-3, texts 0-1).
     */
    interface Listener {
        void onNbBack();

        void onNbLeft(View v);

        void onNbRight(View v, int index);

        void onNbTitle(View v);

        void onNbCollect();
    }

    /**
     * The nav bar's views.
     */
    class Holder {
        public View nbRoot;
        public View line;
        public View viewLeftIv1;
        public NbImageView nbLeftIv1;
        public NbImageView nbLeftIv2;
        public NbTextView nbLeftTv1;
        public NbTextView nbLeftTv2;
        public NbImageView[] nbRightIvs;
        public NbTextView[] nbRightTvs;
        public View titleLayout;
        public FrameLayout nbCustomTitleLayout;
        public TextView nbTitle;
        public TextView nbMyTitle;
        public TextView nbTitle2;
        public ImageView ivArrow;
        public ImageView ivCollect;
    }
}
