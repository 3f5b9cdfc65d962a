/*
 * Lists the goods of one category, passed in as a serialized MallCategory, in a pull-to-refresh
 * grid with three sort tabs: sales, highest and lowest. Each tab owns a MarketScreenBean with its
 * page number, loaded goods and an adapter over that list; nowBeam points at the active one.
 * Switching tabs swaps the grid's adapter and fetches only if that tab has nothing loaded.
 * Pull-down reloads page 0 and pull-up asks for the next page. A keyword returned from the search
 * history screen filters requests, and a new keyword drops every tab's cached pages.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallCategory;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallGoodsBean;
import com.raldeno.bskang.mkbean.MarketScreenBean;
import com.raldeno.bskang.mkmain.adapter.MkMallGoodsAdapter;
import com.raldeno.bskang.mksenum.MkScreenEnum;
import com.raldeno.bskang.mksenum.MkSearchEnum;
import com.raldeno.bskang.mkview.ParallelView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类商品展示
 *
 * 传入分类: categoryGet
 */
public class MkClassScanActivity extends BaseActivity {

    /**
     * 分类
     */
    public static final String CATEGORY_GET = "categoryGet";

    /**
     * 销量，最高，最低
     */
    private ParallelView pvSales, pvHeight, pvLow;

    /**
     * 宝贝列表
     */
    private PullToRefreshGridView ptfTreasure;

    /**
     * Ends up holding the title-bar button returned by getTitleOterButton, not the layout view
     * with id btnSearch.
     */
    private Button btnSearch;

    /**
     * 分类
     */
    private MallCategory categoryGet;

    /**
     * 宝贝列表
     */
    private ArrayList<MallGoods> goodsModelList;

    /**
     * 输入的商品名称
     */
    private String nameChoice;

    /**
     * 筛选
     */
    private MkScreenEnum screenEnum;

    /**
     * 销量
     */
    private MarketScreenBean salesBean;
    /**
     * 最高
     */
    private MarketScreenBean heightBean;
    /**
     * 最低
     */
    private MarketScreenBean lowBean;

    /**
     * 当前bean
     */
    private MarketScreenBean nowBeam;

