/*
 * A search input widget that binds its child views after inflation and routes their click, focus,
 * editor and text events back to itself. It then reports them to a single SearchBarListener. Text
 * edits toggle the clear, search and cancel buttons and forward either onEditEmpty or
 * onTextChanged with the new and previous text. Searches submitted by the search button, the
 * keyboard action or a list item all go through onStartSearch. The suggestion list below the input
 * is driven by setAdapter, whose panel visibility also depends on the listener's isInEditMode.
 * searchText holds the last text seen, and getSearchTag returns it trimmed.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.etaproject.R;

public class SearchBar extends LinearLayout implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {// 添加监听器

	EditText searchEdit;

	private View historyLayout, historyTitle;
	private Context context = null;
	private ListView resultList = null;
	/**
	 * Last text seen by afterTextChanged or set by a search action; the next text change passes it
	 * to the listener as the previous text.
	 */
	private String searchText = "";
	private View maskLayout = null;
	private View searchButton = null;
	private View cancelButton = null;
	private View clearButton = null;
	
	/**
	 * While this is null, text changes only update searchText and most click branches do nothing.
	 */
	SearchBarListener listener = null;
 
	public SearchBar(Context mContext, AttributeSet attr) {
		super(mContext, attr);
		context = mContext;
	}

	/**
	 * Runs from onFinishInflate, so every id must exist in the inflated layout. setEditMode(false)
	 * hides the history panel without any callback, because listener is still null at this point.
	 */
	private void findViews() {
		searchEdit = (EditText) findViewById(R.id.search_bar_et_search);
		historyTitle = findViewById(R.id.search_bar_tv_history);
		historyLayout = findViewById(R.id.search_history_layout);
		resultList = (ListView) findViewById(R.id.search_bar_lv_adapter);
		maskLayout = findViewById(R.id.search_bar_mask_layout);
		searchButton = findViewById(R.id.search_button);
		cancelButton = findViewById(R.id.cancel_search_button);
		clearButton = findViewById(R.id.search_clear_input);

		setEditMode(false);
	}

	private void setListeners() {
		historyTitle.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.setOnFocusChangeListener(this);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnClickListener(this);
		resultList.setOnTouchListener(new SearchBarTouchListener(this));
		resultList.setOnItemClickListener(this);
		maskLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		// Cleared after binding, so callbacks only fire once setSearchBarListener is called after
		// inflation.
		listener = null;
	}

	// 文本改变
	@Override
	public void afterTextChanged(Editable s) {
		String curSearchText = s.toString();
		if (listener != null) {
			int curLength = s.length();
			// Any non-empty text shows the clear and search buttons and hides cancel; empty text
			// reverses this. For example, deleting the last character brings cancel back.
			if (curLength >= 1) {
				clearButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.INVISIBLE);
				searchButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
			}
			if (curLength == 0) {
				// 输入框为空
				listener.onEditEmpty();
			} else {
				// 输入框的文字改变了
				listener.onTextChanged(curSearchText, searchText, curLength);
			}
		}
		// Updated after the callbacks, so onTextChanged receives the old text as its second
		// argument.
		searchText = curSearchText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Clearing the text first runs afterTextChanged with empty text. Then the mask is shown again,
	 * the keyboard is hidden and the list adapter is dropped.
	 */
	public void cancelSearch() {
		searchEdit.setText("");
		maskLayout.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.GONE);
		if (null != listener) {
			listener.onRequireKeybord(searchEdit, false);
		}
		setAdapter(null, false,false);
	}

	/**
	 * Detaches the listeners bound in setListeners and drops the list reference; setAdapter
	 * dereferences resultList, so it must not be called after this.
	 */
	public void destory() {
		historyTitle.setOnClickListener(null);
		searchEdit.setOnEditorActionListener(null);
		searchEdit.setOnFocusChangeListener(null);
		searchEdit.removeTextChangedListener(this);
		searchEdit.setOnClickListener(null);
		resultList.setOnItemClickListener(null);
		maskLayout.setOnClickListener(null);
		searchButton.setOnClickListener(null);
		clearButton.setOnClickListener(null);
		resultList = null;
	}

	public String getSearchTag() {
		return searchText.trim();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(historyTitle)) {
			if (listener != null) {
				listener.onClearHistory();
			}
		} else if (v.equals(maskLayout)) {
			// Tapping the mask reveals and focuses the input, asks for the keyboard and enters
			// edit mode. onEditEmpty is sent first, so the listener starts from an empty query.
			maskLayout.setVisibility(View.GONE);
			searchEdit.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			if (null != listener) {
				listener.onEditEmpty();
				listener.onRequireKeybord(searchEdit, true);
			}
			setEditMode(true);
		} else if (v.equals(searchButton)) {
			if (listener != null) {
				searchText = searchEdit.getText().toString().trim();
				listener.onRequireKeybord(searchEdit, false);
				listener.onStartSearch(searchText);
				// An empty trimmed query still reaches onStartSearch but leaves the list adapter
				// in place.
				if(!"".equals(searchText))
					setAdapter(null,false,false);
			}
		} else if (v.equals(clearButton)) {
			if (searchEdit != null) {
				searchText = "";
				// Setting empty text also runs afterTextChanged, which hides the clear button and
				// sends onEditEmpty when a listener is set.
				searchEdit.setText(searchText);
			}
			clearButton.setVisibility(View.GONE);
		} else if (v.equals(searchEdit)) {
			String editText = searchEdit.getText().toString();
			// A tap only has an effect when the input is empty: it reopens the keyboard and
			// replays the current searchText to the listener.
			if (editText == null || editText.length() <= 0) {
				if (listener != null) {
					listener.onRequireKeybord(searchEdit, true);
					listener.onTextChanged(searchText, searchText,
							searchText.length());
					setEditMode(true);
				}
			}
		} else if (v.equals(cancelButton)) {
			if (listener != null) {
				listener.onEditModeChanged(false);
			}
			cancelSearch();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search action even without a listener; any other action
		// falls through to default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (listener != null) {
				searchText = searchEdit.getText().toString().trim();
				listener.onStartSearch(searchText);
				if(!"".equals(searchText))
					setAdapter(null,false,false);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
		setListeners();
	}
 
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.equals(searchEdit)) {
			if (null != listener) {
				if (true == hasFocus) {
					listener.onRequireKeybord(searchEdit, true);
				} else {
					listener.onRequireKeybord(searchEdit, false);
				}
				// 刷新一下查询结果
				String str = searchText;
				searchEdit.setText("");
				searchEdit.setText(str);
			}
		}
	}

	// 点击历史记录项
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item's toString becomes the query. The cursor moves to its end, the list is cleared,
		// and the search starts with the trimmed text.
		searchText = parent.getItemAtPosition(position).toString();
		searchEdit.setText(searchText);
		searchEdit.setSelection(searchText.length());
		setAdapter(null,false,false);
		if (listener != null) {
			listener.onRequireKeybord(searchEdit, false);
			searchText = searchEdit.getText().toString().trim();
			listener.onStartSearch(searchText);
		}
	}
 
	/**
	 * An adapter with items shows the history panel, and shows the title only when isMore. A null
	 * or empty adapter keeps the panel only while the listener reports edit mode, and the title is
	 * hidden in that case.
	 */
	public void setAdapter(BaseAdapter adapter,boolean isCancelVisible,boolean isMore) {
		resultList.setAdapter(adapter);
		if (adapter != null && adapter.getCount() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
			if(isMore){
				historyTitle.setVisibility(View.VISIBLE);
			}else{
				historyTitle.setVisibility(View.GONE);
			}
		} else {
			if (listener != null && listener.isInEditMode()) {
				historyLayout.setVisibility(View.VISIBLE);
			} else {
				historyLayout.setVisibility(View.GONE);
			}
			if(!isCancelVisible){
				historyTitle.setVisibility(View.GONE);
			}else{
				historyTitle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Notifies the listener first. The clear button is then shown only when the text is longer
	 * than two characters, and the history panel follows open.
	 */
	public void setEditMode(boolean open) {
		if (listener != null) {
			listener.onEditModeChanged(open);
		}
		if (searchEdit != null && searchEdit.getText().length() > 2) {
			clearButton.setVisibility(View.VISIBLE);
		}
		if (open) {
			historyLayout.setVisibility(View.VISIBLE);
		} else {
			historyLayout.setVisibility(View.GONE);
		}
	}

	public void setSearchBarListener(SearchBarListener l) {
		listener = l;
	}

	/**
	 * Clamps against searchText rather than the editor's text. An end past the length, or a
	 * negative end, becomes the length; a negative start becomes 0. For example, with searchText
	 * "abc", (-1, 10) selects 0 to 3.
	 */
	public void setSelectText(int start, int end) {
		int len = searchText.length();
		if (end > len) {
			end = len;
		}
		if (start < 0) {
			start = 0;
		}
		if (end < 0) {
			end = len;
		}
		searchEdit.setSelection(start, end);
	}
}/* @end SearchBar */
