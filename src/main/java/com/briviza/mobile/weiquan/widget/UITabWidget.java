/*
 * Builds a horizontal radio group of tabs, each inflated as a RadioButton with a top icon, a label
 * and its position stored as a tag. When a tab becomes checked, the tag is turned back into an int
 * and passed to the OnTabChangedListener, and unchecked events are ignored. setTabChecked looks
 * tabs up by child index, so the positions given to addTab need to match the order in which tabs
 * were added.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldemex.app.R;

/**
 * tab控制器
 */
public class UITabWidget extends RadioGroup implements CompoundButton.OnCheckedChangeListener {
    private LayoutInflater inflater;
    private OnTabChangedListener itemChangedListener;

    public UITabWidget(Context context) {
        this(context, null);
    }

    public UITabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化TabWidget
     *
     * @param context 输入上下文
     */
    private void init(Context context) {
        setOrientation(RadioGroup.HORIZONTAL);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 添加一个Tab
     *
     * @param imageRes 图片资源
     * @param textRes  文字资源
     * @param position 位置
     */
    public void addTab(int imageRes, int textRes, int position) {
        RadioButton radioButton = (RadioButton) inflater
                .inflate(R.layout.weiquan_tab_widget_layout, this, false);
        radioButton.setText(textRes);
        // The position is stored as an Integer tag, which onCheckedChanged reads back instead of
        // using the child index.
        radioButton.setTag(position);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        radioButton.setOnCheckedChangeListener(this);
        addView(radioButton);
    }

    /**
     * 设置选中tab
     *
     * @param position 选中位置
     * @param checked  是否选中
     */
    public void setTabChecked(int position, boolean checked) {
        // Position here is a child index rather than the tag; an index with no child makes
        // getChildAt return null.
        RadioButton itemView = (RadioButton) getChildAt(position);
        itemView.setChecked(checked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching tabs fires once for the newly checked button and once, with false, for the old
        // one; only the true event reaches the listener, so it gets one call per switch.
        if (isChecked && itemChangedListener != null) {
            // The Integer tag is turned back into an int through its string form.
            int position = Integer.parseInt(buttonView.getTag().toString());
            itemChangedListener.onItemChanged(position);
        }
    }

    /**
     * 设置TAB选择改变监听
     */
    public void setOnItemChangedListener(OnTabChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }
}
