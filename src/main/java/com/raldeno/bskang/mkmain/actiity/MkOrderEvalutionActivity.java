/*
 * Collects a review of an order and submits it. initInstance takes the order and its list adapter
 * from the MkIntentEnum under SOURCE_GET, zeroes every goods score, gives the goods list to
 * MkOrderEvalutionAdapter, and builds five logistics stars. Tapping a star sets logisticScore.
 * Submitting requires every goods item to have a nonzero score and non-empty content, then posts
 * all reviews together with the logistics rating. On success the order is marked finished and
 * reviewed, the list adapter is refreshed, and the screen returns RESULT_OK.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.mkbean.MallOrderItem;
import com.raldeno.bskang.mkmain.adapter.MkOrderEvalutionAdapter;
import com.raldeno.bskang.mkmain.adapter.MkOrderListAdapter;
import com.raldeno.bskang.mksenum.MkIntentEnum;
import com.raldeno.bskang.mksenum.MkOrderReviewEnum;
import com.raldeno.bskang.mksenum.MkOrderStateEnum;
import com.raldeno.bskang.mkview.UnSlideListView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单评价
 */
public class MkOrderEvalutionActivity extends BaseActivity {

	private MallOrder orderBean;
	private UnSlideListView unGoods;
	private MkOrderEvalutionAdapter itemAdapter;
	private LinearLayout linLogistic;
	private EditText edLogistic;
	private Button btnSure;
	/**
	 * Extra key for a MkIntentEnum whose additional is the MallOrder and whose additional2 is the
	 * MkOrderListAdapter.
	 */
	public static final String SOURCE_GET = "sourceGet";
	/**
	 * May be null; it is notified only when present.
	 */
	private MkOrderListAdapter adapterAll;
	private ArrayList<ImageView> listLogistic;
	/**
	 * Ranges from 1 to 5, set from the tapped star; 5 is sent until a star is tapped.
	 */
	private int logisticScore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_order_evalution);

		initView();
		initInstance();
		initListener();
	}

	private void initView() {
		unGoods = (UnSlideListView) findViewById(R.id.unGoods);
		linLogistic = (LinearLayout) findViewById(R.id.linLogistic);
		edLogistic = (EditText) findViewById(R.id.edLogistic);
		// The submit button comes from the title bar, not from the layout.
		btnSure = getTitleOterButton("提交");
		Utility.setInputCount(edLogistic, 200);
	}

	private void initInstance() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			MkIntentEnum intentEnum = (MkIntentEnum) bundle.get(SOURCE_GET);
			orderBean = (MallOrder) intentEnum.getAdditional();
			adapterAll = (MkOrderListAdapter) intentEnum.getAdditional2();
			// Zeroing every score makes the submit check fail until each item is rated, even if
			// the order arrived with scores.
			for (int i = 0; i <orderBean.getGoodsList().size(); i++) {
				orderBean.getGoodsList().get(i).setScore(0);
			}
		}
		logisticScore = 5;
		listLogistic = new ArrayList<ImageView>();
		// The adapter gets the order's own goods list, so whatever it writes into those items is
		// what submit checks and sends.
		itemAdapter = new MkOrderEvalutionAdapter(context,
				orderBean.getGoodsList());
		unGoods.setAdapter(itemAdapter);
		setTitleText("评价");
		// Builds five stars, each sized by mk_item_pic in both dimensions and drawn unselected,
		// added in order so that the list index matches the position.
		for (int i = 0; i < 5; i++) {
			ImageView ig = new ImageView(context);
			ig.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams imParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int imageWidthAndHeight = context.getResources()
					.getDimensionPixelSize(R.dimen.mk_item_pic);
			imParams.width = imageWidthAndHeight;
			imParams.height = imageWidthAndHeight;
			ig.setLayoutParams(imParams);
			ig.setBackgroundResource(R.mipmap.star_unselect);
			listLogistic.add(ig);
			linLogistic.addView(ig);

		}
		
	}

	private void initListener() {
		for (int i = 0; i < 5; i++) {
			// clickNow captures the index. Tapping index 2 (the third star) clears all stars,
			// lights indexes 0 to 2, and sets logisticScore to 3.
			final int clickNow = i;
			listLogistic.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setAllStarClear(listLogistic);
					for (int j = 0; j <= clickNow; j++) {
						listLogistic.get(j).setBackgroundResource(R.mipmap.star_select);

					}
					logisticScore = clickNow+1;
				}
			});
		}

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String logisticContent = edLogistic.getText().toString().trim();
				// Any goods item with score 0 stops submission with a toast, before the content
				// check runs.
				for (int i = 0; i < orderBean.getGoodsList().size(); i++) {
					if(orderBean.getGoodsList().get(i).getScore()==0)
					{
						ToastUtility.showToast(context,"请选择星级");
						return;
					}
					
				}
				// Content is checked only after every score passes, so a missing star is reported
				// first.
				for (int i = 0; i < orderBean.getGoodsList().size(); i++) {
					if(isNullText(orderBean.getGoodsList().get(i).getContent()))
					{
						ToastUtility.showToast(context,"请输入评价");
						return;
						
					}
				}
				StringBuffer str = new StringBuffer();
				ArrayList<MallOrderItem> listGoods= orderBean.getGoodsList();
				for (int i = 0; i < listGoods.size(); i++) {
					if (str.length() > 0)
						str.append(",");
					str.append(listGoods.get(i).getGoodsId());
			
				}
				getHttpSaveOrderReview();
				
				
			}
		});
	}

	/**
	 * Resets every star image to unselected, before a tap lights its prefix.
	 */
	private void setAllStarClear(ArrayList<ImageView> listStar) {

		for (int i = 0; i <listStar.size(); i++) {
			listStar.get(i).setBackgroundResource(R.mipmap.star_unselect);
		}
	}

	protected void getHttpSaveOrderReview() {
	
		HttpTask httpTask = new HttpTask(context);

		map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
	
		// The whole goods list is serialized as reviewList, so each item's score and content go
		// with it.
		String reviewList = JsonUtility.ArrayToJson(orderBean.getGoodsList());
		map.put("reviewList", reviewList);
		map.put("token", MkSignUtility.getClientToken());
		map.put("orderId", orderBean.getOrderId());
		// The logistics stars and comment go with the goods reviews.
		map.put("logisticScore", logisticScore);
		map.put("logisticContent", edLogistic.getText().toString().trim());
		httpTask.excutePosetRequest(ServerUrlEnum.ORDER_SAVEORDERREVIEW, map, true,
				new HttpCallBack() {

					@Override
					public void callSuccess(String result) {
						// The order is marked finished and reviewed, and the list adapter, if one
						// was passed in, is redrawn.
						orderBean.setOrderStatus(MkOrderStateEnum.FINISH.getState());
						orderBean.setReviewStatus(MkOrderReviewEnum.REVIEW_YES.getState());
						if(adapterAll!=null)
							adapterAll.notifyDataSetChanged();
						ToastUtility.showToast(context,"评价成功");
						setResult(RESULT_OK);
						finish();
						
					}

					@Override
					public void callAll() {
					}
				});
	}
}
