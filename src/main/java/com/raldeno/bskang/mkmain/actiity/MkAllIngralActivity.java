/*
 * Shows the user's score history as a paged pull-to-refresh list and lets the user sign in for
 * daily points. Startup binds the views, attaches an adapter to an empty list and loads page 0
 * with a waiting dialog. A pull down resets `page` to 0, and a pull up asks for the next page.
 * Each response replaces the list when `page` is 0 and appends to it otherwise. Tapping the sign
 * panel posts a sign-in, adds the returned points to the local total and reloads page 0.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.AllIntegralBean;
import com.raldeno.bskang.mkbean.SysUserScore;
import com.raldeno.bskang.mkmain.adapter.MkAllIntegralAdapter;
import com.raldeno.bskang.mkregister.MkWebStaticActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkAllIngralActivity extends BaseActivity {
	private PullToRefreshListView ptfIntegral;
	private Button btnIntegral;
	private MkAllIntegralAdapter integralAdapter;
	private ArrayList<SysUserScore> listBean;
	private TextView vIntegral;
	private LinearLayout linIntegral;
	/**
	 * Zero-based page index sent to the server: 0 for a refresh, increased by one for each
	 * pull-up.
	 */
	private int page;
	/**
	 * Local running total, seeded from the signed-in client and raised by sign-ins. List responses
	 * write the server's total straight to the label and do not update this field.
	 */
	private int score;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_all_ingral);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		btnIntegral = getTitleOterButton("积分规则");
		vIntegral = (TextView) findViewById(R.id.vIntegral);
		linIntegral = (LinearLayout) findViewById(R.id.linIntegral);
		ptfIntegral = (PullToRefreshListView) findViewById(R.id.ptfIntegral);
		// BOTH allows pull-down refresh and pull-up paging. The code drops it to PULL_FROM_START
		// once a page comes back empty.
		ptfIntegral.setMode(Mode.BOTH);
		ptfIntegral.setEmptyView(findViewById(R.id.linNodata));
	}

	private void initInstance() {
		score = MkSignUtility.getClientBean().getScore();
		page = 0;
		listBean = new ArrayList<SysUserScore>();
		// The adapter wraps the same `listBean` instance that the callbacks clear and fill, so
		// `notifyDataSetChanged` is enough to redraw it.
		integralAdapter = new MkAllIntegralAdapter(context, listBean);
		ptfIntegral.setAdapter(integralAdapter);
		getListScoreRecord(true);
		setTitleText("我的积分");
	}

	private void initListener() {
		btnIntegral.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MkWebStaticActivity.class);
				intent.putExtra(MkWebStaticActivity.INTENT_NAME, MkWebStaticActivity.EXPLAIN);
				startActivity(intent);
			}

		});
		linIntegral.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getHttpSignDay();
			}
		});
		ptfIntegral.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// BOTH is restored here because an earlier empty page may have turned pull-up off.
				ptfIntegral.setMode(Mode.BOTH);
				page = 0;
				getListScoreRecord(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request. For example, after pages 0 to 2 have
				// loaded, a pull-up asks for page 3; if page 3 is empty, `page` stays at 3 and
				// pull-up is disabled.
				page = page + 1;
				getListScoreRecord(false);
			}
		});
	}

	/**
	 * 查询所有积分
	 */
	private void getListScoreRecord(boolean showWaiting) {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		// The `map` field is replaced on every request, so each call builds its parameters from
		// scratch.
		map.put("page", page);
		map.put("pageSize", 10);
		httpTask.excutePosetRequest(ServerUrlEnum.MY_LISTMYSCORE, map, showWaiting, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				AllIntegralBean integralBean = JsonUtility.fromBean(result, "info", AllIntegralBean.class);
				ArrayList<SysUserScore> listResult = integralBean.getListItems();
				vIntegral.setText(new StringBuffer("积分共计：").append(integralBean.getMyScore()).toString());
				// Page 0 replaces the whole list, and any later page is appended. For example,
				// refreshing after 30 rows leaves only the first 10.
				if (page == 0)
					listBean.clear();
				listBean.addAll(listResult);
				integralAdapter.notifyDataSetChanged();
				ptfIntegral.onRefreshComplete();
				// An empty reply on a later page means the end was reached. An empty page 0 shows
				// no toast and leaves the no-data view from `initView` visible.
				if (listResult.size() <= 0&&page!=0) {
					ToastUtility.showToast(context, "已经是最后一页了");
					ptfIntegral.setMode(Mode.PULL_FROM_START);
				}
			}

			@Override
			public void callAll() {
				PullRefreshUtility pu = new PullRefreshUtility();
				pu.refreshFinish(ptfIntegral);
			}
		});
	}

	/**
	 * 签到获得积分
	 */
	protected void getHttpSignDay() {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("devicetype", 1);
		map.put("token", MkSignUtility.getClientToken());
		// No waiting dialog is shown for the sign-in request.
		httpTask.excutePosetRequest(ServerUrlEnum.MY_SIGNBOARD, map, false, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				// The `info` value is the number of points gained. For example, a score of 120
				// plus 5 shows a total of 125 and a +5 toast.
				int addScore = JsonUtility.formInteger(result, "info");
				score = score + addScore;
				vIntegral.setText(new StringBuffer("积分共计：").append(String.valueOf(score)).toString());
				ToastUtility.showToast(context, "获得签到积分：" + "+" + addScore);
				// The list is loaded again from its first page, which holds the new record.
				page = 0;
				getListScoreRecord(false);
			}

			@Override
			public void callAll() {

			}
		});
	}
}
