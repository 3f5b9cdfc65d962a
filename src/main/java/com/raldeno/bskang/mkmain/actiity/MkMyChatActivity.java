/*
 * Shows a paged list of followed customer-service accounts from the ATTENTIONLIST endpoint, opens
 * a chat with a tapped one, and unfollows several selected accounts in one request. onCreate finds
 * the views, builds the adapter over the shared listBean and attaches the listeners, and onResume
 * reloads from page 0. getHttpListService and getHttpCancelService both read and write the shared
 * page and firstPosition fields. Edit mode and each row's check flag are stored on the beans, so
 * the adapter, the select-all box and the delete button all read the same state.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.base.SMAleartDialog.SMAleartDialogClick;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkbean.KeFuBean;
import com.raldeno.bskang.mkmain.adapter.MkCollectChatAdapter;
import com.raldeno.bskang.mkmain.adapter.MkCollectChatAdapter.ItemCallBack;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.ItemRemove;
import com.raldeno.bskang.utility.ItemRemoveUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkMyChatActivity extends BaseActivity {

	private PullToRefreshListView ptfCollect;
	private MkCollectChatAdapter chatAdapter;
	private ArrayList<KeFuBean> listBean;
	/**
	 * Zero-based page index sent with each list request; at 0 the response replaces listBean,
	 * above 0 it is appended.
	 */
	private int page;
	/**
	 * Edit mode flag, copied onto every bean so that rows loaded later match the mode already on
	 * screen.
	 */
	private boolean isShow;
	private CheckBox cbAll;
	private LinearLayout linDelete;
	private Button btnEdit, btnDelete;
	/**
	 * Index of the first checked row, taken just before the unfollow request; -1 until then, and
	 * passed to ItemRemoveUtility.DeleteItem when the request succeeds.
	 */
	private int firstPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_my_collect);
		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		ptfCollect = (PullToRefreshListView) findViewById(R.id.ptfCollect);
		// BOTH allows pull-down refresh and pull-up paging; an empty later page narrows this to
		// PULL_FROM_START.
		ptfCollect.setMode(Mode.BOTH);
		ptfCollect.setEmptyView(findViewById(R.id.linNodata));
		
		
		cbAll = (CheckBox) findViewById(R.id.cbAll);
		linDelete = (LinearLayout) findViewById(R.id.linDelete);
		btnEdit = getTitleOterButton("编辑");
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setText("取消关注");
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen, for example after a chat, resets to page 0, so the first page
		// replaces whatever was listed.
		page = 0;
		getHttpListService(true);
	}
	

	private void initInstance() {
		firstPosition = -1;
		isShow = false;
		page = 0;
		listBean = new ArrayList<KeFuBean>();
		// The callback runs when a row's check changes and ticks the select-all box only if every
		// bean is checked; on an empty list the loop never runs, so the box ends up ticked.
		chatAdapter = new MkCollectChatAdapter(context, listBean,
				new ItemCallBack() {

					@Override
					public void ChangeCheck() {
						boolean changeCheck = true;
						for (int i = 0; i < listBean.size(); i++) {
							if (!listBean.get(i).isCheck()) {
								changeCheck = false;
								break;
							}
						}
						cbAll.setChecked(changeCheck);
					}
				});
		ptfCollect.setAdapter(chatAdapter);
		getHttpListService(true);
		setTitleText("我关注的客服");
		
	}

	private void initListener() {
		btnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is written to every bean before the redraw; leaving edit mode also
				// clears every check, so old selections are not sent later.
				isShow = !isShow;
				for (int i = 0; i < listBean.size(); i++) {
					listBean.get(i).setShow(isShow);
				}
				chatAdapter.notifyDataSetChanged();
				if (isShow) {
					btnEdit.setText("取消");
					linDelete.setVisibility(View.VISIBLE);
				} else {
					btnEdit.setText("编辑");
					for (int i = 0; i < listBean.size(); i++) {
						listBean.get(i).setCheck(false);
					}
					linDelete.setVisibility(View.GONE);
				}
			}
		});
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens only if at least one row is checked; otherwise a toast is shown
				// and no request is made.
				boolean beCanDelete = false;
				for (int i = 0; i < listBean.size(); i++) {
					if (listBean.get(i).isCheck()) {
						beCanDelete = true;
						break;
					}
				}
				if (beCanDelete) {
					SMAleartDialog.showSMAleartDialog(activity, "取消关注",
							"您确实要取消关注这些客服吗？", "确定", "取消",
							new SMAleartDialogClick() {
								@Override
								public void rightClick() {
								}

								@Override
								public void leftClick() {
									// Only the dialog's left button sends the request; the right
									// button does nothing.
									getHttpCancelService();
								}
							});
				} else {
					ToastUtility.showToast(context, "请选择要取消关注的客服");
				}
			}
		});

		ptfCollect.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Restores pull-up in case an empty last page had turned it off.
				ptfCollect.setMode(Mode.BOTH);
				page = 0;
				getHttpListService(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page advances before the request; callSuccess reads it to decide between
				// append and replace.
				page = page + 1;
				getHttpListService(true);
			}
		});
		ptfCollect.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reading the row through the parent's adapter counts any header rows, which
				// indexing listBean with position would not.
				KeFuBean keFuBean = (KeFuBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("toChatUsername", keFuBean.getUcode());
				intent.putExtra("toChatUsernick", keFuBean.getNick_name());
				startActivity(intent);
			}
		});

		cbAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// the click has already toggled the box; keep that state
				cbAll.setChecked(cbAll.isChecked());
				// Every row takes the box's new state, so one click selects or clears the whole
				// list.
				for (int i = 0; i < listBean.size(); i++) {
					listBean.get(i).setCheck(cbAll.isChecked());
				}
				chatAdapter.notifyDataSetChanged();
			}
		});
	}

	private void getHttpListService(boolean beLoading) {
		HttpTask shHttpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("page", page);
		map.put("pageSize", 10);
		shHttpTask.excutePosetRequest(ServerUrlEnum.ATTENTIONLIST,map, beLoading, new HttpCallBack() {
					@Override
					public void callAll() {
						PullRefreshUtility pu = new PullRefreshUtility();
						// callAll ends the pull-to-refresh animation.
						pu.refreshFinish(ptfCollect);
					}

					@Override
					public void callSuccess(String result) {
						Logger.d("result"+":"+result);
						ArrayList<KeFuBean> listResult = JsonUtility.fromList(result, "info", KeFuBean.class);
						// Page 0 replaces the list; page 2 with pageSize 10 appends the server's
						// rows 21 to 30.
						if (page == 0) {
							listBean.clear();
						}
						for (int i = 0; i < listResult.size(); i++) {
							// New rows take the current edit mode and start unchecked.
							listResult.get(i).setShow(isShow);
							listResult.get(i).setCheck(false);
						}
						listBean.addAll(listResult);
						chatAdapter.notifyDataSetChanged();
						ptfCollect.onRefreshComplete();
						// An empty reply for a page after the first means the end was passed: a
						// toast is shown and only pull-down stays enabled.
						if (listResult.size() <= 0 && page != 0) {
							ToastUtility.showToast(context, "已经是最后一页了");
							ptfCollect.setMode(Mode.PULL_FROM_START);
						}
					}
		});
	}

	private void getHttpCancelService() {
		HttpTask shHttpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		// Comma-joined ucodes of the checked rows, in list order; checked rows with ucodes a and c
		// give "a,c".
		String friendIds = "";
		for (int i = 0; i < listBean.size(); i++) {
			if (listBean.get(i).isCheck()) {
				if (friendIds.length() > 0) {
					friendIds = new StringBuffer(friendIds).append(",").toString();
				}
				friendIds = new StringBuffer(friendIds).append(listBean.get(i).getUcode()).toString();
			}
		}

		// Records the first checked index while the list still holds the rows that are being
		// removed.
		for (int i = 0; i < listBean.size(); i++) {
			if (listBean.get(i).isCheck()) {
				firstPosition = i;
				break;
			}
		}
		map.put("friendId", friendIds);
		shHttpTask.excutePosetRequest(ServerUrlEnum.CANCELSERVICE,map, true,
				new HttpCallBack() {
					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						cbAll.setChecked(false);
						// DeleteItem's kept list replaces listBean and its page becomes the page
						// to reload from, so the list is fetched again from there rather than from
						// page 0.
						ItemRemove<KeFuBean> itemRemove = ItemRemoveUtility.DeleteItem(listBean, firstPosition, 10, 0);
						listBean.clear();
						listBean.addAll(itemRemove.getListSave());
						chatAdapter.notifyDataSetChanged();
						page = itemRemove.getPage();
						getHttpListService(true);
					}
				});
	}
}
