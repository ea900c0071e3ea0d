/*
 * Gives the plugin an Application that works either inside a host app or as its own app.
 * attachApplication builds a singleton around a host Application and runs attachBaseContext and
 * then onCreate on it by hand. When the framework creates the class instead, attachBaseContext
 * marks the instance as its own host. onCreate registers activity tracking on the host, computes
 * the RTL flag and notifies the floating manager. The handler created at construction serves the
 * post helpers.
 */
package com.ralrivia.plugin.speed.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.floating.FloatingManager;
import app.lifecycle.ActivityTracker;
import app.util.HandlerUtils;
import app.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LibApplication extends Application {

    private Handler mainHandler;
    public boolean isRtl;
    public boolean useSourceApk;
    private Application application;
    public static volatile LibApplication instance;
    private static final String logTag = LibApplication.class.getSimpleName();

    public static void attachApplication(Application application){
        Logger.log(logTag, "attachApplication", application);
        if (instance == null) {
            instance = new LibApplication();
            // This is set before attachBaseContext runs, so that method sees a host and leaves
            // useSourceApk false.
            instance.application = application;
            instance.attachBaseContext(application);
            instance.onCreate();
        }
    }

    /**
     * Any construction overwrites the static instance, so a framework-created object also makes
     * attachApplication skip its setup. The no-argument Handler binds to the looper of the thread
     * that constructs the object.
     */
    public LibApplication() {
        mainHandler = new Handler();
        instance = this;
    }

    /**
     * Any failure, including an unknown class name, yields null instead of an exception.
     */
    public Class loadClassByName(String className) {
        try {
            return getClassLoader().loadClass(className);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 未通过 attachApplication 接入时，自身即为宿主 Application
        if (application == null) {
            useSourceApk = true;
            application = this;
        }
    }

    public String getPluginName() {
        return "";
    }

    // Headers of every API request. Named apart from Context.getParams(), which API 31 added.
    public Map<String, String> getRequestParams() {
        return new HashMap<>();
    }

    public File getPluginFile() {
        if (useSourceApk) {
            // When standalone, the plugin file is the app's own installed APK. Otherwise it is a
            // fixed file name inside the files directory.
            return new File(getApplicationInfo().sourceDir);
        }
        return new File(instance.getFilesDir(), "cc_plugin_module.apk");
    }

    // 判断指定包名的应用是否已安装
    public boolean isPackageInstalled(String packageName) {
        try {
            this.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public void postToMain(Runnable runnable) {
        HandlerUtils.post(mainHandler, runnable);
    }

    public void postDelayedToMain(Runnable runnable, long delayMs) {
        HandlerUtils.postDelayed(mainHandler, runnable, delayMs);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // This is true only when the default locale is right-to-left and the app also declares RTL
        // support in its manifest flags.
        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        FloatingManager.getInstance().onAppCreated();
    }

}
