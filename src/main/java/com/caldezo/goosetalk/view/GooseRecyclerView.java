/*
 * A horizontal paging list of goose images whose item size, spacing and centering margin are fixed
 * from the screen size when the class loads. On a 1080×1920 screen, ITEM_WIDTH is 1080×50/75 = 720
 * and ITEM_HEIGHT is 720×7/5 = 1008. SIDE_MARGIN is (1080 − 720)/2 = 180, and the aspect ratio of
 * 0.5625 gives 15 dp spacing. Tapping an item opens its image URL in the image viewer.
 */
package com.caldezo.goosetalk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.caldezo.goosetalk.adapter.BaseHorizontalRecyclerAdapter;
import com.caldezo.goosetalk.adapter.BaseRecyclerAdapter;
import com.caldezo.goosetalk.adapter.GooseAdapter;
import com.caldezo.goosetalk.bean.Goose;
import com.caldezo.goosetalk.util.DensityUtil;
import com.caldezo.goosetalk.util.Navigator;

public class GooseRecyclerView extends BaseHRecyclerView {
    public static final int DEFAULT_SPAN = 0;
    /**
     * Float division, so a width of 1080 over a height of 1920 gives 0.5625, and only a ratio
     * above 0.58 counts as a wide screen.
     */
    public static final float ASPECT_RATIO = (float) DensityUtil.screenWidth / DensityUtil.screenHeight;
    public static final boolean IS_WIDE_SCREEN = (ASPECT_RATIO > 0.58);
    public static final int ITEM_WIDTH = DensityUtil.screenWidth * 50 / 75;
    public static final int ITEM_HEIGHT = ITEM_WIDTH * 7 / 5;
    public static final int ITEM_SPACING = DensityUtil.dp2px(IS_WIDE_SCREEN ? 10 : 15);
    public static final int SIDE_MARGIN = (DensityUtil.screenWidth - ITEM_WIDTH - DEFAULT_SPAN) / 2;

    public GooseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHorizontalRecyclerAdapter createAdapter() {
        GooseAdapter gooseAdapter = new GooseAdapter(getContext(), this);
        gooseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Goes through the inherited adapter field to look up the item; a null entry is
                // skipped.
                Goose item = (Goose)adapter.getItems().get(position);
                if (item != null) {
                    Navigator.viewImage(getContext(), item.getImageUrl(), true);
                }
            }
        });
        return gooseAdapter;
    }

    @Override
    protected int getOnePageWidth() {
        // One page is one item width, since DEFAULT_SPAN is 0.
        return ITEM_WIDTH + DEFAULT_SPAN;
    }

    @Override
    protected float getScale() {
        // The 2.f literal forces float division: 1 − 2/12 ≈ 0.833, where integer division would
        // give 1.
        return 1f - 2.f / 12;
    }
}
