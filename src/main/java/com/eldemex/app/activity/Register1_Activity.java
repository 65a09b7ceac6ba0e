/*
 * Collects a user name and password as the first registration step and passes both to
 * Register2_Activity; the back button only finishes this screen.
 */
package com.eldemex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldemex.app.R;
import com.eldemex.app.util.Tools;

public class Register1_Activity extends Activity {
	
	EditText userName = null;
	EditText pwd = null;
	Button   nextBtn = null;
	Button   backBtn  = null;
	Button   backToLogin = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register1_);
		
		userName = (EditText)findViewById(R.id.register1UserName);
		pwd      = (EditText)findViewById(R.id.register1Pwd);
		backBtn  = (Button)findViewById(R.id.register1BackBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Register1_Activity.this.finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register1_, menu);
		return true;
	}
	
	//跳转到下一个Activity进行处理
	public void nextBtn(View view){
		String username = userName.getText().toString();
		String passowrd = pwd.getText().toString();
		// The name is checked before the password, so with both empty only the name toast appears.
		// Input made only of spaces counts as not empty and passes.
		if(TextUtils.isEmpty(username)){
			Tools.showToast(this, "用户名不能空!");
		}else{
			if(TextUtils.isEmpty(passowrd)){
				Tools.showToast(this, "密码不能空!");
			}else{
				//密码和用户名不为空进入进入下一个注册步骤
				Intent intent = new Intent(this, Register2_Activity.class);
				intent.putExtra("username", username);
				// The extra keys, including the spelling passowrd, must match what
				// Register2_Activity reads.
				intent.putExtra("passowrd", passowrd);
				startActivity(intent);
			}
		}

	}

}
