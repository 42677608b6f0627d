package com.raldator.gamevoicechangepro.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.raldator.gamevoicechangepro.R;

/**
 * A small dialog with a spinner and a message, shown while the app waits.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_wait);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_wait_message)).setText(message);
    }
}
