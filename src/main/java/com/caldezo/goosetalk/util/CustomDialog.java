/*
 * Dialog that always applies R.style.Theme_dialog through its only constructor.
 */
package com.caldezo.goosetalk.util;

import android.app.Dialog;
import android.content.Context;

import com.caldezo.goosetalk.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Theme_dialog);
    }
}
