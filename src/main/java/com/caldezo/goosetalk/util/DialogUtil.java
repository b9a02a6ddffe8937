/*
 * Builds and shows three kinds of dialogs and reports user choices through two callback
 * interfaces. showSelectBottmSheet builds a list of rows in code, showShare inflates a fixed
 * two-target layout, and showInputDialog pairs an image loaded by Glide with a text field in a
 * CustomDialog. Each method shows its dialog before returning, and each handles dismissal on
 * selection differently, as noted below.
 */
package com.caldezo.goosetalk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldezo.goosetalk.R;

public class DialogUtil {

    public interface OnSelectedDialogClickListener {
        /**
         * which is the zero-based row index in the selection sheet, or 0 for the friend target and
         * 1 for the timeline target in the share sheet.
         */
        public void onClick(Dialog parentDialog, int which);
    }

    public interface DialogInputListener {
        void onConfirm(Dialog dialog, View view, String input);
    }

    /**
     * items and icons hold resource ids: items are string ids passed to setText. A non-null icons
     * array is indexed in step with items, so it needs at least items.length entries.
     */
    public static void showSelectBottmSheet(Context context, final int[] icons, final int[] items, final OnSelectedDialogClickListener listener) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout layout = new LinearLayout(context);
        // One shared params object gives every row full width and an 80dp height.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(80.0f));
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            TextView tv = (TextView) inflater.inflate(R.layout.view_text, null);
            tv.setText(items[i]);
            tv.setTextColor(context.getResources().getColor(R.color.c303030));
            tv.setTextSize(16.0f);
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the listener receives an
                    // already dismissed dialog.
                    dialog.dismiss();
                    listener.onClick(dialog, index);
                }
            });
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            if (icons != null) {
                Drawable icon = context.getResources().getDrawable(icons[i]);
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                tv.setCompoundDrawables(icon, null, null, null);
                tv.setCompoundDrawablePadding(ScreenUtil.dip2px(20.0f));
            }
            tv.setPadding(ScreenUtil.dip2px(30.0f), 0, 0, 0);
            layout.addView(tv, params);
            // A 1px divider goes between rows only, so n items produce n-1 dividers.
            if (i != items.length - 1) {
                View v = new View(context);
                v.setBackgroundColor(context.getResources().getColor(R.color.cd8d8d8));
                layout.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void showShare(Context context, final OnSelectedDialogClickListener listener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_share, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(120.0f)));
        // With a null listener the targets get no click handlers. With a listener, the sheet is
        // not dismissed here, so the listener has to dismiss it through the dialog it receives.
        if (listener != null) {
            View friend = view.findViewById(R.id.friend);
            View timeline = view.findViewById(R.id.timeline);
            friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, 0);
                }
            });
            timeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, 1);
                }
            });
        }
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows the image above an input field. Confirm hands the typed text to the listener, which
     * dismisses the dialog when the input suits it; cancel only dismisses.
     */
    public static void showInputDialog(Context context, String imageUrl, final DialogInputListener listener) {
        final Dialog dialog = new CustomDialog(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_input_dialog, null);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Glide loads the image asynchronously, so the dialog can appear before the picture does.
        Glide.with(context).load(imageUrl).into((ImageView) view.findViewById(R.id.image));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inflated view is passed along, which lets the listener reach other children
                // of the layout.
                listener.onConfirm(dialog, view, input.getText().toString());
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
