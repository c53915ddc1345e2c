/*
 * Application subclass that sets up process-wide services at start and then exposes static helpers
 * backed by the stored instance. onCreate configures StrictMode, a shared Picasso, SoLoader and,
 * on Android O and later, the default notification channel, then stores the instance and calls
 * initContext. The static helpers (context, activity lookup, version and name) all go through that
 * stored instance, so they only work once onCreate has assigned it. getMainMenu and
 * getCustomActionBar return defaults for subclasses to override.
 */
package com.drabevo.vsuite.android.core;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.drabevo.vsuite.android.core.service.DocumentUploadService;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.facebook.soloader.SoLoader;
import com.facebook.stetho.Stetho;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

public class CoreApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate; until then every static helper that calls context() hits a null
     * instance.
     */
    private static CoreApplication instance;

    public CoreApplication() {
    }

    public static Context context() {
        return instance.getApplicationContext();
    }

    /**
     * Lists activities declared in this app's manifest, in the order the package manager returns
     * them; an empty list comes back when the package lookup fails.
     */
    public static List<ActivityInfo> getActivities() {
        PackageManager pm = context().getPackageManager();
        String packageName = context().getPackageName();
        List<ActivityInfo> activityList = new LinkedList<>();

        try {
            // GET_ACTIVITIES asks the package manager to fill in the activities array; without it the
            // array is null.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            int count = activities.length;

            for(int index = 0; index < count; ++index) {
                ActivityInfo activity = activities[index];
                activityList.add(activity);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return activityList;
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    /**
     * Returns the first manifest activity whose simple class name equals the argument, for example
     * "MainActivity" matching com.example.MainActivity; entries that cannot be loaded are skipped
     * and null means no match.
     */
    public static Class<? extends Activity> getManifestActivity(String shortClassName) {
        for (ActivityInfo activityInfo : getActivities()) {
            try {
                Class<?> clazz = Class.forName(activityInfo.name);
                if (clazz.getSimpleName().equals(shortClassName)) {
                    return (Class<? extends Activity>) clazz;
                }
            } catch (ClassNotFoundException e) {
            }
        }

        return null;
    }

    /**
     * Returns the first manifest activity that is the given class or a subtype of it, so passing a
     * shared base class picks whichever subclass the manifest lists first; null if none matches.
     */
    public static <T> Class<? extends T> getManifestActivity(Class<T> superClazz) {
        for (ActivityInfo activityInfo : getActivities()) {
            try {
                Class<?> clazz = Class.forName(activityInfo.name);
                if (superClazz.isAssignableFrom(clazz)) {
                    return (Class<? extends T>) clazz;
                }
            } catch (ClassNotFoundException e) {
            }
        }

        return null;
    }

    public static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context().getPackageManager();
        return packageManager.getPackageInfo(context().getPackageName(), 0);
    }

    /**
     * Falls back to 0 when the package info cannot be read.
     */
    public static int getVersionCode() {
        int version = 0;

        try {
            version = getPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * Falls back to "n/a" when the package info cannot be read.
     */
    public static String getVersionName() {
        String version = "n/a";

        try {
            version = getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    public static String getApplicationName() {
        ApplicationInfo applicationInfo = context().getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the manifest label is a literal string rather than a resource, so
        // the non-localized label is used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context().getString(stringId);
    }

    /**
     * onCreate does not call this; an override has to call it to turn Stetho on.
     */
    protected void enableStetho() {
        Stetho.initializeWithDefaults(this);
    }

    /**
     * Default menu with one item whose flow shows a read-only three-line note and an exit button,
     * telling the user the main menu is not configured.
     */
    public MenuItem getMainMenu() {
        return MenuItemBuilder.menuItem("Main Menu").items(MenuItemBuilder.menuItem(this.getString(R.string.main_menu_not_configured_title)).flow(new FlowBuilder().title(this.getString(R.string.main_menu_not_configured_title)).steps(FlowBuilder.form().fields(FlowBuilder.field("").maxLines(3).readOnly().placeHolder(this.getString(R.string.main_menu_not_configured_instructions))).buttons(FlowBuilder.exitButton())))).create();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A builder with no detections enabled yields an empty VM policy, replacing whatever VM
        // policy was in place.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Picasso.Builder builder = new Picasso.Builder(this);
        // Integer.MAX_VALUE as the disk cache size, so the image cache is effectively unbounded.
        builder.downloader(new OkHttp3Downloader(this, Integer.MAX_VALUE));

        Picasso picasso = builder.build();
        // Turns on Picasso's debug indicators and logging for the singleton registered below.
        picasso.setIndicatorsEnabled(true);
        picasso.setLoggingEnabled(true);
        Picasso.setSingletonInstance(picasso);
        SoLoader.init(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, and notifications posted to
            // DocumentUploadService.DEFAULT_CHANNEL need this channel created first.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    DocumentUploadService.DEFAULT_CHANNEL, getString(R.string.notification_channel_default), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Set before initContext so anything reached from IocUtil.init can already use context().
        instance = this;
        this.initContext();
    }

    protected void initContext() {
        IocUtil.init();
    }

    /**
     * Null here; overrides may return a value instead.
     */
    public Integer getCustomActionBar() {
        return null;
    }
}
