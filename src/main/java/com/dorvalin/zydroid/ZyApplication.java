package com.dorvalin.zydroid;

import android.app.Application;

/**
 * 框架的Application基类
 */
public class ZyApplication extends Application {
}
