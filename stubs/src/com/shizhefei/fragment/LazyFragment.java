// Stand-in for the shizhefei LazyFragment (not served by any registry here): a Fragment that builds its content the first time it is shown to the user.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A Fragment whose view starts as an empty FrameLayout. The first time the fragment is shown
 * (resumed, not hidden, and visible in its pager), {@link #onCreateViewLazy(Bundle)} builds the content and the
 * first-load hooks run. Hook names are those the app's fragments override.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout root;
    private View contentView;
    private Bundle savedState;
    private boolean isInit;
    private boolean isShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        return root;
    }

    /**
     * Builds the content. Runs once per view, when the fragment is first shown.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * Sets the content from a layout. {@link #createView} may supply the view instead.
     */
    protected void setContentView(int layoutResID) {
        View view = createView(inflater, root);
        if (view == null) {
            view = inflater.inflate(layoutResID, root, false);
        }
        root.removeAllViews();
        root.addView(view);
        contentView = view;
    }

    /**
     * Builds the content view; null means inflate the layout given to {@link #setContentView(int)}.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Finds a view in the content; null before the content is built.
     */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /** Runs once, right after the content is built. */
    protected void lazyLoad() {
    }

    /** Runs once, right after the content is built. */
    protected void onLazyLoad() {
    }

    /** Runs once, right after the content is built. */
    protected void loadData() {
    }

    /** Runs each time the built fragment becomes shown. */
    protected void onFragmentResume() {
    }

    /** Runs each time the built fragment becomes shown. */
    protected void onFragmentVisible() {
    }

    /** Runs when the content is first built and on each later onStart. */
    protected void onFragmentStart() {
    }

    /** Runs on each onStop once the content is built. */
    protected void onFragmentStop() {
    }

    /** Runs when the built content's view is destroyed. */
    protected void onDestroyViewLazy() {
    }

    /** Runs when the built content's view is destroyed. */
    protected void releaseResources() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit) {
            onFragmentStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInit) {
            onFragmentStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onDestroyView() {
        if (isInit) {
            onDestroyViewLazy();
            releaseResources();
        }
        isInit = false;
        isShown = false;
        root = null;
        contentView = null;
        super.onDestroyView();
    }

    /**
     * Builds the content on the first show and runs the show hooks on each show.
     */
    @SuppressWarnings("deprecation")
    private void updateShown() {
        boolean shown = root != null && isResumed() && !isHidden() && getUserVisibleHint();
        if (shown == isShown) {
            return;
        }
        isShown = shown;
        if (!shown) {
            return;
        }
        if (!isInit) {
            isInit = true;
            onCreateViewLazy(savedState);
            lazyLoad();
            onLazyLoad();
            loadData();
            onFragmentStart();
        }
        onFragmentResume();
        onFragmentVisible();
    }
}
