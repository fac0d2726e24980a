/*
 * Each hop takes the intent the current activity started and builds the activity it names, so the
 * loop follows whatever chain of screens the app takes. The walk stops at the first
 * NavigationActivity. texts() then serves twice: as the measure of whether the screen has filled,
 * and as the printout.
 */
package com.dorrovel.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, with Robolectric as its host: launcher activity first,
 * then each activity it starts, until the main screen shows; prints that screen and writes
 * target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppTestRunner.bindMusicService();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(activity instanceof NavigationActivity)) {
            final Activity from = activity;
            // Robolectric records started intents instead of launching them. Peeking leaves the
            // intent queued, so the next line can still take it.
            AppTestRunner.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent next = shadowOf(from).getNextStartedActivity();
            System.out.println(from.getClass().getSimpleName() + " started " + next.getComponent().getShortClassName());
            // The class is loaded by the component's name and built with the intent itself, so
            // that intent's extras reach the new activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        final View screen = activity.findViewById(R.id.content);
        // 200 characters of visible text is the threshold taken to mean the server's lists are on
        // screen.
        AppTestRunner.idleUntil(() -> texts(screen, new StringBuilder()).length() > 200);
        Thread.sleep(1500); // the logos come through Picasso's own threads
        // The condition holds at once, so this only runs work queued during the sleep.
        AppTestRunner.idleUntil(() -> true);
        System.out.println(texts(activity.getWindow().getDecorView(), new StringBuilder()));

        View root = activity.getWindow().getDecorView();
        // PNG is lossless, so Bitmap.compress ignores the quality argument of 100.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * Appends each visible, non-empty TextView's text on its own line, depth first. A view that is
     * not VISIBLE is skipped along with all its children. Subclasses such as Button count as
     * TextViews.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
