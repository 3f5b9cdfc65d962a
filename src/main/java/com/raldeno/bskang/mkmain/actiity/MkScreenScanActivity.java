/*
 * Shows a grid of mall goods that match a search name, sorted by one of three tabs (sales, high,
 * low). Each tab keeps its own MarketScreenBean with a page number, a goods list and an adapter,
 * so going back to a tab shows what it already loaded. getHttpData posts the name, page and sort
 * type, and puts the answer into the bean that asked for it. Pulling down resets that bean to page
 * 0 and reloads it, and pulling up moves to the next page and appends it. nowBean and screenEnum
 * must be switched together before any fetch, and a changed search text in initSearch replaces all
 * three beans.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallGoodsBean;
import com.raldeno.bskang.mkbean.MarketScreenBean;
import com.raldeno.bskang.mkmain.adapter.MkMallGoodsAdapter;
import com.raldeno.bskang.mksenum.MkScreenEnum;
import com.raldeno.bskang.mkview.ParallelView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkScreenScanActivity extends BaseActivity {

    private ParallelView pvSales;

    private ParallelView pvHeight;

    private ParallelView pvLow;

    private PullToRefreshGridView ptfTreasure;

    /**
     * Holds the three tab beans in the order sales, high, low, so they can be reset in one loop.
     */
    private ArrayList<MarketScreenBean> listScreen;

    /**
     * The bean of the active tab; every request reads its page and answers into its list, so it
     * must be switched before any fetch for a new tab.
     */
    private MarketScreenBean nowBean;

    private MarketScreenBean salesBean;

    private MarketScreenBean heightBean;

    private MarketScreenBean lowBean;

    /**
     * Sent as the sortCols parameter; initSearch also reads it to pick which rebuilt bean becomes
     * current.
     */
    private MkScreenEnum screenEnum;

    /**
     * Holds only the last page received, because it is cleared on every successful answer.
     */
    private ArrayList<MallGoods> goodsModelList;

    private EditText edSearch;

    private Button btnSearch;

    private Button btnText;

    private String brandId;

    /**
     * The search text last sent; initSearch compares new input against it to decide whether cached
     * results are dropped.
     */
    private String nameChoice;

    /**
     * Intent extra key for the starting search text; MkSearchHistoryActivity sends its own
     * constant with the same string.
     */
    public static final String SEARCH_STRING = "searchString";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_screen_scan);
        // The views must be looked up before initInstance uses them.
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        pvSales = (ParallelView) findViewById(R.id.pvSales);
        pvHeight = (ParallelView) findViewById(R.id.pvHeight);
        pvLow = (ParallelView) findViewById(R.id.pvLow);
        ptfTreasure = (PullToRefreshGridView) findViewById(R.id.ptfTreasure);
        ptfTreasure.setEmptyView(findViewById(R.id.linNodata));
        ptfTreasure.setMode(PullToRefreshBase.Mode.BOTH);
        edSearch = (EditText) findViewById(R.id.edSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnText = (Button) findViewById(R.id.btnText);
    }

    private void initInstance() {
        pvSales.changeBackGroundColor(R.color.orange2);
        nameChoice = getIntent().getStringExtra(SEARCH_STRING);
        // The extra is absent when the screen is started without a search, so the text falls back
        // to empty.
        if (nameChoice == null) {
            nameChoice = "";
        }
        edSearch.setText(nameChoice);
        // Puts the cursor after the prefilled text.
        edSearch.setSelection(nameChoice.length());
        brandId = "";
        screenEnum = MkScreenEnum.SCREEN_SALES;
        goodsModelList = new ArrayList<MallGoods>();
        // Creates the beans and makes salesBean current, which must happen before the adapter is
        // set and the first request reads nowBean.
        setBeanStart();
        ptfTreasure.setAdapter(salesBean.getGoodsAdapter());
        getHttpData(true);
    }

    private void initListener() {
        pvSales.setClickView(new ParallelView.ParalleClickView() {

            @Override
            public void ClickView() {
                // Every tab is first reset to unselected, then the tapped one is highlighted and
                // disabled while it is active.
                setViewStart();
                pvSales.changeBackGroundColor(R.color.orange2);
                screenEnum = MkScreenEnum.SCREEN_SALES;
                nowBean = salesBean;
                pvSales.setEnabled(false);
                // Shows the tab's cached goods and fetches only if it has none yet.
                initViewData();
            }
        });
        pvHeight.setClickView(new ParallelView.ParalleClickView() {

            @Override
            public void ClickView() {
                setViewStart();
                pvHeight.changeBackGroundColor(R.color.orange2);
                screenEnum = MkScreenEnum.SCREEN_HEIGHT;
                nowBean = heightBean;
                pvHeight.setEnabled(false);
                initViewData();
            }
        });
        pvLow.setClickView(new ParallelView.ParalleClickView() {

            @Override
            public void ClickView() {
                setViewStart();
                pvLow.changeBackGroundColor(R.color.orange2);
                screenEnum = MkScreenEnum.SCREEN_LOW;
                nowBean = lowBean;
                pvLow.setEnabled(false);
                initViewData();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initSearch();
            }
        });
        btnText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initSearch();
            }
        });
        ptfTreasure.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 下拉，刷新最新数据
                ptfTreasure.setMode(PullToRefreshBase.Mode.BOTH);
                // With page 0, a successful answer clears the list before adding, so the grid is
                // replaced rather than extended.
                nowBean.setPage(0);
                getHttpData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 上拉，加载更多数据
                int tempPage = nowBean.getPage();
                // The page is advanced before the request and is not rolled back when the result
                // is empty, so the next pull-up asks for the page after it; a failed request
                // rolls it back.
                tempPage++;
                nowBean.setPage(tempPage);
                getHttpData(false);
            }
        });
        ptfTreasure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's items are MallGoods, so the cast gives the tapped product whose id
                // opens the detail screen.
                MallGoods goods = (MallGoods) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("goodsId", goods.getGoodsId());
                intent.setClass(context, MkPreciousDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setBeanStart() {
        salesBean = new MarketScreenBean();
        heightBean = new MarketScreenBean();
        lowBean = new MarketScreenBean();
        listScreen = new ArrayList<MarketScreenBean>();
        listScreen.add(salesBean);
        listScreen.add(heightBean);
        listScreen.add(lowBean);
        for (int i = 0; i < listScreen.size(); i++) {
            listScreen.get(i).setPage(0);
            // The adapter is given this list object, which the success handler later fills before
            // notifying the adapter.
            listScreen.get(i).setListBean(new ArrayList<>());
            listScreen.get(i).setGoodsAdapter(new MkMallGoodsAdapter(context, listScreen.get(i).getListBean()));
        }
        nowBean = salesBean;
    }

    private void setViewStart() {
        pvSales.changeBackGroundColor(R.color.mk_blue_back);
        pvSales.setEnabled(true);
        pvHeight.changeBackGroundColor(R.color.mk_blue_back);
        pvHeight.setEnabled(true);
        pvLow.changeBackGroundColor(R.color.mk_blue_back);
        pvLow.setEnabled(true);
    }

    /**
     * Swaps the grid to the current tab's adapter and turns pull-up back on, because an empty last
     * page may have turned it off.
     */
    private void initViewData() {
        ptfTreasure.setMode(PullToRefreshBase.Mode.BOTH);
        ptfTreasure.setAdapter(nowBean.getGoodsAdapter());
        // A tab whose earlier fetch returned nothing has an empty list, so it fetches again each
        // time it is chosen.
        if (nowBean.getListBean() == null || nowBean.getListBean().size() == 0) {
            getHttpData(true);
        }
    }

    /**
     * If the trimmed input equals the last search, the beans are kept and no request is made when
     * the current tab already has goods; for example, searching the same text twice only reselects
     * the tab.
     */
    private void initSearch() {
        String edInput = edSearch.getText().toString().trim();
        if (!nameChoice.equals(edInput)) {
            salesBean = new MarketScreenBean();
            heightBean = new MarketScreenBean();
            lowBean = new MarketScreenBean();
            listScreen.clear();
            listScreen.add(salesBean);
            listScreen.add(heightBean);
            listScreen.add(lowBean);
            for (int i = 0; i < listScreen.size(); i++) {
                listScreen.get(i).setPage(0);
                listScreen.get(i).setListBean(new ArrayList<>());
                listScreen.get(i).setGoodsAdapter(new MkMallGoodsAdapter(context, listScreen.get(i).getListBean()));
            }
        }
        // nowBean still points at a discarded bean after a reset, so it is set again from the
        // active sort.
        switch (screenEnum) {
            case SCREEN_SALES:
                nowBean = salesBean;
                break;
            case SCREEN_HEIGHT:
                nowBean = heightBean;
                break;
            case SCREEN_LOW:
                nowBean = lowBean;
                break;
            default:
                break;
        }
        // Must be stored before initViewData so that the request sends the new text.
        nameChoice = edInput;
        initViewData();
    }

    /**
     * Fills the shared map field with the request parameters, and isshowProgress only decides
     * whether a progress display is asked for.
     */
    private void getHttpData(boolean isshowProgress) {
        // 1.实例化HttpTask
        HttpTask httpTask = new HttpTask(context);
        // 2.准备参数(封装成HashMap)
        map = new HashMap<String, Object>();
        map.put("name", nameChoice);
        map.put("page", nowBean.getPage());
        map.put("sortCols", screenEnum.getType());
        // The answer goes to the tab that asked, even if another tab is chosen meanwhile.
        final MarketScreenBean bean = nowBean;
        // 3.调用实例化对象的相应的excute方法
        httpTask.excutePosetRequest(ServerUrlEnum.GOODS_GOODSLIST, map, isshowProgress, new HttpCallBack() {

            @Override
            public void callAll() {
                // Stops the pull-to-refresh indicator once the request has finished.
                ptfTreasure.onRefreshComplete();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callSuccess(String response) {
                // Reads the goods from the response's info field.
                ArrayList<MallGoods> listResult = JsonUtility.fromBean(response, "info",
                        MallGoodsBean.class).getListItems();
                if (bean.getPage() == 0) {
                    bean.getListBean().clear();
                }
                goodsModelList.clear();
                goodsModelList.addAll(listResult);
                bean.getListBean().addAll(listResult);
                bean.getGoodsAdapter().notifyDataSetChanged();
                // An empty answer for a page after the first turns off pull-up. For example, if
                // page 2 comes back empty, the page stays 2 and only pull-down is left, which
                // resets the page to 0.
                if (listResult.size() <= 0) {
                    if (bean.getPage() != 0) {
                        ToastUtility.showToast(context, "已经是最后一页了");
                        ptfTreasure.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void callFiled(String response) {
                // A page that did not come is asked for again on the next pull-up.
                if (bean.getPage() > 0) {
                    bean.setPage(bean.getPage() - 1);
                }
            }

            @Override
            public void callUnKnown() {
                // These outcomes are handled like a failure, so they roll back the page in the
                // same way.
                callFiled(null);
            }

            @Override
            public void callNoInternet() {
                callFiled(null);
            }

        });
    }
}
