package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Click handler for the panel that changes the cover layer's visibility.
 */
class SecretWindowPanelClickListener implements View.OnClickListener
{
    final secretWindow window;

    SecretWindowPanelClickListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onClick(View view)
    {
        window.coverLayer.setVisibility(67108864);
    }
}
