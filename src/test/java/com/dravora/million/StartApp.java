package com.dravora.million;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric, its host here, as the README says: launches CompetitionActivity
 * as the launcher would, runs its looper and background work until the first question is up,
 * prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Drives the launched activity's lifecycle, as the system would. */
    static ActivityController<CompetitionActivity> controller;

    /** Launches CompetitionActivity from the launcher and waits for its game. */
    static CompetitionActivity launch() throws InterruptedException {
        // The host's sound device: Robolectric's MediaPlayer plays only media it is told of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(CompetitionActivity.class, intent).setup();
        CompetitionActivity activity = controller.get();
        waitForGame(activity);
        return activity;
    }

    /** Runs the main looper, while the questions are read on a background thread, until all 15 are in. */
    static void waitForGame(CompetitionActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.quizzes.size() < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        CompetitionActivity activity = launch();
        System.out.println("Question: " + activity.btQuiz.getText());
        for (int i = 0; i < 4; i++) {
            System.out.println("  " + (i + 1) + ". " + activity.btChoices[i].getText());
        }
        System.out.println("Timer: " + activity.txtTimer.getText());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
