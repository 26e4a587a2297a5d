/*
 * Holds one FAQ row: string resource ids for the question and answer, resolved through the
 * application's resources each time they are read, its section, its position and a mutable
 * expanded flag for display. isFirstInSection asks FaqQuestion for the section before this
 * position and compares section positions.
 */
package com.hello.hello.models;

import com.hello.hello.enums.FaqQuestion;
import com.hello.hello.enums.FaqSection;
import com.hello.hello.main.HelloApplication;

public class FaqEntry {
    private static final String TAG = FaqEntry.class.getSimpleName();
    /**
     * Android string resource ids; getQuestion and getAnswer resolve them on every call.
     */
    private int questionId;
    private int answerId;
    private FaqSection section;
    private boolean expanded;
    /**
     * Index handed to FaqQuestion.getPreviousSection to find the section of the preceding entry.
     */
    private int position;

    public FaqEntry(int position, FaqSection section, int questionId, int answerId) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.section = section;
        this.position = position;
    }

    public String getAnswer() {
        return HelloApplication.getApplication().getResources().getString(answerId);
    }

    public String getQuestion() {
        return HelloApplication.getApplication().getResources().getString(questionId);
    }

    public FaqSection getSection() {
        return section;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Sees if this is the first FAQ entry in the entire section, or not.
     *
     * @return true, if this is the first element in the section, false otherwise.
     */
    public boolean isFirstInSection() {
        // A null previous section counts as first; otherwise this entry is first only when that
        // section's position differs from its own.
        FaqSection previousSection = FaqQuestion.getPreviousSection(position);

        if (previousSection == null)
            return true;
        else if (previousSection.getPosition() != this.section.getPosition())
            return true;
        else
            return false;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
