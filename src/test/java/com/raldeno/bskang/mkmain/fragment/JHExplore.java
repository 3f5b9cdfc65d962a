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
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        settle();
        shot(tabs, "mine-out");
        tabs.findViewById(R.id.linCollect).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("[jh] dialog " + d);
        if (d != null) shot(d.getWindow().getDecorView(), "sign-dialog");
        signIn();
        tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        settle();
        shot(tabs, "mine-in");
        System.out.println("[jh] nick=" + ((TextView) tabs.findViewById(R.id.vNick)).getText()
                + " int=" + ((TextView) tabs.findViewById(R.id.vIntegral)).getText()
                + " money=" + ((TextView) tabs.findViewById(R.id.vMoney)).getText());
        tabs.findViewById(R.id.linSet).performClick();
        MkPersonSetActivity set = next(MkPersonSetActivity.class);
        settle();
        shot(set, "set");
        set.findViewById(R.id.vVersion).performClick();
        settle();
        d = ShadowDialog.getLatestDialog();
        System.out.println("[jh] version dialog " + d + " toast=" + ShadowToast.getTextOfLatestToast());
        if (d != null) shot(d.getWindow().getDecorView(), "version-dialog");
        set.findViewById(R.id.vPass).performClick();
        MkChangePassActivity pass = next(MkChangePassActivity.class);
        settle();
        shot(pass, "pass");
        set.findViewById(R.id.vOpinion).performClick();
        MkSetSuggestActivity sug = next(MkSetSuggestActivity.class);
        settle();
        shot(sug, "suggest");
        tabs.findViewById(R.id.cigHead).performClick();
        MkChangeDataActivity change = next(MkChangeDataActivity.class);
        settle();
        shot(change, "change");
        change.findViewById(R.id.linSex).performClick();
        settle();
        d = ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "sex");
    }
}
