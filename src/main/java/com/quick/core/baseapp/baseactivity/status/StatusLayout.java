/*
 * Builds an overlay page from the frm_status layout that can replace the host's base content with
 * an icon, a message, an optional retry button and expandable error details. The host supplies the
 * context and the base content view. showStatus and showError hide that content and show
 * statusItem, while showContent and the retry click reverse this. Views are looked up once in the
 * constructor, so every other method expects initViews to have run. The retry listener is held
 * separately and may stay null.
 */
package com.quick.core.baseapp.baseactivity.status;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quick.core.R;
import com.quick.core.ui.control.PageHost;
import com.quick.core.ui.page.StatusView;
import com.quick.core.ui.widget.DrawableText;

public class StatusLayout implements StatusView {
    public ImageView  statusImage;
    public LinearLayout backgroundLayout;
    public DrawableText retryButton;
    public TextView statusText, errorText,errorButton;
    public View statusItem;
    public View rootView;
    public PageHost host;
    public ScrollView scrollView;

    public StatusLayout(PageHost host) {
        this.host = host;
        initViews();
    }

    /**
     * The layout is inflated with a null parent, so rootView is not attached to anything here; it
     * is handed out only through getRootView.
     */
    public void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(this.host.getContext());
        rootView = mInflater.inflate(R.layout.frm_status, null);

        statusItem = rootView.findViewById(R.id.statusItem);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        statusImage = (ImageView) rootView.findViewById(R.id.ivStatus);
        statusText = (TextView) rootView.findViewById(R.id.tvStatus);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        retryButton = (DrawableText) rootView.findViewById(R.id.btnRefresh);
        retryButton.setClickAnimation(true);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is restored before the caller's listener runs, so a listener whose retry
                // fails again can call showError and bring the status page back.
                showContent();
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        errorButton = (TextView) rootView.findViewById(R.id.btn_error);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the status image/text and the scrollable error details
                if ( !errorText.getText().toString().isEmpty() ) {
                    // The button's current label is the toggle state. If it reads the show-error
                    // string, the details are expanded and the label flips to hide-error; any
                    // other label collapses them. Nothing happens at all while errorText is empty.
                    if(errorButton.getText().toString().equals( host.getContext().getString( R.string.status_show_error))){
                        scrollView.setVisibility(View.VISIBLE);
                        statusImage.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        errorButton.setText( host.getContext().getString( R.string.status_hide_error) );
                    }else{
                        scrollView.setVisibility(View.GONE);
                        statusImage.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);

                        errorButton.setText(host.getContext().getString( R.string.status_show_error));
                    }
                }
            }
        });
    }

    public void setIcon(int resid) {
        statusImage.setImageResource(resid);
    }


    public void setMessage(CharSequence message) {
        statusText.setText(message);
    }


    @Override
    public View getRootView() {
        return rootView;
    }



    /**
     * Set only by setRetryButton and null until then, which is why the retry click checks it
     * before calling.
     */
    private View.OnClickListener retryListener;

    @Override
    public void showError(int errorCode) {
        // These defaults cover any code outside 0 to 3, and code 3 picks the same image and
        // message. Example: showError(2) gives img_net_wrong_bg with status_server_timeout, while
        // showError(7) gives img_net_none_bg with status_page_error.
        int imageRes = R.mipmap.img_net_none_bg;
        String message = host.getContext().getString(R.string.status_page_error);
        switch (errorCode) {
            case 0://网络错误
                imageRes = R.mipmap.img_net_none_bg;
                message = host.getContext().getString(R.string.status_network_error);
                break;
            case 1://服务器错误
                imageRes = R.mipmap.img_server_wrong_bg;
                message = host.getContext().getString(R.string.status_server_error);
                break;
            case 2://服务器超时
                imageRes = R.mipmap.img_net_wrong_bg;
                message = host.getContext().getString(R.string.status_server_timeout);
                break;
            case 3://通用错误
                imageRes = R.mipmap.img_net_none_bg;
                message = host.getContext().getString(R.string.status_page_error);
                break;
        }
        showStatus(imageRes, message);
    }

    /**
     * Icon and message are filled in before statusItem becomes visible. getBaseContent is read
     * from the host on every call, so the host's content view must already exist when this runs.
     */
    public void showStatus(int resid, String message) {
        setIcon(resid);
        setMessage(message);
        host.getBaseContent().setVisibility(View.GONE);
        statusItem.setVisibility(View.VISIBLE);
    }


    @Override
    public void showContent() {
        statusItem.setVisibility(View.GONE);
        host.getBaseContent().setVisibility(View.VISIBLE);
    }


    @Override
    public void setRetryButton(String text, View.OnClickListener listener) {
        // Each call replaces the label and makes the button visible. A later call swaps in the new
        // listener rather than adding a second one.
        retryButton.setText(text);
        retryButton.setVisibility(View.VISIBLE);
        retryListener = listener;
    }
}
