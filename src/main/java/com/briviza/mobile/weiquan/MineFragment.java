/*
 * Builds the "mine" tab, which is a profile header followed by two groups of setting entries
 * inside a UISectionView, and sends taps on those entries to other screens. onViewCreated finds
 * the section view and fills it, so the header views exist before onActivityCreated calls
 * refreshUserInfo to write into them. When logged in, the stored user is shown at once and two
 * requests are queued, each with a MineTaskListener keyed by a task name. When logged out, the
 * header is blanked and the label is shown. Only the settings and relation entries open without a
 * login.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.eldemex.app.R;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseFragment;
import com.briviza.mobile.weiquan.bean.User;
import com.briviza.mobile.weiquan.chat.PublicGroupsActivity;
import com.briviza.mobile.weiquan.config.ChatSettings;
import com.briviza.mobile.weiquan.request.MsgCountRequest;
import com.briviza.mobile.weiquan.request.UserRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.util.ImageLoader;
import com.briviza.mobile.weiquan.widget.SectionItem;
import com.briviza.mobile.weiquan.widget.UISectionView;
import com.briviza.mobile.weiquan.widget.UIToolBar;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private TextView nickNameView;
	private TextView labelView;
	private ImageView photoView;
	private TextView scoreView;
	private TextView signatureView;
	/**
	 * Package-private and assigned in onViewCreated; addProfileHeader and both group builders need
	 * it to be non-null.
	 */
	UISectionView sectionView;
	private l requestQueue;

	/**
	 * A null user leaves the header as it is. The label is hidden here because the logged-out
	 * branch of refreshUserInfo is the one that shows it. The signature view is not written here.
	 */
	void bindUser(User user) {
		if (user != null) {
			nickNameView.setText(user.getNick_name());
			labelView.setVisibility(View.GONE);
			// The user's integral is passed as the format argument of the score string.
			scoreView.setText(getString(R.string.str_user_profile_score,
					user.getIntegral()));
			ImageLoader.display(this, user.getUser_face(), photoView);
		}
	}

	/**
	 * Inflated with no parent and added before any section, so it sits at the top of the section
	 * view. Its clicks reach onClick through the same listener as the entries.
	 */
	private void addProfileHeader() {
		View view = View.inflate(context, R.layout.weiquan_mine_userprofile_view, null);
		nickNameView = (TextView) view.findViewById(R.id.userName);
		scoreView = (TextView) view.findViewById(R.id.userScore);
		photoView = (ImageView) view.findViewById(R.id.userPhoto);
		signatureView = (TextView) view.findViewById(R.id.userSignure);
		labelView = (TextView) view.findViewById(R.id.userLabel);
		view.setOnClickListener(this);

		sectionView.addView(view);
	}

	private void addFirstSettingGroup() {
		// The first item of each group passes true as the extra argument, and the items that
		// follow omit it.
		sectionView.addSection(new SectionItem(R.id.item_setting_qzone,
				R.string.weiquan_setting_qzone, R.drawable.ic_setting_qzone,
				this), true);
		sectionView.addSection(new SectionItem(R.id.item_setting_like,
				R.string.weiquan_setting_like, R.drawable.ic_setting_like, this));
		sectionView.addSection(new SectionItem(R.id.item_setting_message,
				R.string.weiquan_setting_message,
				R.drawable.ic_setting_message, this));
		sectionView.addSection(new SectionItem(R.id.item_setting_remind,
				R.string.weiquan_setting_remind,
				R.drawable.ic_setting_remind, this));
		sectionView.addSection(new SectionItem(R.id.item_setting_quan,
				R.string.weiquan_setting_myquan, R.drawable.ic_setting_quan,
				this));
	}

	private void addSecondSettingGroup() {
		sectionView.addSection(new SectionItem(R.id.item_setting_invite,
				R.string.weiquan_setting_relation,
				R.drawable.ic_setting_invite, this), true);
		sectionView.addSection(new SectionItem(R.id.item_setting_other,
				R.string.weiquan_setting_other, R.drawable.ic_setting, this));
	}

	/**
	 * Groups are added in call order after the header. 1000 and 1001 are the only codes
	 * addSectionGroup acts on, and any other value adds nothing.
	 */
	protected void initSections() {
		this.addSectionGroup(1000);
		this.addSectionGroup(1001);
	}

	protected void addSectionGroup(int position) {
		if (position == 1000) {
			this.addFirstSettingGroup();
		} else if (position == 1001) {
			this.addSecondSettingGroup();
		}
	}

	/**
	 * Writes straight into the header views, so it must run after onViewCreated has called
	 * addProfileHeader.
	 */
	public void refreshUserInfo() {
		if (AppContext.getInstance().isLogin()) {
			User user = AppContext.getInstance().getUser();
			this.bindUser(user);
			// The user from AppContext is used without a null check once isLogin is true. Only
			// UserRequest carries requestTag, and MsgCountRequest is built without it. The two
			// listeners differ only by their task name.
			requestQueue.a(new UserRequest(user.getUser_id(), user.getUser_name(), requestTag), new MineTaskListener(this, "GET_USER_TASK"));
			requestQueue.a(new MsgCountRequest(user.getUser_id()), new MineTaskListener(this, "GET_MSG_COUNT_TASK"));
		} else {
			// Resets every header field to the logged-out state, including the default avatar.
			nickNameView.setText("");
			signatureView.setText("");
			scoreView.setText("");
			photoView.setImageResource(R.drawable.ic_default_avatar);
			labelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.refreshUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Settings and relation are checked before the login test, so they open for logged-out
		// users too.
		if (v.getId() == R.id.item_setting_other) {
			this.startActivity(new Intent(context, SettingActivity.class));
			return;
		} else if (v.getId() == R.id.item_setting_invite) {
			this.startActivity(new Intent(context, RelationActivity.class));
			return;
		}

		// the remaining entries require a logged-in user
		if (!AppContext.getInstance().isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			this.startActivity(intent);
			return;
		}

		Class<?> activity = null;
		// The quan and qzone entries open through AppUtils and return early. The other cases only
		// choose an activity class, which is launched below.
		switch (v.getId()) {
		case R.id.item_setting_quan:
			AppUtils.openMyQuan(context);
			return;
		case R.id.item_setting_qzone:
			User user = AppContext.getInstance().getUser();
			AppUtils.openUserZone(context, user.getUser_id());
			return;
		case R.id.item_setting_like:
			activity = UserLikeActivity.class;
			break;
		case R.id.item_setting_message:
			// ChatSettings decides whether messages open the public group list or the plain
			// message screen.
			activity = ChatSettings.usePublicGroups() ? PublicGroupsActivity.class
					: MessageActivity.class;
			break;
		case R.id.item_setting_remind:
			activity = RemindActivity.class;
			break;
		case R.id.item_setting_detail:
			activity = UserDetailActivity.class;
			break;
		default:
			break;
		}

		// Any id not matched above leaves activity null, so nothing starts.
		if (activity != null) {
			Intent intent = new Intent(context, activity);
			this.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is set in onCreate, before onActivityCreated uses it. It comes from f.a().a(),
		// while the other screens here use f.a().b().
		requestQueue = f.a().a();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weiquan_mine_layout, container,
				false);
	}

	@Override
	public void onDestroy() {
		// Passes requestTag, the same tag given to UserRequest, before the fragment is torn down.
		requestQueue.a(requestTag);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UIToolBar uiToolBar = (UIToolBar) view
				.findViewById(R.id.weiquan_toolbar);
		uiToolBar.setTitle(R.string.weiquan_tab_mine_text);
		uiToolBar.hideBackButton();
		// Must be found before addProfileHeader and initSections, which both add to it.
		sectionView = (UISectionView) view.findViewById(R.id.user_section_view);
		this.addProfileHeader();
		this.initSections();
	}
}
