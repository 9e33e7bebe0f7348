package com.dalnotec.app.customviewlibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Progress dialog: a spinning bar that cannot be cancelled by touching outside.
 */
public class CustomProDialog extends Dialog {

    public CustomProDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Only touches outside are ignored; the dialog is still cancelable, so the back key closes
        // it.
        setCanceledOnTouchOutside(false);
    }
}
