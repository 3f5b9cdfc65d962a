/*
 * Lists system notices for the signed-in client in a pull-to-refresh list and toggles the unread
 * badge on the host MkMyMessageActivity. getHttpMessage posts the client id, the token and the
 * system message type. On success, when page is 0 it empties listBean, then appends the returned
 * notices; the adapter shares that list. Pulling down resets page to 0 and reloads, and pulling up
 * does nothing.
 */
package com.raldeno.bskang.mkmain.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseFragment;
import com.raldeno.bskang.mkbean.MessageInfoBean;
import com.raldeno.bskang.mkbean.SysNotice;
import com.raldeno.bskang.mkmain.actiity.MkMyMessageActivity;
import com.raldeno.bskang.mkmain.adapter.MkMessageAllAdapter;
import com.raldeno.bskang.mksenum.MkMessageReadEnum;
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
 * 系统消息
 */
public class MkSystemMsgFragment extends BaseFragment {

	private PullToRefreshListView ptfList;
	private ArrayList<SysNotice> listBean;//消息的list
	private MkMessageAllAdapter adapter;
	/**
	 * Only ever 0 here, so each load replaces the list rather than extending it.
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
		ptfList.setEmptyView(findViewById(R.id.linNodata));
	}

	@Override
	protected void initInstance() {
		listBean=new ArrayList<>();
		// The adapter holds listBean itself, so changing the list and notifying is enough to
		// redraw.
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
				page=0;
				getHttpMessage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
	}
	/** 
	* <p>方法名：getHttpMessage</p> 
	* <p>描述：得到消息<p>
	*/
	private void getHttpMessage(){
		HttpTask httpTask=new HttpTask(context);
		map=new HashMap<>();
		// Sends the system message type so the server returns only system notices.
		map.put("clientId",MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("type", MkMessageReceiveEnum.MSG_SYS.getState());
		httpTask.excutePosetRequest(ServerUrlEnum.NOTICE_NOTICELIST, map, true, new HttpCallBack() {
			@Override
			public void callAll() {
				PullRefreshUtility pu=new PullRefreshUtility();
				pu.refreshFinish(ptfList);
			}
			@Override
			public void callSuccess(String result) {
				ArrayList<SysNotice> listResult=JsonUtility.fromBean(result, "info", MessageInfoBean.class).getListItems();
				// With page 0 the old notices are cleared before the new ones are added.
				if(page==0){
					listBean.clear();
					adapter.notifyDataSetChanged();
				}
				if(listResult!=null&&listResult.size()>0){
					listBean.addAll(listResult);
					adapter.notifyDataSetChanged();
					//有未读消息时显示提示
					for(int i=0;i<listResult.size();i++){
						// The cast requires the hosting activity to be MkMyMessageActivity.
						MkMyMessageActivity activity=(MkMyMessageActivity) getActivity();
						if(listResult.get(i).getDealFlag()==MkMessageReadEnum.READ_NOT.getState()){
							activity.pvSystemNum.setVisibility(View.VISIBLE);
							break;
						}else{
							activity.pvSystemNum.setVisibility(View.GONE);
						}
					}
				}
				
			}
		});
	}
	
	/** 
	* <p>方法名：newInstance</p> 
	* <p>描述：创建带参数的实例<p>
	* @param defultPage
	* @return
	*/
	public static MkSystemMsgFragment newInstance(boolean defultPage) {
		// Stores the flag in the arguments under the key "defultPage".
		MkSystemMsgFragment instance = new MkSystemMsgFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("defultPage", defultPage);
		instance.setArguments(bundle); // 将参数传入Fragment
		return instance;
	}

}
