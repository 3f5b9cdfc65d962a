/*
 * Builds and submits a shop order from the goods passed in the intent. After binding the views,
 * initInstance adds up goods and shipping into totalMoney and shows the item count and the
 * shipping fee. It also starts the prepare-order request, whose reply supplies the default
 * address, the shop and the points-to-money rate. The points checkbox switches payMoney between
 * totalMoney and totalMoney minus saveMoney, and switches costScore between 0 and getScore. The
 * address row opens an address list for a result. The submit button posts the order with the
 * current address, payMoney and costScore, then opens the payment choice screen and finishes.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.mkbean.MallReceiver;
import com.raldeno.bskang.mkbean.MallShop;
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.mkbean.OrderConfirmPrepareBean;
import com.raldeno.bskang.mkbean.RequestGoods;
import com.raldeno.bskang.mkmain.adapter.MkOrderConfirmAdapter;
import com.raldeno.bskang.mkmain.fragment.MkShopCarFragment;
import com.raldeno.bskang.mksenum.MkOnlinePayEnum;
import com.raldeno.bskang.mkview.UnSlideGridView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单确认
 */
public class MkOrderConfirmActivity extends BaseActivity {

	/**
	 * Intent extra keys that callers must fill. MALL_GET holds the MallGoods whose name and shopId
	 * are read, and LIST_DATA holds the ArrayList of MarketBuyBean being bought; initInstance
	 * reads both directly, so both must be present.
	 */
	public static final String MALL_GET = "mallGet";
	public static final String LIST_DATA = "listData";
	private MkOrderConfirmAdapter confirmAdapter;
	private TextView vName;
	private TextView vPhone;
	private TextView vAddress;
	private TextView vCompany;
	private ImageView igTalk;
	private UnSlideGridView unGoods;
	private RadioGroup rgPay;
	private RadioButton rbLine;
	private RadioButton rbOnLine;
	private LinearLayout linLogistic;
	private TextView vType;
	private EditText edMessage;
	private TextView vAll;
	private TextView vTotal;
	private MallGoods mallBean;
	private ArrayList<MarketBuyBean> listBean;
	private LinearLayout linAddress;
	/**
	 * Request code for the address picker; onActivityResult reacts only to this code together with
	 * RESULT_OK.
	 */
	private static final int ADDRESS = 0;
	/**
	 * Price times quantity over all lines, plus postPrice times quantity for lines that have a
	 * postPrice; only initInstance assigns it.
	 */
	private BigDecimal totalMoney;
	/**
	 * Shipping alone, the same postPrice sum kept apart from the goods; it is shown in vType and
	 * sent as postFee.
	 */
	private BigDecimal postMoney;
	private ScrollView svAll;
	private Button btnSure;
	/**
	 * Amount to charge, either totalMoney or totalMoney minus saveMoney while the points box is
	 * checked; it is shown in vTotal and sent as totalFee.
	 */
	private BigDecimal payMoney;
	private int totalCount;
	private TextView vExpress;
	private LinearLayout ll;
	private MallShop shopBean;
	private MallReceiver addressBean;
	private TextView vIntegral;
	private LinearLayout linCash;
	private TextView vCash;
	private CheckBox cbCash;
	/**
	 * Points the goods allow, the sum of quantity times use_score over lines that have one; it
	 * caps the points offered in the prepare reply.
	 */
	private int goodsScore;
	/**
	 * Money the usable points are worth, kept as a string; it stays "0.00" until the prepare reply
	 * sets it, so ticking the box before then subtracts nothing.
	 */
	private String saveMoney;
	/**
	 * Points sent as useScore: getScore while the box is checked, otherwise 0.
	 */
	private int costScore;
	/**
	 * Points that buy exactly saveMoney, set from the prepare reply.
	 */
	private int getScore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_order_confirm);

		// initView must run first, because initInstance and initListener use the views it looks
		// up.
		initView();
		initInstance();
		initListener();
	}

	private void initView() {

		ll = (LinearLayout) findViewById(R.id.ll);
		svAll = (ScrollView) findViewById(R.id.svAll);
		linAddress = (LinearLayout) findViewById(R.id.linAddress);
		vName = (TextView) findViewById(R.id.vName);
		vPhone = (TextView) findViewById(R.id.vPhone);
		vAddress = (TextView) findViewById(R.id.vAddress);
		vCompany = (TextView) findViewById(R.id.vCompany);
		igTalk = (ImageView) findViewById(R.id.igTalk);
		unGoods = (UnSlideGridView) findViewById(R.id.unGoods);
		rgPay = (RadioGroup) findViewById(R.id.rgPay);
		rbLine = (RadioButton) findViewById(R.id.rbLine);
		rbOnLine = (RadioButton) findViewById(R.id.rbOnLine);
		linLogistic = (LinearLayout) findViewById(R.id.linLogistic);
		vType = (TextView) findViewById(R.id.vType);
		edMessage = (EditText) findViewById(R.id.edMessage);
		Utility.setInputCount(edMessage, 50);
		vAll = (TextView) findViewById(R.id.vAll);
		vTotal = (TextView) findViewById(R.id.vTotal);
		vExpress = (TextView) findViewById(R.id.vExpress);
		vIntegral = (TextView) findViewById(R.id.vIntegral);
		linCash = (LinearLayout) findViewById(R.id.linCash);
		vCash = (TextView) findViewById(R.id.vCash);
		cbCash = (CheckBox) findViewById(R.id.cbCash);
		btnSure = (Button) findViewById(R.id.btnSure);

	}

	private MkOnlinePayEnum payOnline;

	private void initInstance() {

		listBean = (ArrayList<MarketBuyBean>) getIntent().getSerializableExtra(
				LIST_DATA);
		mallBean = (MallGoods) getIntent().getSerializableExtra(MALL_GET);
		// Fetches the prepare data that fills in the address, shopBean and the points row.
		getHttpPrepareOrder();
		goodsScore = 0;
		// Lines without a use_score add nothing. For example, quantity 2 at 300 points plus one
		// line with none gives goodsScore 600.
		for (int i = 0; i < listBean.size(); i++) {
			if (listBean.get(i).getUse_score() != null)
				goodsScore += listBean.get(i).getQuantity()
						* listBean.get(i).getUse_score().intValue();
		}
		postMoney = new BigDecimal(0);
		saveMoney = "0.00";
		costScore = 0;
		getScore = 0;
		confirmAdapter = new MkOrderConfirmAdapter(context, listBean);
		unGoods.setAdapter(confirmAdapter);
		svAll.smoothScrollTo(0, 0);
		totalCount = 0;
		totalMoney = new BigDecimal(0);
		setTitleText("确认订单");
		vCompany.setText(mallBean.getName());
		// For example, a line of price 10 with quantity 2 and a line of price 5 with quantity 1
		// give totalCount 3 and 25 before shipping.
		for (int i = 0; i < listBean.size(); i++) {
			int countNow = listBean.get(i).getQuantity();
			totalCount += countNow;
			totalMoney = listBean.get(i).getPrice()
					.multiply(new BigDecimal(countNow)).add(totalMoney);
		}
		// 总金额加上运费
		for (int i = 0; i < listBean.size(); i++) {
			// Only lines with a postPrice add shipping. With postPrice 3 on the first line above,
			// 3 × 2 is added, making totalMoney 31.
			if (listBean.get(i).getPostPrice() != null)
				totalMoney = totalMoney.add(listBean.get(i).getPostPrice()
						.multiply(new BigDecimal(listBean.get(i).getQuantity())));
		}
		// payMoney starts equal to totalMoney, which matches the unchecked state of the points
		// box.
		payMoney = totalMoney;
		StringBuffer sMoney = new StringBuffer();
		vTotal.setText(Utility.formatMoney(totalMoney));
		vAll.setText(sMoney.append("共").append(totalCount).append("件商品")
				.toString());

		// The same shipping sum is built again on its own (6 in the example), for display and for
		// postFee.
		for (int i = 0; i < listBean.size(); i++) {
			if (listBean.get(i).getPostPrice() != null)
				postMoney = postMoney.add(listBean.get(i).getPostPrice()
						.multiply(new BigDecimal(listBean.get(i).getQuantity())));
		}
		vType.setText(Utility.formatMoney(postMoney));
	}

	private void initListener() {

		// Opens the address list with addressGet set to true and ADDRESS as the request code; the
		// choice comes back through onActivityResult.
		linAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, MkAddressListActivity.class);
				intent.putExtra("addressGet", true);
				startActivityForResult(intent, ADDRESS);
			}
		});

		rbLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rgPay.check(rbLine.getId());

			}
		});

		rbOnLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rgPay.check(rbOnLine.getId());
			}
		});

		cbCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// saveMoney is parsed on every toggle, so the latest reply value is used. For
				// example, with total 31 and saveMoney 5.00, checking the box sets payMoney to
				// 26.00.
				BigDecimal minusMoney = new BigDecimal(saveMoney);
				if (isChecked) {
					payMoney = totalMoney.subtract(minusMoney);
					costScore = getScore;
				} else {
					payMoney = totalMoney;
					costScore = 0;
				}

				vTotal.setText(Utility.formatMoney(payMoney));
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// shopBean comes from the prepare response, so nothing is submitted before it has
				// arrived.
				if (addressBean == null) {
					ToastUtility.showToast(context, "请完善邮件地址信息");
				} else if (shopBean == null) {
					ToastUtility.showToast(context, "订单信息加载中，请稍候");
				} else {
					ArrayList<RequestGoods> listGoods = new ArrayList<RequestGoods>();
					// Builds one RequestGoods per bought line, in list order, carrying the goods
					// id, quantity, spec and cart id.
					for (int i = 0; i < listBean.size(); i++) {
						RequestGoods goodsBean = new RequestGoods();
						goodsBean.setGoodsId(listBean.get(i).getGoodsId());
						goodsBean.setQuantity(listBean.get(i).getQuantity());
						goodsBean.setSpec(listBean.get(i).getSpec());
						goodsBean.setCartId(listBean.get(i).getCartid());
						listGoods.add(goodsBean);
					}
					getHttpAddOrder(shopBean, listGoods, addressBean,
							edMessage.getText().toString().trim());
				}

			}
		});

		linLogistic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	protected void initAddress(MallReceiver address) {
		addressBean = address;
		// An address with an empty name counts as no address, in the display and for submitting.
		if (address != null && address.getName().length() > 0) {
			// Name and phone share vName, so vPhone is hidden and the ll block is shown.
			vName.setText(address.getName() + "  " + address.getPhone());
			ll.setVisibility(View.VISIBLE);
			vPhone.setVisibility(View.GONE);
			StringBuffer strAddress = new StringBuffer();
			strAddress.append(address.getProvinceName())
					.append(address.getCityName())
					.append(address.getDistrictName())
					.append(address.getAddress());
			vAddress.setText(strAddress.toString());
		} else {
			// Clearing addressBean here makes the submit button ask for an address; vPhone is
			// reused to show the prompt.
			addressBean = null;
			ll.setVisibility(View.GONE);
			vPhone.setVisibility(View.VISIBLE);
			vName.setText("");
			vPhone.setText("请选择一个地址");
			vAddress.setText("");
		}
	}

	private void getHttpPrepareOrder() {
		HttpTask httpTask = new HttpTask(context);

		// Replaces the map field with clientId and the shopId of the MallGoods from the intent.
		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("shopId", mallBean.getShopId());
		httpTask.excutePosetRequest(ServerUrlEnum.ORDER_PREPAREORDER, map,
				true, new HttpCallBack() {

					@Override
					public void callSuccess(String result) {
						Logger.d("result:" + result);
						OrderConfirmPrepareBean prepareBean = JsonUtility
								.fromBean(result, "info",
										OrderConfirmPrepareBean.class);
						// Each reply replaces the shown address with the default receiver, which
						// is how the re-request from onActivityResult refreshes it.
						initAddress(prepareBean.getDefaultReceiver());
						shopBean = prepareBean.getShop();
						// A scoreChange of 0 means there is no points conversion, which also keeps
						// the division below from running; the cash row is then hidden.
						if (prepareBean.getScoreChange() != 0) {

							BigDecimal canUse;
							// canUse is the lesser of the client's points and goodsScore, so 500
							// points against a goodsScore of 600 gives 500.
							if (prepareBean.getClientScore() >= goodsScore)
								canUse = new BigDecimal(goodsScore);
							else
								canUse = new BigDecimal(
										prepareBean.getClientScore());
							BigDecimal compare = new BigDecimal(prepareBean
									.getScoreChange());
							// Divides the points by the rate and truncates to two decimals: 500 at
							// a rate of 100 gives 5.00, and 1 at a rate of 3 gives 0.33.
							BigDecimal money = canUse.divide(compare, 2,
									RoundingMode.DOWN);
							saveMoney = Utility.formatMoneyNoSymbol(money);
							// costMoney is parsed back from the formatted string, so the points
							// charged match the amount shown.
							BigDecimal costMoney = new BigDecimal(saveMoney);

							// The points actually spent are taken back from the truncated money,
							// so fractional leftovers are not charged. For example, 12.34 yuan at
							// a rate of 100 costs 1234 points, and 1299 points at a rate of 100
							// gives 12.99, which costs 1299 points. The product is exact, so 0.29
							// yuan costs 29 points, not 28.
							getScore = costMoney.multiply(compare).intValue();

							// Only a nonzero getScore shows the cash row; a zero leaves its
							// visibility unchanged, and the text is set in both cases.
							if (getScore != 0)
								linCash.setVisibility(View.VISIBLE);
							vCash.setText(new StringBuffer("可用")
									.append(String.valueOf(getScore))
									.append("积分抵用").append(saveMoney).append("元")
									.toString());

						} else {
							linCash.setVisibility(View.GONE);
						}

					}

					@Override
					public void callAll() {
					}
				});
	}

	private void getHttpAddOrder(MallShop shopBean,
			ArrayList<RequestGoods> listGoods, MallReceiver addressBean,
			String memo) {
		HttpTask httpTask = new HttpTask(context);

		map = new HashMap<String, Object>();
		// shopId comes from the shop in the prepare reply, not from the MallGoods in the intent.
		map.put("shopId", shopBean.getShopId());
		map.put("clientId", MkSignUtility.getClientId());
		map.put("memo", edMessage.getText().toString().trim());
		StringBuffer strAddress = new StringBuffer();
		strAddress.append(addressBean.getProvinceName())
				.append(addressBean.getCityName())
				.append(addressBean.getDistrictName())
				.append(addressBean.getAddress());
		// The address is joined from the same four parts as on screen, with no separators.
		map.put("address", strAddress.toString());
		map.put("phone", addressBean.getPhone());
		map.put("name", addressBean.getName());
		map.put("paymentType", 1);
		String gsonGoods = JsonUtility.ArrayToJson(listGoods);
		map.put("goodsList", gsonGoods);
		// postFee is sent as a string, while totalFee is the BigDecimal payMoney, already reduced
		// when points are used; useScore is the matching costScore.
		map.put("postFee", String.valueOf(postMoney));
		map.put("totalFee", payMoney);
		map.put("token", MkSignUtility.getClientToken());
		map.put("useScore", costScore);
		httpTask.excutePosetRequest(ServerUrlEnum.ORDER_ADDORDER, map, true,
				new HttpCallBack() {

					@Override
					public void callSuccess(String result) {
						MallOrder bean = new MallOrder();
						// The order id is the info string of the reply; the MallOrder carries
						// payMoney and the app name to MkPayChoiceActivity.
						bean.setOrderId(JsonUtility.fromString(result, "info"));
						bean.setTotalAmount(payMoney);
						bean.setShopName(getString(R.string.app_name));
						Intent intent = new Intent();
						intent.setClass(context, MkPayChoiceActivity.class);
						intent.putExtra("payChoice", bean);
						startActivity(intent);
						// The cart fragment is refreshed only if one is registered, and then this
						// screen finishes, so Back does not return to the submitted order.
						if (MkShopCarFragment.getShopFragment() != null)
							MkShopCarFragment.getShopFragment().setNowPage();
						finish();
					}

					@Override
					public void callAll() {
					}
				});
	}

	/**
	 * activity 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADDRESS && resultCode == RESULT_OK) {
			// 如果选了地址就直接刷界面，如果没选就再请求一次地址
			if (data.getIntExtra("not", -1) == 0) {
				getHttpPrepareOrder();
			} else {
				// The chosen MallReceiver comes back under addressGet; a null or nameless one
				// clears the address.
				MallReceiver mallReceiver = (MallReceiver) data
						.getSerializableExtra("addressGet");
				initAddress(mallReceiver);
			}
		}

	}
	
}
