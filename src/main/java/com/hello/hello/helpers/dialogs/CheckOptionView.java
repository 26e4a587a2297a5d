package com.hello.hello.helpers.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.checkable.CheckableCell;

/**
 * A view that is displayed as part of the options inside {@link MultiChoiceDialog}. Will display an option with a
 * checkbox.
 */
public class CheckOptionView extends CheckableCell {

    private TextView textView;

    public CheckOptionView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Retrieve the content layout from the xml and get fields.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated into this cell, so the lookups below search its own children.
        inflater.inflate(R.layout.check_dialog_view, this);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.check_dialog_view_check_box);
        textView = (TextView) findViewById(R.id.check_dialog_view_text);

        // Wires the check box to the cell's relay; setCheckOnCellClick makes a tap anywhere on the
        // row toggle it.
        setCompoundButton(checkBox);
        setCheckOnCellClick(true);
    }

    /**
     * Set the text label to display in this option view.
     */
    public void setText(String text) {
        textView.setText(text);
    }

}
