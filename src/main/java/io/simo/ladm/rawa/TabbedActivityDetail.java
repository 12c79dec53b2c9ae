/*
 * Turns on the Up arrow after the parent's onCreate has installed the toolbar as the support
 * action bar, which this call relies on.
 */
package io.simo.ladm.rawa;

import android.os.Bundle;

/**
 * A tabbed screen below the directory, with an Up arrow in its toolbar.
 */
public abstract class TabbedActivityDetail extends TabbedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
