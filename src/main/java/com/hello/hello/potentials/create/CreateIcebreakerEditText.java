package com.hello.hello.potentials.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.hello.hello.helpers.themed.HEditText;

/**
 * An {@link HEditText} that fires an {@link #setOnDoneListener(OnDoneListener) OnDoneListener} when
 * the user hits 'done' or 'back' key.
 * <p/>
 * The 'done' action is detected through {@link #setOnEditorActionListener(OnEditorActionListener)},
 * the 'back' key through {@link #onKeyPreIme(int, KeyEvent)}.
 */
public class CreateIcebreakerEditText extends HEditText {

    /**
     * Public interface to be implemented by clients listening to when the user presses 'done' key
     */
    public interface OnDoneListener {
        void onDone();
    }


    /* listeners */
    private OnDoneListener doneListener;

    public CreateIcebreakerEditText(Context context) {
        super(context);
        setUpEditorListeners();
    }

    public CreateIcebreakerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpEditorListeners();
    }

    public CreateIcebreakerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpEditorListeners();
    }

    /***********************************************************************************************
     *
     * Life cycle & editor listeners
     *
     **********************************************************************************************/
    private void setUpEditorListeners() {
        // Returning false keeps the default editor-action handling, such as closing the keyboard
        // on 'done'.
        setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (doneListener != null) {
                    doneListener.onDone();
                }
            }
            return false;
        });
    }


    /***********************************************************************************************
     *
     * Back key listener
     *
     **********************************************************************************************/
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This fires for every back key event, both down and up. A listener can therefore run
        // twice per press and should tolerate repeated calls. The super call still lets the IME
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && doneListener != null) {
            doneListener.onDone();
        }
        return super.onKeyPreIme(keyCode, event);
    }


    /***********************************************************************************************
     *
     * Getters and setters
     *
     **********************************************************************************************/
    public void setOnDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }
}
