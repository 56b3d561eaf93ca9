/*
 * Screen callbacks for toasts and a loading indicator, implemented by base screens.
 */
package com.zalvilix.petro.base;

public interface BaseView {

    void showToast(String msg);

    void showLoading(String msg);

    void hideLoading();

}
