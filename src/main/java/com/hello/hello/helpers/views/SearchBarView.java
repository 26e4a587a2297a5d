/*
 * A search field with a clear button. initView inflates the layout, applies an optional hint
 * attribute, and adds a watcher that shows the clear button only while the field has text. Tapping
 * clear empties the field, and that same watcher then hides the button. The keyboard's search
 * action hands the trimmed text to the registered OnSearchListener.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HEditText;

public class SearchBarView extends RelativeLayout {

    // Search callback.
    private OnSearchListener searchListener;

    // A custom text that is displayed when the search bar is empty.
    private String hint;

    View clearButton;

    HEditText editText;

    /**
     * Goes through clearText, so the text watcher fires and hides the button.
     */
    private final View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clearText();
        }
    };

    /**
     * Runs on every edit, including setText and clearText, so visibility follows the text whatever
     * changed it.
     */
    private final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            boolean hasText = s.length() > 0;
            clearButton.setVisibility(hasText ? VISIBLE : GONE);
        }
    };

    public SearchBarView(Context context) {
        super(context);
        initView(null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public HEditText getEditText() {
        return this.editText;
    }

    /**
     * Added watchers run alongside the internal one that controls the clear button.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        this.editText.addTextChangedListener(textWatcher);
    }

    public void removeTextWatcher(TextWatcher textWatcher) {
        this.editText.removeTextChangedListener(textWatcher);
    }

    public void clearText() {
        this.editText.setText("");
    }

    /**
     * Gives the same trimmed value that the search action passes to OnSearchListener.
     */
    public String getText() {
        return this.editText.getTextTrimmed();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Forwarded to the inner edit text, so focus events report that child rather than this layout.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        editText.setOnFocusChangeListener(l);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.searchListener = onSearchListener;
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.search_bar_view, this);

        editText = (HEditText) findViewById(R.id.search_bar_view_search_text);
        clearButton = findViewById(R.id.search_bar_view_clear_button);

        if (attrs != null) {
            // Index 0 is the first attribute of the SearchBarView styleable. If it is absent, hint
            // is null and null is passed to setHint.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SearchBarView, 0, 0);
            try {
                // Get the custom hint, if present.
                hint = a.getString(0);
                setHint(hint);
            } finally {
                // Recycling in finally releases the typed array even if reading it throws.
                a.recycle();
            }
        }

        // The watcher only acts after a text change, so the starting state is set here.
        clearButton.setVisibility(GONE);
        editText.addTextChangedListener(textWatcher);
        SingleClickKt.setOnSingleClickListener(clearButton, clearClickListener);

        editText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // With no listener set, the search action does nothing beyond the default
                // handling.
                if (searchListener != null) {
                    searchListener.onSearch(editText.getTextTrimmed());
                }
            }

            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the callback.
            return false;
        });
    }

    public interface OnSearchListener {
        void onSearch(String query);
    }
}
