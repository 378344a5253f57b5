package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Click handler that closes the feedback screen by finishing its activity.
 */
class FeedbackCloseListener implements View.OnClickListener
{
    final AtyFeedback feedback;

    FeedbackCloseListener(AtyFeedback instance)
    {
        feedback = instance;
    }

    @Override
    public void onClick(View view)
    {
        feedback.finish();
    }
}
