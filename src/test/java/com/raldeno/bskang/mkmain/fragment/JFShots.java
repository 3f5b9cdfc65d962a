package com.raldeno.bskang.mkmain.fragment;

/** Scratch: screenshots for helper jF's runs (removed before handing back). */
public class JFShots {
    public static void shot(android.app.Activity a, String name) throws Exception {
        shot(a.getWindow().getDecorView(), name);
    }

    public static void shot(android.view.View root, String name) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        java.io.File dir = new java.io.File("/tmp/jF/screens");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
