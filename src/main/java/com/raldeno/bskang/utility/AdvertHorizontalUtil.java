package com.raldeno.bskang.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 横向图片轮播：ViewPager 显示网络图片，下方圆点指示当前页，按给定间隔自动翻页（-1为不轮播）
 */
public class AdvertHorizontalUtil {

	private ViewPager vpAdver;
	private LinearLayout linPoint;
	// 轮播时间间隔（毫秒）
	private int time;
	private AdvertisCallBack advertisCallBack;

	private ArrayList<ImageView> listImage = new ArrayList<ImageView>();
	private Bitmap[] listBitmap;
	private ArrayList<View> listPoint = new ArrayList<View>();
	private AdvAdapter advAdapter;

	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean isTrans;

	private Runnable transRunnable = new Runnable() {
		@Override
		public void run() {
			if (listImage.size() > 1) {
				vpAdver.setCurrentItem((vpAdver.getCurrentItem() + 1) % listImage.size());
				handler.postDelayed(this, time);
			}
		}
	};

	// 传入广告页面 圆点容器 广告路径数组 轮播时间(-1为不轮播) 点击回调
	public AdvertHorizontalUtil(Activity activity, ViewPager vpAdver, LinearLayout linPoint,
			ArrayList<String> listPath, int time, AdvertisCallBack advertisCallBack) {
		this.vpAdver = vpAdver;
		this.linPoint = linPoint;
		this.time = time;
		this.advertisCallBack = advertisCallBack;
		listBitmap = new Bitmap[listPath.size()];

		MkIgUtility iu = new MkIgUtility(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		int pointSize = (int) (6 * density);
		linPoint.removeAllViews();
		for (int i = 0; i < listPath.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdvertHorizontalUtil.this.advertisCallBack.AdvertisClick(position, listBitmap[position]);
				}
			});
			iu.ShowHttpImage(imageView, listPath.get(i), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					listBitmap[position] = loadedImage;
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			listImage.add(imageView);

			View point = new View(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
			params.setMargins(pointSize / 2, 0, pointSize / 2, 0);
			point.setLayoutParams(params);
			linPoint.addView(point);
			listPoint.add(point);
		}

		advAdapter = new AdvAdapter();
		vpAdver.setAdapter(advAdapter);
		vpAdver.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setPointSelect(position);
				// 翻页后重新计时，手动滑动后不会马上又自动翻页
				if (isTrans) {
					handler.removeCallbacks(transRunnable);
					handler.postDelayed(transRunnable, AdvertHorizontalUtil.this.time);
				}
				AdvertHorizontalUtil.this.advertisCallBack.AdvertisChage(position);
			}
		});
		setPointSelect(0);
	}

	private void setPointSelect(int position) {
		for (int i = 0; i < listPoint.size(); i++) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(i == position ? 0xFFFF8800 : 0x99FFFFFF);
			listPoint.get(i).setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 开始轮播，time为-1时不轮播
	 */
	public void startTrans() {
		if (time > 0) {
			isTrans = true;
			handler.removeCallbacks(transRunnable);
			handler.postDelayed(transRunnable, time);
		}
	}

	/**
	 * 继续轮播（页面回到前台时），从现在开始重新计时
	 */
	public void continueTrans() {
		if (isTrans) {
			handler.removeCallbacks(transRunnable);
			handler.postDelayed(transRunnable, time);
		}
	}

	/**
	 * 停止轮播并清空页面和圆点
	 */
	public void setAdvClear() {
		isTrans = false;
		handler.removeCallbacks(transRunnable);
		vpAdver.setOnPageChangeListener(null);
		listImage.clear();
		listPoint.clear();
		linPoint.removeAllViews();
		advAdapter.notifyDataSetChanged();
	}

	private final class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listImage.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = listImage.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 清空后所有页面都要移除
			return POSITION_NONE;
		}
	}

	public interface AdvertisCallBack {

		public void AdvertisClick(int selectPage, Bitmap bitmap);

		public void AdvertisChage(int selectPage);
	}

}
