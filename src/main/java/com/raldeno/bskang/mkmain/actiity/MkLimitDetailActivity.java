/*
 * Shows one time-limited sale item, fetched by the goods and limit ids from the launching Intent,
 * and lets a signed-in user buy it, share it or chat with customer service. initView leaves the
 * buy button disabled. The detail request's success stores mallBean, enables the button and hands
 * the data to setPageData. That method fills the texts, starts the countdown, fills the review
 * list, header image pager and description images, and disables buying again when stock is 0 or
 * the countdown ends. A scroll listener fades the title bar and shows the title once the page is
 * scrolled far; the buy, share and more-reviews handlers read mallBean, which is set only by that
 * request.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkbean.HxChatbean;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallGoodsReview;
import com.raldeno.bskang.mkbean.MallLimitGoods;
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.mkmain.adapter.MkPreciousEvalutionAdapter;
import com.raldeno.bskang.mkview.CircleImageView;
import com.raldeno.bskang.mkview.MkShareDialog;
import com.raldeno.bskang.mkview.SMScrollView;
import com.raldeno.bskang.mkview.UnSlideListView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.AdvertHorizontalUtil;
import com.raldeno.bskang.utility.CountdownUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 限时抢购详情页Activity
 */
public class MkLimitDetailActivity extends BaseActivity {

    /**
     * Intent extra keys, also reused as request parameter names in getHttpGoodsDetail.
     */
    public static final String GOODS_ID = "goodsId";
    public static final String LIMIT_ID = "limitId";

    private SMScrollView svAll;
    private RelativeLayout relTitle;
    private ViewPager vpAd;
    private TextView vName;
    private TextView vNow;
    private TextView vBefore;
    private TextView vSpec;
    private TextView vHour;
    private TextView vMinute;
    private TextView vSecond;
    private TextView vExpress;
    private TextView vSales;
    private CircleImageView cigHead;
    private TextView vShop;
    private TextView vReview;
    private TextView vFocus;
    private UnSlideListView unlEvalution;
    private TextView vAll;
    private Button btnMore;
    private TextView vContent;
    private LinearLayout linConnection;
    private Button btnBuy;
    private LinearLayout linPicture;
    private LinearLayout linReview;
    private LinearLayout llPoints;

    private Button btnShare;
    private MkShareDialog mkShareDialog;

