/*
 * Lays out image cells in a grid of four columns with a fixed 75dp height and 10dp spacing,
 * placing each child through the left and top margins of its RelativeLayout params. setImages
 * builds one cell per path plus a trailing add-image cell that gets an AddImageClickListener, and
 * onMeasure recomputes the cell width from the measured width and rewrites every child's params.
 * setImages uses the current cellWidth, so cells created before the first measure pass start at
 * width zero until onMeasure resizes them.
 */
package com.briviza.mobile.weiquan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.util.DisplayUtils;
import com.briviza.mobile.weiquan.util.ImageLoader;

import java.util.List;

/**
 * 添加图片View
 */
public class UIPhotoView extends RelativeLayout {
    private int columnCount = 4;
    private int cellWidth;
    private int cellHeight;

    private int cellSpacing;

    OnImagePickerListener imagePickerListener;

    public UIPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellSpacing = DisplayUtils.dpToPx(context, 10f);
        cellHeight = DisplayUtils.dpToPx(context, 75f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is shared by four columns after taking out three gaps; for example, 1080px
        // wide with 30px spacing gives (1080 - 90) / 4 = 247px, and integer division drops any
        // remainder.
        cellWidth = (getMeasuredWidth() - cellSpacing * (columnCount - 1)) / columnCount;
        layoutChildren();
    }

    private void layoutChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(cellWidth, cellHeight);
            } else {
                params.width = cellWidth;
            }
            // Child i goes to column i % 4 and row i / 4; for example, i = 5 lands in column 1,
            // row 1, so its left margin is cellWidth + cellSpacing and its top margin is
            // cellHeight + cellSpacing.
            params.leftMargin = (cellWidth + cellSpacing) * (i % columnCount);
            params.topMargin = (cellHeight + cellSpacing) * (i / columnCount);
            child.setLayoutParams(params);
        }
    }

    /**
     * 加载图片
     *
     * @param imageView 图片view
     * @param path      图片路径
     */
    private void loadImage(ImageView imageView, String path) {
        // The cast requires this view's context to be an Activity.
        ImageLoader.displayImage((Activity) getContext(), path, imageView);
    }

    /**
     * 设置图片
     *
     * @param imagePaths 图片路径列表
     */
    public void setImages(List<String> imagePaths) {
        removeAllViews();

        // A null list gives a single add cell; a list of n paths gives n + 1 cells, with the add
        // cell always last.
        int itemCount = imagePaths == null ? 1 : imagePaths.size() + 1;
        for (int i = 0; i < itemCount; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams params = new LayoutParams(cellWidth, cellHeight);
            params.leftMargin = (cellWidth + cellSpacing) * (i % columnCount);
            params.topMargin = (cellSpacing + cellHeight) * (i / columnCount);
            if (imagePaths != null && i < imagePaths.size()) {
                loadImage(iv, imagePaths.get(i));
            } else {
                iv.setImageResource(R.drawable.icon_post_add_image);
                // Only the add cell is clickable; image cells get no listener.
                iv.setOnClickListener(new AddImageClickListener(this));
            }
            addView(iv, params);
        }
    }

    public void setOnImagePickerListener(OnImagePickerListener imagePickerListener) {
        this.imagePickerListener = imagePickerListener;
    }
}
