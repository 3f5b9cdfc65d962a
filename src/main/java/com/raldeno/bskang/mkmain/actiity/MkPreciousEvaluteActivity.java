/*
 * Shows the reviews for one goods item as a pull-to-refresh list that loads from the server page
 * by page. The goods id comes from the launching intent, pages count from 0, and each request asks
 * for 10 items. Pulling down resets to page 0 and replaces the list, while pulling up asks for the
 * next page and appends it. A failed request steps the page number back. When a later page comes
 * back empty, pulling up is turned off until the next pull-down.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallGoodsReview;
import com.raldeno.bskang.mkbean.MarketEvalutionBean;
import com.raldeno.bskang.mkmain.adapter.MkPreciousEvalutionAdapter;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkPreciousEvaluteActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes the goods id read in initInstance.
     */
    public static final String GOODS_ID = "goodsId";

    private PullToRefreshListView ptfEvalution;
    /**
     * Zero-based index of the last page requested; the value 0 tells callSuccess to replace the
     * list instead of appending to it.
     */
    private int page;
    private MkPreciousEvalutionAdapter evalutionAdapter;
    private ArrayList<MallGoodsReview> listBean;
    private String goodsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_precious_evalution);
        // initView must run first, because initInstance attaches the adapter to the list view it
        // finds and then starts the first request.
        initView();
        initInstance();
        initListener();
    }


    private void initView() {
        ptfEvalution = (PullToRefreshListView) findViewById(R.id.ptfEvalution);
        // BOTH allows pull-down (reload) and pull-up (next page); callSuccess narrows this once
        // the last page has been reached.
        ptfEvalution.setMode(PullToRefreshBase.Mode.BOTH);
        ptfEvalution.setEmptyView(findViewById(R.id.linNodata));
    }

    private void initInstance() {
        setTitleText("评价");
        page = 0;
        goodsId = getIntent().getStringExtra(GOODS_ID);
        listBean = new ArrayList<>();
        evalutionAdapter = new MkPreciousEvalutionAdapter(context, listBean);
        ptfEvalution.setAdapter(evalutionAdapter);
        // The first load shows the blocking dialog; pull-to-refresh loads below pass false because
        // the list already shows its own indicator.
        getHttpLogisticsReviewList(true);
    }

    private void initListener() {
        ptfEvalution.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns pull-up back on in case an earlier empty page switched the mode to
                // PULL_FROM_START.
                ptfEvalution.setMode(PullToRefreshBase.Mode.BOTH);
                page = 0;
                getHttpLogisticsReviewList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, so callFiled has to step it back if the
                // request fails.
                page = page + 1;
                getHttpLogisticsReviewList(false);
            }
        });
    }

    private void getHttpLogisticsReviewList(boolean showDialog) {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("page", page);
        map.put("pageSize", 10);
        httpTask.excutePosetRequest(ServerUrlEnum.GOODS_LISTGOODSREVIEWS, map, showDialog, new HttpCallBack() {

            @Override
            public void callAll() {
                PullRefreshUtility pu = new PullRefreshUtility();
                pu.refreshFinish(ptfEvalution);
            }

            @Override
            public void callSuccess(String result) {
                ArrayList<MallGoodsReview> listResult = JsonUtility.fromBean(result, "info", MarketEvalutionBean.class)
                        .getListItems();
                // Page 0 means a fresh load, so old rows are dropped; any other page is appended
                // after the rows already shown.
                if (page == 0) {
                    listBean.clear();
                }
                listBean.addAll(listResult);
                evalutionAdapter.notifyDataSetChanged();
                ptfEvalution.onRefreshComplete();
                // An empty page after the first one marks the end. For example, if page 3 comes
                // back empty, a toast says this is the last page and only pull-down is left. The
                // page stays at 3 until a pull-down resets it.
                if (listResult.size() <= 0 && page != 0) {
                    ToastUtility.showToast(context, "已经是最后一页了");
                    ptfEvalution.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
                // Unknown errors and missing network take the same rollback as a failed call.
                callFiled(null);
            }

            @Override
            public void callNoInternet() {
                callFiled(null);
            }
        });
    }
}
