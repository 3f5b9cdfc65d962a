/*
 * Profile editing screen, filled from the SysUser passed in the CHANGE_USER extra. Tapping the
 * header or background requests storage and camera permission through MPermissions with code 0 or
 * 1. A grant opens PicturePickActivity for one picture under request code HEAD or BACK. In
 * `onActivityResult` the chosen file is loaded, its path is stored in `headUri` or `backUri` and
 * shown as a preview. Save posts the nickname and sex, then uploads the chosen images if a picker
 * was opened. Each successful request sends the CHANGE_DATA broadcast.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raldeno.bskang.R;
import com.raldeno.bskang.album.PicturePickActivity;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkbroad.MkBroadIntent;
import com.raldeno.bskang.mkbroad.MkBroadSend;
import com.raldeno.bskang.mksenum.MkSexEnum;
import com.raldeno.bskang.mkview.ChangeSexDialog;
import com.raldeno.bskang.mkview.CircleImageView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.HashMap;

public class MkChangeDataActivity extends BaseActivity {// 编辑资料

	/**
	 * HEAD and BACK are used both as activity request codes and as values of `REQUESTNo`.
	 */
	public static final int HEAD = 0;// 头像、背景图参数
	public static final int BACK = 1;
	public static final String CHANGE_USER = "changeUser";// 修改信息
	private Button btnSave;// 保存
	private ImageView igBack;// 背景
	private CircleImageView cigHead;// 头像
	private LinearLayout linHead;// 头像、背景图、昵称、性别的点击
	private LinearLayout linNick;
	private LinearLayout linSex;
	private LinearLayout linBack;
	private EditText edNick;// 昵称
	private TextView vSex;// 性别
	private ChangeSexDialog sexDialog;// 选择性别dialog
	private MkSexEnum sexEnum;// 性别
	private SysUser sysUser;// 个人资料bean
	private String headUri;// 头像uri
	private String backUri;
	private MkIgUtility iu;// 图片管理工具
	int REQUESTCAMERA = 0;
	int REQUESTBACK = 1;
	/**
	 * Stays -1 until a picker is opened. Save only tries image uploads when it is not -1, even if
	 * no picture was then returned.
	 */
	int REQUESTNo=-1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_change_data);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		linHead = (LinearLayout) findViewById(R.id.linHead);
		linNick = (LinearLayout) findViewById(R.id.linNick);
		linSex = (LinearLayout) findViewById(R.id.linSex);
		linBack = (LinearLayout) findViewById(R.id.linBack);
		cigHead = (CircleImageView) findViewById(R.id.cigHead);
		edNick = (EditText) findViewById(R.id.edNick);
		vSex = (TextView) findViewById(R.id.vSex);
		igBack = (ImageView) findViewById(R.id.igBack);
		btnSave = getTitleOterButton("保存");
	}

	private void initInstance() {
		sysUser = (SysUser) getIntent().getSerializableExtra(CHANGE_USER);
		// `iu` and `sexEnum`, which later methods use, are assigned only inside this branch.
		if (sysUser != null) {
			iu = new MkIgUtility(context);
			iu.ShowHttpImage(cigHead, sysUser.getAvatar(), R.mipmap.my_unselect);
			iu.ShowHttpImage(igBack, sysUser.getAvatarbig());
			edNick.setText(sysUser.getNickName());
			// The enum supplies the label shown here and the type value that save sends back.
			sexEnum = MkSexEnum.getSexEnum(sysUser.getSex());
			vSex.setText(sexEnum.getDescription());
			setTitleText("编辑个人信息");
		}
	}

	
	@PermissionGrant(0)
	public void requestSdcardSuccess() {
		Intent intent = new Intent();
		intent.setClass(context, PicturePickActivity.class);
		intent.putExtra("pictureNum", 1);
		startActivityForResult(intent, HEAD);
		REQUESTNo=HEAD;
	}

	@PermissionDenied(0)
	public void requestSdcardFailed() {
		Toast.makeText(this, "权限授权失败，无法进入相册", Toast.LENGTH_SHORT).show();
	}

	@PermissionGrant(1)
	public void request() {
		Intent intent = new Intent();
		intent.setClass(context, PicturePickActivity.class);
		intent.putExtra("pictureNum", 1);
		startActivityForResult(intent, BACK);
		REQUESTNo=BACK;
	}

	@PermissionDenied(1)
	public void requestFailed() {
		Toast.makeText(this, "权限授权失败，无法进入相册", Toast.LENGTH_SHORT).show();
	}

	
	private void initListener() {
		linHead.setOnClickListener(new OnClickListener() {// 头像选择图片 
			@Override
			public void onClick(View v) {
				// The result comes back through `onRequestPermissionsResult`, then MPermissions,
				// then the proxy, ending in `requestSdcardSuccess` or `requestSdcardFailed`.
				MPermissions.requestPermissions(MkChangeDataActivity.this, REQUESTCAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
			}
		});
		linNick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		linSex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSexDialog();
			}
		});
		linBack.setOnClickListener(new OnClickListener() {// 选择照片
			@Override
			public void onClick(View v) {
				MPermissions.requestPermissions(MkChangeDataActivity.this, REQUESTBACK,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
			}
		});
		btnSave.setOnClickListener(new OnClickListener() {// 保存
			@Override
			public void onClick(View v) {
				// The text update runs on its own. An empty nickname only shows a toast and does
				// not stop the image uploads below.
				getHttpChange();
				if(REQUESTNo!=-1){
				// Once the file reloads, it is decoded into the header view and saved as a new
				// copy through `saveImageToLocul`. That saved path is what gets uploaded.
				ImageLoader.getInstance().loadImage("file://" + headUri, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap bitHead = iu.ShowLocalImage(cigHead, headUri);
						String path = iu.saveImageToLocul(bitHead, context, false);
						getHttpHead(path);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
				// The background is sent only if a file was picked. Unlike the header, it uploads
				// the picked path `backUri`, not the saved copy.
				if (!TextUtils.isEmpty(backUri)) {
					ImageLoader.getInstance().loadImage("file://" + backUri, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Bitmap bitBack = iu.ShowLocalImage(igBack, backUri);
							iu.saveImageToLocul(bitBack, context, false);
							getHttpBack(backUri);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
				}
			}
		}
		});
	}

	/**
	 * 选择性别
	 */
	private void showSexDialog() {
		// The dialog is built once and reused. Its callback only changes `sexEnum` and the label;
		// nothing is sent until Save.
		if (sexDialog == null) {
			sexDialog = new ChangeSexDialog(activity, new ChangeSexDialog.SexCheck() {
				@Override
				public void SexCheck(MkSexEnum mkSexenum) {
					sexEnum = mkSexenum;
					vSex.setText(sexEnum.getDescription());
				}
			});
		}
		sexDialog.show();
	}

	/**
	 * 修改数据 发送广播
	 */
	private void userDataChange() {
		// Sends CHANGE_DATA with no payload. One save can send it up to three times: once each for
		// the text, the header and the background.
		MkBroadSend broadSend = new MkBroadSend(activity);
		broadSend.SendBroad(MkBroadIntent.CHANGE_DATA, null);
	}

	/**
	 * 修改资料
	 */
	private void getHttpChange() {
		String nick = edNick.getText().toString().trim();
		// The nickname is trimmed first, so an entry of only spaces counts as empty.
		if (isNullText(nick)) {
			ToastUtility.showToast(context, "请输入昵称");
		} else {
			HttpTask httpTask = new HttpTask(context);
			map = new HashMap<String, Object>();
			map.put("token", MkSignUtility.getClientToken());
			map.put("clientId", MkSignUtility.getClientId());
			map.put("nickName", nick);
			map.put("sex", sexEnum.getType());
			httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_UPDATEUSER, map, true, new HttpCallBack() {
				@Override
				public void callAll() {
				}

				@Override
				public void callSuccess(String result) {
					ToastUtility.showToast(context, "修改成功");
					userDataChange();
				}
			});
		}
	}

	/**
	 * 上传头像到服务器
	 * 
	 */
	private void getHttpHead(String headPath) {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		mfilemap = new HashMap<String, Object>();
		mfilemap.put("img", headPath);
		// This overload also takes a file map whose "img" entry holds the local path to upload.
		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_UPLOADAVATAR, map, mfilemap, true, new HttpCallBack() {
			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				userDataChange();
			}

			@Override
			public void callFiled(String result) {
			}
		});
	}

	/**
	 * 上传背景图到服务器
	 */
	private void getHttpBack(String backPath) {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		mfilemap = new HashMap<String, Object>();
		mfilemap.put("img", backPath);
		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_UPLOADBG, map, mfilemap, true, new HttpCallBack() {
			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				userDataChange();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns null data. Only the first entry of choicePicture is used,
		// matching the pictureNum of 1 sent to the picker.
		if (data != null) {
			ArrayList<String> images = data.getStringArrayListExtra("choicePicture");
			String path = images.get(0);
			switch (requestCode) {
			case HEAD:
				if (!TextUtils.isEmpty(path)) {
					ImageLoader.getInstance().loadImage("file://" + path, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// `headUri` is assigned only once the file has loaded, so a failed
							// load keeps the previous value.
							headUri = path;
							iu.ShowLocalImage(cigHead, path);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
				}
				break;
			case BACK:
				if (!TextUtils.isEmpty(path)) {
					ImageLoader.getInstance().loadImage("file://" + path, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// `backUri` is set the same way, so Save only sees a background that
							// decoded successfully.
							backUri = path;
							iu.ShowLocalImage(igBack, path);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				break;
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// MPermissions gets the result first so it can call the annotated grant or deny method for
		// this request code.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
