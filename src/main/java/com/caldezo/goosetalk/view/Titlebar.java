/*
 * Title bar with a centred title and three optional buttons, whose child views ButterKnife binds
 * once inflation finishes, so every setter must run after onFinishInflate. Each setter returns a
 * bar for chaining. Titles wider than the space left between two 48dp side slots are shrunk and
 * then split into two lines at half their length.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.ScreenUtil;

public class Titlebar extends LinearLayout {

    public static final String TAG = "Titlebar";

    private static final int ICON_SIZE = ScreenUtil.dip2px(18);
    /**
     * Width allowed for the title: screen width minus 48dp on each side.
     */
    private static final int TITLE_AREA_WIDTH = ScreenUtil.screenWidth - ScreenUtil.dip2px(48) * 2;

    public Titlebar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.title_left)
    TextView titleLeft;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_line)
    View titleLine;
    /**
     * The view with id title_bar, which setButtonClickListener returns.
     */
    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Uses this bar as both the binding target and the root searched for the ids.
        ButterKnife.bind(this, this);
    }

    /**
     * Measures the title at 17sp and, if it overflows, splits the resource string at half its
     * length onto two lines at 13sp; e.g. 7 characters give 3 on the first line and 4 on the
     * second.
     */
    public Titlebar setTitle(int titleRes) {
        titleText.setTextSize(17);
        titleText.setText(titleRes);
        // measure(0, 0) is an UNSPECIFIED measure, so the measured width is the text's natural
        // width plus padding.
        titleText.measure(0,0);
        int mWidth = titleText.getMeasuredWidth();
        CLog.d(TAG, "title mw %s w %s", mWidth, TITLE_AREA_WIDTH);
        if (mWidth > TITLE_AREA_WIDTH) {
            String titleContent = getResources().getString(titleRes);
            String newTitle = titleContent.substring(0, titleContent.length() / 2) + "\n" + titleContent.substring(titleContent.length() / 2);
            titleText.setTextSize(13);
            titleText.setText(newTitle);
            titleText.requestLayout();
        }
        return this;
    }

    /**
     * Unlike the resource version, this retries on one line at 13sp and splits only if that still
     * overflows; the gravity is centred in every case.
     */
    public Titlebar setTitle(String title) {
        titleText.setTextSize(17);
        titleText.setText(title);
        // measureText covers the text alone; a result of 0, as for an empty title, falls back to a
        // full measure pass.
        int mWidth = (int) titleText.getPaint().measureText(title);
        if (mWidth == 0) {
            titleText.measure(0,0);
            mWidth = titleText.getMeasuredWidth();
        }
        CLog.d(TAG, "title mw %s w %s", mWidth, TITLE_AREA_WIDTH);
        if (mWidth > TITLE_AREA_WIDTH) {
            titleText.setTextSize(13);
            mWidth = (int)titleText.getPaint().measureText(title);
            if (mWidth == 0) {
                titleText.measure(0,0);
                mWidth = titleText.getMeasuredWidth();
            }
            if (mWidth > TITLE_AREA_WIDTH) {
                String newTitle = title.substring(0, title.length() / 2) + "\n" + title.substring(title.length() / 2);
                titleText.setText(newTitle);
            }
            titleText.requestLayout();
        }
        titleText.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Maps each TitleButton to its bound view.
     */
    private TextView getButton(TitleButton tb) {
        TextView tv = null;
        switch (tb) {
            case LEFT:
                tv = titleLeft;
                break;
            case MIDDLE:
                tv = titleMiddle;
                break;
            case RIGHT:
                tv = titleRight;
                break;
        }
        return tv;
    }

    public Titlebar setText(TitleButton tb, int textRes) {
        TextView tv = getButton(tb);
        if (tv != null) {
            // Switches the button to wrap its text by changing the width on its existing
            // LayoutParams.
            tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tv.setText(textRes);
        }
        return this;
    }

    public Titlebar setIcon(TitleButton tb, int icon) {
        TextView tv = getButton(tb);
        if (tv != null) {
            // Setting an icon makes the button visible again after hide.
            tv.setVisibility(View.VISIBLE);
            Drawable d = getResources().getDrawable(icon);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to an 18dp
            // square first.
            d.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
            tv.setCompoundDrawables(d, null, null, null);
            // The icons are placeholders, so the string named like the drawable (e.g. sel_nav_back)
            // shows beside it, as wide as setText makes it. An icon without such a string keeps the
            // button's text.
            int word = getResources().getIdentifier(getResources().getResourceEntryName(icon), "string", getContext().getPackageName());
            if (word != 0) {
                tv.setCompoundDrawablePadding(ScreenUtil.dip2px(4));
                tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tv.setText(word);
            }
        }
        return this;
    }

    /**
     * INVISIBLE keeps the button's space, so the title and the other buttons do not shift.
     */
    public Titlebar hide(TitleButton tb) {
        TextView tv = getButton(tb);
        if (tv != null) {
            tv.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public Titlebar setText(TitleButton tb, String text) {
        TextView tv = getButton(tb);
        if (tv != null) {
            tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tv.setText(text);
        }
        return this;
    }

    /**
     * Returns the bound title_bar view when a button was found, otherwise this bar.
     */
    public Titlebar setButtonClickListener(TitleButton tb, OnClickListener listener) {
        Titlebar titlebar = this;
        TextView tv = getButton(tb);
        if (tv != null) {
            tv.setOnClickListener(listener);
            titlebar = titleBar;
        }
        return titlebar;
    }

    public enum TitleButton {
        LEFT,
        MIDDLE,
        RIGHT;
    }
}
