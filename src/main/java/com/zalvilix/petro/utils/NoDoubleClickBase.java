package com.zalvilix.petro.utils;

import android.view.View;

/**
 * Declares onNoDoubleClick for NoDoubleClickListener. It is Java so that Kotlin subclasses may
 * take the view either as View or as View?.
 */
public abstract class NoDoubleClickBase implements View.OnClickListener {

    public abstract void onNoDoubleClick(View v);
}
