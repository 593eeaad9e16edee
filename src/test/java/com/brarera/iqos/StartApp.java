/*
 * Follows the app's start through up to five activity hops, each given three seconds of
 * main-looper time. It then lays out the last activity's window by hand and renders it with paint,
 * since only a full pass over the view tree fills the bitmap. collectTexts walks the same tree in
 * the same order to list what the screen reads.
 */
package com.brarera.iqos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part. Robolectric creates the application from the
 * manifest; this starts the backend stand-in on this machine, launches the activity the manifest
 * declares as the launcher, follows the activities it starts, lets the main looper run, and writes
 * what the screen shows to target/start/ (screen.png and screen.txt).
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void start() throws Exception {
        // The launcher query is limited to this package and the first match is taken; with no
        // match, get(0) throws and the test fails.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        Intent intent = launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity activity = null;
        // Each hop builds the activity named by the intent and runs it through setup. It then
        // advances the main looper by three seconds so delayed starts fire, and takes the next
        // started intent. A null intent, or the fifth hop, stops the loop.
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920, the same size as the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        paint(root, new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first line of screen.txt is the final activity's class name, followed by one line
        // per non-empty text.
        StringBuilder texts = new StringBuilder(activity.getClass().getName()).append('\n');
        collectTexts(root, texts);
        Files.write(new File(dir, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(texts);
    }

    /** Draws each view at its place in the window: backgrounds of groups, then their children. */
    private static void paint(View view, Canvas canvas) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        canvas.save();
        canvas.translate(at[0], at[1]);
        if (!(view instanceof ViewGroup)) {
            view.draw(canvas);
        } else if (view.getBackground() != null) {
            view.getBackground().draw(canvas);
        }
        canvas.restore();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(((ViewGroup) view).getChildAt(i), canvas);
            }
        }
    }

    /**
     * Depth-first in child order, so a parent's text comes before its children's. Views that are
     * not VISIBLE add nothing, and neither do their subtrees.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
