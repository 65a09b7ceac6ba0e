/*
 * Lets the user change their nickname: the current name arrives as the "name" extra and is shown
 * as the input hint. A non-empty entry is sent through PersonDataNetService with this activity's
 * handler, and the reply comes back on that handler as arg1 1 or 2. The name field is shared
 * between the click and the reply, so on success it holds the submitted text, which is copied into
 * PersonData before the screen closes.
 */
package com.eldemex.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eldemex.app.HLApplication;
import com.eldemex.app.R;
import com.eldemex.app.activity.BaseHLActivity;
import com.eldemex.app.data.PersonData;
import com.eldemex.app.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 修改昵称
 */
public class ModifyName extends BaseHLActivity implements View.OnClickListener {
    private ImageButton back;
    private Button submit;
    private EditText nickNameTxt;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_activity);
        submit = (Button) findViewById(R.id.issuesubmit);
        back = (ImageButton) findViewById(R.id.issueBack);
        nickNameTxt = (EditText) findViewById(R.id.editText1);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
        // Extras may be absent; then the hint stays as the layout sets it and name remains null
        // until a submit.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            nickNameTxt.setHint(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.issueBack:
            finish();
            break;
        case R.id.issuesubmit:
            // 保存修改的数据
            name = nickNameTxt.getText().toString();
            if (!Tools.isEmpty(name)) {
                // The current user id fills both of the first two id arguments and the new name
                // goes in the sixth slot; every other argument is passed as an empty string.
                PersonDataNetService.getInstance().UpdateUserName(handler, HLApplication.getInstance().getUserId(), HLApplication
                        .getInstance().getUserId(), "", "", name, "", "", "", "");
            } else {
                showToast("请填写修改名称");
            }
            break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only arg1 values 1 and 2 are handled; any other value is ignored and the screen
            // stays open.
            switch (msg.arg1) {
            case 2:
                // 修改名称失败
                showToast("修改失败");
                break;
            case 1:
                // 修改名称成功
                PersonData.getInstance().setNickName(name);
                showToast("修改成功");
                finish();
                break;
            }
        }
    };

    @Override
    public void onSucessCallBack() {

    }

    @Override
    public void onErrorCallBack() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishAcMove runs for the back key, and super.onKeyDown still runs afterwards for every
        // key, including back.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            this.finishAcMove();
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static String checkChs(String str) {
        // The input qualifies only if it consists entirely of ASCII letters, digits or CJK
        // characters in the 一 to 龥 range. Because the pattern is anchored with ^ and $, find
        // matches at most once, so the loop appends either the whole string or nothing. For
        // example "Tom2" returns "Tom2", while "Tom 2" returns null because of the space.
        String patternStr = "^[A-Za-z0-9一-龥]+$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matc = pattern.matcher(str);
        StringBuffer stb = new StringBuffer();
        boolean mark = false;
        while (matc.find()) {
            mark = true;
            stb.append(matc.group());
        }
        if (mark) {
            System.out.println("匹配的字符串为：" + stb.toString());
            return stb.toString();
        } else {
            return null;
        }
    }
}
