/*
 * Edits a signed-in user's profile: nickname, sex, avatar and background image, then saves and
 * checks what reached the test server. Images are chosen through the album picker, whose answer
 * the test hands back itself as an activity result holding a file path. The save is followed by a
 * broadcast that must refresh the nickname on the 我的 tab, which was opened before the edit screen.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.album.PicturePickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MkChangeDataActivityTest extends MallTestBase {

    /** Picks an image in the album the screen opened (the picker answers with its path). */
    static void pick(MkChangeDataActivity change, int clicked, int requestCode, String name) throws Exception {
        change.findViewById(clicked).performClick();
        // The click must start the album picker for a result; its intent and request code are
        // taken here so the answer can be sent back to the right request.
        ShadowActivity.IntentForResult picker = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(PicturePickActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(requestCode, picker.requestCode);
        // A real 40 by 30 PNG is written to the cache directory so the screen can decode it; the
        // 40-pixel width is what the image checks look for.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker answers with a list of paths under choicePicture; one path is given, matching
        // a single-image pick.
        Intent data = new Intent().putStringArrayListExtra("choicePicture", new ArrayList<>(Arrays.asList(png.getPath())));
        // Sending the result against the picker's own intent delivers it to the screen as the
        // answer to that request code.
        shadowOf(change).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /**
     * True only when the view holds a bitmap 40 pixels wide, the width of the images the test
     * writes, so an image of any other width does not count.
     */
    static boolean shows40(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40;
    }

    @Test
    public void nickSexAvatarAndBackgroundSavedAndMineRefreshed() throws Exception {
        signIn();
        // Granting both permissions up front lets each image row open the picker straight away
        // instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView mineNick = tabs.findViewById(R.id.vNick);
        // The nickname is loaded after the tab appears, so the test waits for the signed-in user's
        // name before opening the edit screen.
        waitFor(() -> mineNick.getText().toString().equals("小明"));
        tabs.findViewById(R.id.cigHead).performClick();
        MkChangeDataActivity change = next(MkChangeDataActivity.class);
        EditText nick = change.findViewById(R.id.edNick);
        TextView sex = change.findViewById(R.id.vSex);
        assertEquals("小明", nick.getText().toString());
        assertEquals("男", sex.getText().toString());

        pick(change, R.id.linHead, MkChangeDataActivity.HEAD, "head.png");
        pick(change, R.id.linBack, MkChangeDataActivity.BACK, "back.png");
        nick.setText("小红");
        change.findViewById(R.id.linSex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWomen).performClick();
        // Choosing the women's button in the dialog updates the sex label at once, before anything
        // is saved.
        assertEquals("女", sex.getText().toString());
        // Both picked images shown (40 px wide) before saving.
        waitFor(() -> shows40(change.findViewById(R.id.cigHead)) && shows40(change.findViewById(R.id.igBack)));
        change.findViewById(R.id.btnTitleOther).performClick();

        JSONObject user = server.state.userByPhone("13800000000");
        // Saving uploads both images; the stored avatar and large avatar addresses each carry the
        // user id u001 and are waited on because the uploads finish later.
        waitFor(() -> user.getString("avatar").contains("/upload/avatar-u001")
                && user.getString("avatarbig").contains("/upload/avatarbig-u001"));
        assertEquals("小红", user.getString("nickName"));
        // The server keeps sex as a code; choosing 女 stores "2".
        assertEquals("2", user.getString("sex"));
        // Exactly two uploads: one per picked image.
        assertEquals(2, server.state.uploads.size());
        // The CHANGE_DATA broadcast refreshes 我的.
        waitFor(() -> mineNick.getText().toString().equals("小红"));
    }
}
