package com.raldeno.bskang.mkmain.actiity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JEScratch extends MallTestBase {
    static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(15);
        }
    }

    static void shot(View root, String name) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.File dir = new java.io.File("/tmp/jE/screens");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void home() throws Exception {
        com.raldeno.bskang.mkmain.actiity.MkTabMainActivity tabs = Robolectric.buildActivity(com.raldeno.bskang.mkmain.actiity.MkTabMainActivity.class).setup().get();
        android.view.ViewGroup lim = (android.view.ViewGroup) tabs.findViewById(R.id.linLimit);
        waitFor(() -> lim.getChildCount() > 0);
        lim.getChildAt(0).performClick();
        next(MkTimeLimitActivity.class);
        android.view.ViewGroup ad = (android.view.ViewGroup) tabs.findViewById(R.id.vpAd);
        System.out.println("ADS " + ad.getChildCount());
        for (int i = 0; i < ad.getChildCount(); i++) {
            ad.getChildAt(i).performClick();
            System.out.println("AD " + i + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        android.view.ViewGroup news = (android.view.ViewGroup) tabs.findViewById(R.id.vpNews);
        System.out.println("NEWS " + news.getChildCount());
        ((android.view.ViewGroup) news.getChildAt(0)).getChildAt(0).performClick();
        System.out.println("NEWSCHILD " + ((android.view.ViewGroup) news.getChildAt(0)).getChildAt(0));
        System.out.println("NEWSCLICK " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void limit() throws Exception {
        MkTimeLimitActivity a = Robolectric.buildActivity(MkTimeLimitActivity.class).setup().get();
        settle();
        android.view.ViewGroup cd = (android.view.ViewGroup) a.findViewById(R.id.cdAll);
        System.out.println("ROWS " + cd.getChildCount());
        shot(a.getWindow().getDecorView(), "limit-list");
        cd.getChildAt(0).performClick();
        MkLimitDetailActivity d = next(MkLimitDetailActivity.class);
        settle();
        shot(d.getWindow().getDecorView(), "limit-detail");
        d.findViewById(R.id.svAll).scrollTo(0, 400);
        settle();
        shot(d.getWindow().getDecorView(), "limit-detail2");
        System.out.println("BUY " + d.findViewById(R.id.btnBuy).isEnabled());
        MkActivityAllActivity act = Robolectric.buildActivity(MkActivityAllActivity.class, new Intent().putExtra("activityId", "act1")).setup().get();
        settle();
        shot(act.getWindow().getDecorView(), "activity");
        MkHeadNewsActivity n = Robolectric.buildActivity(MkHeadNewsActivity.class).setup().get();
        settle();
        shot(n.getWindow().getDecorView(), "news");
        com.handmark.pulltorefresh.library.PullToRefreshListView ptf = (com.handmark.pulltorefresh.library.PullToRefreshListView) n.findViewById(R.id.ptfNews);
        android.widget.ListView lv = ptf.getRefreshableView();
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        MkNewsDetailActivity nd = next(MkNewsDetailActivity.class);
        settle();
        shot(nd.getWindow().getDecorView(), "news-detail");
        System.out.println("URL " + shadowOf((android.webkit.WebView) nd.findViewById(R.id.webAll)).getLastLoadedUrl());
    }

    @Test
    public void detail() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MkPreciousDetailActivity.class);
        intent.putExtra("goodsId", "g1");
        MkPreciousDetailActivity a = Robolectric.buildActivity(MkPreciousDetailActivity.class, intent).setup().get();
        settle();
        a.findViewById(R.id.svAll).scrollTo(0, 700);
        settle();
        shot(a.getWindow().getDecorView(), "detail-scrolled");
        a.findViewById(R.id.btnShopCar).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView g = (GridView) d.findViewById(R.id.gvModle);
        g.getChildAt(1).findViewById(R.id.vSpec).performClick();
        settle();
        shot(d.getWindow().getDecorView(), "buy-dialog");
        d.dismiss();
        a.findViewById(R.id.linCollection).performClick();
        settle();
        System.out.println("COLLECT " + ShadowToast.getTextOfLatestToast() + " " + server.state.list("u001", "collect"));
        a.findViewById(R.id.linCollection).performClick();
        settle();
        System.out.println("COLLECT2 " + ShadowToast.getTextOfLatestToast() + " " + server.state.list("u001", "collect"));
        a.findViewById(R.id.btnTitleOther).performClick();
        settle();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "share-dialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWX).performClick();
        settle();
        System.out.println("SHARES " + server.state.shares + " " + ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.linConnection).performClick();
        settle();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("CHAT " + chat + " " + chat.getExtras());
    }
}
