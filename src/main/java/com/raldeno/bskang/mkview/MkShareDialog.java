/*
 * Shows a bottom sheet of five social platform buttons that share a title, text, image and link
 * through the Umeng ShareAction API. setShareDialogData supplies that payload, and it must be
 * called before a button is pressed so the fields are filled. Each button first tells the optional
 * CallBack which platform was chosen, then builds a UMImage, starts the share and closes the
 * dialog. umShareListener receives the share result; on success, shareSuccess posts the client id
 * and token to the server and shows the server's message.
 */
package com.raldeno.bskang.mkview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldeno.bskang.R;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class MkShareDialog extends Dialog {
	private LinearLayout linAll;
	private ImageView btnQQ;
	private ImageView btnQQZeon;
	private ImageView btnWx;
	private ImageView btnWXP;
	private ImageView btnWB;
	private Button btnCancel;
	/**
	 * Share payload read when a platform button is pressed.
	 */
	private String title, content, imagePath, urlPath;
	private Activity activity;
	private HashMap<String, Object> map;
	/**
	 * Optional listener told which platform was chosen, before the share starts.
	 */
	private CallBack c;

	public MkShareDialog(Activity activity) {
		super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		this.activity = activity;
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_mk_share);

		setCanceledOnTouchOutside(true);
		setCancelable(true);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();

		linAll = (LinearLayout) findViewById(R.id.linAll);
		ViewGroup.LayoutParams params = linAll.getLayoutParams();
		getWindow().setGravity(Gravity.BOTTOM);
		// Only the width is applied, so the sheet spans the full screen width.
		params.width = width;

		btnQQ = (ImageView) findViewById(R.id.btnQQ);
		btnQQZeon = (ImageView) findViewById(R.id.btnQQZeon);
		btnWx = (ImageView) findViewById(R.id.btnWX);
		btnWXP = (ImageView) findViewById(R.id.btnWXP);
		btnWB = (ImageView) findViewById(R.id.btnWB);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		initListener();
	}

	/**
	 * Sets the payload and leaves any CallBack already set in place.
	 */
	public void setShareDialogData(String title, String content,
                                   String imagePath, String urlPath) {
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;
		this.urlPath = urlPath;
		this.activity = activity;
	}
	
	/**
	 * Same as the four-argument form, but also replaces the CallBack.
	 */
	public void setShareDialogData(String title, String content,
                                   String imagePath, String urlPath, CallBack c) {
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;
		this.urlPath = urlPath;
		this.c = c;
		this.activity = activity;
	}
	
	public interface CallBack{
		public void share(SHARE_MEDIA shareMedia);
	}

	public CallBack getC() {
		return c;
	}

	public void setC(CallBack c) {
		this.c = c;
	}

	private void initListener() {
		// All five platform buttons repeat these steps and differ only in their SHARE_MEDIA
		// constant.
		btnQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback runs whether the share later succeeds, fails or is cancelled.
				if(c!=null){
					c.share(SHARE_MEDIA.QQ);
				}
				UMImage imageLocal = null;
				if (imagePath != null) {
					// 分享网络资源图片
					imageLocal = new UMImage(activity, imagePath);
				} else {
					// 分享本地资源图片
					imageLocal = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.ic_launcher));
				}
				// The link is set both on the image and on the ShareAction.
				imageLocal.setTargetUrl(urlPath);

				new ShareAction(activity)
						.setPlatform(SHARE_MEDIA.QQ)
						.setCallback(umShareListener).withMedia(imageLocal)
						.withTitle(title).withTargetUrl(urlPath)
						.withText(content).share();
				// The dialog closes right after share() is called. The result arrives later
				// through umShareListener, which uses activity rather than the dialog's views.
				dismiss();
			}
		});
		btnQQZeon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(c!=null){
					c.share(SHARE_MEDIA.QZONE);
				}
				
				UMImage imageLocal = null;
				if (imagePath != null) {
					// 分享网络资源图片
					imageLocal = new UMImage(activity, imagePath);
				} else {
					// 分享本地资源图片
					imageLocal = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.ic_launcher));
				}
				imageLocal.setTargetUrl(urlPath);

				new ShareAction(activity)
						.setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(umShareListener).withMedia(imageLocal)
						.withTitle(title).withTargetUrl(urlPath)
						.withText(content).share();
				dismiss();
			}
		});
		btnWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(c!=null){
					c.share(SHARE_MEDIA.WEIXIN);
				}
				
				UMImage imageLocal = null;
				if (imagePath != null) {
					// 分享网络资源图片
					imageLocal = new UMImage(activity, imagePath);
				} else {
					// 分享本地资源图片 
					imageLocal = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.ic_launcher));
				}
				imageLocal.setTargetUrl(urlPath);

				new ShareAction(activity)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener).withMedia(imageLocal)
						.withTitle(title).withTargetUrl(urlPath)
						.withText(content).share();
				dismiss();
			}
		});
		btnWXP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(c!=null){
					c.share(SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				
				UMImage imageLocal = null;
				if (imagePath != null) {
					// 分享网络资源图片
					imageLocal = new UMImage(activity, imagePath);
				} else {
					// 分享本地资源图片
					imageLocal = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.ic_launcher));
				}
				imageLocal.setTargetUrl(urlPath);

				new ShareAction(activity)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener).withMedia(imageLocal)
						.withTitle(title).withTargetUrl(urlPath)
						.withText(content).share();
				dismiss();
			}
		});
		btnWB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(c!=null){
					c.share(SHARE_MEDIA.SINA);
				}
				
				UMImage imageLocal = null;
				if (imagePath != null) {
					// 分享网络资源图片
					imageLocal = new UMImage(activity, imagePath);
				} else {
					// 分享本地资源图片
					imageLocal = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.ic_launcher));
				}
				imageLocal.setTargetUrl(urlPath);

				new ShareAction(activity)
						.setPlatform(SHARE_MEDIA.SINA)
						.setCallback(umShareListener).withMedia(imageLocal)
						.withTitle(title).withTargetUrl(urlPath)
						.withText(content).share();
				dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * Reports the result of every share: a success is recorded with the server.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Only the success path reaches the server; error and cancel just show a toast.
			shareSuccess();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtility.showToast(activity, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtility.showToast(activity, "取消分享");
		}
	};

	/**
	 * Posts the clientId and token from MkSignUtility to the SHARESUCCESS endpoint. Each call
	 * replaces the map field with a new map.
	 */
	private void shareSuccess() {
		HttpTask httpTask = new HttpTask(activity);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SHARESUCCESS, map, true,
				new HttpCallBack() {
					@Override
					public void callSuccess(String result) {
	
						// The toast shows the "msg" field of the server's JSON reply.
						String msg = JsonUtility.fromString(result, "msg");
						ToastUtility.showToast(activity, msg);
						Logger.d(":::::分享成功");
					}

					// No final step is needed after the request completes.
					@Override
					public void callAll() {

					}
				});
	}
}
