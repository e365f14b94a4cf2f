/*
 * Search header that forwards typed text and filter choices to an InfoDetailFragment. Every text
 * change searches with the trimmed text, and the keyboard's search or enter action does too.
 * Clearing the box searches with "" and asks for focus again after 100 ms. The sort button,
 * visible only in mode 0, clears the search and opens a reused PopWindowHeroInfo whose
 * FilterListener callbacks this class turns into fragment calls, so those paths need the
 * three-argument constructor that supplies the fragment.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.dota2app.R;

public class SearchHeadView implements View.OnClickListener, PopWindowHeroInfo.FilterListener {

    private EditText searchEdit;
    private View view;
    private TextView sortView;
    private Context context;
    private PopWindowHeroInfo popWindow;
    private InputMethodManager inputMethodManager;
    private int mode;
    private InfoDetailFragment fragment;

    public View getView() {
        return view;
    }

    public SearchHeadView(Context context) {
        this.context = context;
        init();
    }

    public SearchHeadView(Context context, int mode, InfoDetailFragment fragment) {
        this.context = context;
        this.mode = mode;
        this.fragment = fragment;
        init();
    }

    public void init() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view = View.inflate(context, R.layout.info_search_view, null);
        sortView = (TextView) view.findViewById(R.id.sort_textView);
        searchEdit = (EditText) view.findViewById(R.id.search_textView);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 0 (unspecified, as sent for a hardware Enter) and the search action
                // both search and consume the event; other actions keep their default handling.
                if (i == EditorInfo.IME_ACTION_UNSPECIFIED || i == EditorInfo.IME_ACTION_SEARCH) {
                    search(textView.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        sortView.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("dbg", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("dbg", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("dbg", "afterTextChanged");
                // Empty text searches with "" and restores focus after 100 ms; whitespace-only
                // text also searches with "" after trimming, but without the focus step.
                if (TextUtils.isEmpty(s)) {
                    // 触发搜索
                    search("");
                    // 重新获取焦点
                    searchEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchEdit.setFocusable(true);
                            searchEdit.setFocusableInTouchMode(true);
                            searchEdit.requestFocus();
                        }
                    }, 100);
                } else {
                    search(s.toString().trim());
                }
            }
        });

        updateSortVisibility();
    }

    public void updateSortVisibility() {
        // Mode 0 shows the sort button; every other mode hides it.
        switch (mode) {
            case 0:
                sortView.setVisibility(View.VISIBLE);
                break;
            case 1:
                sortView.setVisibility(View.GONE);
                break;
            default:
                sortView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_textView:
                // Clearing the box fires the TextWatcher, which searches with "", so opening the
                // filter also resets the search.
                searchEdit.setText("");
                fragment.setSelectedValue("");
                // 弹出window
                if (popWindow == null) {
                    popWindow = new PopWindowHeroInfo(context);
                    popWindow.setListener(this);
                }
                popWindow.show(sortView);

                break;
        }
    }

    @Override
    public void onSortSelected(String method) {
        // Any method other than "attr" is treated as "char"; the first argument is false in both
        // cases.
        if (method.equals("attr")) {
            fragment.setCategory(false, "attr");
        } else {
            fragment.setCategory(false, "char");
        }
    }

    @Override
    public void onRangeSelected(String range) {
        // "ranged" and "melee" pass through, an empty value clears the range search, and any other
        // string is ignored.
        if (range.equals("ranged")) {
            fragment.setSearchText("ranged");
        } else if (range.equals("melee")) {
            fragment.setSearchText("melee");
        } else if (TextUtils.isEmpty(range)) {
            fragment.setSearchText("");
        }
    }

    public void search(String searchText) {
        // 触发搜索
        fragment.onValueSelected(searchText);
    }

    @Override
    public void onAttributeToggled(boolean selected, String key) {
        // Edits the fragment's filter collection in place, then hands the same collection back
        // through setFilters.
        if (selected) {
            fragment.getFilters().add(key);
        } else {
            fragment.getFilters().remove(key);
        }
        fragment.setFilters(fragment.getFilters());
    }

    public void hideKeyboard() {
        if (searchEdit != null) {
            // Clearing the text fires the TextWatcher, so hiding the keyboard also runs an empty
            // search.
            searchEdit.setText("");
        }
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }
}
