/*
 * Inflates the frm_nb_style1 navigation bar, gathers its child views into a NavBar.Holder and
 * routes their clicks to a NavBar.Listener. The constructor inflates first and then styles the bar
 * with the ThemeManager's current theme, so the theme setters find their views. applyTint colours
 * the side buttons, setLeftIcon swaps the left arrow image and setBackground paints the bar, each
 * accepting a resource id or a string. onClick maps a clicked view back to a listener callback,
 * passing the array index for right-hand buttons.
 */
package com.quick.core.baseapp.baseactivity.status;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.res.R;
import com.quick.core.baseapp.theme.ThemeManager;
import com.quick.core.ui.control.NavBar;
import com.quick.core.ui.control.Theme;
import com.quick.core.ui.widget.NbImageView;
import com.quick.core.ui.widget.NbTextView;
import com.quick.core.util.resource.ResourceUtil;

public class NavBarController implements View.OnClickListener, NavBar {

    public Context context;
    /**
     * 导航栏window根布局
     */
    public View rootView;
    /**
     * 导航栏控件的持有类
     */
    public NavBar.Holder views;
    /**
     * 导航栏按钮点击事件
     */
    public NavBar.Listener listener;

    public NavBarController(Context c, NavBar.Listener l) {
        context = c;
        listener = l;
        // initViews must precede applyTheme because every theme setter writes into views.
        initViews();
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.frm_nb_style1, null);
        views = new NavBar.Holder();

