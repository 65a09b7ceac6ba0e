/*
 * Turns a finished third-party sign-in into a login request. The social view found after creation
 * reports auth results here, onAuthComplete packs the platform's user data into JSON, and
 * requestLogin queues it with a LoginListener. onActivityResult forwards results to the social
 * helper so sign-ins that return through an activity result can complete.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.callback.AuthCallback;
import com.briviza.mobile.weiquan.request.OauthLoginRequest;
import com.briviza.mobile.weiquan.widget.UILoginView;
import com.google.gson.JsonObject;
import com.umeng.sharesdk.UMSocialHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 *  基类界面，处理登录相关逻辑
 */
public abstract class BaseLoginActivity extends BaseActivity implements AuthCallback {

    protected UILoginView loginView;

    /**
     * Both arguments go unchanged into OauthLoginRequest, so the server sees whatever type label
     * and JSON text onAuthComplete produced.
     */
    private void requestLogin(String type, String oauthData) {
        l queue = f.a().b();
        OauthLoginRequest request = new OauthLoginRequest(type, oauthData);
        queue.a(request, new LoginListener(this));
    }

    @Override
    public void onAuthComplete(SHARE_MEDIA platform, String uid, Map<String, Object> info) {
        // A platform other than the three handled below leaves type empty and sends an empty JSON
        // object, "{}".
        String type = "";
        JsonObject params = new JsonObject();
        UMSocialHelper helper = UMSocialHelper.getInstance();
        if (platform == SHARE_MEDIA.QQ) {
            type = "QQ";
            params.addProperty("open_id", uid);
            params.addProperty("nick_name", info.get("screen_name").toString());
            params.addProperty("user_face", info.get("profile_image_url").toString());
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            type = "weixin";
            params.addProperty("open_id", uid);
            params.addProperty("nick_name", info.get("nickname").toString());
            params.addProperty("user_face", info.get("headimgurl").toString());
        } else if (platform == SHARE_MEDIA.SINA) {
            type = "weibo";
            params.addProperty("user_id", uid);
            params.addProperty("source", helper.getMediaAccount(SHARE_MEDIA.SINA).getAppId());
            params.addProperty("token", info.get("access_token").toString());
        }
        requestLogin(type, params.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理第三方自动登录回调
        UMSocialHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Done in onPostCreate rather than onCreate so the subclass has already set its layout; a
        // layout without social_view simply gets no auth listener.
        super.onPostCreate(savedInstanceState);
        loginView = (UILoginView) findViewById(R.id.social_view);
        if (loginView != null) {
            loginView.setOnUMAuthListener(this);
        }
    }
}
