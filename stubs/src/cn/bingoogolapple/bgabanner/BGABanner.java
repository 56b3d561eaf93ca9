// Stand-in for BGABanner cn.bingoogolapple.bgabanner (not served by any registry here): swipeable pages of views with an enter button on the last page.
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout holding a ViewPager of the given page views, as used for a guide: an enter view
 * and a skip view (looked up by id in the activity and in the pages) call the
 * {@link GuideDelegate}; the enter view shows only on the last page, the skip view on all others.
 */
public class BGABanner extends FrameLayout {

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private int enterResId;
    private int skipResId;
    private GuideDelegate guideDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnterSkip();
            }
        });
    }

    /**
     * Shows these views as the pages, in order.
     */
    public void setData(List<View> views) {
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        bindEnterSkip();
    }

    /**
     * @param enterResId id of the view that finishes the guide, shown on the last page only; 0 for none
     * @param skipResId  id of the view that skips the guide, shown on the other pages; 0 for none
     */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, GuideDelegate delegate) {
        this.enterResId = enterResId;
        this.skipResId = skipResId;
        this.guideDelegate = delegate;
        bindEnterSkip();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * The views with this id: the one in the activity (if any) first, then one per page.
     */
    private List<View> findAll(int id) {
        List<View> found = new ArrayList<>();
        if (id == 0) {
            return found;
        }
        if (getContext() instanceof Activity) {
            View view = ((Activity) getContext()).findViewById(id);
            if (view != null) {
                found.add(view);
            }
        }
        for (View page : views) {
            View view = page.findViewById(id);
            if (view != null) {
                found.add(view);
            }
        }
        return found;
    }

    private void bindEnterSkip() {
        List<View> targets = findAll(enterResId);
        targets.addAll(findAll(skipResId));
        for (View view : targets) {
            view.setOnClickListener(v -> {
                if (guideDelegate != null) {
                    guideDelegate.onClickEnterOrSkip();
                }
            });
        }
        updateEnterSkip();
    }

    /**
     * The enter view shows on the last page and the skip view on the others; for a view in the
     * activity, "the page" is the current one.
     */
    private void updateEnterSkip() {
        int last = views.size() - 1;
        boolean onLast = viewPager.getCurrentItem() >= last;
        if (getContext() instanceof Activity) {
            show(enterResId == 0 ? null : ((Activity) getContext()).findViewById(enterResId), onLast);
            show(skipResId == 0 ? null : ((Activity) getContext()).findViewById(skipResId), !onLast);
        }
        for (int i = 0; i < views.size(); i++) {
            show(enterResId == 0 ? null : views.get(i).findViewById(enterResId), i == last);
            show(skipResId == 0 ? null : views.get(i).findViewById(skipResId), i != last);
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Told when the enter or skip view is tapped.
     */
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
