package com.drabevo.vsuite.android.core;

import com.drabevo.vsuite.android.agency.mycash.Application;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The manifest's Application for Robolectric tests. Robolectric makes a new Application for each
 * test in one JVM, but CoreApplication.onCreate sets Picasso's process-wide singleton, which may
 * be set only once: it is cleared first.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // The field is static, so the instance argument is null. This runs before
            // super.onCreate, so its Picasso setup finds no instance left over from an earlier
            // test.
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
