package com.calribex;

import android.app.Application;

/**
 * The application base of the XMW SDK; the game's application extends it.
 */
public class XMWApplication extends Application {
}
