/*
 * Hosts one of two list fragments in R.id.container and swaps between them when one of two radio
 * buttons is clicked. onCreate inflates the layout, wires the buttons through initViews and shows
 * the "quan" fragment on first creation. replaceFragment reuses any fragment the manager still
 * holds under the same tag.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.widget.UIToolBar;

/**
 * The click listener for both radio buttons. Each button maps to one fragment class and one fixed
 * tag.
 */
public class UserLikeActivity extends BaseActivity implements View.OnClickListener{

	private View itemLayout;
	private RadioButton quanRadio;
	private RadioButton marketRadio;
	
	/**
	 * The tag lookup comes first, so clicking "quan" while a fragment tagged "quan" is still known
	 * to the manager reuses that instance. Only an unknown tag builds a new fragment from cls by
	 * class name, and that needs a public no-argument constructor.
	 */
	private void replaceFragment(Class<?> cls, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = Fragment.instantiate(this, cls.getName());
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, fragment, tag);
		// Allowing state loss lets the swap go through even after the activity's state has been
		// saved. The cost is that this change may not be restored.
		transaction.commitAllowingStateLoss();
	}
	
	private void initViews() {
		UIToolBar toolbar = (UIToolBar) findViewById(R.id.weiquan_toolbar);
		toolbar.setTitle(getTitle());
		
		itemLayout = findViewById(R.id.item_layout);
		quanRadio = (RadioButton) findViewById(R.id.item_quan_view);
		marketRadio = (RadioButton) findViewById(R.id.item_market_view);
		
		quanRadio.setOnClickListener(this);
		marketRadio.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_quan_view:
			replaceFragment(UserLikeFragment.class, "quan");
			break;
		case R.id.item_market_view:
			replaceFragment(UserMarketFragment.class, "market");
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weiquan_user_like_layout);
		initViews();
		// After recreation the fragment manager restores the shown fragment by itself, so the
		// initial replace runs only on first creation. The tab row stays hidden in both cases.
		itemLayout.setVisibility(View.GONE);
		if(savedInstanceState==null){
			replaceFragment(UserLikeFragment.class, "quan");
		}
	}
	
}
