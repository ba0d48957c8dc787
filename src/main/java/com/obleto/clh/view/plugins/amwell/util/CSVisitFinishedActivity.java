package com.obleto.clh.view.plugins.amwell.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Where the visit console goes when a visit has finished, and what rejoinVisit opens for a visit
 * that is no longer in progress. The console has already closed itself, and the outcome reaches
 * the web layer through the start-visit callback ("visitDidComplete"), so this screen only hands
 * control back to the app screen beneath it.
 */
public class CSVisitFinishedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
