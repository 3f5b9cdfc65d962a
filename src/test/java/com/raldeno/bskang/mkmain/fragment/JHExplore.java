package com.raldeno.bskang.mkmain.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkmain.actiity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JHExplore extends MallTestBase {

    static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(15);
        }
    }

    static void shot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("/tmp/jH/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
    static void shot(Activity a, String name) throws Exception { shot(a.getWindow().getDecorView(), name); }

    @Test
    public void explore() throws Exception {
        signIn();
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        settle();
        tabs.findViewById(R.id.cigHead).performClick();
        MkChangeDataActivity change = next(MkChangeDataActivity.class);
        settle();
        change.findViewById(R.id.linSex).performClick();
        settle();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sex2");
        MkPersonSetActivity set = Robolectric.buildActivity(MkPersonSetActivity.class).setup().get();
        set.findViewById(R.id.vVersion).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "version2");
        d.findViewById(R.id.btnSure).performClick();
        d = ShadowDialog.getLatestDialog();
        ((android.widget.ProgressBar) d.findViewById(R.id.pbDownload)).setProgress(40);
        shot(d.getWindow().getDecorView(), "progress");
        settle();
    }
}
