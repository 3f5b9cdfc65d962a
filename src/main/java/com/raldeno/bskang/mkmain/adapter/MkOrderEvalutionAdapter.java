/*
 * Shows each MallOrderItem of an order as a review row with goods thumbnail, name, spec, unit
 * price, quantity, a five-star score and a comment box. Star taps and typing in the box write
 * straight back into the bean through setScore and setContent. Each bind reads those values back
 * out, so scores and text survive row recycling and stay on the same item objects the caller
 * passed in. Views are found once per inflated row and cached in a ViewHolder tag, while the stars
 * and the text watcher are rebuilt on every bind.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallOrderItem;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

/**
 * Class ：MkOrderEvalutionAdapter
 * Content：订单评价列表适配器
 */
public class MkOrderEvalutionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Kept by reference from the constructor, so scores and comments set here land in the caller's
	 * own item objects.
	 */
	private ArrayList<MallOrderItem> listBean;

	public MkOrderEvalutionAdapter(Context context,
			ArrayList<MallOrderItem> listBean) {
		super();
		this.context = context;
		this.listBean = listBean;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listBean != null ? listBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listBean != null ? listBean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for views; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mk_order_evalution,
					null);
			viewHolder = new ViewHolder();
			viewHolder.igGoods = (ImageView) convertView
					.findViewById(R.id.igGoods);
			viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
			viewHolder.vSpec = (TextView) convertView.findViewById(R.id.vSpec);
			viewHolder.vMoney = (TextView) convertView
					.findViewById(R.id.vMoney);
			viewHolder.vCount = (TextView) convertView
					.findViewById(R.id.vCount);
			viewHolder.linAll = (LinearLayout) convertView
					.findViewById(R.id.linAll);
			viewHolder.linOrder = (LinearLayout) convertView
					.findViewById(R.id.linOrder);
			viewHolder.edOrder = (EditText) convertView
					.findViewById(R.id.edOrder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 初始化输入界面
		Utility.setInputCount(viewHolder.edOrder, 200);
		final MallOrderItem bean = listBean.get(position);
		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowHttpImage(viewHolder.igGoods, bean.getThumbnailUrl());
		viewHolder.vName.setText(bean.getGoodsName());
		viewHolder.vSpec.setText(bean.getSpec());
		// sbMoney builds the quantity label: quantity 2 gives "×2".
		StringBuffer sbMoney = new StringBuffer();
		String moneySingle = Utility.formatMoney(bean.getPrice());
		// 单价
		viewHolder.vMoney.setText(moneySingle);
		// 数量
		viewHolder.vCount.setText(sbMoney.append("×").append(bean.getQuantity()).toString());

		viewHolder.linAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 加载ImageView
		final LinearLayout linStar = viewHolder.linOrder;
		final ArrayList<ImageView> listStar;
		// A recycled row still holds the five stars of its last bind, so without clearing, each
		// rebind would append five more.
		linStar.removeAllViews();
		// 创建集合并赋值
		viewHolder.listStar = new ArrayList<ImageView>();

		// Stars are rebuilt on every bind, lit up to the score already stored on the bean.
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 商品图片大小
			ViewGroup.LayoutParams imgLayoutParams = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置商品图片的宽高
			int imageWidthAndHeight = context.getResources()
					.getDimensionPixelSize(R.dimen.mk_item_pic);
			imgLayoutParams.width = imageWidthAndHeight;
			imgLayoutParams.height = imageWidthAndHeight;
			imageView.setLayoutParams(imgLayoutParams);
			// Stars below the stored score are lit: score 3 lights indexes 0, 1 and 2 and leaves 3
			// and 4 dim, and score 0 lights none.
			imageView.setBackgroundResource(i < bean.getScore() ? R.mipmap.star_select : R.mipmap.star_unselect);
			viewHolder.listStar.add(imageView);
			linStar.addView(imageView);
		}

		// 执行点击
		listStar = viewHolder.listStar;
		// Each listener captures its own final index clickNow and this bind's final listStar,
		// because an anonymous class can only use final locals.
		for (int index = 0; index < 5; index++) {
			final int clickNow = index;// 表示哪个被点击到了,
			viewHolder.listStar.get(clickNow).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 先将全部置位不选中,再将选中的设置
							setAllStarClear(listStar);
							// Tapping index 2 clears all five stars, relights 0 to 2 and stores
							// score 3, so the score is always the index plus one, from 1 to 5.
							for (int i = 0; i <= clickNow; i++) {
								listStar.get(i).setBackgroundResource(
										R.mipmap.star_select);
							}
							// 记录评分
							bean.setScore(clickNow + 1);
						}
					});
		}
		//刷新 EditText 内容: a recycled row drops the watcher of the item it showed before
		viewHolder.edOrder.removeTextChangedListener(viewHolder.watcher);
		// At this point the old watcher is off and the new one not yet added, so loading the
		// stored text does not echo back through afterTextChanged into any bean.
		viewHolder.edOrder.setText(bean.getContent());
		// The watcher is kept on the holder so the next bind of this row can remove it; it copies
		// every edit into this row's bean.
		viewHolder.edOrder.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				bean.setContent(s.toString());
			}
		});

		return convertView;
	}

	/**
	 * Method ：setAllStarClear Content：将所有的星光置位为非选中
	 * 
	 * @param listStar
	 *            所有的图片
	 */
	protected void setAllStarClear(ArrayList<ImageView> listStar) {
		// Every star is reset first, so tapping a lower star after a higher one dims those above
		// it: tapping the fifth star and then the second leaves stars three to five dim.
		for (int index = 0; index < listStar.size(); index++) {
			listStar.get(index).setBackgroundResource(R.mipmap.star_unselect);
		}
	}

	/**
	 * Tagged on each row; watcher and listStar are replaced on every bind, while the view fields
	 * are set only on inflation.
	 */
	class ViewHolder {
		ImageView igGoods;
		TextView vName;
		TextView vSpec;
		TextView vMoney;
		TextView vCount;
		LinearLayout linOrder, linAll;
		EditText edOrder;
		TextWatcher watcher;

		ArrayList<ImageView> listStar;
	}

}
