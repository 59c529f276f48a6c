/*
 * Starts the shared test backend and launches the app through its launcher intent. The splash
 * leads to Start_Activity, and tapping its start button leads to FrActivity. Each screen's visible
 * texts are printed in tree order, and the decor view of the last screen is drawn into a bitmap
 * and written as a PNG. Each screen is built from the Intent that the previous one recorded, so
 * every step depends on the one before.
 */
package com.jalmetor.eduread;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.eduread.home.FrActivity;
import com.jalmetor.eduread.home.Start_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.jalmetor.eduread.TestBackend.awaitAnswers;
import static com.jalmetor.eduread.TestBackend.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the backend stand-in and the app from its launcher, as a new user meets
 * it; prints each screen reached with its visible texts and saves target/start.png of the last.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        System.out.println("Backend stand-in at " + TestBackend.get().baseUrl());
        // The splash's two seconds have already passed here; this is the Intent the splash started
        // next.
        Intent next = TestBackend.launch(context);
        Start_Activity welcome = Robolectric.buildActivity(Start_Activity.class, next).setup().get();
        show(welcome);
        click(welcome, R.id.btn_start);
        // Robolectric only records the Intent a tap starts, so the next screen is built from it by
        // hand.
        FrActivity main = Robolectric.buildActivity(FrActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // The main screen's first requests must answer before its texts are read, or the printout
        // would show it unloaded.
        awaitAnswers();
        show(main);
        View root = main.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // laid-out size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory of the test run.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree, so texts on hidden tabs or
        // dialogs are not printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out so the printed line only joins real labels.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
