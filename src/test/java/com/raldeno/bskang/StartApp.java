/*
 * Walks the app from launch to the main tabs against the loopback mall server and saves a PNG of
 * each screen. Splash, guide and each tab are reached by advancing the paused main looper and by
 * clicks. next checks that each expected screen was the one started. A second launch at the end
 * must go straight to the main tabs, which shows that the first run left state that skips the
 * guide.
 */
package com.raldeno.bskang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldeno.bskang.mkmain.actiity.MkAppStartActivity;
import com.raldeno.bskang.mkmain.actiity.MkAppStartActivityTest;
import com.raldeno.bskang.mkmain.actiity.MkGuidePageActivity;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the launcher, MkAppStartActivity, with the mall stand-in on loopback, follows the
 * screens it opens and writes a screenshot of each under target/screens/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends MallTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(MkAppStartActivity.class).setup().get();
        shot(splash, "1-splash");
        // Moves the paused looper's clock four seconds ahead, so work the splash screen posted
        // with a delay of up to four seconds runs.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        MkGuidePageActivity guide = next(MkGuidePageActivity.class);
        // The start button is only clicked after this moves the pager to its last page.
        MkAppStartActivityTest.toLastGuidePage(guide);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shot(guide, "2-guide");
        guide.findViewById(R.id.btnStart).performClick();
        MkTabMainActivity tabs = next(MkTabMainActivity.class);
        showLoaded();
        shot(tabs, "3-tab-first-page");
        // tabIds and names are paired by index, so both arrays must stay the same length and in
        // the same order.
        int[] tabIds = {R.id.limMarketShop, R.id.linShopCar, R.id.linAboutMine};
        String[] names = {"4-tab-class", "5-tab-shop-car", "6-tab-mine"};
        for (int i = 0; i < tabIds.length; i++) {
            tabs.findViewById(tabIds[i]).performClick();
            showLoaded();
            shot(tabs, names[i]);
        }
        // A later launch goes straight to the main tabs.
        Robolectric.buildActivity(MkAppStartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        // This fails unless the main tabs were the next activity started, which shows that the
        // guide is skipped this time.
        next(MkTabMainActivity.class);
        System.out.println("[start] a later launch opened MkTabMainActivity");
    }

    /** Lets the answers of the stand-in arrive and be shown. */
    static void showLoaded() throws Exception {
        // Runs 100 rounds of 20 ms of looper time and 15 ms of real sleep, about 1.5 s in all, so
        // background answers can arrive and be posted.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(15);
        }
    }

    static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the view must already have been
        // set up and laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // try-with-resources closes the file even if compression throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + activity.getClass().getSimpleName() + " opened: target/screens/" + name + ".png");
    }
}
