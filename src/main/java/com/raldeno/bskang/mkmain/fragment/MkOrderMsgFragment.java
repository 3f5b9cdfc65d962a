/*
 * Shows the signed-in client's order messages in a pull-to-refresh list that has an empty view. A
 * load starts from initData and again on each pull-down. Each request posts clientId, token and
 * the order message type, then adds the reply's info listItems to listBean, the list the adapter
 * was given. listBean is cleared first when page is 0. callAll stops the refresh indicator.
 */
package com.raldeno.bskang.mkmain.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseFragment;
import com.raldeno.bskang.mkbean.MessageInfoBean;
import com.raldeno.bskang.mkbean.SysNotice;
import com.raldeno.bskang.mkmain.adapter.MkMessageAllAdapter;
import com.raldeno.bskang.mksenum.MkMessageReceiveEnum;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单消息：与系统消息相同的列表，请求订单类型的消息
 */
public class MkOrderMsgFragment extends BaseFragment {

	private PullToRefreshListView ptfList;
	private ArrayList<SysNotice> listBean;//消息的list
	private MkMessageAllAdapter adapter;
	/**
	 * Starts at 0 and is set to 0 again before a pull-down load, so each reply shown here replaces
	 * the list.
	 */
	private int page;//页数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_mk_message);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		ptfList=(PullToRefreshListView) findViewById(R.id.ptfList);
		// The list shows this view whenever the adapter has no rows, for example before the first
		// reply or after an empty one.
		ptfList.setEmptyView(findViewById(R.id.linNodata));
	}

	@Override
	protected void initInstance() {
		// Passed to the adapter once. Later loads change this same list in place and then call
		// notifyDataSetChanged.
		listBean=new ArrayList<>();
		adapter=new MkMessageAllAdapter(context, listBean);
		ptfList.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		getHttpMessage();
	}

	@Override
	protected void setViewData() {

	}

	@Override
	protected void setListener() {
		ptfList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before the request so that the reply clears the old items instead of
				// adding to them.
				page=0;
				getHttpMessage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	/**
	 * 得到订单消息
	 */
	private void getHttpMessage(){
		HttpTask httpTask=new HttpTask(context);
		map=new HashMap<>();
		map.put("clientId",MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("type", MkMessageReceiveEnum.MSG_ORDER.getState());
		httpTask.excutePosetRequest(ServerUrlEnum.NOTICE_NOTICELIST, map, true, new HttpCallBack() {
			@Override
			public void callAll() {
				PullRefreshUtility pu=new PullRefreshUtility();
				// Ends the pull-to-refresh state that the pull started.
				pu.refreshFinish(ptfList);
			}
			@Override
			public void callSuccess(String result) {
				// If the reply has no listItems, listResult is null. The list is still cleared on
				// page 0, so the empty view appears.
				ArrayList<SysNotice> listResult=JsonUtility.fromBean(result, "info", MessageInfoBean.class).getListItems();
				// Clearing only on page 0 lets any later page add to the items already shown.
				if(page==0){
					listBean.clear();
				}
				if(listResult!=null){
					listBean.addAll(listResult);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 创建带参数的实例
	 * @param defultPage
	 * @return
	 */
	public static MkOrderMsgFragment newInstance(boolean defultPage) {
		MkOrderMsgFragment instance = new MkOrderMsgFragment();
		Bundle bundle = new Bundle();
		// Stored in the arguments bundle, which is kept when the fragment is re-created.
		bundle.putBoolean("defultPage", defultPage);
		instance.setArguments(bundle);
		return instance;
	}

}
