/*
 * Shows the live entry screen: onCreate inflates its layout, then looks up the entry text view and
 * attaches a click listener to it.
 */
package com.mivefen.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LiveEntryActivity extends Activity {
    /**
     * Assigned in onCreate only after setContentView, so it is null before then.
     */
    private TextView clickableText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_entry);
        clickableText = this.findViewById(R.id.entry_text);
        clickableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
