/*
 * Builds the home first page: an advert carousel, a vertical news ticker, a paged category grid,
 * turntable and time-limit banners, a one-row hot-goods strip and a two-column goods list, all
 * inside a pull-to-refresh scroll view. On start it draws whatever the database helpers and one
 * preference already hold, then posts to the home endpoint. A successful response sets fromDb to
 * false, so each init method replaces the stored copy before redrawing its section. Pull-down
 * resets page to 0 and reloads everything; pull-up increments page and appends only more goods.
 * Most tap handlers check network availability first and show a toast instead of navigating when
 * offline.
 */
package com.raldeno.bskang.mkmain.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.AutoRVAdapter;
import com.raldeno.bskang.base.BaseFragment;
import com.raldeno.bskang.base.BaseVPLayoutAdapter;
import com.raldeno.bskang.dball.MkHotGoodsHelper;
import com.raldeno.bskang.dball.MkMallAdHelper;
import com.raldeno.bskang.dball.MkMallCategoryHelper;
import com.raldeno.bskang.dball.MkMallGoodsHelper;
import com.raldeno.bskang.dball.MkSysNewsHelper;
import com.raldeno.bskang.dball.MkTurnableInfoHelper;
import com.raldeno.bskang.mkbean.MallAd;
import com.raldeno.bskang.mkbean.MallCategory;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallGoodsGetBean;
import com.raldeno.bskang.mkbean.MkFirstPageBean;
import com.raldeno.bskang.mkbean.SysNews;
import com.raldeno.bskang.mkbean.TurnableInfoBean;
import com.raldeno.bskang.mkmain.actiity.MkActivityAllActivity;
import com.raldeno.bskang.mkmain.actiity.MkClassScanActivity;
import com.raldeno.bskang.mkmain.actiity.MkHeadNewsActivity;
import com.raldeno.bskang.mkmain.actiity.MkPreciousDetailActivity;
import com.raldeno.bskang.mkmain.actiity.MkTimeLimitActivity;
import com.raldeno.bskang.mkmain.adapter.FirstPageHotAdapter;
import com.raldeno.bskang.mkmain.adapter.HotShopRecycAdapter;
import com.raldeno.bskang.mkmain.adapter.MkFirstClassAdapter;
import com.raldeno.bskang.mkregister.MkWebStaticActivity;
import com.raldeno.bskang.mksenum.MKFirstClassEnum;
import com.raldeno.bskang.mkview.ExStaggeredGridLayoutManager;
import com.raldeno.bskang.mkview.UnSlideGridView;
import com.raldeno.bskang.mkview.indicator.UnderlinePageIndicator;
import com.raldeno.bskang.mkview.verticalpager.VerViewPager;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.NetAvailable;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.AdvertHorizontalUtil;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.NewsChangeUtility;
import com.raldeno.bskang.utility.PreferencesUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;
import com.raldeno.bskang.utility.WindowSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页 第一个页面
 */
public class MkFirstPageFragment extends BaseFragment {
    /**
     * Loads remote images into the turntable and time-limit containers and reports taps on them.
     */
    private MkIgUtility iu;
    private MallCategory mallCategory;

    /**
     * Zero-based page of the goods list sent to the server; pull-down sets it to 0 and each
     * pull-up adds 1.
     */
    private int            page;
    private PullToRefreshScrollView ptfAll;
    /**
     * True while sections are drawn from local storage, so the init methods do not rewrite what
     * they just read. Set to false on the first successful home response, and nothing in this
     * class sets it back.
     */
    private boolean        fromDb;

    private ViewPager             vpAd;
    private LinearLayout          linPoint;

    private VerViewPager          vpNews;

    private ViewPager             vpClass;
    private UnderlinePageIndicator piClass;

    private TextView              more;
    private RecyclerView          wfView;
    private HotShopRecycAdapter   moreAdapter;
    /**
     * Backing list of moreAdapter. Index 0 always holds an empty MallGoods placeholder, so real
     * goods start at position 1.
     */
    private ArrayList<MallGoods>  listGoods;

    private LinearLayout          linTurn;
    private LinearLayout          linLimit;
    private GridView              gdBuying;
    private FirstPageHotAdapter   buyAdapter;
    /**
     * Backing list shared with buyAdapter; initHot empties and refills it in place so the adapter
     * keeps its reference.
     */
    private ArrayList<MallGoods>  listBuy;

