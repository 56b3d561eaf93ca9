// Stand-in for the Marqueen library com.gongwen.marqueen (not served by any registry here): MarqueeFactory.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one item view per data entry for a {@link MarqueeView}. Subclasses build the view in
 * {@link #generateMarqueeItemView(Object)}.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected final Context mContext;
    private final List<E> datas = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the item view of one entry.
     */
    protected abstract T generateMarqueeItemView(E data);

    /**
     * Replaces the entries; an attached marquee shows the new ones.
     */
    public void setData(List<E> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        if (marqueeView != null) {
            marqueeView.reload();
        }
    }

    List<E> getData() {
        return datas;
    }

    void attach(MarqueeView<T, E> marqueeView) {
        this.marqueeView = marqueeView;
    }
}
