package com.calnovex.meishi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

/**
 * A dialog shown in the middle of the screen.
 */
public class CentreDialog extends Dialog {

    public CentreDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setGravity(Gravity.CENTER);
    }
}
