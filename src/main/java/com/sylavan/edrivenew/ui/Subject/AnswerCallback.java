package com.sylavan.edrivenew.ui.Subject;

/**
 * The callback interface which will be fired when user makes an answer
 */
public interface AnswerCallback {
    /**
     * Called with the answer the user selected.
     */
    void answer(String answer);
}
