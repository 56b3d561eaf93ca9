// Stand-in for the Marqueen library com.gongwen.marqueen (not served by any registry here): MarqueeFactory under the short name callers use.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one item view per data entry for a {@link MarqueeView} (MarqueeFactory). Subclasses
 * build the view in {@link #a(Object)}.
 */
public abstract class a_2<T extends View, E> {

    protected final Context mContext;
    private final List<E> datas = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public a_2(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the item view of one entry (generateMarqueeItemView).
     */
    protected abstract T a(E data);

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
