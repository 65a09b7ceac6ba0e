/*
 * Renders a vertical list of rows. Each row shows an item's title and carries a
 * SayItemClickListener built from this view and that item, and one divider row can follow the
 * list. A null or empty list only hides the view, so rows from an earlier call stay in place but
 * are not shown.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.bean.QuanItemModel;

import java.util.List;

/**
 * 说界面顶部数据列表项
 */
public class UISayDataView extends LinearLayout {
    private LayoutInflater inflater;

    public UISayDataView(Context context) {
        this(context, null);
    }

    public UISayDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 创建一个数据项
     *
     * @param item 数据
     * @return 数据项View
     */
    private View createItemView(QuanItemModel item) {
        // Passing this view as the parent with attachToRoot false resolves the XML layout params
        // against LinearLayout, while setData decides when the row is added.
        View itemView = inflater.inflate(R.layout.weiquan_saylist_header_item_view, this,
                false);
        // The row layout must contain a TextView with the android.R.id.text1 ID to hold the title.
        TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
        textView.setText(item.getTitle());
        itemView.setOnClickListener(new SayItemClickListener(this, item));
        return itemView;
    }

    /**
     * 设置数据列表
     *
     * @param items       数据项列表
     * @param showDivider 是否显示分割线
     */
    public void setData(List<QuanItemModel> items, boolean showDivider) {
        if (items == null || items.size() <= 0) {
            this.setVisibility(View.GONE);
        } else {
            // Clearing first makes each non-empty call replace the rows instead of appending to
            // them.
            removeAllViews();
            this.setVisibility(View.VISIBLE);
            for (QuanItemModel item : items) {
                View itemView = createItemView(item);
                addView(itemView);
            }
            // The divider is added after all rows, so it always sits at the bottom.
            if (showDivider) {
                /** 添加分割 */
                View divide = inflater.inflate(R.layout.weiquan_homepage_list_item_divide_view,
                        this, false);
                addView(divide);
            }
        }
    }
}
