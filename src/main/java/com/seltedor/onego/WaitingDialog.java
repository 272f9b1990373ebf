/*
 * Builds an untitled dialog holding only an indeterminate spinner, which the user cannot dismiss;
 * its owner must call dismiss.
 */
package com.seltedor.onego;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a page loads.
 */
public class WaitingDialog extends Dialog {
    public WaitingDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Blocks both the back key and outside touches from closing it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    /**
     * Only the spinner shows over the page.
     */
    public void setWindowBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
