// Stand-in for the parkingwang vehicle keyboard (not served by any registry here): carries key presses into the plate input view.
package com.parkingwang.keyboard;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Types the pressed keys into the attached {@link InputView} and tells the listeners.
 */
public class KeyboardInputController implements KeyboardView.OnKeyListener {

    private final KeyboardView keyboardView;
    private final KeyboardEngine engine;
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    private InputView inputView;
    private boolean debugEnabled;

    KeyboardInputController(KeyboardView keyboardView, KeyboardEngine engine) {
        this.keyboardView = keyboardView;
        this.engine = engine;
        keyboardView.setOnKeyListener(this);
    }

    void attach(InputView inputView) {
        this.inputView = inputView;
        refreshKeys();
    }

    void refreshKeys() {
        keyboardView.update(inputView == null ? "" : inputView.getNumber(), engine.isHideOKKey());
    }

    /**
     * Turns debug logging on or off; kept only.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Adds an input listener.
     */
    public void addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the number with 8 cells if forceNewEnergy, else 7.
     */
    public void updateNumberLockType(String number, boolean forceNewEnergy) {
        if (inputView != null) {
            inputView.set8thVisibility(forceNewEnergy);
        }
        updateNumber(number);
    }

    /**
     * Shows the number in the input view without telling the listeners.
     */
    public void updateNumber(String number) {
        if (inputView != null) {
            inputView.updateNumber(number);
        }
        refreshKeys();
    }

    @Override
    public void onTextKey(String text) {
        if (inputView == null || inputView.getNumber().length() >= inputView.getMaxLength()) {
            return;
        }
        inputView.updateNumber(inputView.getNumber() + text);
        changed();
        if (inputView.getNumber().length() == inputView.getMaxLength()) {
            for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
                listener.onCompleted(inputView.getNumber(), true);
            }
        }
    }

    @Override
    public void onDeleteKey() {
        if (inputView == null || inputView.getNumber().isEmpty()) {
            return;
        }
        String number = inputView.getNumber();
        inputView.updateNumber(number.substring(0, number.length() - 1));
        changed();
    }

    @Override
    public void onConfirmKey() {
        if (inputView == null) {
            return;
        }
        for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
            listener.onCompleted(inputView.getNumber(), false);
        }
    }

    private void changed() {
        refreshKeys();
        String number = inputView.getNumber();
        boolean completed = number.length() == inputView.getMaxLength();
        for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(number, completed);
        }
    }
}
