/*
 * Launches the app under Robolectric against a StubServer, runs the main looper's queued work,
 * draws the window's decor view into a bitmap and writes it as a PNG file. The server is started
 * before the app and stopped in a finally block, so a failure while starting, drawing or writing
 * does not leave it running.
 */
package com.drabevo.vsuite.android.agency.mycash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drabevo.vsuite.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric with the stand-in server running and saves a screenshot of the
 * screen it shows. Not a test (the normal test run skips it):
 * <pre>mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dscreenshot=target/start-app.png]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        try {
            Activity activity = AppStartTest.startApp();
            // Runs the tasks the app posted to the main looper while starting, so the drawn screen
            // reflects them.
            ShadowLooper.idleMainLooper();

            View decor = activity.getWindow().getDecorView();
            // The qualifiers give a 360dp by 640dp screen at xhdpi (2x), that is 720 by 1280
            // pixels; createBitmap throws if the decor view has a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The screenshot system property chooses the path, resolved against the working
            // directory; the absolute form gives a bare name such as start-app.png a non-null
            // parent and prints the full path.
            File file = new File(System.getProperty("screenshot", "target/start-app.png")).getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + activity.getClass().getName() + " against the stand-in server on port "
                    + server.port() + "; screenshot: " + file);
        } finally {
            server.stop();
        }
    }
}