        views.nbRoot = rootView.findViewById(R.id.nbRoot);
        views.line = rootView.findViewById(R.id.line);
        views.nbLeftIv1 = rootView.findViewById(R.id.nbLeftIv1);
        views.nbLeftIv1.setOnClickListener(this);
        views.viewLeftIv1 = rootView.findViewById(R.id.viewLeftIv1);
        // Clicks on viewLeftIv1 are reported to the listener as onNbBack.
        views.viewLeftIv1.setOnClickListener(this);
        views.nbLeftTv1 = rootView.findViewById(R.id.nbLeftTv1);
        views.nbLeftTv1.setClickAnimation(true);
        views.nbLeftTv1.setOnClickListener(this);
        views.nbLeftTv2 = rootView.findViewById(R.id.nbLeftTv2);
        views.nbLeftTv2.setOnClickListener(this);
        views.nbLeftIv2 = rootView.findViewById(R.id.nbLeftIv2);
        views.nbLeftIv2.setOnClickListener(this);
        // Array positions become the index passed to onNbRight, so reordering these slots changes
        // what listeners receive. Text 0 and icon 0 both report index 0, and the listener tells
        // them apart by the view argument.
        views.nbRightIvs = new NbImageView[4];
        views.nbRightIvs[0] = rootView.findViewById(R.id.nbRightIv1);
        views.nbRightIvs[0].setOnClickListener(this);
        views.nbRightIvs[1] = rootView.findViewById(R.id.nbRightIv2);
        views.nbRightIvs[1].setOnClickListener(this);
        views.nbRightIvs[2] = rootView.findViewById(R.id.nbRightIv3);
        views.nbRightIvs[2].setOnClickListener(this);
        views.nbRightIvs[3] = rootView.findViewById(R.id.nbRightIv4);
        views.nbRightIvs[3].setOnClickListener(this);
        views.nbRightTvs = new NbTextView[2];
        views.nbRightTvs[0] = rootView.findViewById(R.id.nbRightTv1);
        views.nbRightTvs[0].setOnClickListener(this);
        views.nbRightTvs[1] = rootView.findViewById(R.id.nbRightTv2);
        views.nbRightTvs[1].setOnClickListener(this);
        views.titleLayout = rootView.findViewById(R.id.rl_title);
        // The setOnClickListener call that follows turns clickable back on, so taps on the title
        // area still reach onNbTitle.
        views.titleLayout.setClickable(false);
        views.titleLayout.setOnClickListener(this);
        views.nbCustomTitleLayout = (FrameLayout) rootView.findViewById(R.id.nbCustomTitleLayout);
        views.nbTitle = (TextView) rootView.findViewById(R.id.nbTitle);
        views.nbMyTitle = (TextView) rootView.findViewById(R.id.nbMyTitle);
        views.nbTitle2 = (TextView) rootView.findViewById(R.id.nbTitle2);
        views.ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        views.ivCollect = (ImageView) rootView.findViewById(R.id.ivCollect);//收藏
        views.ivCollect.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void hideNavBar() {
        if (views.nbRoot != null) {
            views.nbRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNavBar() {
        if (views.nbRoot != null) {
            views.nbRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public NavBar.Holder getHolder() {
        return views;
    }

    @Override
    public void setCollectVisible(boolean visible) {
        if (views.ivCollect == null)
            return;
        // INVISIBLE rather than GONE, so the hidden icon keeps its space and the bar layout does
        // not shift.
        if (visible) {
            views.ivCollect.setVisibility(View.VISIBLE);
        } else {
            views.ivCollect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setCollectState(boolean isCollected) {
        if (views.ivCollect == null)
            return;
        if (isCollected) {
            views.ivCollect.setImageResource(R.drawable.ic_article_already_collect);
        } else {
            views.ivCollect.setImageResource(R.drawable.ic_article_collect);
        }
    }

    @Override
    public void setMyTitle(String t) {
        // Null or empty text leaves the bar unchanged. Otherwise nbTitle is hidden and nbMyTitle
        // shown, and nothing in this class switches them back, so a later setTitle writes into the
        // hidden nbTitle.
        if (!TextUtils.isEmpty(t)) {
            views.nbTitle.setVisibility(View.GONE);
            views.nbMyTitle.setVisibility(View.VISIBLE);
            views.nbMyTitle.setText(t);
        }
    }

    public void applyTheme(Theme theme) {
        // The colour filter set by applyTint stays on nbLeftIv1 when setLeftIcon swaps its image,
        // so the arrow ends up tinted.
        applyTint(theme.tint);
        setLeftIcon(theme.leftIcon);
        setBackground(theme.background);
    }

    public void setLeftIcon(Object bg) {
        if (views.nbLeftIv1 != null) {
            // An Integer is a drawable id and a String is a drawable name resolved by
            // ResourceUtil; any other type leaves the icon as it is.
            if (bg instanceof Integer) {
                views.nbLeftIv1.setImageResource((Integer) bg);
            } else if (bg instanceof String) {
                views.nbLeftIv1.setImageResource(ResourceUtil.getDrawableId((String) bg));
            }
        }
    }

    public void setBackground(Object bg) {
        if (views.nbRoot != null) {
            if (bg instanceof Integer) {
                int i = (Integer) bg;
                // Values up to 0 are ARGB colours and positive values are drawable ids. Opaque
                // colours have the top bit set, so Color.BLACK (0xFF000000) is -16777216 and
                // paints black, while 0 paints transparent.
                if (i <= 0) {
                    views.nbRoot.setBackgroundColor(i);
                } else {
                    views.nbRoot.setBackgroundResource(i);
                }
            } else if (bg instanceof String) {
                String s = (String) bg;
                // Only "#"-prefixed strings are parsed, and Color.parseColor throws
                // IllegalArgumentException on a malformed one. Other strings are logged and leave
                // the background as it was.
                if (s.startsWith("#")) {
                    views.nbRoot.setBackgroundColor(Color.parseColor(s));
                } else {
                    Log.e("NbControl", "导航栏背景只能设置颜色不能设置图片");
                }
            }
        }
    }

    public void applyTint(Object tint) {
        // Black is used when tint is null or of any other type.
        int color = Color.BLACK;
        if (tint instanceof Integer) {
            int i = (Integer) tint;
            color = i;
            // Same sign rule as setBackground: a positive value such as the default theme's
            // R.color.white is looked up as a colour resource, while zero or negative, e.g.
            // Color.WHITE (-1), is used as the colour itself.
            if (i > 0) {
                color = context.getResources().getColor(i);
            }
        } else if (tint instanceof String) {
            String s = (String) tint;
            if (s.startsWith("#")) {
                color = Color.parseColor(s);
            } else {
                // A string without "#" is taken as a colour resource name and resolved through
                // ResourceUtil.
                color = context.getResources().getColor(ResourceUtil.getColorId(s));
            }
        }
        // The tint reaches the right texts and icons and both left icons and texts; the title and
        // the background keep their own colours.
        if (views.nbRightTvs != null) {
            for (NbTextView tv : views.nbRightTvs) {
                if (tv != null) {
                    tv.setTextColor(color);
                }
            }
        }
        if (views.nbRightIvs != null) {
            for (NbImageView iv : views.nbRightIvs) {
                if (iv != null) {
                    iv.setColorFilter(color);
                }
            }
        }
        if (views.nbLeftIv1 != null) {
            views.nbLeftIv1.setColorFilter(color);
        }
        if (views.nbLeftTv1 != null) {
            views.nbLeftTv1.setTextColor(color);
        }
        if (views.nbLeftIv2 != null) {
            views.nbLeftIv2.setColorFilter(color);
        }
        if (views.nbLeftTv2 != null) {
            views.nbLeftTv2.setTextColor(color);
        }
    }

    @Override
    public void setTitle(String t) {
        if (views.nbTitle != null) {
            views.nbTitle.setText(t);
        }
    }

    @Override
    public void onClick(View v) {
        int i;
        // Without a listener every click is ignored.
        if (listener == null) {
            return;
        }
        // Right-hand texts are checked before icons, and the first match returns so only one
        // callback fires per click.
        if (views.nbRightTvs != null) {
            for (i = 0; i < views.nbRightTvs.length; i++) {
                if (v == views.nbRightTvs[i]) {
                    listener.onNbRight(v, i);
                    return;
                }
            }
        }
        if (views.nbRightIvs != null) {
            for (i = 0; i < views.nbRightIvs.length; i++) {
                if (v == views.nbRightIvs[i]) {
                    listener.onNbRight(v, i);
                    return;
                }
            }
        }
        if (v == views.titleLayout) {
            listener.onNbTitle(v);
        } else if (v == views.viewLeftIv1) {
            listener.onNbBack();
        } else if (v == views.ivCollect) {
            listener.onNbCollect();
        } else {
            // These three views report onNbLeft; any other registered view reaching here produces
            // no callback.
            if (v == views.nbLeftTv1 || v == views.nbLeftIv2 || v == views.nbLeftTv2) {
                listener.onNbLeft(v);
            }
        }
    }
}
