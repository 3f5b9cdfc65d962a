/*
 * Binds a list of MallGoods to a RecyclerView through AutoRVAdapter. Position 0 gets view type 1
 * and the mkshop layout, and every other position uses the goods item layout. Only the other
 * positions are filled in: image, name, distance, price, struck-through market price and sales
 * count. A position maps straight to a list index, so the list element at index 0 sits under the
 * header cell and its fields are not bound. clearAll empties the same list instance that was
 * handed to the constructor, and setFirstImage builds a separate image view sized from a loaded
 * bitmap's aspect ratio.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.AutoRVAdapter;
import com.raldeno.bskang.base.ViewHolder;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;
import com.raldeno.bskang.utility.WindowSizeUtil;

import java.util.ArrayList;

/**
 * 热门推荐
 */
public class HotShopRecycAdapter extends AutoRVAdapter<MallGoods> {

    /**
     * The same list instance that is passed to the superclass. onBindViewHolder reads it by
     * position and clearAll empties it.
     */
    ArrayList<MallGoods> list = null;
    Context context;
    /**
     * The screen width, recorded each time setFirstImage runs.
     */
    private int realWidth;

    public HotShopRecycAdapter(Context context, ArrayList<MallGoods> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        // View type 1, which only position 0 gets, inflates the header layout. Every other type
        // gets the goods item layout.
        return viewType == 1 ? R.layout.mkshop : R.layout.mkitem_firstpage_more;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is forced to type 1. Other positions take whatever type the superclass
        // reports.
        return position == 0 ? 1 : super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header cells are skipped, so nothing is bound into the mkshop layout here.
        if (getItemViewType(position) != 1) {
            ImageView igHead = (ImageView) holder.get(R.id.igHead);
            TextView vName = (TextView) holder.get(R.id.vName);
            TextView vDistance = (TextView) holder.get(R.id.vDistance);
            TextView vMoney = (TextView) holder.get(R.id.vMoney);
            TextView vBefore = (TextView) holder.get(R.id.vBefore);
            TextView vCount = (TextView) holder.get(R.id.vCount);
            holder.getConvertView().getLayoutParams();

            MallGoods bean = list.get(position);
            MkIgUtility iu = new MkIgUtility(context);
            iu.ShowHttpImage2(igHead, bean.getThumbnailUrl());
            // The image height is computed once and cached in the field: half the screen width
            // minus 5dp in pixels. For example, a screen 1080 wide at density 3 gives 540 - 15 =
            // 525. It is recomputed only while the field is still 0.
            if (width == 0) width = WindowSizeUtil.getWidth(context) / 2 - DensityUtil.dip2px(context, 5);
            // Only the height is set here, and it is always set to the cached value so a reused
            // cell keeps the same image height.
            igHead.getLayoutParams().height = width;
            vName.setText(bean.getName());
            // When the distance is empty, the text is cleared, so a recycled view does not show
            // the previous item's distance.
            if (!TextUtils.isEmpty(bean.getDistance()))
                vDistance.setText(new StringBuffer("<").append(bean.getDistance()).toString());
            else vDistance.setText("");
            vMoney.setText(Utility.formatMoney(bean.getPrice()) + "/分钟");
            vBefore.setText(Utility.formatMoney(bean.getMarketPrice()));
            // Sets the paint flags to strike-through so the market price shows crossed out.
            vBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vCount.setText(new StringBuffer("销量: ").append(String.valueOf(bean.getSalesCnt())).toString());
        }

    }

    /**
     * The cached image height in pixels. It is 0 until the first goods cell is bound.
     */
    private int width;

    /**
     * Does nothing when the list is null. Otherwise it empties the list in place and asks for a
     * full redraw.
     */
    public void clearAll() {
        if (list != null) {
            list.clear();
            this.notifyDataSetChanged();
        }
    }


    /**
     * Returns the ImageView at once. Its final size is applied later, when the asynchronous load
     * completes.
     */
    private ImageView setFirstImage() {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int marg = 0;
        imgParams.setMargins(0, 0, 0, marg);
        realWidth = WindowSizeUtil.getWidth(context);
        // marg is 0, so the image width is half the screen width.
        final int imgWidth = (realWidth - marg) / 2; // 设置显示比例

        // Universal Image Loader loads the drawable URI asynchronously, and only onLoadingComplete
        // acts on the result.
        ImageLoader.getInstance().loadImage("drawable://2131230884", new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                imgParams.width = imgWidth;
                // The height keeps the bitmap's aspect ratio, multiplying before dividing to keep
                // precision. For example, imgWidth 540 and an 800x400 bitmap give 540 * 400 / 800
                // = 270.
                imgParams.height = imgWidth * height / width; // 设置显示比例
                imageView.setLayoutParams(imgParams);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return imageView;
    }

}
