// Stand-in for the Marqueen library com.gongwen.marqueen (not served by any registry here): a ViewFlipper showing factory-made items one at a time.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

/**
 * Shows the items of its factory one at a time and flips to the next on a timer once
 * startFlipping is called (ViewFlipper's default interval). Tapping an item reports it.
 */
public class MarqueeView<T extends View, E> extends ViewFlipper {

    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        if (this.factory != null && this.factory != factory) {
            this.factory.attach(null);
        }
        this.factory = factory;
        factory.attach(this);
        reload();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Flips only while it holds items (they may arrive after startFlipping). */
    @Override
    public void showNext() {
        if (getChildCount() > 0) {
            super.showNext();
        }
    }

    /**
     * Rebuilds the item views from the factory's entries.
     */
    void reload() {
        removeAllViews();
        List<E> datas = factory.getData();
        for (int i = 0; i < datas.size(); i++) {
            final E data = datas.get(i);
            final int position = i;
            final T view = factory.generateMarqueeItemView(data);
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(view, data, position);
                }
            });
            addView(view);
        }
    }
}
