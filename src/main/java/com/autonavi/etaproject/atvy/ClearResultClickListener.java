package com.autonavi.etaproject.atvy;

import android.view.View;

class ClearResultClickListener implements View.OnClickListener
{
    final secretWindow window;

    ClearResultClickListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onClick(View view)
    {
        // Empties the result list and hides the cover layer together.
        window.landmarkAdapter.clear();
        window.coverLayer.setVisibility(View.GONE);
    }
}
