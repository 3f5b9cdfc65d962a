/*
 * Lists the user's saved receiving addresses from the server in a pull-to-refresh list, with add,
 * edit and delete. Add and edit open MkAddressDetailActivity for a result, and any RESULT_OK
 * coming back triggers a full reload. When launched with the ADDRESS_GET flag, tapping a row
 * returns that MallReceiver to the caller. Deletion asks for confirmation, removes the row locally
 * on success, and reloads from the server when the removed address was the default. Back returns
 * RESULT_OK with a NOT_GET extra.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.mkbean.MallReceiver;
import com.raldeno.bskang.mkmain.adapter.MkAddressListAdapter;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkAddressListActivity extends BaseActivity {
    /**
     * Extra key set to 0 in the result built by onBackPressed.
     */
    public static final String NOT_GET = "not";
    /**
     * Used both as the incoming boolean that turns on pick mode and as the key of the MallReceiver
     * returned from a pick.
     */
    public static final String ADDRESS_GET = "addressGet";
    private PullToRefreshListView ptfAddress;
    private MkAddressListAdapter adapter;
    private ArrayList<MallReceiver> listBean;
    private Button btnAdd;
    /**
     * True in pick mode, read once from the launching intent.
     */
    private boolean checkAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_address_list);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        // The add button is obtained here so that initListener can attach its handler later.
        btnAdd = getTitleOterButton("新增");
        ptfAddress = (PullToRefreshListView) findViewById(R.id.ptfAddress);
        ptfAddress.setEmptyView(findViewById(R.id.linNodata));
        ptfAddress.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initInstance() {
        checkAddress = getIntent().getBooleanExtra(ADDRESS_GET, false);
        setTitleText("邮箱");
        listBean = new ArrayList<>();
        // Adapter callbacks: editItem opens the detail screen in edit mode with the record, and
        // deleteItem goes through the confirmation dialog.
        adapter = new MkAddressListAdapter(activity, listBean, new MkAddressListAdapter.ItemOperation() {
            @Override
            public void editItem(int position, MallReceiver mallReceiver) {
                Intent editAddress = new Intent();
                editAddress.putExtra(MkAddressDetailActivity.ADDRESS_DETAIL, mallReceiver);
                editAddress.putExtra(MkAddressDetailActivity.ADDRESS_EDIT, true);
                editAddress.setClass(context, MkAddressDetailActivity.class);
                // Sent with request code EDIT, but onActivityResult ignores the code and reloads
                // on any RESULT_OK.
                startActivityForResult(editAddress, EDIT);
            }

            @Override
            public void deleteItem(int position, MallReceiver mallReceiver) {
                getHttpDelete(position, mallReceiver);
            }
        });
        ptfAddress.setAdapter(adapter);
        getHttpData();
    }

    private void getHttpDelete(final int position, final MallReceiver mallReceiver) {
        SMAleartDialog.showSMAleartDialog(activity, "地址删除", "您确实要删除此地址吗？",
                "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
                    @Override
                    public void leftClick() {
                        HttpTask httpTask = new HttpTask(activity);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("clientId", MkSignUtility.getClientId());
                        // The single record id is sent under the key "ids".
                        map.put("ids", mallReceiver.getReceiverId());
                        map.put("token", MkSignUtility.getClientToken());
                        httpTask.excutePosetRequest(ServerUrlEnum.RECEIVER_DELETERECEIVER, map, false, new HttpCallBack() {
                            @Override
                            public void callAll() {

                            }

                            @Override
                            public void callSuccess(String result) {
                                ToastUtility.showToast(activity, "删除成功");
                                // Removal uses the index the adapter reported at click time.
                                listBean.remove(position);
                                if (listBean.size() == 0) {
                                    // When the list becomes empty, initInstance runs again: it
                                    // builds a new list and adapter, attaches them and fetches
                                    // again.
                                    initInstance();
                                }
                                // Deleting the default address reloads from the server instead of
                                // only redrawing the local list.
                                if (mallReceiver.getIsDefault() == 1) {
                                    getHttpData();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void rightClick() {

                    }
                });
    }

    private void initListener() {
        ptfAddress.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getHttpData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        ptfAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MallReceiver mallReceiver = (MallReceiver) parent.getItemAtPosition(position);
                // Outside pick mode, tapping a row does nothing.
                if (checkAddress) {
                    Intent getAddressInfo = new Intent();
                    getAddressInfo.putExtra(ADDRESS_GET, mallReceiver);
                    setResult(RESULT_OK, getAddressInfo);
                    finish();
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newAddressIntent = new Intent();
                newAddressIntent.putExtra(MkAddressDetailActivity.ADDRESS_EDIT, true);
                newAddressIntent.setClass(context, MkAddressDetailActivity.class);
                startActivityForResult(newAddressIntent, ADD);
            }
        });
    }

    private void getHttpData() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.RECEIVER_LISTRECEIVER, map, true, new HttpCallBack() {
            @Override
            public void callAll() {
                PullRefreshUtility pu = new PullRefreshUtility();
                pu.refreshFinish(ptfAddress);
            }

            @Override
            public void callSuccess(String result) {
                ArrayList<MallReceiver> listResult = JsonUtility.fromList(result, "info", MallReceiver.class);
                // A null or empty reply leaves listBean as it was; only a non-empty result
                // replaces its contents.
                if (listResult != null && listResult.size() > 0) {
                    listBean.clear();
                    listBean.addAll(listResult);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with NOT_GET set to 0 and no ADDRESS_GET entry, unlike a
        // row pick.
        Intent intent = new Intent();
        intent.putExtra(NOT_GET, 0);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Request codes for the detail screen; onActivityResult does not tell them apart.
     */
    private final int EDIT = 0;
    private final int ADD = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from either detail request reloads the whole list.
        if (resultCode == RESULT_OK) {
            getHttpData();
        }
    }
}
