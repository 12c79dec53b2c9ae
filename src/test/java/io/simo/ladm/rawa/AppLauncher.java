/*
 * Runs the app headless under Robolectric with native graphics and opens the directory against the
 * stub. It waits until the popular list has items and its first poster has downloaded, then draws
 * the whole window into a bitmap and writes it out as a PNG.
 */
package io.simo.ladm.rawa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.simo.ladm.rawa.fragments.PopularMoviesFragment;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its host would: the movie API stub on loopback, DirectoryActivity as the
 * launcher, and a screenshot of its window, once the first page of posters shows, in
 * target/screenshot.png.
 * Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("Movie API stub at " + AppHarness.useStub());
        // setup drives the activity through create, start and resume, so its fragments and first
        // requests are already under way.
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        AppHarness.waitFor(() -> AppHarness.count(AppHarness.list(activity, PopularMoviesFragment.class)) > 0);
        // Then for the first poster's download, and time for the others and their fade-in.
        AppHarness.waitFor(() -> AppHarness.showsDownload(
                AppHarness.list(activity, PopularMoviesFragment.class).getChildAt(0)));
        AppHarness.settle(1000);
        View window = activity.getWindow().getDecorView();
        // 720 by 1280 pixels matches the configured 360 by 640 dp at xhdpi, where one dp is two
        // pixels; measuring and laying out again fixes the window at exactly that size.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory. The stream is
        // closed even if compress fails.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to target/screenshot.png");
    }
}
