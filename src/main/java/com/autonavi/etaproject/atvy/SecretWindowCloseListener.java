package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Click handler that closes this window by finishing its activity.
 */
class SecretWindowCloseListener implements View.OnClickListener
{
    final secretWindow window;

    SecretWindowCloseListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onClick(View view)
    {
        window.finish();
    }
}
