package com.android.oa.pa;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test (mvn verify does not run it): the host's part. Starts the stand-in
 * server, launches a launcher entry of the app (start: StartAct, the new version; startOlder: Appstart, the
 * older version), grants the permissions a user grants, follows the app to the screen it reaches, prints that
 * screen's visible texts and saves its picture to target/start-screen.png or target/appstart-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    @Test
    public void start() throws Exception {
        reach("校智达家校", "target/start-screen.png");
    }

    @Test
    public void startOlder() throws Exception {
        reach("校智达家校（旧版）", "target/appstart-screen.png");
    }

    private static void reach(String label, String picturePath) throws Exception {
        Host.start();
        Activity launched = Host.launch(label).setup().get();
        System.out.println("Launcher entry: " + label + " (" + launched.getClass().getSimpleName() + ")");
        Activity screen = Host.next(launched);
        Host.waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        if (shown != screen.getWindow().getDecorView()) {
            System.out.println("Dialog: " + Host.texts(shown));
        }
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File(picturePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
