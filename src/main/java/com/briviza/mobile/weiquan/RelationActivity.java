/*
 * Shows a contact text: the global model's contact string when that model is loaded, otherwise the
 * apply text formatted with the app name.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.widget.TextView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.GlobalModel;
import com.briviza.mobile.weiquan.widget.UIToolBar;

public class RelationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_relation_layout);
		TextView releationText = (TextView) findViewById(R.id.releation_text);
		UIToolBar toolBar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolBar.setTitle(getTitle());
		GlobalModel model = AppContext.getInstance().getGlobalModel();
		// A null global model falls back to the built-in string.
		if (model != null) {
			releationText.setText(model.getContact());
		} else {
			String text = getString(R.string.weiquan_apply_text,
					getString(R.string.app_name));
			releationText.setText(text);
		}
	}

}
