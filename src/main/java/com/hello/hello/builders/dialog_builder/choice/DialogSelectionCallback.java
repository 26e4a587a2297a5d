/*
 * Callback told the id of the choice item a user selected.
 */
package com.hello.hello.builders.dialog_builder.choice;

public interface DialogSelectionCallback {
    void onItemSelected(int id);
}
