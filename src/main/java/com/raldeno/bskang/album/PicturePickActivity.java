/*
 * Lists every image the media store reports, newest first, in a grid where a tap toggles that
 * picture's path in a selection capped at pictureNum. listBean holds all rows and listChoice holds
 * the chosen paths. The adapter reads both on each bind, so every change to either is followed by
 * notifyDataSetChanged. onCreate must run initView before initInstance and initListener, because
 * they use the grid and the title button that initView looks up. The confirm button sets RESULT_OK
 * with the chosen paths in tap order and finishes; with nothing chosen it only shows a toast.
 */
package com.raldeno.bskang.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;

/**
 * 相册选图：列出手机里的图片，最多选 pictureNum 张，
 * 确定后以 choicePicture（图片路径列表）返回给调用界面。
 */
public class PicturePickActivity extends BaseActivity {

	private GridView gvPicture;
	private Button btnSure;// 确定
	private int pictureNum;// 最多可选张数
	private ArrayList<PicturePickBean> listBean;// 所有图片
	private ArrayList<String> listChoice;// 已选图片路径
	private PictureAdapter adapter;
	private MkIgUtility iu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_pick);
		setButtonTitleBack();
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		gvPicture = (GridView) findViewById(R.id.gvPicture);
		btnSure = getTitleOterButton("确定");
		setTitleText("选择图片");
	}

	private void initInstance() {
		// Falls back to 1 when the caller sends no pictureNum, which makes the grid a
		// single-choice picker.
		pictureNum = getIntent().getIntExtra("pictureNum", 1);
		iu = new MkIgUtility(context);
		listBean = new ArrayList<PicturePickBean>();
		listChoice = new ArrayList<String>();
		adapter = new PictureAdapter();
		// The adapter is attached before the query fills listBean, and getLocalPicture refreshes
		// it once loading ends.
		gvPicture.setAdapter(adapter);
		getLocalPicture();
	}

	private void initListener() {
		gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = listBean.get(position).getPickPath();
				// Selection is keyed by path, so tapping a chosen picture always removes it, even
				// at the limit. With pictureNum 3 and three chosen, a tap on a fourth is refused
				// with a toast, while a tap on a chosen one drops the count to 2.
				if (listChoice.contains(path)) {
					listChoice.remove(path);
				} else if (listChoice.size() >= pictureNum) {
					ToastUtility.showToast(context, "最多只能选择" + pictureNum + "张图片");
				} else {
					listChoice.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listChoice.size() <= 0) {
					ToastUtility.showToast(context, "请选择图片");
					return;
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("choicePicture", listChoice);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 查询媒体库中的图片，新的在前
	 */
	private void getLocalPicture() {
		// Only the file path column is read, and a null cursor leaves the grid empty rather than
		// failing.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				PicturePickBean bean = new PicturePickBean();
				bean.setPickPath(cursor.getString(column));
				listBean.add(bean);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder vh = null;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.item_picture_pick, null);
				vh = new ViewHolder();
				vh.igPicture = (ImageView) v.findViewById(R.id.igPicture);
				vh.cbCheck = (CheckBox) v.findViewById(R.id.cbCheck);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			String path = listBean.get(position).getPickPath();
			iu.ShowHttpImage(vh.igPicture, "file://" + path, R.mipmap.defult_other);
			// The check state is set on every bind, so a recycled row never keeps the check of the
			// picture it showed before.
			vh.cbCheck.setChecked(listChoice.contains(path));
			return v;
		}
	}

	class ViewHolder {
		ImageView igPicture;
		CheckBox cbCheck;
	}
}
