/*
 * Checks how the profile edit screen asks for storage and camera permissions before opening the
 * album picker. The test sees the permission request and then answers it itself by calling the
 * screen's result callback, once with a refusal and once with both granted. After both permissions
 * are granted to the app, a tap opens the picker without a request.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.album.PicturePickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MkChangeDataPermissionTest extends MallTestBase {

    /**
     * The order matters: the requested permissions are compared as an array, element by element.
     */
    static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * The shadow records a permission request as an activity started for a result with this
     * action.
     */
    static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Short names for the grant results passed back to the screen's callback.
     */
    static final int OK = PackageManager.PERMISSION_GRANTED, NO = PackageManager.PERMISSION_DENIED;

    @Test
    public void grantOpensThePickerRefusalToasts() throws Exception {
        signIn();
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.cigHead).performClick();
        MkChangeDataActivity change = next(MkChangeDataActivity.class);
        ShadowActivity shadow = shadowOf(change);

        // Avatar (request 0) refused: the toast, no picker.
        change.findViewById(R.id.linHead).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertArrayEquals(ASKED, asked.requestedPermissions);
        // One of the two permissions denied is enough for the refusal toast.
        change.onRequestPermissionsResult(0, ASKED, new int[]{OK, NO});
        assertEquals("权限授权失败，无法进入相册", ShadowToast.getTextOfLatestToast());
        // The only activity started for a result is the permission request itself, so no picker
        // was opened after the refusal.
        assertEquals(ASK, shadow.getNextStartedActivityForResult().intent.getAction());

        // Background (request 1) granted: the picker for one image, answering to BACK.
        change.findViewById(R.id.linBack).performClick();
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // With both granted under request code 1, the screen opens the picker for the background.
        change.onRequestPermissionsResult(1, ASKED, new int[]{OK, OK});
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PicturePickActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(MkChangeDataActivity.BACK, picker.requestCode);
        // The background takes a single image, so the picker is asked for one picture.
        assertEquals(1, picker.intent.getIntExtra("pictureNum", 0));

        // Once held, the avatar picker opens without asking.
        shadowOf(change.getApplication()).grantPermissions(ASKED);
        change.findViewById(R.id.linHead).performClick();
        picker = shadow.getNextStartedActivityForResult();
        assertEquals(PicturePickActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(MkChangeDataActivity.HEAD, picker.requestCode);
    }
}
