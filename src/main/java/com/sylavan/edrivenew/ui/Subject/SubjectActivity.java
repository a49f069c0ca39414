package com.sylavan.edrivenew.ui.Subject;

import android.support.v4.app.FragmentActivity;

/**
 * The Activity container, which receives the answers made in the subject fragment.
 */
public class SubjectActivity extends FragmentActivity implements AnswerCallback {


    /**
     * Receives answers from SubjectFragment, which casts its host activity to AnswerCallback.
     */
    @Override
    public void answer(String answer) {

    }
}
