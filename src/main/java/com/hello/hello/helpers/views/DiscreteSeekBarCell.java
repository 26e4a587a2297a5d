package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.hello.hello.enums.DisplayNameProvider;
import com.hello.hello.helpers.themed.HTextView;

import java.util.List;

/**
 * A cell with a seek bar that steps through a list of options and shows the chosen one's name.
 */
public class DiscreteSeekBarCell<T extends DisplayNameProvider> extends LinearLayout {

    List<T> options;
    int selectedIndex;
    T selectedOption;
    final HTextView valueText;
    private final SeekBar seekBar;

    public DiscreteSeekBarCell(Context context) {
        this(context, null);
    }

    public DiscreteSeekBarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        valueText = new HTextView(context);
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new DiscreteSeekBarChangeListener<>(this));
    }

    /**
     * One seek bar step per option, in list order.
     */
    public void setValues(List<T> values) {
        options = values;
        seekBar.setMax(values.size() - 1);
    }

    /**
     * Selects the option at the given index.
     */
    public void setCurrentValue(int index) {
        seekBar.setProgress(index);
        // setProgress does not call the listener when the progress is unchanged.
        if (options != null && index < options.size()) {
            selectedIndex = index;
            selectedOption = options.get(index);
            valueText.setText(selectedOption.getDisplayName(getContext()));
        }
    }

    /**
     * The selected option.
     */
    public T getCurrentValue() {
        return selectedOption;
    }
}
