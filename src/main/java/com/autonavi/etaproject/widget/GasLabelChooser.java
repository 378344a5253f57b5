package com.autonavi.etaproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.adapter.SingleChoiceAdapter;

import java.util.List;

/**
 * A dialog that lists items with currentItem preselected through SingleChoiceAdapter, whose
 * listener holds this dialog. The cancel view gets a DismissChooserClickListener, callback keeps
 * the caller's listener, and the constructor shows the dialog itself.
 */
public class GasLabelChooser extends Dialog {
    GasLabelChoosedListener callback = null;

    public GasLabelChooser(Context context, List items, String currentItem,
            GasLabelChoosedListener listener) {
        super(context, R.style.NoTitleEdgeDialog);
        callback = listener;

        setContentView(R.layout.single_choice_dialog);
        ListView lv_candidates = (ListView) findViewById(R.id.listview_candidates);
        new SingleChoiceAdapter(context, lv_candidates, items, currentItem,
                new GasLabelChooserListener(this));

        findViewById(R.id.single_choice_cancel).setOnClickListener(
                new DismissChooserClickListener(this));

        show();
    }
}
