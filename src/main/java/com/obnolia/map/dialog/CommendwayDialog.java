/*
 * Dialog that lists the loaded RouteItems by title and passes a tapped one to ItemClickListener.
 * Cancelling it runs onStop through CancelListener.
 */
package com.obnolia.map.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnolia.nanjing.R;

import java.util.List;

public final class CommendwayDialog extends Dialog {
    private Context context;

    /**
     * Set by ItemClickListener to the tapped row's route before the dialog closes.
     */
    RouteItem selected;

    public CommendwayDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside counts as a cancel, so it also reaches the CancelListener set below.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new CancelListener(this));
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Read on every start, so routes loaded after creation show up the next time the dialog
        // opens.
        List items = RouteItemRegistry.getItems();
        setTitle(R.string.commendway_title);
        setContentView(R.layout.selectedlist);
        if (items != null) {
            ListView listView = (ListView) findViewById(R.id.list);
            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.list_item, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    // Redeclared so the listeners in this package may call it.
    @Override
    protected void onStop() {
        super.onStop();
    }
}
