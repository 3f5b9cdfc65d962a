/*
 * Shows a swipeable guide built in code: one centred TextView per entry of GUIDE_TEXT, with the
 * background from the same index of GUIDE_COLOR, placed in a ViewPager. The start button is hidden
 * at first and is shown only while the last page is selected. Pressing it opens MkTabMainActivity
 * and closes the guide.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.base.BaseVPLayoutAdapter;

import java.util.ArrayList;

/**
 * 首次启动的引导页：左右滑动的几页说明，最后一页的按钮进入主界面。
 */
public class MkGuidePageActivity extends BaseActivity {

	private ViewPager vpGuide;
	private Button btnStart;// 立即体验
	private ArrayList<View> listView;// 引导页
	private BaseVPLayoutAdapter layoutAdapter;

	/** 每一页的文字和底色 */
	private static final String[] GUIDE_TEXT = { "精选好物\n一站购齐", "下单支付\n安心便捷", "积分钱包\n尽在我的" };
	/**
	 * Must have at least as many entries as GUIDE_TEXT, because initInstance reads both arrays
	 * with the same index i.
	 */
	private static final int[] GUIDE_COLOR = { R.color.mk_blue_back, R.color.mk_red_text, R.color.mk_grey_text };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_guide_page);
		// Must run first, because initInstance and initListener both use vpGuide and btnStart.
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		vpGuide = (ViewPager) findViewById(R.id.vpGuide);
		btnStart = (Button) findViewById(R.id.btnStart);
	}

	private void initInstance() {
		listView = new ArrayList<View>();
		for (int i = 0; i < GUIDE_TEXT.length; i++) {
			TextView vPage = new TextView(context);
			vPage.setGravity(Gravity.CENTER);
			vPage.setTextSize(26);
			vPage.setTextColor(getResources().getColor(R.color.mk_white_color));
			vPage.setBackgroundResource(GUIDE_COLOR[i]);
			vPage.setText(GUIDE_TEXT[i]);
			listView.add(vPage);
		}
		layoutAdapter = new BaseVPLayoutAdapter(listView);
		vpGuide.setAdapter(layoutAdapter);
		// Hidden because page 0 is shown first. onPageSelected shows it only at index
		// listView.size() - 1, which is 2 with the three current texts.
		btnStart.setVisibility(View.GONE);
	}

	private void initListener() {
		vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 只有最后一页显示进入按钮
				btnStart.setVisibility(position == listView.size() - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MkTabMainActivity.class);
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from the main screen
				// does not return here.
				finish();
			}
		});
	}
}
