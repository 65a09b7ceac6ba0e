/*
 * Home tab fragment listing server-supplied modules: once the activity is created it shows the
 * cached list, then requests a fresh one whose IndexTaskListener caches it and calls showModules.
 * Pull-to-refresh stays disabled until a non-empty list has been shown, and the empty view's error
 * and empty click listeners both run onRefresh.
 */
package com.briviza.mobile.weiquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.b.f;
import com.android.volley.b.l;
import com.briviza.mobile.weiquan.adapter.IndexModuleAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseFragment;
import com.briviza.mobile.weiquan.bean.QuanNewModel;
import com.briviza.mobile.weiquan.request.IndexRequest;
import com.briviza.mobile.weiquan.util.AppUtils;
import com.briviza.mobile.weiquan.widget.EmptyView;
import com.briviza.mobile.weiquan.widget.OnLoadMoreListener;
import com.briviza.mobile.weiquan.widget.PullToRefreshListView;
import com.eldemex.app.R;

import java.util.List;

/**
 * 首页: 服务器给的模块列表(最新说, 热推, V圈, 达人...), 先显示缓存再刷新
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener {
	/**
	 * Shared with IndexTaskListener, which writes the list here; it is read back on start.
	 */
	static final String CACHE_FILE = "index.data";

	private PullToRefreshListView refreshListView;
	EmptyView emptyView;
	IndexModuleAdapter adapter;
	private l requestQueue;

	/**
	 * Null or empty lists show the empty state and leave pull-to-refresh as it was; any non-empty
	 * list enables it and shows the content.
	 */
	void showModules(List<QuanNewModel> modules) {
		adapter.setItems(modules);
		if (modules != null && modules.size() > 0) {
			refreshListView.setPullToRefreshEnabled(true);
			emptyView.showContent();
		} else {
			emptyView.showEmpty();
		}
	}

	final void finishRefresh() {
		refreshListView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		emptyView.showLoading();
		// Each refresh sends a new request carrying this fragment's requestTag, with a fresh
		// IndexTaskListener.
		requestQueue.a(new IndexRequest(AppContext.getInstance().getUserId(), "1", requestTag),
				new IndexTaskListener(this));
	}

	@Override
	public void onClick(View v) {
		onRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new IndexModuleAdapter(context);
		requestQueue = f.a().b();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weiquan_index_layout, container, false);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.weiquan_listview);
		ListView listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setBackgroundResource(R.color.weiquan_index_bgcolor);
		listView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(this);
		// Enabled only once showModules receives a non-empty list.
		refreshListView.setPullToRefreshEnabled(false);
		emptyView = (EmptyView) view.findViewById(R.id.weiquan_empty_view);
		emptyView.setAdapter(adapter);
		emptyView.setOnErrorClickListener(this);
		emptyView.setOnEmptyClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cache is shown before the request so the screen has content while it runs;
		// showModules also handles a null list.
		showModules((List<QuanNewModel>) AppUtils.readObject(CACHE_FILE));
		onRefresh();
	}

	@Override
	public void onDestroyView() {
		requestQueue.a(requestTag);
		super.onDestroyView();
	}
}
