/*
 * Inflates a title bar layout into this RelativeLayout and keeps references to its title text and
 * its back, post, more and other buttons, exposing setters for their text, visibility, icon and
 * click listeners. The back button starts with a ToolBarBackClickListener built from this view,
 * and setOnBackClickListener replaces that listener rather than adding to it. In the layout editor
 * nothing is inflated and every field stays null, so the setters depend on the runtime path of
 * initViews.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldemex.app.R;

/**
 * 自定义工具域View
 */
public class UIToolBar extends RelativeLayout {
    /**
     * 标题View
     */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 发表按钮
     */
    private ImageView postButton;


    /**
     * Image button for more actions; this class only attaches its click listener.
     */
    private ImageView moreButton;
    /**
     * 其他按钮
     */
    private Button otherButton;

    public UIToolBar(Context context) {
        this(context, null);
    }

    public UIToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        if (isInEditMode())
            return;
        // The layout is merged into this view, so the findViewById calls below search its
        // children.
        inflate(getContext(), R.layout.weiquan_main_titlebar, this);
        titleView = (TextView) findViewById(R.id.weiquan_titlebar_text);
        backButton = (ImageView) findViewById(R.id.weiquan_titlebar_leftbtn);
        postButton = (ImageView) findViewById(R.id.weiquan_titlebar_rightbtn);
        moreButton = (ImageView) findViewById(R.id.weiquan_titlebar_morebtn);
        otherButton = (Button) findViewById(R.id.weiquan_titlebar_otherbtn);
        backButton.setOnClickListener(new ToolBarBackClickListener(this));
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBackButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        backButton.setVisibility(INVISIBLE);
    }

    /**
     * 设置发表按钮图标
     *
     * @param imageResource 图标资源
     */
    public void setPostImage(int imageResource) {
        // The post button is always made visible; a resource of 0 keeps whatever image the layout
        // gives it.
        postButton.setVisibility(VISIBLE);
        if (imageResource != 0) {
            postButton.setImageResource(imageResource);
        }
    }

    /**
     * 是否显示其他按钮
     *
     * @param visible 显示/隐藏
     */
    public void setOtherButtonVisible(boolean visible) {
        // Hiding uses GONE, so a hidden button frees its space.
        otherButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置其他按钮显示文字
     *
     * @param strRes string资源ID
     */
    public void setButtonText(int strRes) {
        otherButton.setText(strRes);
    }

    /**
     * 设置监听
     */
    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * 设置监听
     */
    public void setOnMoreClickListener(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    /**
     * 设置发表点击监听
     */
    public void setOnPostClickListener(OnClickListener listener) {
        postButton.setOnClickListener(listener);
    }

    /**
     * 设置按钮监听
     */
    public void setOtherClickListener(OnClickListener listener) {
        otherButton.setOnClickListener(listener);
    }

    /**
     * 设置标题
     *
     * @param resId 标题资源ID
     */
    public void setTitle(int resId) {
        // The resource is resolved with getText, which keeps styled text, and then passed to the
        // CharSequence overload.
        setTitle(getResources().getText(resId));
    }

    /**
     * 设置标题
     *
     * @param title 标题文本
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
