/*
 * Shows a progress dialog that cannot be cancelled while an update APK downloads to a fixed path,
 * then hands the file to the system installer. The constructor builds the layout, deletes any old
 * file and starts a three-thread download, and listener callbacks drive the progress bar and close
 * the dialog. A finished file is installed only if its signatures equal the installed app's.
 */
package com.raldeno.bskang.mkfile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.raldeno.bskang.R;
import com.raldeno.bskang.utility.FileUtil;
import com.raldeno.bskang.utility.RaldenoActivityManager;
import com.raldeno.bskang.utility.ToastUtility;

import java.io.File;
import java.util.Arrays;

public class MkDownloadDialog extends Dialog {
    private LinearLayout linAll;
    private ProgressBar pb;

    public MkDownloadDialog(final Context context, String path, final boolean forced) {
        // 对话框样式，没有标题栏
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // 取消窗体背景,使view可见
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_progress);
        // Neither outside touches nor the back key close the dialog, so only the download
        // callbacks dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.getWindow().setGravity(Gravity.CENTER);

        pb = (ProgressBar) this.findViewById(R.id.pbDownload);
        linAll = (LinearLayout) this.findViewById(R.id.linAll);

        int width;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = linAll.getLayoutParams();
        // The panel takes 90% of the screen width; for example, 1080 px gives 972.
        layoutParams.width = (int) (width * 0.9);



        final String savePath= FileUtil.getFileDir(context)+"/medical/medical_apk.apk";
        // Any earlier file at this path is removed first, so the signature check sees only the new
        // download.
        FileUtil.deleteFile(savePath);

        MkFileDownLoader download = new MkFileDownLoader(context,path,savePath);
        download.setThreadCount(3);
        download.setXtomDownLoadListener(new MkFileDownLoader.XtomDownLoadListener() {
            @Override
            public void onSuccess(MkFileDownLoader fileDownLoader) {
                dismiss();
                // An APK that doesn't match or can't be read is deleted and reported as a failed
                // download instead of being installed.
                if (!isSignedLikeApp(context, savePath)) {
                    FileUtil.deleteFile(savePath);
                    ToastUtility.showToast(context, "下载失败");
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                // NEW_TASK is required because the given context is not guaranteed to be an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(savePath)),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

            @Override
            public void onStart(MkFileDownLoader fileDownLoader) {

            }

            @Override
            public void onLoading(MkFileDownLoader fileDownLoader) {
                MkFileInfo fileInfo = fileDownLoader.getFileInfo();
                int curr = fileInfo.getCurrentLength();
                int cont = fileInfo.getContentLength();
                // Percent done: 512000 of 2048000 bytes gives 0.25 * 100 = 25. Float division
                // keeps the fraction from truncating to 0 before the multiply.
                int per = (int) (((float) curr / (float) cont) * 100);
                if (pb != null) {
                    pb.setProgress(per);
                }
            }

            @Override
            public void onFailed(MkFileDownLoader fileDownLoader) {
                ToastUtility.showToast(context, "下载失败");
                dismiss();
            }

            @Override
            public void onStop(MkFileDownLoader fileDownLoader) {
                dismiss();
                // Only a forced update calls finishAll when the download stops; an optional one
                // just closes the dialog.
                if (forced) {
                    RaldenoActivityManager.finishAll();
                }
            }
        });
        download.start();
    }

    /**
     * Compares the archive's signature array with the installed package's, element by element and
     * in order. A null archive, a null or empty signature list, or any exception while reading
     * either package gives false.
     */
    private static boolean isSignedLikeApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && own.signatures != null && Arrays.equals(archive.signatures, own.signatures);
        } catch (Exception e) {
            return false;
        }
    }
}
