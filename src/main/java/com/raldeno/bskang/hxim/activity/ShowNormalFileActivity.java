/*
 * Screen that downloads the file attached to a chat file message, then opens it. onCreate reads
 * the message body from the intent, builds the local target File and any request headers, and
 * calls the SDK's downloadFile. The download callbacks hop onto the UI thread. There they update
 * the progress bar, or open the file and finish, or delete the local file, show a toast and
 * finish. In every outcome that reaches a callback, the activity closes itself.
 */
package com.raldeno.bskang.hxim.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.raldeno.bskang.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends Activity {
    private ProgressBar progressBar;
    /**
     * Local destination of the download. The success callback opens it and the error callback
     * deletes it, so it must be set before downloadFile is called.
     */
    private File file;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        // The intent must carry a FileMessageBody under "msgbody". If it is missing, the next line
        // throws a NullPointerException.
        FileMessageBody fileMessageBody = getIntent().getParcelableExtra("msgbody");
        
        // show progressbar while file is downloading. A simple download progress
        file = new File(fileMessageBody.getLocalUrl());
        Map<String, String> maps = new HashMap<String, String>();
        // The share-secret header is added only when the body has a non-empty secret. Otherwise an
        // empty map is passed.
        if (!TextUtils.isEmpty(fileMessageBody.getSecret())) {
            maps.put("share-secret", fileMessageBody.getSecret());
        }
        EMChatManager.getInstance().downloadFile(fileMessageBody.getRemoteUrl(), fileMessageBody.getLocalUrl(), maps,
                new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // View updates and finish() must run on the UI thread, so each callback
                        // posts its work through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The file is handed to a viewer first and then the activity
                                // finishes, so the user lands in the viewer rather than on this
                                // screen.
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                finish();
                            }
                        });
                    }
                    
                    @Override
                    public void onProgress(final int progress, String status) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The progress value from the SDK is passed straight to the bar,
                                // without scaling.
                                progressBar.setProgress(progress);
                            }
                        });
                    }
                    
                    @Override
                    public void onError(int code, final String message) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // On failure, whatever exists at the local path is removed, but
                                // only if it is a regular file. This keeps a failed download from
                                // being left behind and later opened as if it were complete.
                                if (file != null && file.exists() && file.isFile()) {
                                    file.delete();
                                }
                                String failedText = getResources().getString(R.string.Failed_to_download_file);
                                // The toast shows the localized failure text followed by the SDK's
                                // error message.
                                Toast.makeText(ShowNormalFileActivity.this, failedText + message, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                    
                });
    }
}
