// Stand-in for the parkingwang vehicle keyboard (not served by any registry here): PopupKeyboard.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

/**
 * A plate keyboard shown at the bottom of an activity when its attached {@link InputView} is
 * tapped.
 */
public class PopupKeyboard {

    private final KeyboardView keyboardView;
    private final KeyboardEngine engine = new KeyboardEngine();
    private final KeyboardInputController controller;

    public PopupKeyboard(Context context) {
        keyboardView = new KeyboardView(context);
        controller = new KeyboardInputController(keyboardView, engine);
    }

    /**
     * The input controller.
     */
    public KeyboardInputController getController() {
        return controller;
    }

    /**
     * The keyboard options.
     */
    public KeyboardEngine getKeyboardEngine() {
        return engine;
    }

    /**
     * Binds the input view: tapping it shows this keyboard in the activity.
     */
    public void attach(InputView inputView, Activity activity) {
        controller.attach(inputView);
        inputView.setOnClickListener(v -> show(activity));
    }

    /**
     * Whether the keyboard is showing.
     */
    public boolean isShown() {
        return keyboardView.getParent() != null;
    }

    /**
     * Hides the keyboard.
     */
    public void dismiss(Activity activity) {
        if (keyboardView.getParent() != null) {
            ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
        }
    }

    private void show(Activity activity) {
        if (isShown()) {
            return;
        }
        controller.refreshKeys();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(keyboardView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
