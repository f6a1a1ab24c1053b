package de.talnolor.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app (its Application and TalnolorApp) under Robolectric from a
 * main(), optionally on the stack of a menu entry (-Dstack=TAG, sent as EXTRA_STACK), prints the
 * texts on screen and writes the screen to target/screen.png.
 *   mvn -B -o -q test-compile exec:exec@start [-Dstack=news]
 */
public class StartMain {

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Show {
        @Test
        public void show() throws Exception {
            String stack = System.getProperty("stack", "");
            TalnolorApp activity = AppStart.start(stack.isEmpty() ? AppStart.launcherIntent()
                    : AppStart.showStackIntent(stack)).visible().get();
            AppStart.idle();
            View root = AppStart.layout(activity, 480, 800);
            System.out.println("stack: " + (activity.screenNavigation.currentStackAction != null
                    ? activity.screenNavigation.currentStackAction.getTag() : "none"));
            for (String text : AppStart.texts(root)) {
                System.out.println("  " + text);
            }
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String out = System.getProperty("screen.png", "target/screen.png");
            try (OutputStream o = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("screen written to " + out);
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Show.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
