/*
 * Shows one mall item's detail page: the item id arrives in the launching Intent, initInstance
 * posts a detail request, and its success callback stores the parsed goods in mallBean and fills
 * every view through setPageData. Until that response arrives mallBean is null, and the collect,
 * cart, buy and share handlers do nothing. Collecting, uncollecting, adding to cart and contacting
 * service each post their own request through the inherited map field, replacing it every time,
 * and update the views or start another screen from the success callback. The cart and buy dialogs
 * are built once per activity and reused, and a sign-in check runs when the user makes a choice.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.raldeno.bskang.mkbean.MallGoodsStock;
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.mkbean.Player;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkbroad.MkBroadIntent;
import com.raldeno.bskang.mkbroad.MkBroadSend;
import com.raldeno.bskang.mkmain.adapter.MkPreciousEvalutionAdapter;
import com.raldeno.bskang.mkmain.adapter.mkOrderSxAdapter;
import com.raldeno.bskang.mksenum.MkCollectionEnum;
import com.raldeno.bskang.mksenum.MkMarketDialogEnum;
import com.raldeno.bskang.mkview.CircleImageView;
import com.raldeno.bskang.mkview.MkBuyDialog;
import com.raldeno.bskang.mkview.MkShareDialog;
import com.raldeno.bskang.mkview.SMScrollView;
import com.raldeno.bskang.mkview.UnSlideListView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.AdvertHorizontalUtil;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宝贝详情
 */
