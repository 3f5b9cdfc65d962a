/*
 * Turns an update-check result code into an action: a toast, a confirmation dialog, or an
 * immediate download.
 */
package com.raldeno.bskang.mkfile;

import android.app.Activity;

import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.mksenum.MkVersionUpdateEnum;
import com.raldeno.bskang.utility.ToastUtility;

public class MkVersionUtility {
    public static void showUpDialog(final Activity activity, int type, final String upUrl,
                                    boolean needToast){

        MkVersionUpdateEnum updateEnum=MkVersionUpdateEnum.getVersionUpdate(type);


        switch (updateEnum){
            case NOT:
                // NOT shows its toast only when needToast is true; otherwise nothing is shown.
                if(needToast){
                    ToastUtility.showToast(BSKangApplication.getInstance().getApplicationContext(),"已经是最新版本啦");
                }
                break;
            case YES:
                SMAleartDialog.showSMAleartDialog(activity, "检测新版本", "检测到新版本，是否需要升级？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
                    @Override
                    public void leftClick() {
                        // The left button (确定) starts a non-forced download; the right button's
                        // handler (取消) does nothing.
                        showProgressDownloadDialog(activity,upUrl,false);
                    }

                    @Override
                    public void rightClick() {

                    }
                });
                break;
            case FORCE:
                // FORCE skips the prompt and starts the download at once with forced set, so a
                // stopped download also calls finishAll.
                showProgressDownloadDialog(activity,upUrl,true);
                break;
        }

    }

    private static void showProgressDownloadDialog(Activity activity,String path, boolean forced){
        MkDownloadDialog dDialog=new MkDownloadDialog(activity,path,forced);
        dDialog.show();
    }
}
