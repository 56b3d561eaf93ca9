package com.zalvilix.petro.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/**
 * Item child click listener that drops taps within 500 ms of the last accepted click. It shares
 * ToolsUtil's single timestamp with NoDoubleClickListener and NoDoubleOnItemClickListener.
 */
public abstract class NoDoubleChildClickListener implements OnItemChildClickListener {

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (ToolsUtil.INSTANCE.isFastDoubleClick()) {
            return;
        }
        onItemChildNoDoubleClick(adapter, view, position);
    }

    public abstract void onItemChildNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
