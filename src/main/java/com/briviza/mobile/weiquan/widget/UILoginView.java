/*
 * Inflates the social login layout into this vertical LinearLayout and sends each click, matched
 * by view ID, to the QQ, Sina or WeChat login method of a SocialLoginHelper built from the same
 * context. The auth callback given to setOnUMAuthListener is passed straight to that helper, so it
 * can only be set after construction has created the helper.
 */
package com.briviza.mobile.weiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.callback.AuthCallback;
import com.briviza.mobile.weiquan.social.SocialLoginHelper;

/**
 * 登陆界面View
 */
public class UILoginView extends LinearLayout implements View.OnClickListener {
    private TextView qqLoginView;
    private TextView sinaLoginView;
    private TextView wechatLoginView;

    private SocialLoginHelper socialLoginHelper;

    public UILoginView(Context context) {
        this(context, null);
    }

    public UILoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    /**
     * 初始化View
     */
    private void setupViews(Context context) {
        // In the layout editor nothing is inflated and no helper is created, so the view fields
        // and socialLoginHelper stay null there.
        if (isInEditMode()) return;
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.weiquan_social_login_view, this);

        qqLoginView = (TextView) findViewById(R.id.tv_login_social_qq);
        sinaLoginView = (TextView) findViewById(R.id.tv_login_social_sina);
        wechatLoginView = (TextView) findViewById(R.id.tv_login_social_wechat);

        qqLoginView.setOnClickListener(this);
        sinaLoginView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);

        // The helper is created after the click listeners are attached, but it is in place before
        // any click can be delivered.
        socialLoginHelper = new SocialLoginHelper(context);
    }

    @Override
    public void onClick(View v) {
        // The choice is made by view ID, so the IDs here must match the ones looked up in
        // setupViews; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.tv_login_social_qq:
                socialLoginHelper.loginWithQQ();
                break;
            case R.id.tv_login_social_sina:
                socialLoginHelper.loginWithSina();
                break;
            case R.id.tv_login_social_wechat:
                socialLoginHelper.loginWithWechat();
                break;
        }
    }

    /**
     * 设置监听
     */
    public void setOnUMAuthListener(AuthCallback listener) {
        socialLoginHelper.setAuthListener(listener);
    }
}