    /**
     * 筛选列表
     */
    private ArrayList<MarketScreenBean> listScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_class_scan);

        // initInstance uses pvSales and the grid, so views are bound first; initListener comes
        // last because its callbacks use the beans that initInstance creates.
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        pvSales = (ParallelView) findViewById(R.id.pvSales);
        pvHeight = (ParallelView) findViewById(R.id.pvHeight);
        pvLow = (ParallelView) findViewById(R.id.pvLow);
        ptfTreasure = (PullToRefreshGridView) findViewById(R.id.ptfTreasure);
        // When the grid's adapter has no items the linNodata view shows in its place, for example
        // when page 0 comes back empty.
        ptfTreasure.setEmptyView(findViewById(R.id.linNodata));
        btnSearch = (Button) findViewById(R.id.btnSearch);

        // BOTH lets pull-down reload and pull-up load more; getHttpData narrows this to
        // PULL_FROM_START once a later page comes back empty.
        ptfTreasure.setMode(PullToRefreshBase.Mode.BOTH);

        // Replaces the view found above, so the search icon and listener go on the title-bar
        // button, whose width and height are both set to the back-button dimension.
        btnSearch = getTitleOterButton("");
        btnSearch.setBackgroundResource(R.mipmap.search_white);
        int width = Utility.getPixelSize(context, R.dimen.title_backbutton);
        ViewGroup.LayoutParams layoutParams = btnSearch.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
    }

    private void initInstance() {
        // Without this extra categoryGet is null and the next line throws a NullPointerException.
        categoryGet = (MallCategory) getIntent().getSerializableExtra(CATEGORY_GET);
        setTitleText(categoryGet.getName());
        nameChoice = "";

        pvSales.changeBackGroundColor(R.color.orange2);
        // The sales tab starts active, matching nowBeam, which setBeanStart points at salesBean.
        screenEnum = MkScreenEnum.SCREEN_SALES;

        goodsModelList = new ArrayList<MallGoods>();
        // Must run before the adapter is set and before getHttpData, which reads the page from
        // nowBeam.
        setBeanStart();
        ptfTreasure.setAdapter(salesBean.getGoodsAdapter());
        getHttpData(true);
    }

    private void initListener() {
        // 搜索
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MkSearchHistoryActivity.class);
                intent.putExtra("searchType", MkSearchEnum.CLASS.getState());
                startActivityForResult(intent, 0);
            }
        });
        // 销量呈现
        pvSales.setClickView(new ParallelView.ParalleClickView() {
            @Override
            public void ClickView() {
                // All three tabs are reset to the unselected color and enabled, then only the
                // chosen one is highlighted and disabled while it is active.
                setViewStart();
                pvSales.changeBackGroundColor(R.color.orange2);
                screenEnum = MkScreenEnum.SCREEN_SALES;
                nowBeam = salesBean;
                pvSales.setEnabled(false);
                // Shows this tab's own list; a request goes out only if the list is empty, so
                // returning to a loaded tab reuses its pages without reloading.
                initViewData();
            }
        });
        // 最高呈现
        pvHeight.setClickView(new ParallelView.ParalleClickView() {
            @Override
            public void ClickView() {
                setViewStart();
                pvHeight.changeBackGroundColor(R.color.orange2);
                screenEnum = MkScreenEnum.SCREEN_HEIGHT;
                nowBeam = heightBean;
                pvHeight.setEnabled(false);
                initViewData();
            }
        });
        // 最低呈现
        pvLow.setClickView(new ParallelView.ParalleClickView() {
            @Override
            public void ClickView() {
                setViewStart();
                pvLow.changeBackGroundColor(R.color.orange2);
                screenEnum = MkScreenEnum.SCREEN_LOW;
                nowBeam = lowBean;
                pvLow.setEnabled(false);
                initViewData();
            }
        });
        // 上下拉
        ptfTreasure.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

                // Turns pull-up back on, since an empty last page may have switched it off.
                ptfTreasure.setMode(PullToRefreshBase.Mode.BOTH);
                // Page 0 makes callSuccess clear this tab's list before adding the fresh batch.
                nowBeam.setPage(0);
                getHttpData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is raised before the request, so it holds the number being asked for:
                // from 2 it becomes 3, and callFiled lowers it back to 2 if the request fails.
                int currentPage = nowBeam.getPage();
                currentPage = currentPage + 1;
                nowBeam.setPage(currentPage);
                getHttpData(false);
            }
        });
        // 点击查看明细
        ptfTreasure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the MallGoods of the active tab's adapter; only the goods id is passed
                // on to the detail screen.
                MallGoods mallGoods = (MallGoods) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("goodsId", mallGoods.getGoodsId());
                intent.setClass(context, MkPreciousDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置开始
     */
    private void setBeanStart() {

        // Each bean gets page 0, an empty list and an adapter built over that same list, so adding
        // to the list and notifying the adapter updates the grid.
        salesBean = new MarketScreenBean();
        heightBean = new MarketScreenBean();
        lowBean = new MarketScreenBean();

        listScreen = new ArrayList<MarketScreenBean>();
        listScreen.add(salesBean);
        listScreen.add(heightBean);
        listScreen.add(lowBean);

        for (int i = 0; i < listScreen.size(); i++) {
            listScreen.get(i).setPage(0);
            listScreen.get(i).setListBean(new ArrayList<MallGoods>());
            listScreen.get(i).setGoodsAdapter(new MkMallGoodsAdapter(context, listScreen.get(i).getListBean()));
        }

        nowBeam = salesBean;

    }

    /**
     * 初始化界面颜色等
     */
    private void setViewStart() {
        pvSales.changeBackGroundColor(R.color.mk_blue_back);
        pvHeight.changeBackGroundColor(R.color.mk_blue_back);
        pvLow.changeBackGroundColor(R.color.mk_blue_back);

        pvSales.setEnabled(true);
        pvHeight.setEnabled(true);
        pvLow.setEnabled(true);
    }

    /**
     * 选择初始化
     */
    private void initViewData() {
        // Pull-up is allowed again on every switch, even for a tab that earlier reached its last
        // page.
        ptfTreasure.setMode(PullToRefreshBase.Mode.BOTH);
        ptfTreasure.setAdapter(nowBeam.getGoodsAdapter());
        if (nowBeam.getListBean() == null || nowBeam.getListBean().size() == 0) {
            getHttpData(true);
        }
    }

    /**
     * 搜索
     */
    private void initSearch(String edInput) {
        // A changed keyword replaces all three beans and drops every tab's loaded pages; the same
        // keyword keeps them. Searching "tea" twice then sends no request the second time if the
        // active tab already has goods.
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
                listScreen.get(i).setListBean(new ArrayList<MallGoods>());
                listScreen.get(i).setGoodsAdapter(new MkMallGoodsAdapter(context, listScreen.get(i).getListBean()));
            }
        }
        // nowBeam must point at the new bean for the tab still selected; screenEnum is only ever
        // set to one of these three values in this class.
        switch (screenEnum) {
            case SCREEN_SALES:
                nowBeam = salesBean;
                break;
            case SCREEN_HEIGHT:
                nowBeam = heightBean;
                break;
            case SCREEN_LOW:
                nowBeam = lowBean;
                break;
            default:
                break;
        }
        // Set before initViewData so any request it sends carries the new keyword.
        nameChoice = edInput;
        initViewData();
    }

    /**
     * 获取网络数据
     */
    private void getHttpData(final boolean isShowDailog) {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        // Name is the last search keyword, empty before any search; page comes from the active
        // bean and sortCols from the active sort tab.
        map.put("name", nameChoice);
        map.put("page", nowBeam.getPage());
        map.put("categoryId", categoryGet.getCategoryId());
        map.put("sortCols", screenEnum.getType());
        // The answer goes to the tab that asked, even if another tab is chosen meanwhile.
        final MarketScreenBean bean = nowBeam;
        httpTask.excutePosetRequest(ServerUrlEnum.GOODS_GOODSLIST, map, isShowDailog, new HttpCallBack() {

            @Override
            public void callSuccess(String jsonResult) {
                ArrayList<MallGoods> listResult = JsonUtility.fromBean(jsonResult, "info", MallGoodsBean.class)
                        .getListItems();
                // Page 0 means a first load or a pull-down, so the old list is replaced instead of
                // appended to.
                if (bean.getPage() == 0) {
                    bean.getListBean().clear();
                }
                // goodsModelList keeps only the latest batch, not the whole list on screen.
                goodsModelList.clear();
                goodsModelList.addAll(listResult);

                bean.getListBean().addAll(listResult);
                bean.getGoodsAdapter().notifyDataSetChanged();
                // An empty batch on a later page means the end was passed: a toast shows and
                // pull-up is turned off until a pull-down or tab switch sets BOTH again. An empty
                // page 0 gets no toast and leaves the empty view showing.
                if (listResult.size() <= 0 && bean.getPage() != 0) {
                    ToastUtility.showToast(context, "已经是最后一页了");
                    ptfTreasure.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void callFiled(String jsonResult) {
                // A page that did not come is asked for again on the next pull-up.
                if (bean.getPage() > 0) {
                    // Page 0 is never lowered, so a failed first load stays at 0.
                    bean.setPage(bean.getPage() - 1);
                }
            }

            @Override
            public void callUnKnown() {
                // An unknown error and a missing connection are handled like a failure, so the
                // page number is rolled back in these cases too.
                callFiled(null);
            }

            @Override
            public void callNoInternet() {
                callFiled(null);
            }

            @Override
            public void callAll() {
                // Stops the pull indicator; no other callback here ends the refresh animation.
                ptfTreasure.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so any result carrying an Intent starts a
        // search; a missing searchString becomes an empty keyword, which clears an earlier keyword
        // and reloads.
        if (data != null) {
            String option = data.getStringExtra("searchString");
            if (option == null) {
                option = "";
            }
            initSearch(option);
        }
    }
}