public class MkPreciousDetailActivity extends BaseActivity {
	private RelativeLayout relTitle;
	private LinearLayout llPoints;
	private LinearLayout linReview;
	private LinearLayout llShop;
	private ViewPager vpAd;
	private TextView vName;
	private TextView vMoney;
	private TextView vExpress;
	private TextView vSales;
	private CircleImageView cigHead;
	private TextView vShop;
	private TextView vReview;
	private TextView vAll;
	private TextView vFocus;
	private MkPreciousEvalutionAdapter evalutionAdapter;
	private UnSlideListView unlEvalution;
	private TextView vContent;
	private Button btnMore;
	private LinearLayout linPicture;
	private LinearLayout linConnection;
	private LinearLayout linCollection;
	private ImageView igCollect;
	private Button btnShopCar;
	private Button btnBuy;
	private Button btnShare;
	/**
	 * Created on first use by showCarDialog and reused for every later tap, together with
	 * buyDialog.
	 */
	private MkBuyDialog carDialog;
	private MkBuyDialog buyDialog;
	private ArrayList<String> listPath;
	private ArrayList<MkIgUtility.PictureAddBean> listAdd;
	private ArrayList<MallGoodsReview> evalutionLists;
	private String goodsId;
	/**
	 * Goods parsed from the detail response; null until then, or for good if the response has no
	 * "info" object. The collect handlers change its stored flag so the next tap on the collection
	 * area takes the opposite branch.
	 */
	private MallGoods mallBean;
	private ImageButton btnCar;
	private UnSlideListView shopSx;
	private mkOrderSxAdapter mkOrderSxAdapter;
	private SMScrollView svAll;
	private ArrayList<Player> listVoice = new ArrayList<Player>();
	private MkShareDialog mkShareDialog;
	private TextView vCollect;
	/**
	 * Intent extra key that must carry the item id; initInstance reads it before the detail
	 * request is built.
	 */
	public static final String GOODS_ID = "goodsId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_precious_detail);
		initView();
		initInstance();
		initListener();
	}


	@Override
	protected void onStop() {
		// Stops the voice list adapter and redraws it when the screen leaves view. The null check
		// covers a stop that comes before the detail response has created the adapter.
		if (mkOrderSxAdapter!=null) {
			mkOrderSxAdapter.stop();
			mkOrderSxAdapter.notifyDataSetChanged();
		}

		super.onStop();
	}


	@Override
	protected void onDestroy() {
		// Releases the voice adapter on destroy if setPageData ever created one.
		if (mkOrderSxAdapter!=null) {
			mkOrderSxAdapter.clear();
		}
		super.onDestroy();
	}
	/**
	 * 控件表始化
	 */
	private void initView() {
		svAll = (SMScrollView) findViewById(R.id.svAll);
		relTitle = (RelativeLayout) findViewById(R.id.relTitle);
		linReview = (LinearLayout) findViewById(R.id.linReview);
		llShop = (LinearLayout) findViewById(R.id.llShop);
		vpAd = (ViewPager) findViewById(R.id.vpAd);
		vName = (TextView) findViewById(R.id.vName);
		vMoney = (TextView) findViewById(R.id.vMoney);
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
		linCollection = (LinearLayout) findViewById(R.id.linCollection);
		igCollect = (ImageView) findViewById(R.id.igCollect);
		btnShopCar = (Button) findViewById(R.id.btnShopCar);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		linPicture = (LinearLayout) findViewById(R.id.linPicture);
		llPoints = (LinearLayout) findViewById(R.id.ll_precious_points);
		// The share button is the title bar's extra button, and its size is forced to the title
		// back button dimension just below.
		btnShare = getTitleOterButton("");
		btnShare.setBackgroundResource(R.mipmap.share);
		shopSx = (UnSlideListView) findViewById(R.id.shopSx);
		//分享按钮尺寸设置
		int size = Utility.getPixelSize(context,
				R.dimen.title_backbutton);
		// The layout params object is changed in place; no setLayoutParams call follows.
		ViewGroup.LayoutParams params = btnShare.getLayoutParams();
		params.width = size;
		params.height = size;
		btnCar = (ImageButton) findViewById(R.id.btn_right);
		btnCar.setBackgroundResource(R.mipmap.shoppingcart);
		btnCar.setVisibility(View.VISIBLE);
		vCollect = (TextView) findViewById(R.id.vCollect);
	}

	/**
	 * 数据初始化
	 */
	private void initInstance() {
		mkShareDialog=new MkShareDialog(activity);
		goodsId = getIntent().getStringExtra(GOODS_ID);
		evalutionLists = new ArrayList<MallGoodsReview>();
		evalutionAdapter = new MkPreciousEvalutionAdapter(context,
				evalutionLists);
		unlEvalution.setAdapter(evalutionAdapter);
		listPath = new ArrayList<String>();
		// mutate() gives this view its own drawable state, so setting alpha to 0 here and in the
		// scroll listener leaves other users of the same background resource as they are. The
		// title bar starts fully transparent.
		relTitle.getBackground().mutate().setAlpha(0);
		listVoice = new ArrayList<Player>();
		getHttpGoodsDetail();
	}

	/**
	 * 监听事件
	 */
	private void initListener() {
		svAll.setScrollListener(new SMScrollView.ScrollListener() {
			@Override
			public void onScrollChanged(SMScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// Fades the title bar in with scroll offset. For y from 100 to 500 the alpha is y
				// / 2, so y = 300 gives 150 and the full range is 50 to 250. Above 500 the title
				// text appears and the alpha stays at its last value. From 30 to 99 only the text
				// is cleared, and below 30 the bar turns transparent again.
				if (y <= 500 && y >= 100) {
					relTitle.getBackground().mutate()
							.setAlpha(y / 2);
					setTitleText("");
				} else if (y > 500) {
					setTitleText("宝贝详情");
				} else if (y < 100 && y >= 30) {
					setTitleText("");
				} else {
					relTitle.getBackground().mutate().setAlpha(0);
				}
			}
		});

		linCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mallBean != null) {
					// A status of 0 marks the item as no longer available. Collecting is refused
					// with a toast and no request is sent.
					if (mallBean.getStatus()==0) {
						ToastUtility.showToast(context, "该商品已失效");
					}else {
						// Maps the server's stored flag to collected, not collected or unknown.
						// Unknown only shows an error toast.
						MkCollectionEnum collectionEnum = MkCollectionEnum.getCollectionEnum(mallBean.getStoredFlag());
						switch (collectionEnum) {
							case COLLECTION_UNKNOWN:
								ToastUtility.showToast(context, "收藏状态错误");
								break;
							case COLLECTION_NOT:
								if (MkSignUtility.IsSignIn()) {
									SysUser sysUser = BSKangApplication.getInstance()
											.getSysUser();
									String token = BSKangApplication.getInstance().getToken();
									// Collecting takes the user code and token from the
									// application object, while uncollecting reads them through
									// MkSignUtility.
									getHttpSaveShopStore(mallBean.getGoodsId(), sysUser.getUcode(), token);
								} else {
									MkSignUtility.showSignDialog(activity);
								}
								break;
							case COLLECTION_YES:
								if (MkSignUtility.IsSignIn()) {
									getHttpDeleteGoods();
								} else {
									MkSignUtility.showSignDialog(activity);
								}
							default:
								break;
						}
					}

				}
			}
		});
		btnShopCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mallBean != null) {
					showCarDialog();
				}

			}
		});

		btnBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mallBean != null) {
					showBuyDialog();
				}
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mallBean != null) {
					if (mallBean.getStatus()==0) {
						ToastUtility.showToast(context, "该商品已失效");
					}else {
						// Builds the share link from the share endpoint plus "?goodId=" and the
						// item id, so id 42 gives the endpoint followed by "?goodId=42". The
						// parameter name here is goodId, not goodsId.
						StringBuffer shareUrl = new StringBuffer(
								ServerUrlEnum.SHARE_GOODSDETAIL.getMethod())
								.append("?goodId=")
								.append(String.valueOf(mallBean.getGoodsId()));
						mkShareDialog.setShareDialogData(mallBean.getName(),mallBean.getDescription(),mallBean.getThumbnailUrl(),shareUrl.toString());
						mkShareDialog.show();
					}

				}
			}
		});
		btnCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the tab main screen with the fromSource extra set to true. This works
				// before the detail has loaded, because it does not use mallBean.
				Intent intent = new Intent();
				intent.setClass(context, MkTabMainActivity.class);
				intent.putExtra("fromSource", true);
				startActivity(intent);
			}
		});

		linConnection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Contacting service needs a signed-in user; otherwise the sign-in dialog is shown
				// and no request is made.
				if (MkSignUtility.IsSignIn()) {
					getHttpChat();
				}else {
					MkSignUtility.showSignDialog(activity);
				}

			}
		});
	}

	/**
	 * 页面数据适配
	 */
	protected void setPageData(MallGoods mallJson) {
		// The "see more" label only changes when there are more than one review. With one review
		// or none, the text from the layout stays.
		if (mallJson.getReviewsCnt() != null && mallJson.getReviewsCnt() > 1) {
			btnMore.setText("查看更多（" + mallJson.getReviewsCnt() + "条）");
		}
		// listVoice is appended, not replaced, so a second call to setPageData would show the
		// voice list twice.
		listVoice.addAll(mallJson.getGoodsVoiceList());
		mkOrderSxAdapter = new mkOrderSxAdapter(this,
				listVoice);
		shopSx.setAdapter(mkOrderSxAdapter);
		vName.setText(mallJson.getName());

		//宝贝获取的市场价，进行判断
		try {
			// The market price is shown first and replaced by the selling price when one exists.
			// If formatting either value throws, the exception is only printed and the text shown
			// before stays.
			String mkPrice = Utility.formatMoney(mallJson.getMarketPrice());
			vMoney.setText(mkPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}

		//有售价时以售价显示
		if (mallJson.getPrice() !=null) {
			try {
				String mkPrice = Utility.formatMoney(mallJson.getPrice());
				vMoney.setText(mkPrice);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		vContent.setText(mallJson.getDescription());
		// A null review count gives the "no reviews yet" text. A count of 0 still gives "0"
		// followed by the review suffix.
		if (mallJson.getReviewsCnt()!=null) {
			vReview.setText(new StringBuffer(mallJson.getReviewsCnt().toString()).append("条评价").toString());
		}else {
			vReview.setText("暂时没有评价信息");
		}
		// Unlike the two prices, the postage is formatted outside a try block.
		String expressMoney = Utility.formatMoney(mallJson.getPostPrice());
		vExpress.setText(new StringBuffer("快递：").append(expressMoney));
		vSales.setText(new StringBuffer("销量：").append(mallJson.getSalesCnt()).toString());
		// Fills reviews, the header image pager and the long description images in turn.
		// initOtherEvalution currently does nothing.
		initEvalutionList(mallJson.getGoodsReviews());
		initHeadPage(mallJson.getGoodsImgList());
		initOtherEvalution(mallJson.getShopId());
		initSourcePicture(mallJson.getGoodsDescImgList());
		// Keeps the semi-transparent title bar drawn above the scrolling content.
		relTitle.bringToFront();

		//设置收藏按钮样式
		MkCollectionEnum collectionEnum = MkCollectionEnum.getCollectionEnum(mallJson.getStoredFlag());
		// Any other flag, including unknown, leaves the label and icon as the layout set them.
		switch (collectionEnum) {
			case COLLECTION_NOT:
				vCollect.setText("收藏");
				break;
			case COLLECTION_YES:
				setCollect();
				vCollect.setText("已收藏");
				break;
			default:
				break;
		}
	}

	/**
	 * 评论列表显示
	 */
	private void initEvalutionList(ArrayList<MallGoodsReview> reviewList) {
		// With no reviews, the review list, the more button and the review header are all hidden.
		// The more button's listener is only attached when reviews exist.
		if (reviewList == null || reviewList.size() == 0) {
			unlEvalution.setVisibility(View.GONE);
			btnMore.setVisibility(View.GONE);
			linReview.setVisibility(View.GONE);
		} else {
			evalutionLists.addAll(reviewList);
			evalutionAdapter.notifyDataSetChanged();
			// mallBean is read when the button is tapped, not when the listener is attached; by
			// then setPageData has been reached, so it is set.
			btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("goodsId",
							mallBean.getGoodsId());
					intent.setClass(context, MkPreciousEvaluteActivity.class);
					startActivity(intent);
				}
			});

		}
	}

	/**
	 * 页面头部适配
	 */
	private void initHeadPage(ArrayList<String> listImage) {
		// Runs an auto-scrolling image pager over the goods images, with page dots in llPoints and
		// 2000 passed as the timing value. Both callbacks are empty, so tapping or paging does
		// nothing extra.
		AdvertHorizontalUtil advertisUtil = new AdvertHorizontalUtil(activity,
				vpAd, llPoints, listImage, 2000,
				new AdvertHorizontalUtil.AdvertisCallBack() {
					@Override
					public void AdvertisClick(int index, Bitmap bit) {

					}

					@Override
					public void AdvertisChage(int index) {

					}
				});
		advertisUtil.startTrans();
	}
	// 其他评价
	private void initOtherEvalution(String shopId) {

	}
	// 商品详情大图
	private void initSourcePicture(List<String> list) {
		// Appends the description image URLs to listPath and lays them out vertically in
		// linPicture.
		listPath.addAll(list);
		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowImageListVertical(listPath, linPicture,
				new MkIgUtility.ImageCallBack() {
					@Override
					public void ImageClick(int position, ImageView iv,
										   Bitmap bit, ArrayList<MkIgUtility.PictureAddBean> listAll) {
						// Keeps the full picture list that the click callback passes in.
						listAdd = listAll;
					}
				});

	}

	/**
	 * Marks the item as collected in the icon and in mallBean. Without the flag change, the next
	 * tap would try to collect it again instead of removing it.
	 */
	private void setCollect() {
		igCollect.setImageResource(R.mipmap.store_select);
		mallBean.setStoredFlag(MkCollectionEnum.COLLECTION_YES.getType());
	}

	private void showCarDialog() {
		// The unavailable check runs only while the dialog has not been built yet. Once it exists,
		// later taps show it directly.
		if (carDialog == null) {
			if (mallBean.getStatus()==0) {
				ToastUtility.showToast(activity, "该商品已失效");
				return;
			}
			carDialog = new MkBuyDialog(activity,
					MkMarketDialogEnum.TREASURE_CAR, mallBean,
					new MkBuyDialog.StockChoice() {
						@Override
						public void StockChoice(MallGoodsStock stock, int num) {
							// Sign-in is checked when a stock choice is confirmed, so a user who
							// is not signed in can still open the dialog and pick a spec.
							if (!MkSignUtility.IsSignIn()) {
								MkSignUtility.showSignDialog(activity);
							} else {
								getHttpAddGoods(stock, num);
							}

						}
					});
			// Calls clear on the dialog each time it is dismissed, before it is shown again.
			carDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					carDialog.clear();
				}
			});
		}
		carDialog.show();
	}

	private void showBuyDialog() {
		if (buyDialog == null) {
			if (mallBean.getStatus()==0) {
				ToastUtility.showToast(activity, "该商品已失效");
				return;
			}
			buyDialog = new MkBuyDialog(activity,
					MkMarketDialogEnum.TREASURE_BUY, mallBean,
					new MkBuyDialog.StockChoice() {
						@Override
						public void StockChoice(MallGoodsStock stock, int num) {
							if (MkSignUtility.IsSignIn()) {
								ArrayList<MarketBuyBean> listData = new ArrayList<MarketBuyBean>();
								// Copies the chosen stock into an order line by converting it to
								// JSON and back, so fields with matching names carry over. The
								// line then gets the quantity, the item's name, thumbnail and
								// postage, and the stock's score value.
								String json = JsonUtility.BeanToJson(stock);
                                MarketBuyBean orderbean = JsonUtility.fromBean(json,MarketBuyBean.class);
								orderbean.setQuantity(num);
								orderbean.setName(mallBean.getName());
								orderbean.setThumbnailUrl(mallBean.getThumbnailUrl());
								// A stock entry with no score value gives a line without
								// use_score, which the order screen counts as no points.
								orderbean.setUse_score(stock.getUseScore());
								Logger.d("getUseScore" + stock.getUseScore());
								orderbean.setPostPrice(mallBean.getPostPrice());
								listData.add(orderbean);
								Intent intent = new Intent();
								intent.setClass(context,
										MkOrderConfirmActivity.class);
								// The order screen gets a one-item list under listData and the
								// whole goods object under mallGet.
								intent.putExtra("listData", listData);
								intent.putExtra("mallGet", mallBean);
								startActivity(intent);
							} else {
								MkSignUtility.showSignDialog(activity);
							}

						}
					});
			buyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					buyDialog.clear();
				}
			});
		}
		buyDialog.show();
	}

	// 网络连接
	// 商品详情
	private void getHttpGoodsDetail() {

		// clientId is sent only for a signed-in user, so the stored flag in the response reflects
		// that user.
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("goodsId", goodsId);
		if (MkSignUtility.IsSignIn()) {
			map.put("clientId", BSKangApplication.getInstance().getSysUser()
					.getUcode());
		}

		httpTask.excutePosetRequest(ServerUrlEnum.GOODS_GETDETAIL,
				map, true, new HttpCallBack() {
					@Override
					public void callAll() {

					}

					@Override
					public void callSuccess(String result) {
						Logger.d(result);
						// The goods object is read from the response's "info" member. If parsing
						// gives null, the page keeps its layout defaults and every
						// mallBean-guarded action stays inert.
						mallBean = JsonUtility.fromBean(result, "info",
								MallGoods.class);
						if (mallBean != null) {
							setPageData(mallBean);
						}
					}

					@Override
					public void callNoInternet() {
						// With no connection the screen closes, because nothing could be shown
						// without the detail response.
						super.callNoInternet();
						finish();
					}
				});
	}

	/**
	 * 收藏宝贝
	 *
	 * @param id
	 * @param clientId
	 * @param token
	 */
	protected void getHttpSaveShopStore(String id, String clientId,
										String token) {

		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		map.put("clientId", clientId);
		map.put("goodsId", id);
		map.put("token", token);
		httpTask.excutePosetRequest(ServerUrlEnum.STORE_SAVEGOODSSTORE, map,
				false, new HttpCallBack() {
					@Override
					public void callAll() {

					}

					@Override
					public void callSuccess(String result) {
						// Success switches the label to collected and calls setCollect for the
						// icon and the flag.
						ToastUtility.showToast(context, "收藏成功");
						vCollect.setText("已收藏");
						setCollect();
					}

					@Override
					public void callFiled(String result) {
						super.callFiled(result);
						String msg = JsonUtility.fromString(result, "msg");
						// The server reports an existing favourite as a failure; this message is
						// matched exactly so the label, icon and flag still switch to collected.
						if ("您已收藏此宝贝".equals(msg)) {
							vCollect.setText("已收藏");
							setCollect();
						}
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void getHttpDeleteGoods() {
		HttpTask httpTask = new HttpTask(context);
		map = new HashMap<String, Object>();
		// Removal sends the item id under the key "ids", with the client id and token from
		// MkSignUtility.
		map.put("token", MkSignUtility.getClientToken());
		map.put("clientId", MkSignUtility.getClientId());
		map.put("ids", mallBean.getGoodsId());
		httpTask.excutePosetRequest(ServerUrlEnum.STORE_DELGOODSSTORE,
				map, false, new HttpCallBack() {
					@Override
					public void callAll() {

					}

					@Override
					public void callSuccess(String result) {
						// Success resets the label, the icon and the local flag to not collected,
						// so the next tap collects again.
						ToastUtility.showToast(context, "取消收藏成功");
						vCollect.setText("收藏");
						igCollect.setImageResource(R.mipmap.store);
						mallBean.setStoredFlag(MkCollectionEnum.COLLECTION_NOT.getType());
					}
				});
	}

	/**
	 * 加入购物车
	 */
	private void getHttpAddGoods(MallGoodsStock mstock, int num) {
		HttpTask httpTask = new HttpTask(context);
		// The shop, goods id and spec come from the stock chosen in the dialog, and count is the
		// quantity picked there.
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("shopId", mstock.getShopId());
		map.put("goodsId", mstock.getGoodsId());
		map.put("spec", mstock.getSpec());
		map.put("count", num);
		map.put("token", MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SHOPCART_ADDGOODS,
				map, false, new HttpCallBack() {
					@Override
					public void callAll() {

					}

					@Override
					public void callSuccess(String result) {
						ToastUtility.showToast(context, "成功加入购物车");
						// After a successful add, an empty Intent is broadcast under the NEW_CART
						// action.
						MkBroadSend broadSend = new MkBroadSend(activity);
						Intent intent = new Intent();
						broadSend.SendBroad(MkBroadIntent.NEW_CART, intent);
					}
				});
	}

	/**
	 * 聊天数据获取
	 */
	private void getHttpChat() {
		HttpTask httpTask = new HttpTask(context);
		// Fetches the customer service account for the signed-in client and opens a chat screen
		// with its user code and nickname.
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETKEFUINFO, map, true,
				new HttpCallBack() {
					@Override
					public void callAll() {

					}

					@Override
					public void callSuccess(String result) {
						// chatbean is used without a null check, so a response lacking "info"
						// throws here.
						HxChatbean chatbean = JsonUtility.fromBean(result, "info", HxChatbean.class);
						Intent intent = new Intent();
						intent.setClass(context, ChatActivity.class);
						intent.putExtra("toChatUsername", chatbean.getUcode());
						intent.putExtra("toChatUsernick", chatbean.getNickName());
						startActivity(intent);

					}
				});
	}
}
