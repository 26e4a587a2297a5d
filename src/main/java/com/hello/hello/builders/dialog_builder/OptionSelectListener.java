/*
 * Callback that receives the JotOption a user picked from an options list.
 */
package com.hello.hello.builders.dialog_builder;

import com.hello.hello.enums.JotOption;

public interface OptionSelectListener {
    void onOptionSelected(JotOption jotOption);
}
