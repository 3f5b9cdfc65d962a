/*
 * Lists stock specs as single-choice buttons. Each row is one TextView whose look and enabled
 * state come from the bean's check and edit flags. A click flips the check flags across the whole
 * list, reports the clicked row to ItemChoice, then redraws. The adapter holds the caller's list
 * itself, so the flag changes show in that list too.
 */
package com.raldeno.bskang.mkview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallGoodsStock;

import java.util.ArrayList;

public class BuyDialogAdapter extends BaseAdapter {


    private ArrayList<MallGoodsStock> listBean;
    private LayoutInflater inflater;
    private Context context;
    private  ItemChoice itemChoice;
    public BuyDialogAdapter(Context context , ArrayList<MallGoodsStock> listBean, ItemChoice itemChoice) {
        this.context = context;
        this.listBean = listBean;
        this.itemChoice = itemChoice;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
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

        View v = convertView;
        ViewHolder vh = null;
        if (v == null) {
            v = inflater.inflate(R.layout.item_mk_dialog_spec, null);
            vh = new ViewHolder();
            /*按钮*/
            vh.vSpec = (TextView) v.findViewById(R.id.vSpec);

            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        final MallGoodsStock bean = listBean.get(position);

        vh.vSpec.setText(bean.getSpec());

        // Checked rows and editable unchecked rows use the same drawable; they differ only by
        // selected state and text colour.
        if (bean.isCheck()){
            vh.vSpec.setSelected(true);
            vh.vSpec.setBackgroundResource(R.drawable.buy_dialog_unselect);
            vh.vSpec.setTextColor(context.getResources().getColor(R.color.mk_white_color));

        }else{
            vh.vSpec.setSelected(false);

            if (bean.isEdit()){
                vh.vSpec.setBackgroundResource(R.drawable.buy_dialog_unselect);
                vh.vSpec.setTextColor(context.getResources().getColor(R.color.mk_grey_text));
                // Enabled state is set in both unchecked branches because rows are recycled. A
                // disabled view does not fire its click listener, so specs not marked editable
                // cannot be chosen.
                vh.vSpec.setEnabled(true);

            }else{
                vh.vSpec.setBackgroundResource(R.drawable.mk_unselect);
                vh.vSpec.setTextColor(context.getResources().getColor(R.color.mk_grey_text));
                vh.vSpec.setEnabled(false);

            }
        }

        vh.vSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with rows A, B and C, where B is checked: clicking A checks A and
                // unchecks B and C, and clicking A again only unchecks A, leaving nothing checked.
                if (!bean.isCheck()){
                    for (int i = 0; i < listBean.size(); i++) {
                        if (i != position){
                            listBean.get(i).setCheck(false);
                        }else{
                            listBean.get(i).setCheck(true);
                        }
                    }

                }else{

                    bean.setCheck(false);
                }

                // The callback runs after the flags change, so bean.isCheck() tells it whether
                // this click selected or cleared the spec.
                itemChoice.ChoiceItem(position, bean);

                notifyDataSetChanged();
            }
        });

        return v;
    }

    class ViewHolder {
        TextView vSpec;
    }

    public interface ItemChoice{

        void ChoiceItem(int position, MallGoodsStock bean);
    }
}
