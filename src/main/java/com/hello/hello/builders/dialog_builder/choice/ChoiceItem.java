/*
 * Pairs an integer id with its display label for a choice list; both are set once at construction.
 */
package com.hello.hello.builders.dialog_builder.choice;

public class ChoiceItem {
    private int id;
    private String label;

    public ChoiceItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }
}
