/*
 * Backs a search screen made of a text input with a suggestion dropdown, hot keywords from the
 * global model and stored history words. The search button, the keyboard action bound through
 * SearchInputCallback, a dropdown pick and keyword or history taps all end in doSearch. doSearch
 * opens SearchResultActivity with the "word" extra and saves the words to history. onResume
 * reloads the history, so words searched here show up on return, and onPause passes "search" to
 * the request queue.
 */
package com.briviza.mobile.weiquan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.eldemex.app.R;
import com.briviza.mobile.weiquan.adapter.BeanArrayAdapter;
import com.briviza.mobile.weiquan.app.AppContext;
import com.briviza.mobile.weiquan.base.BaseActivity;
import com.briviza.mobile.weiquan.bean.GlobalModel;
import com.briviza.mobile.weiquan.bean.SearchBean;
import com.briviza.mobile.weiquan.util.SearchHistoryStore;
import com.briviza.mobile.weiquan.util.SearchInputHelper;
import com.briviza.mobile.weiquan.util.ToastUtil;
import com.briviza.mobile.weiquan.widget.UIHistoryWords;
import com.briviza.mobile.weiquan.widget.UIKeyWordsView;

import java.util.HashSet;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private ImageView searchButton;
	private AutoCompleteTextView searchInput;
	private UIKeyWordsView keyWordsView;
	private UIHistoryWords historyView;
	private List<String> historyWords;
	com.android.volley.b.l requestQueue;
	BeanArrayAdapter<SearchBean> suggestAdapter;
	/**
	 * Created in onCreate and cleared in onDestroy.
	 */
	HashSet<SearchBean> searchBeans;

	// 开始搜索
	private void doSearch(String words) {
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("word", words);
		startActivity(intent);
		SearchHistoryStore.save(this, words);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.weiquan_titlebar_leftbtn);
		searchButton = (ImageView) findViewById(R.id.weiquan_titlebar_search);
		searchInput = (AutoCompleteTextView) findViewById(R.id.weiquan_titlebar_searchview);
		keyWordsView = (UIKeyWordsView) findViewById(R.id.search_key_words);
		historyView = (UIHistoryWords) findViewById(R.id.search_history_words);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		keyWordsView.setOnClickListener(this);
		historyView.setOnClickListener(this);

		searchInput.setOnItemClickListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		SearchInputHelper.bindSearchAction(searchInput, new SearchInputCallback(this));
		// Obtained here so it is set before onPause can use it.
		requestQueue = com.android.volley.b.f.a().b();
		suggestAdapter = new BeanArrayAdapter<SearchBean>(this,
				R.layout.search_dropdown_list_item);
		searchInput.setAdapter(suggestAdapter);
	}

	/**
	 * Empty input shows a hint toast; otherwise the field loses focus and its text is searched.
	 */
	final void submitSearch() {
		if (TextUtils.isEmpty(searchInput.getText())) {
			ToastUtil.show(this, R.string.weiquan_search_hint);
		} else {
			searchInput.clearFocus();
			doSearch(searchInput.getText().toString());
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.weiquan_titlebar_search) {
			submitSearch();
		} else if (view.getId() == R.id.weiquan_titlebar_leftbtn) {
			finish();
		} else {
			// Any other registered view, such as the keyword or history view, supplies the search
			// words through its tag text, so such a view needs a non-null tag.
			doSearch(view.getTag().toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiquan_search_layout);
		initViews();
		searchBeans = new HashSet<SearchBean>();
		GlobalModel model = AppContext.getInstance().getGlobalModel();
		if (model != null) {
			keyWordsView.setKeyWords(model.getHot_key());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchBeans.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// AutoCompleteTextView puts the picked suggestion into the field before calling this, so
		// submitSearch searches that text.
		submitSearch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		requestQueue.a("search");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so searches made from this screen appear when it comes back.
		historyWords = SearchHistoryStore.load(this);
		historyView.setWords(historyWords);
	}
}
