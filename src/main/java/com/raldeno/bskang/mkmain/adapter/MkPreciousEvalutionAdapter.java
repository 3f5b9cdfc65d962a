/*
 * Binds a list of MallGoodsReview entries to list rows, one row per review, showing the reviewer's
 * avatar, name, spec, time, review text and a five-star score. getView inflates the row layout
 * only when no recycled view is passed in, and caches the child views in a ViewHolder stored as
 * the view's tag. It then rebuilds the star row and fills every field from the review at that
 * position.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallGoodsReview;
import com.raldeno.bskang.mkview.CircleImageView;
import com.raldeno.bskang.utility.MkIgUtility;

import java.util.ArrayList;

public class MkPreciousEvalutionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MallGoodsReview> listBean;
	private LayoutInflater inflater;

	public MkPreciousEvalutionAdapter(Context context,
			ArrayList<MallGoodsReview> listBean) {
		this.context = context;
		this.listBean = listBean;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder vh;
		if (v == null) {
			v = inflater.inflate(R.layout.item_mk_precious_evalution, null);
			vh = new ViewHolder();
			vh.cigPerson = (CircleImageView) v.findViewById(R.id.cigPerson);
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.vModel = (TextView) v.findViewById(R.id.vModle);
			vh.linLevel = (LinearLayout) v.findViewById(R.id.linLevel);
			vh.vTime = (TextView) v.findViewById(R.id.vTime);
			vh.vEvalution = (TextView) v.findViewById(R.id.vEvalution);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		final MallGoodsReview modleBean = listBean.get(position);
		//   动态设置评级
		vh.linLevel.removeAllViews();
		// The stars are cleared and rebuilt on every bind because a recycled row still holds the
		// previous review's stars; five fresh ImageViews are made each time, each sized to
		// mk_item_pic and starting unselected.
		vh.listImage= new ArrayList<ImageView>();
		int score = modleBean.getScore();
		for(int i=0; i < 5; i++){
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
			ViewGroup.LayoutParams imgLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int imageWidthAndHeight = context.getResources().getDimensionPixelSize(R.dimen.mk_item_pic);
			imgLayoutParams.width = imageWidthAndHeight;
			imgLayoutParams.height = imageWidthAndHeight;
			imageView.setLayoutParams(imgLayoutParams);
			imageView.setBackgroundResource(R.mipmap.star_unselect);
			vh.listImage.add(imageView);
		}
		for(int i=0; i<5; i++){
			vh.linLevel.addView(vh.listImage.get(i));
		}
		
		// Marks the first score stars as selected, so score must lie from 0 to 5; a score of 3
		// selects indices 0 to 2 and leaves 3 and 4 unselected.
		for(int i=0; i<score; i++){
			vh.listImage.get(i).setBackgroundResource(R.mipmap.star_select);
		}
		// A new image loader is created on each bind and loads the avatar URL into the circular
		// image view.
		MkIgUtility iu = new MkIgUtility(context);  //       赋值
		iu.ShowHttpImage(vh.cigPerson, modleBean.getClientAvatar());   //   头像
		vh.vName.setText(modleBean.getClientName());
		vh.vModel.setText(new StringBuffer().append("配音选项：").append(modleBean.getSpec()).toString());
		vh.vTime.setText(modleBean.getFormattedAddTime());
		vh.vEvalution.setText(modleBean.getContent());
		return v;
	}

	class ViewHolder {
		CircleImageView cigPerson;
		TextView vName, vModel, vTime, vEvalution;
		LinearLayout linLevel;   //      五分
		ArrayList<ImageView> listImage;     //  五分
	}
}
