/*
 * Builds a cancelable loading dialog from the view_loading_dialog layout without showing it. The
 * message text is shown when one is given and its view is hidden otherwise. The layout's root is
 * set to fill the dialog.
 */
package com.caldezo.goosetalk.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldezo.goosetalk.R;

/**
 * 自定义加载进度对话框
 */
public class LoadingDialog {

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);

        // 获取整个布局
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_dialog_view);

        // 提示文字
        TextView tipTextView = (TextView) view.findViewById(R.id.tv_loading_text);

        // 设置显示文字
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        } else {
            // A null or empty msg sets the text view to GONE, so it takes no space instead of
            // leaving a blank line.
            tipTextView.setVisibility(View.GONE);
        }

        // 创建自定义样式dialog
        Dialog dialog = new Dialog(context, R.style.LoadingDialogStyle);

        // 可以点击back键取消
        dialog.setCancelable(true);
        // 设置布局
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The dialog is returned unshown; the caller decides when to show and dismiss it.
        return dialog;

    }
}
