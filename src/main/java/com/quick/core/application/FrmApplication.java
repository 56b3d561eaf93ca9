package com.quick.core.application;

import android.app.Application;

/**
 * Base Application of the quick framework; the app's Application extends it and does its set-up
 * in onCreate.
 */
public class FrmApplication extends Application {
}
