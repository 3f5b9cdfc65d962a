/*
 * Shows the user's saved goods in a paged list, opens a goods detail screen on tap, and removes
 * several selected entries in one batch request. onCreate wires the views, the adapter over the
 * shared listBean and the listeners, and the first page is loaded once from initInstance.
 * getHttpListGoods and getHttpDeleteStore share the page and firstPosition fields: a successful
 * delete trims the list and refetches from the page it returns. Edit mode and check flags are
 * stored on each MallGoodsStore, so the adapter, the select-all box and the delete button read the
 * same state.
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
import com.raldeno.bskang.mkbean.MallGoodsStore;
import com.raldeno.bskang.mkbean.MallStoreBean;
import com.raldeno.bskang.mkmain.adapter.MkCollectGoodsAdapter;
import com.raldeno.bskang.mkmain.adapter.MkCollectGoodsAdapter.ItemCallBack;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.ItemRemove;
import com.raldeno.bskang.utility.ItemRemoveUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkMyCollectActivity extends BaseActivity {

	private PullToRefreshListView ptfCollect;
	private MkCollectGoodsAdapter goodsAdapter;
	private ArrayList<MallGoodsStore> listBean;
	/**
	 * Zero-based page index; 0 replaces listBean, higher values append, and a failed load steps it
	 * back by one.
	 */
	private int page;
	private boolean isShow;
	private CheckBox cbAll;
	private LinearLayout linDelete;
	private Button btnEdit, btnDelete;
	/**
	 * Index of the first checked row, set just before the batch delete; -1 until a delete is sent.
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
	}

	private void initInstance() {
		firstPosition = -1;
		isShow = false;
		page = 0;
		listBean = new ArrayList<MallGoodsStore>();
		goodsAdapter = new MkCollectGoodsAdapter(context, listBean,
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
		ptfCollect.setAdapter(goodsAdapter);
		getHttpListGoods(true);
		setTitleText("我的收藏");
	}

	private void initListener() {
		btnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every bean gets the new mode before the redraw; leaving edit mode clears every
				// check and the select-all box, so no hidden selection is left behind.
				isShow = !isShow;
				for (int i = 0; i < listBean.size(); i++) {
					listBean.get(i).setShow(isShow);
				}
				goodsAdapter.notifyDataSetChanged();
				if (isShow) {
					btnEdit.setText("取消");
					linDelete.setVisibility(View.VISIBLE);
				} else {
					btnEdit.setText("编辑");
					for (int i = 0; i < listBean.size(); i++) {
						listBean.get(i).setCheck(false);
					}
					cbAll.setChecked(false);
					linDelete.setVisibility(View.GONE);
				}
			}
		});
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog opens only if at least one row is checked; otherwise a toast
				// is shown and nothing is sent.
				boolean beCanDelete = false;
				for (int i = 0; i < listBean.size(); i++) {
					if (listBean.get(i).isCheck()) {
						beCanDelete = true;
						break;
					}
				}
				if (beCanDelete) {
					SMAleartDialog.showSMAleartDialog(activity, "取消收藏",
							"您确实要取消收藏这些商品吗？", "确定", "取消",
							new SMAleartDialogClick() {
								@Override
								public void rightClick() {
								}

								@Override
								public void leftClick() {
									// Only the dialog's left button sends the delete; the right
									// button does nothing.
									getHttpDeleteStore();
								}
							});
				} else {
					ToastUtility.showToast(context, "请选择要取消收藏的商品");
				}
			}
		});

		ptfCollect.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Restores pull-up in case an empty last page had turned it off, and restarts at
				// page 0.
				ptfCollect.setMode(Mode.BOTH);
				page = 0;
				getHttpListGoods(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page advances before the response; an empty result leaves it one past the
				// last real page, a failed request rolls it back.
				page = page + 1;
				getHttpListGoods(true);
			}
		});
		ptfCollect.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reading the row through the parent's adapter counts any header rows, which
				// indexing listBean with position would not.
				MallGoodsStore collectBean = (MallGoodsStore) parent.getItemAtPosition(position);
				// The numeric goods id is passed to the detail screen as a String extra.
				String goodsId = String.valueOf(collectBean.getGoodsId());
				Intent intent = new Intent();
				intent.putExtra("goodsId", goodsId);
				intent.setClass(context, MkPreciousDetailActivity.class);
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
				goodsAdapter.notifyDataSetChanged();
			}
		});
	}

	private void getHttpListGoods(boolean beLoading) {
		HttpTask shHttpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("page", page);
		map.put("pageSize", 10);
		shHttpTask.excutePosetRequest(ServerUrlEnum.STORE_LISTGOODSSTORE,
				map, beLoading, new HttpCallBack() {
					@Override
					public void callAll() {
						PullRefreshUtility pu = new PullRefreshUtility();
						// callAll ends the pull-to-refresh animation.
						pu.refreshFinish(ptfCollect);
					}

					@Override
					public void callSuccess(String result) {
						// The "info" part of the reply is parsed as a MallStoreBean, and its list
						// items are the rows of the page.
						MallStoreBean bean = JsonUtility.fromBean(result, "info", MallStoreBean.class);
						ArrayList<MallGoodsStore> listResult = bean.getListItems();
						// Page 0 replaces the list; page 1 with pageSize 10 appends the server's
						// rows 11 to 20.
						if (page == 0) {
							listBean.clear();
						}
						for (int i = 0; i < listResult.size(); i++) {
							// New rows take the current edit mode and start unchecked.
							listResult.get(i).setShow(isShow);
							listResult.get(i).setCheck(false);
						}
						listBean.addAll(listResult);
						goodsAdapter.notifyDataSetChanged();
						ptfCollect.onRefreshComplete();
						// An empty reply for a page after the first means the end was passed: a
						// toast is shown and only pull-down stays enabled.
						if (listResult.size() <= 0 && page != 0) {
							ToastUtility.showToast(context, "已经是最后一页了");
							ptfCollect.setMode(Mode.PULL_FROM_START);
						}
					}

					@Override
					public void callFiled(String result) {
						// A page that did not come is asked for again on the next pull-up.
						if (page > 0) {
							page = page - 1;
						}
					}

					@Override
					public void callUnKnown() {
						// Unknown errors and missing network roll back the page in the same way as
						// a failed reply.
						callFiled(null);
					}

					@Override
					public void callNoInternet() {
						callFiled(null);
					}
				});
	}

	private void getHttpDeleteStore() {
		HttpTask shHttpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		// Comma-joined collection-record ids (getGoodsStoreId, not getGoodsId) of the checked
		// rows; checked ids 5 and 9 give "5,9".
		String storeIds = "";
		for (int i = 0; i < listBean.size(); i++) {
			if (listBean.get(i).isCheck()) {
				if (storeIds.length() > 0) {
					storeIds = new StringBuffer(storeIds).append(",").toString();
				}
				storeIds = new StringBuffer(storeIds).append(listBean.get(i).getGoodsStoreId()).toString();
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
		map.put("ids", storeIds);
		shHttpTask.excutePosetRequest(ServerUrlEnum.STORE_BATCHDELGOODSSTORE,
				map, true, new HttpCallBack() {
					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						cbAll.setChecked(false);
						// DeleteItem's kept list replaces listBean, and the page it returns
						// becomes the page that getHttpListGoods reloads, so the list is refetched
						// from that page rather than from page 0.
						ItemRemove<MallGoodsStore> itemRemove = ItemRemoveUtility.DeleteItem(
								listBean, firstPosition, 10, 0);
						listBean.clear();
						listBean.addAll(itemRemove.getListSave());
						goodsAdapter.notifyDataSetChanged();
						page = itemRemove.getPage();
						getHttpListGoods(true);
					}
				});
	}
}
