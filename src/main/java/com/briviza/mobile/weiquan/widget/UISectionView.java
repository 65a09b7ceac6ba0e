/*
 * Builds a vertical stack of rows, each inflated from one layout and given a title, left icon,
 * view ID and click listener from a SectionItem. The first row created is measured once, and its
 * height becomes the fixed height for every row added afterwards. Because each row takes its
 * section's id, setMessageCount can later find that row's count badge by the same id.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.util.DisplayUtils;

/**
 * 折叠样式框
 *
 */
public class UISectionView extends LinearLayout {
    private Context context;
    private int headerHeight;
    /**
     * This flag is set once and never cleared, so headerHeight always comes from the first row
     * created.
     */
    private boolean headerMeasured;

    private int dividerMargin;

    /**
     * Delegates to the two-argument constructor, which stores context, sets vertical orientation
     * and the divider margin.
     */
    public UISectionView(Context context) {
        this(context, null);
    }

    public UISectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        dividerMargin = DisplayUtils.dpToPx(context, 10f);
    }

    /**
     * 创建一个折叠块元素
     *
     * @param section 元素信息{@link SectionItem}
     * @return 折叠块元素
     */
    private View createSectionView(SectionItem section) {
        // With a null parent, the root's XML layout params are not kept; addSection supplies
        // MATCH_PARENT width and headerHeight instead.
        View result = View.inflate(context, R.layout.weiquan_mine_section_view, null);
        TextView header = (TextView) result.findViewById(android.R.id.text1);
        header.setText(section.title);
        header.setCompoundDrawablesWithIntrinsicBounds(section.drawableRes, 0, 0, 0);

        result.setId(section.id);
        result.setOnClickListener(section.clickListener);
        if (!headerMeasured) {
            headerMeasured = true;
            // A spec of 0 means UNSPECIFIED with size 0, which yields the row's natural content
            // height.
            result.measure(0, 0);
            headerHeight = result.getMeasuredHeight();
        }
        return result;
    }

    /**
     * 设置消息提醒
     *
     * @param id       元素ID(参看{@link SectionItem#id}
     * @param msgCount 消息数量
     */
    public void setMessageCount(int id, String msgCount) {
        // The id must belong to a row already added, and msgCount must be a decimal integer string
        // or parseInt throws; "3" shows the badge with "3", while "0" or "-1" makes it INVISIBLE,
        // keeping its space.
        View view = findViewById(id);
        TextView countView = (TextView) view.findViewById(R.id.textMsgCount);
        if (countView != null && Integer.parseInt(msgCount) > 0) {
            countView.setText(msgCount);
            countView.setVisibility(View.VISIBLE);
        } else if (countView != null) {
            countView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 添加一个折叠元素
     *
     * @param section 元素信息
     */
    public void addSection(SectionItem section) {
        addSection(section, false);
    }

    /**
     * @param section     元素信息
     * @param showDivider 是否显示分割线
     */
    public void addSection(SectionItem section, boolean showDivider) {
        View itemView = createSectionView(section);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // With a divider, the row gets a 10dp gap above it and a background with edges on both
        // sides; otherwise the background has only a bottom edge.
        if (showDivider) {
            params.topMargin = dividerMargin;
            itemView.setBackgroundResource(R.drawable.item_divide_both_style);
        } else {
            itemView.setBackgroundResource(R.drawable.item_divide_bottom_style);
        }
        addView(itemView, params);
    }
}
