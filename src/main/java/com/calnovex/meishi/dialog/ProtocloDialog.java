package com.calnovex.meishi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calnovex.meishi.R;

/**
 * The agreement shown on first launch, with a decline (left) and an accept (right) button. It can
 * only be closed by one of them.
 */
public class ProtocloDialog extends Dialog {

    public ProtocloDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_protocol);
        setCancelable(false);
    }

    public void setOnLeftBtnClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_protocol_left).setOnClickListener(listener);
    }

    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_protocol_right).setOnClickListener(listener);
    }
}