    /**
     * Holds the running advert rotator so it can be cleared before a replacement is built and
     * resumed in onResume.
     */
    private AdvertHorizontalUtil  advertisUtil;
    private NewsChangeUtility     newsUtil;

    private MkTurnableInfoHelper  turnableHelper;
    private MkMallAdHelper        mallAdHelper;
    private MkSysNewsHelper       newsHelper;
    private MkMallCategoryHelper  categoryHelper;
    private MkMallGoodsHelper     goodsHelper;
    private MkHotGoodsHelper      hotHelper;

    private PreferencesUtility    preferencesUtility;
    /**
     * Preference key for the time-limit banner image path, stored in the "LimitTime" preferences
     * created in initInstance.
     */
    private static final String   LIMIT_TIME_URL = "LimitTimeUrl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the findViewById calls in initView
        // resolve against it.
        setContentView(R.layout.fragment_mk_first);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ptfAll = (PullToRefreshScrollView) findViewById(R.id.ptfAll);
        // BOTH enables pull-down reload and pull-up paging; the last-page branch of getHttpList
        // narrows this to PULL_FROM_START.
        ptfAll.setMode(PullToRefreshBase.Mode.BOTH);
        vpAd  = (ViewPager) findViewById(R.id.vpAd);
        linPoint = (LinearLayout) findViewById(R.id.linPoint);
        vpClass = (ViewPager) findViewById(R.id.vpClass);
        piClass = (UnderlinePageIndicator) findViewById(R.id.piClass);
        wfView = (RecyclerView) findViewById(R.id.wfView);
        linTurn = (LinearLayout) findViewById(R.id.linTurn);
        linLimit = (LinearLayout) findViewById(R.id.linLimit);
        gdBuying = (GridView) findViewById(R.id.gdBuying);
        vpNews = (VerViewPager) findViewById(R.id.vpNews);
        more = (TextView) findViewById(R.id.more);
    }

    @Override
    protected void initInstance() {
        preferencesUtility = new PreferencesUtility(activity, "LimitTime");
        iu = new MkIgUtility(context);
        fromDb = true;
        // Starting at page 0 makes the first getHttpData call request the full first page.
        page   = 0;
        listGoods = new ArrayList<>();
        ExStaggeredGridLayoutManager layoutManager = new ExStaggeredGridLayoutManager(2, ExStaggeredGridLayoutManager.VERTICAL);
        wfView.setLayoutManager(layoutManager);
        // Seeds the placeholder at index 0 before the adapter sees the list; initGoodsList
        // restores it whenever it resets the list.
        listGoods.add(0, new MallGoods());
        moreAdapter = new HotShopRecycAdapter(context, listGoods);
        wfView.setAdapter(moreAdapter);

        listBuy = new ArrayList<>();
        buyAdapter = new FirstPageHotAdapter(context, listBuy);
        gdBuying.setAdapter(buyAdapter);

        mallAdHelper    = new MkMallAdHelper(context);
        categoryHelper  = new MkMallCategoryHelper(context);
        newsHelper      = new MkSysNewsHelper(context);
        turnableHelper  = new MkTurnableInfoHelper(context);
        goodsHelper     = new MkMallGoodsHelper(context);
        hotHelper       = new MkHotGoodsHelper(context);
    }

    @Override
    protected void initData() {
        // Draws every section from its local cache only. fromDb is still true here, so no init
        // method writes back to the database. An empty cache leaves that section untouched until
        // the network response arrives.
        ArrayList<MallAd> listAd = new ArrayList< >();
        listAd = mallAdHelper.getDbAll();
        if(listAd.size() > 0)
            this.initFirstAdv(listAd);

        ArrayList<MallCategory> listClass = new ArrayList< >();
        listClass = categoryHelper.getDbAll();
        if(listClass.size() > 0)
            this.initMarketClass(listClass);

        ArrayList<SysNews> listNews = new ArrayList< >();
        listNews = newsHelper.getDbAll();
        if(listNews.size() > 0)
            this.initNewsList(listNews);

        ArrayList<TurnableInfoBean> listTurn = new ArrayList< >();
        listTurn = turnableHelper.getDbAll();
        // Only the first stored turntable record is shown; initTurnable always stores exactly one.
        if(listTurn.size() > 0)
            this.initTurnable(listTurn.get(0));

        String limitPath = preferencesUtility.getPreferencesAsString(LIMIT_TIME_URL);
        // An empty stored path means no time-limit banner has been saved yet, so the banner is
        // skipped.
        if(limitPath.length() > 0) this.initLimit(limitPath);

        ArrayList<MallGoods> listHot = new ArrayList< >();
        listHot = hotHelper.getDbAll();
        if(listHot.size() > 0)
            this.initHot(listHot);

        ArrayList<MallGoods> listMall = new ArrayList< >();
        listMall = goodsHelper.getDbAll();
        if(listMall.size() > 0)
            this.initGoodsList(listMall);
    }

    @Override
    protected void setViewData() {
        // Starts the network load after the cached data has been drawn; page is 0 at this point.
        getHttpData();
    }

    @Override
    protected void setListener() {
        ptfAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restores pull-up paging in case an earlier empty page switched the mode to
                // PULL_FROM_START.
                ptfAll.setMode(PullToRefreshBase.Mode.BOTH);
                page = 0;
                getHttpData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request so getHttpList sends the next page
                // number.
                page = page + 1;
                getHttpList();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens category browsing with a locally built category that has a fixed name and
                // id. It does not use the mallCategory field.
                Intent intent = new Intent();
                MallCategory mallCategory = new MallCategory();
                mallCategory.setName("配音员");
                mallCategory.setCategoryId("56c1c0b4f75448c39c86762ca8fdceee");
                intent.putExtra("categoryGet", mallCategory);
                intent.setClass(context, MkClassScanActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initFirstAdv (final ArrayList<MallAd> adList){
        // When the data came from the network, the stored adverts are wiped and replaced one by
        // one so the next cold start shows this set.
        if(!fromDb) {
            mallAdHelper.clearData();
            for (int i = 0; i < adList.size(); i++) {
                mallAdHelper.inseartData(adList.get(i));
            }
        }
        ArrayList<String> listPath = new ArrayList< >();
        for (int i = 0; i < adList.size(); i++) {
            listPath.add(adList.get(i).getImgurl());
        }
        // Keeping every advert page alive offscreen avoids reloading images as the carousel
        // rotates.
        vpAd.setOffscreenPageLimit(adList.size());
        if(advertisUtil != null) {
            // The previous rotator is cleared before a new one is created so the old rotation
            // stops driving the same pager.
            advertisUtil.setAdvClear();
            advertisUtil = null;
        }

        ViewGroup.LayoutParams params = vpAd.getLayoutParams();
        params.width  = WindowSizeUtil.getWidth(context);
        // The carousel is full screen width at a 2:1 ratio; a 1080-pixel screen gives a
        // 540-pixel-high pager.
        params.height = params.width/2;

        advertisUtil = new AdvertHorizontalUtil(activity, vpAd, linPoint, listPath, 3000, new AdvertHorizontalUtil.AdvertisCallBack() {
            @Override
            public void AdvertisClick(int selectPage, Bitmap listPicture) {
                if (!NetAvailable.isInternetAvailable(context)) {
                    ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
                }else {
                    Intent intent = new Intent();
                    MallAd mallAd = adList.get(selectPage);
                    MKFirstClassEnum classEnum = MKFirstClassEnum.getClassEnum(mallAd.getLinkType());
                    switch (classEnum) {
                        case PRECIOUS_DETAIL://商品详情
                            intent.setClass(context, MkPreciousDetailActivity.class);
                            intent.putExtra("goodsId", mallAd.getLinkId());
                            startActivity(intent);
                            break;
                        case SHOP_DETAIL://商铺类型
                            ToastUtility.showToast(context, "不存在的商铺类型");
                            break;
                        case ACTIVITY_DETAIL://活动类型
                            intent.setClass(context, MkActivityAllActivity.class);
                            intent.putExtra("activityId", mallAd.getLinkId());
                            startActivity(intent);
                            break;
                        case UNKOWN://未知分类
                            ToastUtility.showToast(context, "未知分类类型");
                            break;
                    }
                }
            }

            @Override
            public void AdvertisChage(int selectPage) {
            }
        });
        // Rotation starts immediately; onResume calls continueTrans to resume it after the
        // fragment returns.
        advertisUtil.startTrans();
    }

    private void initNewsList(final ArrayList<SysNews> newsList) {
        if(!fromDb) {
            newsHelper.clearData();
            for (int i = 0; i < newsList.size(); i++) {
                newsHelper.inseartData(newsList.get(i));
            }
        }
        // Only the titles are shown in the ticker. Any tap opens the headline news screen without
        // passing which item was tapped.
        ArrayList<String> listNews = new ArrayList< >();
        for (int i = 0; i < newsList.size(); i++) {
            listNews.add(newsList.get(i).getTitle());
        }
        vpNews.setOffscreenPageLimit(listNews.size());
        // As with the adverts, the old ticker is cleared before it is replaced so two tickers
        // never drive vpNews.
        if(newsUtil != null) {
            newsUtil.setNewsClear();
            newsUtil = null;
        }
        newsUtil = new NewsChangeUtility(activity, vpNews, listNews, 3000, new NewsChangeUtility.NewsCallBack() {
            @Override
            public void NewsClick(int selectPage, String content) {
                if (!NetAvailable.isInternetAvailable(context)) {
                    ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, MkHeadNewsActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void NewsChage(int selectPage) {
            }
        });
        newsUtil.start();
    }

    /**
     * Splits the categories into grid pages of 8. The caller's list is consumed: items are removed
     * from index 0 as they are copied, so it is empty when this method returns. The database write
     * above must therefore run before the paging loop.
     */
    private void initMarketClass(ArrayList<MallCategory> categoryList) {
        if(!fromDb) {
            categoryHelper.clearData();
            for (int i = 0; i < categoryList.size(); i++) {
                categoryHelper.inseartData(categoryList.get(i));
            }
        }
        final HashMap<Integer, ArrayList<MallCategory>> classMap = new HashMap<>();
        int classPage;
        int allSize = categoryList.size();
        // Ceiling division: 19 categories give 19 / 8 = 2 remainder 3, so classPage is 3, holding
        // 8, 8 and 3 items.
        if(allSize % 8 ==0) {
            classPage = allSize / 8;
        }else {
            classPage = allSize / 8 + 1;
        }
        for (int i = 0; i < classPage; i++) {
            ArrayList<MallCategory> listCell = new ArrayList<MallCategory>();
            for (int j = 0; j < 8; j++) {
                // Guards the last page, which has fewer than 8 items once the source list runs
                // out.
                if(categoryList == null || categoryList.size()<=0) break;
                listCell.add(categoryList.get(0));
                categoryList.remove(0);
            }
            classMap.put(i, listCell);
        }
        ArrayList<View> listView = new ArrayList<View>();
        for (int i = 0; i < classPage; i++) {
            View addView = LayoutInflater.from(context).inflate(R.layout.view_firstpage_class, null);
            listView.add(addView);
            UnSlideGridView gvClass  = (UnSlideGridView) addView.findViewById(R.id.gvClass);
            MkFirstClassAdapter classAdapter = new MkFirstClassAdapter(context, classMap.get(i));
            gvClass.setAdapter(classAdapter);
            gvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!NetAvailable.isInternetAvailable(context)) {
                        ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
                    }else {
                        // The tapped category comes from that page's adapter, so positions are
                        // local to the page, not to the full list.
                        MallCategory mallCategory = (MallCategory) parent.getItemAtPosition(position);
                        Intent intent = new Intent();
                        intent.putExtra("categoryGet", mallCategory);
                        intent.setClass(context, MkClassScanActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        BaseVPLayoutAdapter layoutAdapter = new BaseVPLayoutAdapter(listView);
        vpClass.setAdapter(layoutAdapter);
        vpClass.setOffscreenPageLimit(classPage);
        piClass.setViewPager(vpClass);
        piClass.setFades(false);
        // Ends the refresh animation here as well, because a category redraw happens on every
        // successful home load that includes categories.
        ptfAll.onRefreshComplete();
    }

    private void initGoodsList(ArrayList<MallGoods> goodsList) {
        // The stored copy and the on-screen list are reset only for page 0 from the network. Later
        // pages are appended, and cached data loaded at start goes straight after the placeholder.
        // For example, a page-1 response of 10 items on top of placeholder plus 10 gives 21
        // entries.
        if(!fromDb && page == 0) {
            goodsHelper.clearData();
            for (int i = 0; i < goodsList.size(); i++) {
                goodsHelper.inseartData(goodsList.get(i));
            }
            listGoods.clear();
            listGoods.add(0, new MallGoods());
        }
        listGoods.addAll(goodsList);
        moreAdapter.notifyDataSetChanged();
        // The listener is set again on every call. It reads listGoods at the adapter position, so
        // the placeholder at 0 is ignored and position n maps to listGoods entry n.
        moreAdapter.setOnItemClickListener(new AutoRVAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(View view, ArrayList list, int position, Long id) {
                if(position == 0) {
                }else {
                    if (!NetAvailable.isInternetAvailable(context)) {
                        ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(context, MkPreciousDetailActivity.class);
                        intent.putExtra("goodsId", listGoods.get(position).getGoodsId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initTurnable(final TurnableInfoBean turnableInfo) {
        if(!fromDb) {
            // Only one turntable record is kept: the table is cleared, then this single record is
            // inserted.
            turnableHelper.clearData();
            turnableHelper.inseartData(turnableInfo);
        }
        linTurn.removeAllViews();
        ArrayList<String> list = new ArrayList<String>();
        list.add(turnableInfo.getTurnplate_image());
        iu.ShowImageListVertical(list, linTurn, new MkIgUtility.ImageCallBack() {
            @Override
            public void ImageClick(int selectPage, ImageView showView, Bitmap listBitmap, ArrayList<MkIgUtility.PictureAddBean> listAllPicture) {
                if (!NetAvailable.isInternetAvailable(context)) {
                    ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, MkWebStaticActivity.class);
                    // Tapping the turntable image opens the static web screen with the turntable
                    // URL, tagged with the TURNABLE name.
                    intent.putExtra("intentUrl", turnableInfo.getTurnplate_url());
                    intent.putExtra(MkWebStaticActivity.INTENT_NAME, MkWebStaticActivity.TURNABLE);
                    startActivity(intent);
                }
            }
        });
    }

    private void initLimit(String limitPath){
        // Writes the path to preferences on every call, including when initData passes the value
        // it just read. This keeps the stored banner equal to the last one shown.
        preferencesUtility.setPreferencesField(LIMIT_TIME_URL, limitPath);
        // The container is emptied first so repeated loads do not stack banner images.
        linLimit.removeAllViews();
        ArrayList<String> listPath = new ArrayList<String>();
        listPath.add(limitPath);
        iu.ShowImageListVertical(listPath, linLimit, new MkIgUtility.ImageCallBack() {
            @Override
            public void ImageClick(int selectPage, ImageView showView, Bitmap listBitmap, ArrayList<MkIgUtility.PictureAddBean> listAllPicture) {
                if (!NetAvailable.isInternetAvailable(context)) {
                    ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, MkTimeLimitActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initHot(ArrayList<MallGoods> hotList){
        // The hot list is always replaced, never appended, whether it comes from cache or network.
        listBuy.clear();
        if(!fromDb && page == 0) {
            hotHelper.clearData();
            for (int i = 0; i < hotList.size(); i++) {
                hotHelper.inseartData(hotList.get(i));
            }
        }

        listBuy.addAll(hotList);
        buyAdapter.notifyDataSetChanged();
        int margin = Utility.getPixelSize(context, R.dimen.mk_margin_small);
        // Each item's width is two sevenths of the screen minus three small margins. For a
        // 1080-pixel screen and a 10-pixel margin: (1080 - 30) * 2 / 7 = 300. Multiplication runs
        // before the integer division.
        int width  = (WindowSizeUtil.getWidth(context) - (margin*3)) * 2/7;
        // The grid is one row with one column per item, so its total width is the item width times
        // the count. For example, 5 items at 300 pixels give 1500 pixels.
        width = width * listBuy.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        gdBuying.setLayoutParams(params);
        gdBuying.setColumnWidth(width);
        gdBuying.setNumColumns(listBuy.size());
        gdBuying.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetAvailable.isInternetAvailable(context)) {
                    ToastUtility.showToast(context, "网络连接不上，请检查网络连接");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, MkPreciousDetailActivity.class);
                    // Position indexes listBuy directly, because this grid has no placeholder
                    // entry.
                    intent.putExtra("goodsId", listBuy.get(position).getGoodsId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the advert rotation only if a carousel has been built; before any ads load,
        // advertisUtil is null.
        if(advertisUtil!=null) advertisUtil.continueTrans();
    }

    public void getHttpData(){
        HttpTask httpTask = new HttpTask(context);
        // The request map is rebuilt here, and in this class it is created only in this method.
        // getHttpList adds to this map, so it relies on getHttpData having run first.
        map = new HashMap<>();
        map.put("page", page);
        httpTask.excutePosetRequest(ServerUrlEnum.HOME_INDEX, map, false, new HttpCallBack() {
            @Override
            public void callAll() {
                PullRefreshUtility pu = new PullRefreshUtility();
                // callAll ends the pull-to-refresh animation through PullRefreshUtility.
                pu.refreshFinish(ptfAll);
            }

            @Override
            public void callSuccess(String result) {
                Logger.d("main:" + result);
                final MkFirstPageBean resultBean = JsonUtility.fromBean(result, "info", MkFirstPageBean.class);
                if(resultBean != null) {
                    // Cleared before any init call so every section below also replaces its stored
                    // copy. Each section is redrawn only when the response has data for it;
                    // missing or empty parts leave the cached version on screen.
                    fromDb = false;
                    if (resultBean.getCategory()!=null && resultBean.getCategory().size()>0){
                        initMarketClass(resultBean.getCategory());
                    }
                    if (resultBean.getHotGoodsList()!=null && resultBean.getHotGoodsList().size()>0){
                        initHot(resultBean.getHotGoodsList());
                    }
                    if (resultBean.getGoodsList()!=null && resultBean.getGoodsList().size()>0){
                        initGoodsList(resultBean.getGoodsList());
                    }
                    if (resultBean.getCategoryPy() != null && resultBean.getCategoryPy().size() > 0){
                        // Keeps the first entry of the response's categoryPy list in the
                        // mallCategory field.
                        mallCategory = resultBean.getCategoryPy().get(0);
                    }
                    if (resultBean.getTurnableInfo() != null){
                        initTurnable(resultBean.getTurnableInfo());
                    }
                    // isNullText decides whether a time-limit image path was sent; only a
                    // non-blank path replaces the banner.
                    if (!isNullText(resultBean.getTimelimitInfo())){
                        initLimit(resultBean.getTimelimitInfo());
                    }
                    if (resultBean.getNewsList() != null && resultBean.getNewsList().size() > 0){
                        initNewsList(resultBean.getNewsList());
                    }
                    if (resultBean.getAdList()!=null && resultBean.getAdList().size()>0){
                        initFirstAdv(resultBean.getAdList());
                    }
                }
            }
        });
    }

    public void getHttpList(){
        HttpTask httpTask = new HttpTask(context);
        // Only the page number changes between pages; the rest of the map built by getHttpData is
        // sent again.
        map.put("page", page);
        httpTask.excutePosetRequest(ServerUrlEnum.HOME_GOODSLIST, map, false, new HttpCallBack() {
            @Override
            public void callAll() {
                PullRefreshUtility pu = new PullRefreshUtility();
                pu.refreshFinish(ptfAll);
            }

            @Override
            public void callSuccess(String result) {
                MallGoodsGetBean resultBean = JsonUtility.fromBean(result, "info", MallGoodsGetBean.class);
                // A response that cannot be parsed leaves the list and the refresh mode unchanged.
                if (resultBean == null) return;
                ArrayList<MallGoods> listResult = resultBean.getListItems();
                if(listResult != null && listResult.size() > 0){
                    initGoodsList(listResult);
                }else {
                    ToastUtility.showToast(context, "已经是最后一页了");
                    ptfAll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Creates the fragment with its defultPage flag stored in the arguments bundle under the same
     * key.
     */
    public static MkFirstPageFragment newInstance(boolean defultPage) {
        MkFirstPageFragment fragment = new MkFirstPageFragment();
        Bundle args = new Bundle();
        args.putBoolean("defultPage", defultPage);
        fragment.setArguments(args);
        return fragment;
    }
}
