/*
 * A runnable entry that drives the app's start through JUnitCore rather than a build's test task.
 * Run resolves the launcher activity, sets it up, lets 500 ms of main-looper time pass, then
 * prints the visible texts and renders the window. The process exit code reports whether the run
 * succeeded.
 */
package com.raldator.gamevoicechangepro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (MyApplication, then the launcher activity) under Robolectric,
 * prints the visible texts of the first screen and writes its picture to target/start.png.
 */
public class Launch {
    public static void main(String[] args) {
        // Makes Robolectric use plain android jars instead of preinstrumented ones; it is set
        // before runClasses starts the runner.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Run.class);
        // JUnitCore.runClasses attaches no console listener, so failures would otherwise go
        // unreported.
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1); // Robolectric's main thread would keep exec:java alive
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void launch() throws Exception {
            // Limiting the intent to the app's own package means only its launcher activity can
            // match.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // If no launcher activity resolves, info is null and this line throws.
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the window is laid
            // out before it is drawn.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs any posts delayed by up to 500 ms, so the first screen settles before it is
            // captured.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
            View root = activity.getWindow().getDecorView();
            System.out.println("started " + cls.getName());
            printTexts(root);
            // Under the w360dp-h640dp-xhdpi qualifiers, xhdpi's density factor of 2 makes the
            // screen 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/start.png");
        }

        /**
         * Walks the tree depth-first in child order. A view that is not VISIBLE skips its whole
         * subtree, and only TextViews with non-empty text are printed.
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
