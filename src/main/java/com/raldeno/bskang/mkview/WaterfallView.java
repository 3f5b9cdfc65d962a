/*
 * Lays out adapter views in two side-by-side vertical columns inside a horizontal LinearLayout,
 * building them during the first measure pass. The left column starts with a header image loaded
 * from a resource and scaled to the column width. Item views then alternate between the columns.
 * isLoad records that the columns are built, so setAdapter and setImgPath take effect only if
 * called before that pass. notifyData appends or rebuilds items after the adapter's count changes,
 * and notifyDataAll clears everything for the next measure pass to rebuild.
 */
package com.raldeno.bskang.mkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raldeno.bskang.utility.MkIgUtility;

public class WaterfallView extends LinearLayout {
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private int realHeight;
    private int realWidth;
    private BaseAdapter viewAdapter;
    /**
     * Number of adapter positions already added to the columns.
     */
    private int itemSize;
    private Context context;
    /**
     * Resource id of the header image at the top of the left column; null leaves the header empty.
     */
    private Integer ImgPath;
    /**
     * Dimension resource id for the gap between the columns and under the header; null means no
     * gap.
     */
    private Integer margId;
    /**
     * True once the columns are built; onMeasure builds them only while this is false.
     */
    private boolean isLoad;
    private ImageClick imageClick;
    private OnItemClickListener onItemClickListener;
    /**
     * Created in setImgPath and used only by setFirstImage when ImgPath is set.
     */
    private MkIgUtility iu;

    public interface ImageClick {
        public void ImageClick();
    }

    public interface OnItemClickListener {
        public void OnItemClickListener(View view, int position);
    }

    public WaterfallView(Context context) {
        super(context);
        initStart(context);
    }

    public WaterfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStart(context);
    }

    public WaterfallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStart(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The columns are built once, on the first measure pass after construction or after
        // notifyDataAll; later passes only measure.
        if (isLoad == false) {
            realHeight = MeasureSpec.getSize(heightMeasureSpec);
            realWidth = MeasureSpec.getSize(widthMeasureSpec);
            int marg = 0;
            if (margId != null) {
                marg = context.getResources().getDimensionPixelSize(margId);
            }
            LayoutParams linParam = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each column gets half of what remains after the gap: a 720 px width with a 20 px gap
            // gives two 350 px columns.
            linParam.width = (realWidth - marg) / 2;
            leftLayout.setLayoutParams(linParam);

            LayoutParams linParam2 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linParam2.width = (realWidth - marg) / 2;
            // The gap sits as a left margin on the right column.
            linParam2.setMargins(marg, 0, 0, 0);
            rightLayout.setLayoutParams(linParam2);

            // The header always goes first in the left column, even when no image is set.
            leftLayout.addView(setFirstImage(), 0);
            if (viewAdapter != null) {
                itemSize = viewAdapter.getCount();
            } else {
                itemSize = 0;
            }
            // Adds every adapter position in one go, with no view recycling.
            for (int position = 0; position < itemSize; position++) {
                setAddView(position);
            }
            isLoad = true;
        }
    }

    private void initStart(Context context) {
        isLoad = false;
        this.context = context;
        // The columns sit side by side, and each stacks its children vertically.
        this.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(leftLayout);
        this.addView(rightLayout);
    }


    /**
     * Read only when the columns are built, so set it before the first layout.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.viewAdapter = adapter;
    }


    /**
     * This does nothing before the first layout has happened. If the count grew, only the new
     * positions are appended. If it shrank, both columns are cleared and rebuilt, the header image
     * first. This also assumes an adapter has been set.
     */
    public void notifyData() {

        if (isLoad) {
            int sizeNow = viewAdapter.getCount();

            // The count is read before the adapter is notified.
            viewAdapter.notifyDataSetChanged();

            // An unchanged count adds nothing and leaves the existing item views as they are. A
            // larger count appends only the new positions: going from 10 to 13 adds positions 10,
            // 11 and 12, placed right, left, right.
            if (sizeNow >= itemSize) {
                for (int position = itemSize; position < sizeNow; position++) {
                    setAddView(position);
                }
                itemSize = sizeNow;
            } else if (sizeNow < itemSize) {
                // The header is re-added at index 0 before the items so it stays at the top of the
                // left column.
                leftLayout.removeAllViews();
                rightLayout.removeAllViews();
                leftLayout.addView(setFirstImage(), 0);
                for (int position = 0; position < sizeNow; position++) {
                    setAddView(position);
                }
                itemSize = sizeNow;
            }
        }
    }

    /**
     * Clears both columns and resets isLoad so the next onMeasure rebuilds everything; the
     * notifyData call returns at once because isLoad is now false.
     */
    public void notifyDataAll() {
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        isLoad = false;
        postInvalidate();
        notifyData();
    }

    /**
     * Must run before the first layout for the header and gap to take effect. midMargin is a
     * dimension resource id, and imgPath is an image resource id passed to MkIgUtility.
     */
    public void setImgPath(Integer midMargin, Integer imgPath,
                           ImageClick imageClick) {
        this.ImgPath = imgPath;
        this.imageClick = imageClick;
        iu = new MkIgUtility(context);
        margId = midMargin;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private ImageView setFirstImage() {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final LayoutParams imgParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A bottom margin of one gap separates the header from the items below it.
        int marg = 0;
        if (margId != null) {
            marg = context.getResources().getDimensionPixelSize(margId);
        }
        imgParams.setMargins(0, 0, 0, marg);
        // The header width matches one column.
        final int imgWidth = (realWidth - marg) / 2;
        // Without an image the view stays empty and gets no click handler.
        if (ImgPath != null) {
            iu.ShowResImage(imageView, ImgPath,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            int width = loadedImage.getWidth();
                            int heigth = loadedImage.getHeight();
                            imgParams.width = imgWidth;
                            // Keeps the bitmap's aspect ratio at column width, in integer math: an
                            // 800 x 600 bitmap in a 350 px column gets height 350 * 600 / 800 =
                            // 262.
                            imgParams.height = imgWidth * heigth / width;
                            // imgParams is applied only here, so until loading completes the view
                            // uses the default params its parent gives it.
                            imageView.setLayoutParams(imgParams);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageClick.ImageClick();

                }
            });
        }

        return imageView;

    }

    private void setAddView(final int position) {
        android.widget.LinearLayout.LayoutParams itemParam = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Item width is half the full width, with no gap subtracted.
        itemParam.width = realWidth / 2;
        itemParam.gravity = Gravity.CENTER;
        // itemLayout is only passed as the parent argument to getView; it is never added to a
        // column.
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setLayoutParams(itemParam);
        itemLayout.setGravity(Gravity.CENTER);
        // A new view is requested for each position, with no old view offered for reuse.
        final View addView = viewAdapter.getView(position, null, itemLayout);
        // The view id is set to its adapter position.
        addView.setId(position);
        // Even positions go to the right column, and odd ones go to the left column under the
        // header.
        if (position % 2 == 0) {
            rightLayout.addView(addView);
        } else {
            leftLayout.addView(addView);
        }
        // A click reports the item view and the position it was added with; without a listener,
        // the click does nothing.
        addView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClickListener(
                            addView, position);
                }

            }
        });
    }
}
