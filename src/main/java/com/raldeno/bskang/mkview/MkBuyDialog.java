/*
 * Presents a bottom purchase sheet for one MallGoods with its name, thumbnail, per-minute price, a
 * choice of stock entry and a quantity. A stock entry can be picked through the checkboxes added
 * to the FlowRadioGroup or through the grid's BuyDialogAdapter; both write the check flags on
 * mallBean's stock list and store the pick in stockBean. The confirm button hands stockBean to
 * StockChoice together with countBuy. The plus and minus buttons and a text watcher keep countBuy
 * and edCount in step, and clear, run after igClose dismisses, resets quantity and selection.
 */
package com.raldeno.bskang.mkview;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallGoodsStock;
import com.raldeno.bskang.mksenum.MkMarketDialogEnum;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;
import com.raldeno.bskang.utility.WindowSizeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MkBuyDialog extends Dialog {
	private Activity activity;
	private int countBuy = 1;
	private LinearLayout linAll;
	private LayoutInflater inflater;
	private ImageView igHead, igClose;
	private Button btnMinus, btnPlus, btnSure;
	private TextView vMoney, vStock, vSpec;
	private final TextView vname;
	private GridView gvModle;
	private final FlowRadioGroup flg;
	private EditText edCount;
	private MkIgUtility iu;
	private MallGoods mallBean;
	private StockChoice stockChoice;
	private MallGoodsStock stockBean;

	public MkBuyDialog(Activity activity,
			MkMarketDialogEnum treasure, MallGoods mallBean,
			StockChoice stockChoice) {
		super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_buy_mk);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.activity = activity;
		this.mallBean = mallBean;
		this.stockChoice = stockChoice;
		// The window is anchored at the bottom, and the panel spans the width taken from the
		// activity, with MATCH_PARENT height.
		getWindow().setGravity(Gravity.BOTTOM);
		iu = new MkIgUtility(activity);
		WindowSizeUtil.getHeight(activity);
		int width = WindowSizeUtil.getWidth(activity);
		linAll = (LinearLayout) findViewById(R.id.linAll);
		ViewGroup.LayoutParams params = linAll.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = width;
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f); // 创建一个AlphaAnimation对象，参数从0.0到1.0，也就是从透明度为0%到100%
		anim.setDuration(300);
		inflater = LayoutInflater.from(activity);
		linAll.setAnimation(anim);
		countBuy = 1;
		igHead = (ImageView) findViewById(R.id.igHead);
		igClose = (ImageView) findViewById(R.id.igClose);
		vMoney = (TextView) findViewById(R.id.vMoney);
		vStock = (TextView) findViewById(R.id.vStock);
		vSpec = (TextView) findViewById(R.id.vModle);
		btnMinus = (Button) findViewById(R.id.btnMinus);
		vname = (TextView) findViewById(R.id.vName);
		edCount = (EditText) findViewById(R.id.edCount);
		btnPlus = (Button) findViewById(R.id.btnPlus);
		btnSure = (Button) findViewById(R.id.btnSure);
		gvModle = (GridView) findViewById(R.id.gvModle);
		flg = (FlowRadioGroup) findViewById(R.id.FlG);
		// Price formatting is guarded so that a failure leaves the price text unchanged instead of
		// ending construction.
		try {
			vMoney.setText(" " + Utility.formatMoney(mallBean.getPrice())
					+ "/分钟");
		} catch (Exception e) {
			e.printStackTrace();
		}
		vSpec.setText("请选择配音选项");
		Utility.setInputCount(edCount, 3);
		// The quantity text is set before initListener attaches the watcher, so this first write
		// does not go through it.
		edCount.setText(String.valueOf(countBuy));
		edCount.setSelection(edCount.getText().length());
		// initModle depends on specs and checkedId, whose field initializers have already run
		// before this constructor body.
		initModle();
		initListener();
	}

	private BigDecimal price;

	private void initModle() {
		vname.setText(mallBean.getName());
		Logger.d("igHead:" + mallBean.getThumbnailUrl());
		iu.ShowHttpImage2(igHead, mallBean.getThumbnailUrl());
		// Every stock entry is marked editable before any view reads the list.
		for (int i = 0; i < mallBean.getStockList().size(); i++) {
			mallBean.getStockList().get(i).setEdit(true);
		}
		ArrayList<MallGoodsStock> stockList = mallBean.getStockList();
		// specs follows the stock list's order, so checkbox id i below is stock index i; the
		// listener and clear both rely on that match.
		for (MallGoodsStock s : stockList) {
			specs.add(s.getSpec());
		}
		if (specs != null && specs.size() > 0) {
			for (int i = 0; i < specs.size(); i++) {
				CheckBox rb = (CheckBox) activity.getLayoutInflater().inflate(
						R.layout.activity_pop_checkbox, null);
				rb.setId(i);
				rb.setText(specs.get(i));
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Shows the price of the stock with the same index and remembers the index
						// in checkedId so the next check can clear it. Unchecking lets go of the
						// stock, unless the grid has chosen another one since.
						if (isChecked) {
							Logger.d("id:" + buttonView.getId());
							for (int i = 0; i < mallBean.getStockList().size(); i++) {
								if (i != buttonView.getId()) {
									mallBean.getStockList().get(i)
											.setCheck(false);
								} else {
									mallBean.getStockList().get(i)
											.setCheck(true);
								}
							}
							 MallGoodsStock mallGoodsStock=mallBean.getStockList().get(buttonView.getId());
							 vMoney.setText(Utility.formatMoney(mallGoodsStock.getPrice()));
							// 取消上一次选中的选项，保持单选
							if (checkedId != -1) {
								CheckBox tempButton = (CheckBox) flg.findViewById(checkedId);
								if (tempButton != null) {
									tempButton.setChecked(false);
								}
							}
							// These are set after the previous box is unchecked, because that
							// uncheck runs the else branch, which resets checkedId to -1 and may
							// null stockBean.
							stockBean=mallGoodsStock;
							checkedId = buttonView.getId();
						} else {
							mallBean.getStockList().get(buttonView.getId()).setCheck(false);
							if (stockBean == mallBean.getStockList().get(buttonView.getId())) {
								stockBean = null;
							}
							checkedId = -1;
						}
					}
				});
				flg.addView(rb);
			}
		}
		BuyDialogAdapter buyAdapter = new BuyDialogAdapter(activity,
				mallBean.getStockList(),
				new BuyDialogAdapter.ItemChoice() {

					@Override
					public void ChoiceItem(int position,
							MallGoodsStock mallGoodsStock) {
						// A grid pick updates the flags and the spec, price and stock text, but
						// leaves the checkboxes as they are.
						for (int i = 0; i < mallBean.getStockList().size(); i++) {
							if (i != position) {
								mallBean.getStockList().get(i).setCheck(false);
							} else {
								mallBean.getStockList().get(i).setCheck(true);
							}
						}
						vSpec.setText(mallGoodsStock.getSpec());
						vMoney.setText(Utility.formatMoney(mallGoodsStock
								.getPrice()));
						vStock.setText(new StringBuffer("库存：")
								.append(mallGoodsStock.getStock()).toString());
						stockBean = mallGoodsStock;
					}
				});
		gvModle.setAdapter(buyAdapter);
	}

	private ArrayList<String> specs = new ArrayList<String>();
	private int checkedId = -1;

	private void initListener() {
		igClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				clear();
			}
		});
		btnMinus.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Minus stops at 1 and plus at 999. Each write to edCount also goes through the
				// watcher, which re-reads countBuy from the text.
				if (countBuy > 1) {
					countBuy = countBuy - 1;
					edCount.setText(String.valueOf(countBuy));
				} else {
					ToastUtility.showToast(activity, "数量不能小于1");
				}
			}
		});
		btnPlus.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (countBuy < 999) {
					countBuy = countBuy + 1;
					edCount.setText(String.valueOf(countBuy));
				} else {
					ToastUtility.showToast(activity, "亲，已加到最大");
				}
			}
		});
		btnSure.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
		      // Confirm needs a chosen stock entry and a nonzero count. On success it reports them
		      // and closes without calling clear, so the selection stays for the next show.
		      if(stockBean==null){
		    	  ToastUtility.showToast(activity, "请选择配音选项");
		      }else{
		    	  if(countBuy==0){
		    		  ToastUtility.showToast(activity, "选择数量不能小于1");
		    	  }else{
		    		  stockChoice.StockChoice(stockBean, countBuy);
			    	  dismiss();
		    	  }
		      }
			}
		});
		edCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text counts as 1 while the field stays blank. A value of 0 or less, such
				// as "0", is replaced by "1", which re-enters this method and sets countBuy to 1.
				if (edCount.getText().toString().length() <= 0) {
					countBuy = 1;
				} else {
					countBuy = Integer.valueOf(edCount.getText().toString());
					if (countBuy <= 0) {
						edCount.setText("1");
						ToastUtility.showToast(activity, "数量不能小于1");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void clear() {
		// Resetting the text to "1" sets countBuy to 1 through the watcher.
		edCount.setText("1");
		for (int i = 0; i < mallBean.getStockList().size(); i++) {
			mallBean.getStockList().get(i).setCheck(false);
			if (flg != null) {
				CheckBox tempButton = (CheckBox) flg
						.findViewById(i);
				// Unchecking a box runs its listener's else branch, which clears checkedId and
				// releases stockBean when it holds that entry.
				tempButton.setChecked(false);
				stockBean=null;
			}
		}
	}

	// 回调接口
	public interface StockChoice {
		/**
		 * Receives the chosen stock entry and the quantity held when confirm was pressed, which is
		 * never zero.
		 */
		public void StockChoice(MallGoodsStock mallGoodsStock, int countBuy);
	}
}
