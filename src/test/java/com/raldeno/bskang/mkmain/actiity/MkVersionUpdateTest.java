/*
 * Robolectric test for the app update check, covering both the settings entry and the check the
 * main tabs start. Each check that finds a newer version shows a question dialog; confirming it
 * downloads the package. The package is installed only when its signature matches the app's own;
 * otherwise a failure toast appears and the file is deleted. Once the server reports version 1.0,
 * the settings entry says the app is already the newest.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.mkfile.MkDownloadDialog;
import com.raldeno.bskang.mkservice.MkUpVerssionService;
import com.raldeno.bskang.utility.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MkVersionUpdateTest extends MallTestBase {

    /** Answers 确定 in the new-version dialog and waits for the download dialog to close. */
    static ProgressBar download() throws Exception {
        // Waits for the new-version question, checks its text and confirms it; the dialog shown
        // next is the download dialog, whose progress bar is returned after it closes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SMAleartDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本，是否需要升级？", ((TextView) ask.findViewById(R.id.vContent)).getText().toString());
        ask.findViewById(R.id.btnSure).performClick();
        MkDownloadDialog dialog = (MkDownloadDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        return dialog.findViewById(R.id.pbDownload);
    }

    @Test
    public void newerVersionDownloadedAndInstalledOnlyWhenSignedLikeTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download is written to the medical directory inside the app's file directory.
        File apk = new File(FileUtil.getFileDir(app) + "/medical/medical_apk.apk");
        MkPersonSetActivity set = Robolectric.buildActivity(MkPersonSetActivity.class).setup().get();

        // A package that isn't signed like the app is refused and removed.
        set.findViewById(R.id.vVersion).performClick();
        // The download reaches 100, but with no signatures set up the package is refused: 下载失败,
        // the file is deleted and no install screen starts.
        assertEquals(100, download().getProgress());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same Signature array is given to the installed app and to the downloaded archive, so
        // the two match.
        Signature[] key = {new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.signatures = key;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        set.findViewById(R.id.vVersion).performClick();
        download();
        // Installing starts an ACTION_VIEW intent with the package-archive MIME type, and the
        // saved file is byte for byte the server's stubs/data/app.apk.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/app.apk").toPath()), Files.readAllBytes(apk.toPath()));

        // The main tabs start the same check; once the app is the newest, it stays silent there
        // and the settings say so.
        Robolectric.buildActivity(MkTabMainActivity.class).setup();
        // Creating the main tabs starts MkUpVerssionService; building that service from the
        // recorded intent shows the same question dialog.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(MkUpVerssionService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(MkUpVerssionService.class, check).create();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SMAleartDialog && ShadowDialog.getLatestDialog().isShowing());
        // With the server reporting version 1.0, the settings check finds nothing newer and only
        // shows a toast.
        server.state.version.put("version", "1.0");
        set.findViewById(R.id.vVersion).performClick();
        waitFor(() -> "已经是最新版本啦".equals(ShadowToast.getTextOfLatestToast()));
    }
}
