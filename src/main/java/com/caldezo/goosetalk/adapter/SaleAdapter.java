/*
 * Fills each sale row of a header-aware RecyclerView list. It picks the image, rarity badge and
 * image-tap action by sale type, loads the image with Glide, and colours each match of the search
 * keyword in the title and person name. setKeyword and setDealMode only store state that is read
 * at bind time, so rows already on screen change only when they are bound again. In deal mode a
 * completed deal shows the buyer and deal time; an uncompleted one hides the person group and
 * shows the cancelsale text.
 */
package com.caldezo.goosetalk.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.bean.Sale;
import com.caldezo.goosetalk.bean.SpeCard;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SaleAdapter extends BaseHeaderRecyclerViewAdapter<Sale> {
    /**
     * When true, binding shows the buyer and deal time for sold rows and the cancelsale text for
     * the rest.
     */
    private boolean dealMode;
    /**
     * Starts empty, so nothing is highlighted until setKeyword is called; a null keyword is also
     * treated as empty by TextUtils.isEmpty.
     */
    private String keyword = "";

    public SaleAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Colours each non-overlapping, case-sensitive match of word, searching onward from the end of
     * the previous match. For example, content "abab" with word "ab": indexOf from -1 (treated as
     * 0) finds 0, spans 0–2 and sets lastIndex 2; the next search finds 2, spans 2–4 and sets
     * lastIndex 4; then indexOf returns -1 and the loop stops.
     */
    private SpannableString highlight(String content, String word) {
        // This check is required: an empty word matches at every index with length zero, so
        // lastIndex would never advance and the loop would not end.
        if (TextUtils.isEmpty(word)) {
            return new SpannableString(content);
        }

        SpannableString contentSpan = new SpannableString(content);
        int lastIndex = -1;
        while (content.indexOf(word, lastIndex) >= 0) {
            int begin = content.indexOf(word, lastIndex);
            int end = begin + word.length();
            contentSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cfe4a4a)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastIndex = end;
        }

        return contentSpan;
    }

    @Override
    public void onBindViewHolderInHeadAdapter(RecyclerView.ViewHolder holder, int position) {
        // The position is captured at bind time and passed to the listener unchanged.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }

        SaleHolder saleHolder = (SaleHolder) holder;

        Sale sale = getData().get(position);
        String url = "";
        Sale.Type type = sale.getType();
        final String imageUrl;
        final String title = sale.getTitle();
        // Hidden first because a recycled holder may still show a badge from a goose row; only the
        // goose case makes it visible again.
        saleHolder.info1.setVisibility(View.GONE);
        switch (type) {
            // Goose rows show a rarity badge whose text, small background and text colour all come
            // from the rarity, and tapping the image opens it in the photo viewer.
            case goose:
                imageUrl = sale.getGoose().getImageUrl();
                url = imageUrl;
                saleHolder.info1.setVisibility(View.VISIBLE);
                saleHolder.info1.setText(sale.getGoose().getRare().getTextRes());
                saleHolder.info1.setBackgroundResource(sale.getGoose().getRare().getBgResSmall());
                saleHolder.info1.setTextColor(mContext.getResources().getColor(sale.getGoose().getRare().getColorRes()));
                saleHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.photoView(mContext, imageUrl);
                    }
                });
                break;
            case card:
                imageUrl = sale.getCard().getImage();
                url = imageUrl;
                saleHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.photoView(mContext, imageUrl);
                    }
                });
                break;
            // Gift rows open the gift's external page, titled with the gift's title, instead of a
            // photo view.
            case gift:
                imageUrl = sale.getGift().getImage();
                url = imageUrl;
                saleHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SpeCard card = sale.getGift();
                        IntentUtil.goWebPage(mContext, card.getTitle(), card.getExtUrl());
                    }
                });
                break;
            default:
                break;
        }
        // DiskCacheStrategy.ALL keeps both the source and the resized image in Glide's disk cache.
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(saleHolder.image);

        saleHolder.title.setText(highlight(title, keyword));
        // A sold row in deal mode names its buyer under R.string.buyer.
        final User person = dealMode && sale.isDeal() ? sale.getBuyer() : sale.getOwner();
        // person is final and captured, so the click below opens the same user whose name is
        // shown.
        saleHolder.owner.setText(highlight(person.getNickname(), keyword));
        saleHolder.owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goUserSpace(mContext, person.getId());
            }
        });
        // The sale_price format receives the price text converted to a String.
        saleHolder.price.setText(mContext.getResources().getString(R.string.sale_price, sale.getPriceText() + ""));

        // Outside deal mode ownerGroup, ownerTitle and tagText are not set here and keep what the
        // layout or an earlier bind left in them.
        if (dealMode) {
            if (sale.isDeal()) {
                saleHolder.ownerGroup.setVisibility(View.VISIBLE);
                saleHolder.ownerTitle.setText(R.string.buyer);
                String text = mContext.getResources().getString(R.string.deal_time, DateUtil.getTime(sale.getDealTime()));
                saleHolder.tagText.setText(text);
            } else {
                // INVISIBLE rather than GONE keeps the space the group occupies in the layout.
                saleHolder.ownerGroup.setVisibility(View.INVISIBLE);
                saleHolder.tagText.setText(R.string.cancelsale);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderInHeadAdapter(ViewGroup parent, int viewType) {
        // attachToRoot is false: parent only supplies layout params, and RecyclerView attaches the
        // view itself.
        View view = mInflater.inflate(R.layout.item_sale, parent, false);
        return new SaleHolder(view);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDealMode(boolean dealMode) {
        this.dealMode = dealMode;
    }

    @Override
    public void processNoMoreView(View view) {

    }

    /**
     * ButterKnife.bind fills the annotated fields through SaleAdapter$SaleHolder_ViewBinding, so
     * they can be used as soon as the constructor returns.
     */
    public class SaleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.info1)
        TextView info1;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.owner_title)
        TextView ownerTitle;
        @BindView(R.id.owner)
        TextView owner;
        @BindView(R.id.owner_group)
        LinearLayout ownerGroup;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.tag_text)
        TextView tagText;

        public SaleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
