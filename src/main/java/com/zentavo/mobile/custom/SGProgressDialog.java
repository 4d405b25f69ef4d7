/*
 * A themed dialog whose text is fixed when it is built.
 */
package com.zentavo.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;

/**
 * A waiting dialog: a spinner beside the given text.
 */
public class SGProgressDialog extends Dialog {

    public SGProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        // The layout must contain sg_progress_dialog_text; the message is set once, here in the
        // constructor.
        setContentView(SGR.layout.sg_progress_dialog);
        ((TextView) findViewById(SGR.id.sg_progress_dialog_text)).setText(message);
    }
}
