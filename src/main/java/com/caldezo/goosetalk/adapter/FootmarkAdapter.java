/*
 * Shows footmark cards with exactly CardAdapter's rows, header handling and tap behaviour, adding
 * nothing of its own.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The footmark list: the cards a user got nearby, in the card rows; a row opens its card.
 */
public class FootmarkAdapter extends CardAdapter {

    public FootmarkAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
