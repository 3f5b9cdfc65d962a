/*
 * Rotates a list of text items through a vertical pager, one page at a time, and reports clicks
 * and settled pages to a NewsCallBack. The constructor stores its inputs and builds the pager only
 * when time is -1. Otherwise start() builds it and posts the first timed message to MyHandler,
 * which advances one page and re-posts while more than one item exists. The adapter, the handler
 * and the page listener all read the shared listNews, so changing its content (as setNewsClear
 * does) changes what every later page shows. continueTrans() posts one more timed message to
 * resume the loop.
 */
package com.raldeno.bskang.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkview.verticalpager.VerPagerAdapter;
import com.raldeno.bskang.mkview.verticalpager.VerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsChangeUtility {

	// 广告页面
	private VerViewPager vpAdver;
	// 广告	
	private ArrayList<String> listNews;

	/**
	 * Created only by start() or setNewsClear(). The constructor installs the page listener only
	 * when time is -1, and the listener uses the handler only when time is not -1, so in that case
	 * one of those two methods has already created it.
	 */
	private MyHandler handler;
	private int preRedPointIndex;

	private AtomicInteger what;

	// 轮播时间间隔
	private int time;

	public boolean canContinue;

	public AdvAdapter advAdapter;

	private ArrayList<View> advPics;

	private NewsCallBack newsCallBack;

	private Activity activity;

	private boolean isContinue;

	// 传入广告页面 广告路径数组 以及轮播时间 -1为不轮播 广告路径数组 点击回调
	public NewsChangeUtility(Activity activity, VerViewPager vpAdver, ArrayList<String> lisNews, int time, NewsCallBack adverCallBack) {

		this.activity = activity;
		this.vpAdver = vpAdver;
		this.listNews = lisNews;
		this.time = time;
		this.newsCallBack = adverCallBack;
		advPics = new ArrayList<View>();

		// Both branches set up the pager only when time is -1; other times wait for start(). A
		// null list becomes an empty one.
		if (time == -1 && lisNews == null) {
			listNews = new ArrayList<String>();
			
			initListenr();
			
		} else if ((time == -1) && (lisNews != null)) {
			initListenr();
		}
	}

	private void initListenr() {

		advAdapter = new AdvAdapter(advPics);
		vpAdver.setAdapter(advAdapter);
		// 从中间位置开始，便于向两个方向滑动
		vpAdver.setCurrentItem((listNews.size()) * 100000);
		vpAdver.setOnPageChangeListener(new TopOnPageChangeListener());
		preRedPointIndex = 0;
	}

	private final class AdvAdapter extends VerPagerAdapter {
		private List<View> views = null;

		public AdvAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// With one item the pager has a single page, so it cannot scroll to itself; with none it
			// has no page.
			return listNews.size() > 1 ? Integer.MAX_VALUE : listNews.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View v = LayoutInflater.from(activity).inflate(R.layout.item_news_change, null);
			TextView textView = (TextView) v.findViewById(R.id.vContent);
			textView.setText(listNews.get(position % listNews.size()));
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callback gets the item index, not the pager page: page 300004 with 3
					// items reports index 1.
					newsCallBack.NewsClick(position % listNews.size(), listNews.get(position % listNews.size()));
				}
			});

			container.addView(v);

			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	// 重置数组
	public void setNewsClear() {

		if (listNews != null) {

			listNews.clear();
			// A single empty entry leaves one blank page; with one item getCount() is 1 and
			// MyHandler stops advancing.
			listNews.add("");

			if (handler == null) {
				handler = new MyHandler();
			}

			vpAdver.setOnPageChangeListener(null);

			if (advAdapter != null) {
				advAdapter.notifyDataSetChanged();
			}

			initListenr();
		}
	}

	public void start() {
		if (listNews.size() > 0) {
			if (handler == null) {
				handler = new MyHandler();
			}
			// Clearing pending messages first keeps repeated start() calls from running several
			// posting loops at once.
			handler.removeCallbacksAndMessages(null);
			Message message = Message.obtain(handler);
			message.what = 1;
			handler.sendMessageDelayed(message, time);
			initListenr();
		}
	}

	public void continueTrans() {
		if (handler != null) {
			Message message = Message.obtain(handler);
			message.what = 1;
			handler.sendMessageDelayed(message, time);
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Only multi-item lists advance, and only while the activity is not closing; otherwise
			// the handler stops re-posting and the loop ends.
			if (listNews.size() > 1 && !activity.isFinishing()) {

				int nextIndex = vpAdver.getCurrentItem() + 1;
				vpAdver.setCurrentItem(nextIndex);

				// A what=0 message, posted after a user swipe, advances one page but is not
				// re-posted; only what=1 keeps the loop going.
				switch (msg.what) {
				case 1:
					Message message = Message.obtain(handler);
					message.what = 1;
					handler.sendMessageDelayed(message, time);
					break;
				}

			}
		}
	};

	class TopOnPageChangeListener implements VerViewPager.OnPageChangeListener {

		// 手指在屏幕上产生滑动的时候回调的方法 position 滑动参考画面的图片下标 positionOffset 滑动图片的百分比
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			// The settling state comes after a fling or drag is released.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				
				int page = vpAdver.getCurrentItem();
				
				if (time != -1 && listNews.size() > 1 ) {
					handler.removeCallbacksAndMessages(null);
					Message message = Message.obtain(handler);
					message.what = 0;
					handler.sendMessageDelayed(message, time);
				}
				
				newsCallBack.NewsChage(page);
			}
		}

		// 页面被选中时调用
		@Override
		public void onPageSelected(int position) {

		}
	}

	public interface NewsCallBack {

		public void NewsClick(int pageNum, String content);

		public void NewsChage(int pageNum);
	}

}
