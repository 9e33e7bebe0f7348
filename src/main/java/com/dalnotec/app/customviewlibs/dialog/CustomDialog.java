package com.dalnotec.app.customviewlibs.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog that the base screens keep ready for their subclasses.
 */
public class CustomDialog extends Dialog {

    /**
     * No content view is set here, so the dialog shows nothing until a caller gives it one.
     */
    public CustomDialog(Context context) {
        super(context);
    }
}
