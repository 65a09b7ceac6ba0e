/*
 * Shows one item in this panel: a null item hides the panel, and otherwise the item layout is
 * inflated again into this view and filled with the item's text and, when its image list is
 * non-empty, its images and a count label.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.bean.QuanItemModel;

import java.util.List;

/**
 * 面板项View
 *
 */
public class UIPanelView extends RelativeLayout {

    public UIPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置项数据
     */
    public void bindItem(QuanItemModel item) {
        if (item == null) {
            this.setVisibility(GONE);
            return;
        }
        // Clearing the children first means repeated binds replace the inflated layout instead of
        // stacking another copy under it.
        removeAllViews();
        this.setVisibility(VISIBLE);
        View.inflate(getContext(), R.layout.weiquan_person_item_view, this);

        UIImageView imageView = (UIImageView) findViewById(R.id.personal_item_imageview);
        TextView contentTv = (TextView) findViewById(R.id.personal_item_content);
        TextView imageCountTv = (TextView) findViewById(R.id.personal_item_num);

        contentTv.setText(item.getText());
        List imageList = item.getImg();
        if (imageList != null && imageList.size() > 0) {
            imageView.showImages(imageList);
            imageView.setVisibility(View.VISIBLE);
            // For example, a list of three images gives the label "共3张".
            imageCountTv.setText("共" + imageList.size() + "张");
        } else {
            // Because the layout is rebuilt on every bind, the count label here keeps whatever the
            // layout defines; only the image view is hidden.
            imageView.setVisibility(View.GONE);
        }
    }
}
