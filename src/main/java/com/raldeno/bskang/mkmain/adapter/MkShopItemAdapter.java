/*
 * Backs the shopping cart list: each MallCart becomes a row with a check box, thumbnail, name,
 * spec, price per minute and quantity, plus minus, add and delete controls that are visible only
 * when the item is in edit mode. Every user change is written straight into the MallCart objects
 * of the shared list, and the host is told through ShopItemCallBack so it can recompute the
 * selection and totals. Deleting first asks for confirmation, then removes the item locally and
 * posts the removal to the server through getHttpDeleteGoods. Tapping the row opens the goods
 * detail screen for that goods id.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.mkbean.MallCart;
import com.raldeno.bskang.mkmain.actiity.MkPreciousDetailActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.EditTextDialog;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

//    这是我的购物车的详细信息adapter
public class MkShopItemAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<MallCart> listBean;
	private LayoutInflater inflater;
	private TextView vMoney;  //     外部传入的价钱显示
	private Button btnSettle; //   结算按钮
	private Button btnEdit;  //   底下布局的转换按钮
	/**
	 * The host is notified after each check, count or removal change; every handler calls it
	 * without a null check, so it must be non-null.
	 */
	private ShopItemCallBack callBack;
    
	public MkShopItemAdapter(Activity context,ArrayList<MallCart>listBeanShopItem,ShopItemCallBack callBack) {
		this.context = context;
		this.listBean = listBeanShopItem;
		this.callBack=callBack;
		inflater = LayoutInflater.from(context);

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
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder vh;

		if (v == null) {
			v = inflater.inflate(R.layout.item_mk_car_adapter, null);
			vh = new ViewHolder();
			vh.linItem=(LinearLayout) v.findViewById(R.id.linItem);
			vh.cbGoods = (CheckBox) v.findViewById(R.id.cbGoods);
			vh.igGoods = (ImageView) v.findViewById(R.id.igGoods);
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.igDelete = (ImageView) v.findViewById(R.id.igDelete);
			vh.vSpec = (TextView) v.findViewById(R.id.vSpec);
			vh.btnMinus = (Button) v.findViewById(R.id.btnMinus);
			vh.vCount = (TextView) v.findViewById(R.id.vCount);
			vh.btnAdd = (Button) v.findViewById(R.id.btnAdd);
			vh.vMoney = (TextView) v.findViewById(R.id.vMoney);
			vh.vExtra = (TextView) v.findViewById(R.id.vExtra);
			vh.tv_money=(TextView) v.findViewById(R.id.tv_money);
			
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		final MallCart bean = listBean.get(position);
		// Status 1 shows the price. Any other status hides both price views and marks the item as
		// no longer valid. Both branches set every affected view, which matters because rows are
		// recycled.
		if(bean.getGoodsStatus()==1){
			vh.tv_money.setVisibility(View.VISIBLE);
			vh.vMoney.setVisibility(View.VISIBLE);
			vh.vExtra.setText("");
		}else{
			vh.tv_money.setVisibility(View.GONE);
			vh.vMoney.setVisibility(View.GONE);
			vh.vExtra.setText("宝贝已失效");
		}
		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowHttpImage(vh.igGoods, bean.getThumbnailUrl());
		// The check box is set from the bean on every bind, so a recycled row never shows the
		// previous item's state.
		vh.cbGoods.setChecked(bean.isCheck());
		vh.cbGoods.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox c = (CheckBox) v;
				boolean checked = c.isChecked();
				c.setChecked(checked);
				// Writes the new state into the list item; notifyDataSetChanged then rebinds the
				// rows from these flags.
				listBean.get(position).setCheck(checked);
				
				callBack.CartChangeCheck();
				notifyDataSetChanged();
			}
		});

		
		// vCount is captured as final so the click handlers below can update this row's count
		// view.
		final TextView vCount=vh.vCount;
		boolean isEdit=bean.isEdit();
		if(isEdit){                //      显示可以增删改查界面
			vh.btnMinus.setVisibility(View.VISIBLE);
			vh.btnAdd.setVisibility(View.VISIBLE);
			vh.igDelete.setVisibility(View.VISIBLE);
			vCount.setText(String.valueOf(bean.getCount()));
			
		}else{
			vh.btnMinus.setVisibility(View.INVISIBLE);
			vh.btnAdd.setVisibility(View.INVISIBLE);
			vh.igDelete.setVisibility(View.INVISIBLE);
			// Outside edit mode the count is shown with a multiplication-sign prefix, e.g. ×3. The
			// buttons are INVISIBLE rather than GONE, so the row keeps its layout.
			vCount.setText(new StringBuffer().append("×").append(bean.getCount()));
		}

		
		vh.vMoney.setText(bean.getPrice()+"/分钟");
		vh.vName.setText(bean.getGoodsName());
		vh.vSpec.setText(bean.getSpec());

		
		vCount.setOnClickListener(new View.OnClickListener() {    //   修改数量，商品
			@Override
			public void onClick(View v) {
				// Opens a number dialog seeded with the current count. The chosen number is stored
				// on the bean and shown, and then the host recomputes the totals.
				final EditTextDialog etDialog = new EditTextDialog(context,bean.getCount()+"");
				etDialog.setOnActivityJoinNumChangeListener(new EditTextDialog.OnActivityJoinNumChangeListener() {
					@Override
					public void onActivityJoinNumChange(int num) {
						bean.setCount(num);
						vCount.setText(String.valueOf(bean.getCount()));
						callBack.CartChangeCount();   //     数量改变
					}
				});
				etDialog.showDialog();
			}
		});
		
		vh.igDelete.setOnClickListener(new View.OnClickListener() {   //      对应删除选项
			@Override
			public void onClick(View v) {
				SMAleartDialog.showSMAleartDialog(context, "删除商品", "您确实要删除这个商品吗？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
					@Override
					public void rightClick() {
					}
					@Override
					public void leftClick() {
						// Confirming with the left button removes the item at the bound position,
						// tells the host at once, sends the delete request and rebinds the list;
						// the host is told again when the server reports success.
						listBean.remove(position);
						callBack.CartChangeCount();
						getHttpDeleteGoods(bean.getCartId());
						notifyDataSetChanged();
					}
				});
			}
		});
		
		
		vh.btnMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count=bean.getCount();
				// The count never drops below 1; at 1 a toast is shown instead. The text and the
				// callback run in both cases, e.g. a count of 2 becomes 1 and the total is
				// recomputed.
				if(count<=1){
					ToastUtility.showToast(context, "亲~不能再减了");
				}else{
					--count;
					bean.setCount(count);
				}
				vCount.setText(String.valueOf(bean.getCount()));
				callBack.CartChangeCount();
			}
		});
		
		vh.btnAdd.setOnClickListener(new View.OnClickListener() {   //        最大999
			@Override
			public void onClick(View v) {
				int count=bean.getCount();
				// The count stops at 999: from 998 one tap gives 999, and the next tap only shows
				// a toast and leaves the count and totals untouched.
				if(count<999){
					count++;
					bean.setCount(count);
					vCount.setText(String.valueOf(bean.getCount()));
					callBack.CartChangeCount();
				}else{
					ToastUtility.showToast(context, "亲~已经加到最大");
				}
			}
		});
		vh.linItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, MkPreciousDetailActivity.class);
				intent.putExtra("goodsId", bean.getGoodsId());
				context.startActivity(intent);
			}
		});

		return v;
	}

	/**
	 * On success the callback is fired again, so totals are recomputed after the server confirms.
	 */
	protected void getHttpDeleteGoods(String cartId) {
		// The request carries the signed-in client's ucode and token, so a client must be signed
		// in. callAll is empty, so nothing beyond the success handling runs when the request
		// completes.
		HttpTask httpTask=new HttpTask(context);
		HashMap<String, Object> map=new HashMap<>();
		map.put("clientId",MkSignUtility.getClientBean().getUcode());
		map.put("cartId",cartId);
		map.put("token",MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SHOPCART_DELETEGOODS, map, false, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				ToastUtility.showToast(context, "删除成功");
				callBack.CartChangeCount();
			}
			@Override
			public void callAll() {	
			}
		});
	}

	public void setViewGet(Button btnSettle,TextView vMoney,Button btnEdit) {
		this.btnSettle=btnSettle;
		this.vMoney=vMoney;
		this.btnEdit=btnEdit;
	}
	
	
	public interface ShopItemCallBack {     //      改变选择的结算数量，
		void CartChangeCount();      //     改变数量
		void CartChangeCheck();     //     是否选中
	}

	class ViewHolder {
		LinearLayout linItem;
		TextView vName, vSpec, vCount, vMoney, vExtra;
		CheckBox cbGoods;
		ImageView igGoods, igDelete;
		Button btnMinus, btnAdd;
		TextView tv_money;
	}
}
