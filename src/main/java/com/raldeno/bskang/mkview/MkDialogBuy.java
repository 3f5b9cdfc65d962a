/*
 * Shows a bottom sheet where the user picks one option in each spec group of a goods item and a
 * quantity, then hands the matching stock entry and count to a StockChoice listener. The
 * constructor fills the header from the goods-level stock and price, then initModle builds one
 * option grid per spec group and initListener wires the buttons and the count field. Each option
 * tap rebuilds the selection, asks ModleChoiceUtility which options may still be picked, and looks
 * up a MallGoodsStock whose spec string equals the chosen names. That lookup sets stockBean, which
 * then caps the count and allows confirmation.
 */
package com.raldeno.bskang.mkview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.DialogModle;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallGoodsStock;
import com.raldeno.bskang.mkbean.SpecModel;
import com.raldeno.bskang.mksenum.MkMarketDialogEnum;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.ModleChoiceUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;
import com.raldeno.bskang.utility.WindowSizeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MkDialogBuy extends Dialog {
	private LinearLayout linAll;
	private LayoutInflater inflater;
	private MkIgUtility iu;
	/**
	 * Quantity to buy. It starts at 1, the buttons keep it between 1 and the active stock limit,
	 * and it becomes 0 when the count field is emptied.
	 */
	private int countBuy;
	/**
	 * Receives the chosen stock entry and count when the purchase is confirmed.
	 */
	private StockChoice stockChoice;
	private ImageView igHead;
	private ImageView igClose;
	private TextView vStock;
	private TextView vMoney;
	private TextView vSpec;
	private LinearLayout linModle;
	private Button btnMinus;
	private EditText edCount;
	private Button btnPlus;
	private MallGoods mallBean;

	private Button btnSure;

	private Activity activity;
	/**
	 * Stock entry whose spec string equals the current selection. It is null until a selection
	 * matches a listed entry and is set back to null when the selection stops matching.
	 */
	private MallGoodsStock stockBean;
	private BigDecimal price;

	public MkDialogBuy(Activity context, MkMarketDialogEnum treasure, MallGoods mallBean,
                       StockChoice stockChoice) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_mk_buy);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		this.activity = context;
		this.mallBean = mallBean;
		this.stockChoice = stockChoice;

		getWindow().setGravity(Gravity.BOTTOM);
		iu = new MkIgUtility(context);

		// The sheet sits at the bottom, spans the full screen width and takes 60% of the screen
		// height; a 1920 px tall screen gives 1152 px.
		int height = WindowSizeUtil.getHeight(context);
		int width = WindowSizeUtil.getWidth(context);
		linAll = (LinearLayout) findViewById(R.id.linAll);
		ViewGroup.LayoutParams params = linAll.getLayoutParams();
		params.height = (int) (height * 0.6);
		params.width = width;
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		inflater = LayoutInflater.from(context);
		linAll.setAnimation(aa);

		countBuy = 1;
		igHead = (ImageView) findViewById(R.id.igHead);
		igClose = (ImageView) findViewById(R.id.igClose);
		vMoney = (TextView) findViewById(R.id.vMoney);
		vStock = (TextView) findViewById(R.id.vStock);
		vSpec = (TextView) findViewById(R.id.vModle);

		linModle = (LinearLayout) findViewById(R.id.linModel);
		btnMinus = (Button) findViewById(R.id.btnMinus);
		edCount = (EditText) findViewById(R.id.edCount);
		btnPlus = (Button) findViewById(R.id.btnPlus);
		btnSure = (Button) findViewById(R.id.btnSure);
		// Until a variant is matched, the goods-level stock and price are shown.
		StringBuffer str = new StringBuffer();
		str.append("库存：");
		str.append(String.valueOf(mallBean.getStock()));
		vStock.setText(str);
		vMoney.setText(Utility.formatMoney(mallBean.getPrice()));
		vSpec.setText("请选择型号");
		Utility.setInputCount(edCount, 2);

		edCount.setText(String.valueOf(countBuy));

		initModle();
		initListener();
	}

	/**
	 * Adds one inflated row per spec group to linModle, each with a grid of that group's options.
	 * listAllSpec[i] holds the same DialogModle objects as the adapter for group i, so check flags
	 * set through an adapter are read here. Every option starts unchecked and editable.
	 */
	private void initModle() {
		final ArrayList<View> listView = new ArrayList<View>();
		final ArrayList<SpecModel> listModle = mallBean.getListSpecModel();
		final ArrayList<MallGoodsStock> listStock = mallBean.getStockList();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		final ArrayList<DialogModle>[] listAllSpec = new ArrayList[listModle == null ? 0 : listModle.size()];
		final ArrayList<DialogBuyAdapter> listAdapter = new ArrayList<DialogBuyAdapter>();
		iu.ShowHttpImage(igHead, mallBean.getThumbnailUrl());

		if (listModle != null && listModle.size() > 0) {
			for (int i = 0; i < listModle.size(); i++) {
				View v = inflater.inflate(R.layout.item_mk_dialog_buy, null);
				// The row's view id is its group index.
				v.setId(i);
				listView.add(v);
				TextView vModle = (TextView) v.findViewById(R.id.vModle);
				vModle.setText(listModle.get(i).getName());
				UnSlideGridView gvModle = (UnSlideGridView) v
						.findViewById(R.id.gvModle);
				ArrayList<String> listSpec = listModle.get(i).getListSpec();
				final ArrayList<DialogModle> listItem = new ArrayList<DialogModle>();
				for (int j = 0; j < listSpec.size(); j++) {
					DialogModle dialogModle = new DialogModle();
					dialogModle.setSpec(listSpec.get(j));
					dialogModle.setCheck(false);
					dialogModle.setEdit(true);
					listItem.add(dialogModle);
				}
				listAllSpec[i] = new ArrayList<DialogModle>();
				listAllSpec[i].addAll(listItem);
				DialogBuyAdapter buyAdapter = new DialogBuyAdapter(activity,
						listItem, new DialogBuyAdapter.ItemChoice() {
							@SuppressLint("UseValueOf")
							@Override
							public void ChoiceItem(int position,
                                                   DialogModle dialogModle) {
								// s encodes every checked option as "group,spec", joined by "|" in
								// group order. With groups Color {red, blue} and Size {S, M},
								// checking red and M gives "0,red|1,M".
								String s = "";
								int x = 0;
								int y = 0;
								for (x = 0; x < listModle.size(); x++) {
									for (y = 0; y < listModle.get(x)
											.getListSpec().size(); y++) {
										if (listAllSpec[x].get(y).isCheck()) {
											if (s.length() > 0)
												s += "|" + String.valueOf(x)
														+ ","
														+ listAllSpec[x].get(y)
																.getSpec();
											else
												s += String.valueOf(x) + ","
														+ listAllSpec[x].get(y)
																.getSpec();
										}
									}
								}

								// getInit returns "group,index" pairs that stay selectable. Every
								// option is first marked not editable, then only those pairs are
								// re-enabled, and every grid is redrawn.
								if (s.length() > 0) {
									ArrayList<String> listResult = ModleChoiceUtility
											.getInit(s, listStock, listModle);
									for (int n = 0; n < listAllSpec.length; n++)
										for (int p = 0; p < listAllSpec[n]
												.size(); p++)
											listAllSpec[n].get(p).setEdit(false);
									for (int m = 0; m < listResult.size(); m++) {
										String[] colum = listResult.get(m)
												.split(",");
										x = Integer.parseInt(colum[0]);
										y = Integer.parseInt(colum[1]);
										listAllSpec[x].get(y).setEdit(true);
									}

									for (int z = 0; z < listAdapter.size(); z++) {
										listAdapter.get(z)
												.notifyDataSetChanged();
									}

									// Joins the checked spec names with "-" in group order, for
									// example "red-M". This is the form compared with
									// MallGoodsStock.getSpec().
									String modleString = "";
									for (x = 0; x < listAllSpec.length; x++)
										for (y = 0; y < listAllSpec[x].size(); y++) {
											if (listAllSpec[x].get(y).isCheck()) {
												if (modleString.length() > 0)
													modleString += "-"
															+ listAllSpec[x]
																	.get(y)
																	.getSpec();
												else
													modleString += listAllSpec[x]
															.get(y).getSpec();
											}
										}

									// The first matching entry sets stock, price and stockBean, caps
									// the count at its stock and stops the loop. If nothing matches,
									// the last pass leaves the goods-level values, price 0 and
									// stockBean null.
									for (int num = 0; num < listStock.size(); num++) {

										if (modleString.equals(listStock.get(num).getSpec())) {

											int stock = listStock.get(num).getStock();
											vStock.setText("库存："+String.valueOf(stock));
											vSpec.setText("型号："+listStock.get(num).getSpec());
											price = listStock.get(num).getPrice();
											vMoney.setText(Utility.formatMoney(price));
											stockBean = listStock.get(num);
											// Only countBuy is lowered here; the text in edCount
											// is not rewritten.
											if (countBuy > stock) {
												countBuy = stock;
											}
											break;
										} else {
											StringBuffer str = new StringBuffer();
											str.append("库存：");
											str.append(String.valueOf(mallBean.getStock()));
											vStock.setText(str);
											vMoney.setText(Utility.formatMoney(mallBean.getPrice()));
											vSpec.setText("请选择型号");
											price = new BigDecimal(0);
											stockBean = null;
										}
									}

								}else{
									// With nothing checked, every option in every group becomes
									// editable again. The labels and stockBean are not touched.
									ModleChoiceUtility.getInit(s, listStock, listModle);
									for (int n = 0; n < listAllSpec.length; n++)
										for (int p = 0; p < listAllSpec[n]
												.size(); p++)
											listAllSpec[n].get(p).setEdit(true);

									for (int z = 0; z < listAdapter.size(); z++) {
										listAdapter.get(z)
												.notifyDataSetChanged();
									}
								}

							}
						});
				listAdapter.add(buyAdapter);
				gvModle.setAdapter(buyAdapter);

				linModle.addView(v);
			}
		}
	}

	private void initListener() {
		igClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count never goes below 1 through this button.
				if (countBuy > 1) {
					countBuy -= 1;
					edCount.setText(String.valueOf(countBuy));
				} else {
					ToastUtility.showToast(activity, "数量不能小于1");
				}
			}
		});
		btnPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Before a variant is matched, the limit is the goods-level stock; after a match,
				// it is that entry's stock. With an entry stock of 3 and a count of 3, a press
				// shows the limit toast and the count stays 3.
				if (stockBean == null) {
					if (countBuy < mallBean.getStock()) {
						countBuy += 1;
					}
					else{
						ToastUtility.showToast(activity, "超过库存上限！");
					}

				} else if (stockBean != null) {

					if (countBuy < stockBean.getStock()) {
						countBuy += 1;
					}else{
						ToastUtility.showToast(activity, "超过库存上限！");
					}
				}
				// Rewriting the field fires onTextChanged below, which reads countBuy back from
				// the text.
				edCount.setText(String.valueOf(countBuy));
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirming needs a matched variant and a count of at least 1. A partial spec
				// choice leaves stockBean null; empty text leaves the count 0.
				if(stockBean==null){
					ToastUtility.showToast(activity, "请选择型号");
				}else if (countBuy < 1) {
					ToastUtility.showToast(activity, "数量不能小于1");
				}else {
					stockChoice.StockChoice(stockBean, countBuy);
					dismiss();
				}
			}
		});

		edCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps countBuy in step with typed text, and empty text gives 0. The cap applies
				// only once a variant is matched, and the field keeps the typed text. Typing 50
				// with an entry stock of 20 sets countBuy to 20 while 50 stays visible.
				if (edCount.getText().toString().length() <= 0) {
					countBuy = 0;
				} else {
					countBuy = Integer.valueOf(edCount.getText().toString());
					if (stockBean != null) {
					if (countBuy > stockBean.getStock()) {
							countBuy = stockBean.getStock();
					}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				

			}
		});
	}

	/**
	 * Called once, on a valid confirmation, just before the dialog closes.
	 */
	public interface StockChoice {
		void StockChoice(MallGoodsStock stockBean, int countBuy);
	}

}
