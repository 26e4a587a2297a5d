package com.hello.hello.helpers.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.checkable.CheckableCell;

/**
 * View for displaying an option row in a radio dialog. Handles setting the text and checking
 * the radio button if the view is clicked.
 */
public class RadioOptionView extends CheckableCell {


    private TextView textView;
    private RadioButton radioButton;

    public RadioOptionView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Get the content views from the xml.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.radio_dialog_view, this);
        textView = (TextView) findViewById(R.id.radio_dialog_view_text);
        radioButton = (RadioButton) findViewById(R.id.radio_dialog_view_radio_button);

        // A tap on the row toggles the radio button through the cell.
        setCompoundButton(radioButton);
        setCheckOnCellClick(true);
    }

    /**
     * Reuses View.setSelected to check the radio button. Unlike setChecked, the relay stays
     * attached, so this change reaches the OnToggleListener.
     */
    @Override
    public void setSelected(boolean isSelected) {
        radioButton.setChecked(isSelected);
    }

    /**
     * Set the text label to display in this option view.
     */
    public void setText(String text) {
        textView.setText(text);
    }

}