    private String goodsId;
    private String limitId;
    /**
     * Set by the detail request's success and null until then; the share handler checks for this,
     * and the buy button stays disabled until it is set.
     */
    private MallLimitGoods mallBean;
    private ArrayList<MallGoodsReview> evalutionLists;
    private MkPreciousEvalutionAdapter evalutionAdapter;
    /**
     * Collects description image URLs for MkIgUtility; it is appended to and never cleared.
     */
    private ArrayList<String> listPath;
    private ArrayList<MkIgUtility.PictureAddBean> listAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_limit_detail);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        svAll = (SMScrollView) findViewById(R.id.svAll);
        relTitle = (RelativeLayout) findViewById(R.id.relTitle);
        linReview = (LinearLayout) findViewById(R.id.linReview);
        vpAd = (ViewPager) findViewById(R.id.vpAd);
        vName = (TextView) findViewById(R.id.vName);
        vNow = (TextView) findViewById(R.id.vNow);
        vBefore = (TextView) findViewById(R.id.vBefore);
        vSpec = (TextView) findViewById(R.id.vSpec);
        vHour = (TextView) findViewById(R.id.vHour);
        vMinute = (TextView) findViewById(R.id.vMinute);
        vSecond = (TextView) findViewById(R.id.vSecond);
        vExpress = (TextView) findViewById(R.id.vExpress);
        vSales = (TextView) findViewById(R.id.vSales);
        cigHead = (CircleImageView) findViewById(R.id.cigHead);
        vShop = (TextView) findViewById(R.id.vShop);
        vReview = (TextView) findViewById(R.id.vReview);
        vAll = (TextView) findViewById(R.id.vAll);
        vFocus = (TextView) findViewById(R.id.vFocus);
        unlEvalution = (UnSlideListView) findViewById(R.id.unlEvalution);
        btnMore = (Button) findViewById(R.id.btnMore);
        vContent = (TextView) findViewById(R.id.vContent);
        linConnection = (LinearLayout) findViewById(R.id.linConnection);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        linPicture = (LinearLayout) findViewById(R.id.linPicture);
        llPoints = (LinearLayout) findViewById(R.id.ll_precious_points);

        // The title bar starts fully transparent; initData raises it to 50 and scrolling changes
        // it further. mutate() keeps the alpha from leaking into other views sharing the drawable.
        relTitle.getBackground().mutate().setAlpha(0);

        btnShare = getTitleOterButton("");
        btnShare.setBackgroundResource(R.mipmap.share);

        // Sizes the share button to the back-button dimension so both title buttons match; the
        // existing params object is changed in place.
        int size = Utility.getPixelSize(context, R.dimen.title_backbutton);
        ViewGroup.LayoutParams params = btnShare.getLayoutParams();
        params.width = size;
        params.height = size;

        // Buying stays off until the goods detail arrives, because the click handler serialises
        // mallBean.
        btnBuy.setEnabled(false);
    }

    private void initData() {
        mkShareDialog = new MkShareDialog(activity);

        goodsId = getIntent().getStringExtra(GOODS_ID);
        limitId = getIntent().getStringExtra(LIMIT_ID);

        evalutionLists = new ArrayList<MallGoodsReview>();
        evalutionAdapter = new MkPreciousEvalutionAdapter(context, evalutionLists);
        unlEvalution.setAdapter(evalutionAdapter);

        listPath = new ArrayList<String>();

        // Alpha 50 equals what the scroll listener computes at y = 100 (100 / 2), so the bar does
        // not jump when scrolling enters the 100 to 500 band.
        relTitle.getBackground().setAlpha(50);

        getHttpGoodsDetail();
    }

    private void initListener() {
        svAll.setScrollListener(new SMScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(SMScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Between 100 and 500 px the alpha follows y / 2 (e.g. y = 300 gives 150 of 255)
                // and the title stays blank. Above 500 the alpha keeps its last value and the
                // title appears; below 100 only the title is cleared, so the alpha stays where it
                // last was.
                if (y <= 500 && y >= 100) {
                    relTitle.getBackground().setAlpha(y / 2);
                    setTitleText("");
                } else if (y > 500) {
                    setTitleText("宝贝详情");
                } else if (y < 100) {
                    setTitleText("");
                }
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users get the sign-in dialog instead of the order flow.
                if (MkSignUtility.IsSignIn()) {
                    ArrayList<MarketBuyBean> listBuy = new ArrayList<MarketBuyBean>();
                    MarketBuyBean marketBuyBean = new MarketBuyBean();

                    // Round-trips mallBean through JSON to copy its fields with matching names
                    // into both a MarketBuyBean and a MallGoods.
                    String jsonbean = JsonUtility.BeanToJson(mallBean);
                    marketBuyBean = JsonUtility.fromBean(jsonbean, MarketBuyBean.class);
                    MallGoods mallGoods = JsonUtility.fromBean(jsonbean, MallGoods.class);

                    // This purchase is set to a single unit, with the item's score usage and stock
                    // spec, and the order screen receives a one-element list.
                    marketBuyBean.setQuantity(1);
                    marketBuyBean.setUse_score(mallBean.getUseScore());
                    marketBuyBean.setSpec(mallBean.getStockSpec());// 设置商品规格

                    listBuy.add(marketBuyBean);

                    Intent intent = new Intent();
                    intent.setClass(context, MkOrderConfirmActivity.class);
                    intent.putExtra("listData", listBuy);
                    intent.putExtra("mallGet", mallGoods);
                    startActivity(intent);
                } else {
                    MkSignUtility.showSignDialog(activity);
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商品数据尚未加载
                if (mallBean == null) {
                    return;
                }

                // The share link is the goods-detail share URL plus a goodId query, e.g. goodsId
                // 42 gives …?goodId=42.
                StringBuffer strContent = new StringBuffer(ServerUrlEnum.SHARE_GOODSDETAIL.getMethod());
                strContent.append("?goodId=").append(String.valueOf(mallBean.getGoodsId()));

                String sharePath = strContent.toString();

                mkShareDialog
                        .setShareDialogData(mallBean.getName(), mallBean.getDescription(), mallBean.getThumbnailUrl(), sharePath);
                mkShareDialog.show();
            }
        });

        linConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat needs the signed-in client id and token, so signed-out users get the
                // sign-in dialog.
                if (MkSignUtility.IsSignIn()) {
                    getHttpChat();
                } else {
                    MkSignUtility.showSignDialog(activity);
                }
            }
        });
    }

    /**
     * 动态设置界面数据
     * 
     * @param mallLimitGoods
     */
    protected void setPageData(MallLimitGoods mallLimitGoods) {
        // Called with the fetched item; each price is set only when present, otherwise the
        // layout's text is left as it is.
        vName.setText(mallLimitGoods.getName());
        if (mallLimitGoods.getPrice() != null) {
            vNow.setText(Utility.formatMoney(mallLimitGoods.getPrice()));
        }
        if (mallLimitGoods.getOldPrice() != null) {
            vBefore.setText(Utility.formatMoney(mallLimitGoods.getOldPrice()));
        }

        // Strikes through the old price.
        Utility.setTextViewMiddleLine(vBefore);

        // Counts down from the server's hour, minute and second values; each tick writes the three
        // fields, and the end disables the buy button.
        CountdownUtility countdownUtility = new CountdownUtility(context, mallLimitGoods.getHour(),
                mallLimitGoods.getMinute(), mallLimitGoods.getSecond());
        countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {
            @Override
            public void CountStart() {
            }

            @Override
            public void CountDuring(String hour, String minute, String second) {
                vHour.setText(hour);
                vMinute.setText(minute);
                vSecond.setText(second);
            }

            @Override
            public void CountFinish() {
                // Only the seconds field is zeroed here; hour and minute keep the last tick's
                // text.
                vSecond.setText("00");
                btnBuy.setBackgroundResource(R.drawable.mk_unselect);
                btnBuy.setEnabled(false);
            }
        });

        // Stock 0 overrides the enable done in the detail callback and marks the item sold out.
        if (mallLimitGoods.getStock() == 0) {
            btnBuy.setText("已售完");
            btnBuy.setBackgroundResource(R.drawable.mk_rectangle_unselect);
            btnBuy.setEnabled(false);
        }

        vContent.setText(mallLimitGoods.getDescription());

        vSpec.setText(new StringBuffer("型号：").append(mallLimitGoods.getStockSpec()).toString());

        // A null review count shows a placeholder instead of the "N条评价" text.
        if (mallLimitGoods.getReviewsCnt() != null) {
            vReview.setText(new StringBuffer(mallLimitGoods.getReviewsCnt().toString()).append("条评价").toString());
        } else {
            vReview.setText("暂时没有评价信息");
        }

        String expressMoney = Utility.formatMoney(mallLimitGoods.getPostPrice());
        vExpress.setText(new StringBuffer("快递：").append(expressMoney));

        vSales.setText(new StringBuffer("销量：").append(mallLimitGoods.getSalesCnt()).toString());

        // Fill order: reviews, header images, shop info, then description images; relTitle is
        // brought to front after the views are filled.
        initEvalutionList(mallLimitGoods.getGoodsReviews());

        initHeadPage(mallLimitGoods.getGoodsImgList());

        initOtherEvalution(mallLimitGoods.getShopId());

        initSourcePicture(mallLimitGoods.getGoodsDescImgList());

        // Keeps the title bar drawn above the scroll content.
        relTitle.bringToFront();

    }

    /**
     * 初始化评价滚动列表
     */
    private void initEvalutionList(ArrayList<MallGoodsReview> goodsReviews) {

        // With no reviews, the list, the more button and the whole review section are hidden, and
        // the more listener is never attached.
        if (goodsReviews == null || goodsReviews.size() == 0) {
            unlEvalution.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);

            linReview.setVisibility(View.GONE);

            return;
        }

        // Appends to the adapter's list rather than replacing it, so repeated calls would stack
        // reviews.
        evalutionLists.addAll(goodsReviews);
        evalutionAdapter.notifyDataSetChanged();

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the full review page for this goods id.
                intent.putExtra("goodsId", mallBean.getGoodsId());
                intent.setClass(context, MkPreciousEvaluteActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化头部广告ViewPager
     */
    private void initHeadPage(ArrayList<String> headList) {
        // Builds the header image pager with dot indicators in llPoints; its click and page-change
        // callbacks do nothing here.
        new AdvertHorizontalUtil(activity, vpAd, llPoints, headList, -1, new AdvertHorizontalUtil.AdvertisCallBack() {
            @Override
            public void AdvertisClick(int position, Bitmap bit) {
            }

            @Override
            public void AdvertisChage(int position) {
            }
        });
    }

    /**
     * 初始化卖家其它信息
     */
    private void initOtherEvalution(String shopId) {
    }

    /**
     * 填充商品描述图片
     */
    private void initSourcePicture(List<String> goodsDescImgList) {
        // Appends the description image URLs and lets MkIgUtility render them stacked vertically
        // into linPicture.
        listPath.addAll(goodsDescImgList);

        MkIgUtility iu = new MkIgUtility(context);
        iu.ShowImageListVertical(listPath, linPicture, new MkIgUtility.ImageCallBack() {
            @Override
            public void ImageClick(int position, ImageView imageView, Bitmap bitLoad,
                    ArrayList<MkIgUtility.PictureAddBean> listAllPicture) {
                listAdd = listAllPicture;
            }
        });
    }

    // ------------------------------私有方法------------------------------

    /**
     * 获取限时商品数据
     */
    private void getHttpGoodsDetail() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        // Sends goodsId and limitId from the Intent; clientId is added only for a signed-in user.
        map.put(GOODS_ID, goodsId);
        if (MkSignUtility.IsSignIn()) {
            map.put("clientId", BSKangApplication.getInstance().getSysUser().getUcode());
        }
        map.put(LIMIT_ID, limitId);

        httpTask.excutePosetRequest(ServerUrlEnum.LIMITTIME_GETDETAIL, map, true, new HttpCallBack() {
            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                // If the parse returns null, the buy button stays disabled and the page stays
                // unfilled.
                mallBean = JsonUtility.fromBean(result, "info", MallLimitGoods.class);
                if (mallBean != null) {
                    // 先启用，售完或倒计时结束时由setPageData再禁用
                    btnBuy.setEnabled(true);
                    setPageData(mallBean);
                }
            }

            @Override
            public void callNoInternet() {
                // After the base handling, a missing connection closes the screen, since there is
                // no data to show.
                super.callNoInternet();
                finish();
            }
        });
    }

    /**
     * 获取聊天用户信息
     */
    private void getHttpChat() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        // Asks the server for the customer-service account for this signed-in client.
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());

        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETKEFUINFO, map, true, new HttpCallBack() {
            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                HxChatbean chatbean = JsonUtility.fromBean(result, "info", HxChatbean.class);

                Intent intent = new Intent();
                intent.setClass(context, ChatActivity.class);
                // Opens the chat addressed to the returned ucode, with its nickname for display.
                intent.putExtra("toChatUsername", chatbean.getUcode());
                intent.putExtra("toChatUsernick", chatbean.getNickName());

                startActivity(intent);
            }
        });
    }
}
