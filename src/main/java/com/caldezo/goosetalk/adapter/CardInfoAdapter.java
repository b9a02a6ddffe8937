/*
 * Shows a card as a RecyclerView list whose rows are CardInfoItem entries plus one footer row
 * after the last item. getItemViewType maps each item to its ItemType value and the footer
 * position to BOTTOM_VIEW_TYPE, onCreateViewHolder picks a layout and holder from that value, and
 * onBindViewHolder fills the holder from the item. Card-word rows load their image with Glide into
 * a callback that scales it to the content width, color every match of a keyword in their text,
 * and open an image preview of the whole list on tap. items, context and inflater come from
 * BaseRecyclerAdapter.
 */
package com.caldezo.goosetalk.adapter;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.CardInfoItem;
import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.util.Navigator;
import com.caldezo.goosetalk.util.DensityUtil;
import com.caldezo.goosetalk.view.CardInfoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

public class CardInfoAdapter extends BaseRecyclerAdapter<CardInfoItem>{

    /**
     * Row host; it supplies the context, the width used to size images and the click listener for
     * next-card rows.
     */
    private CardInfoView cardInfoView;
    /**
     * Width, in pixels, that card-word images may fill; it stays 0 until the first image loads,
     * then is computed once from cardInfoView and reused.
     */
    private int contentWidth;
    public CardInfoAdapter(CardInfoView cardInfoView) {
        super(cardInfoView.getContext());
        this.cardInfoView = cardInfoView;
    }

    // one extra row for the bottom footer
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With n items the footer sits at position n, the extra row counted by getItemCount.
        if (position == items.size()) {
            return BOTTOM_VIEW_TYPE;
        }
        return items.get(position).getType().getValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The footer row has no item and nothing to bind.
        if (position == items.size()) return;

        final CardInfoItem item = items.get(position);

        switch (item.getType()){
            case Introduce:
                IntroduceHolder introduceHolder = (IntroduceHolder) holder;
                introduceHolder.content.setText(item.getCardWord());
                // Shows the string resource as the heading when isTagShown is true, otherwise the
                // item's own title.
                introduceHolder.introduce.setText(item.isTagShown() ? context.getResources().getString(R.string.cardintroduce) : item.getTitle());
                break;
            case CardWord:
                final CardwordHolder cardwordHolder = (CardwordHolder) holder;
                int index = item.getSortOrder();
                // Sort orders 1 to 7 pick their own index image; any other value, such as 0 or 8,
                // keeps this default.
                int resId = R.mipmap.ps;
                switch (index){
                    case 1:
                        resId = R.mipmap.word_index_1;
                        break;
                    case 2:
                        resId = R.mipmap.word_index_2;
                        break;
                    case 3:
                        resId = R.mipmap.word_index_3;
                        break;
                    case 4:
                        resId = R.mipmap.word_index_4;
                        break;
                    case 5:
                        resId = R.mipmap.word_index_5;
                        break;
                    case 6:
                        resId = R.mipmap.word_index_6;
                        break;
                    case 7:
                        resId = R.mipmap.word_index_7;
                        break;
                }

                cardwordHolder.wordIndex.setImageResource(resId);

                cardwordHolder.wordTitle.setText(item.getTitle());

                // The tag names the image this holder now waits for, so a late load for a row it
                // showed before is dropped.
                cardwordHolder.wordImage.setTag(item.getSubtitle());
                // No URL means no image; the view is hidden so it takes no space.
                if (TextUtils.isEmpty(item.getSubtitle())){
                    cardwordHolder.wordImage.setVisibility(View.GONE);
                }else {
                    // Clears the bitmap left by the row this holder showed before, so it does not
                    // appear while the new one loads.
                    cardwordHolder.wordImage.setImageDrawable(null);
                    cardwordHolder.wordImage.setVisibility(View.VISIBLE);
                    setImagePreviewListener(cardwordHolder.wordImage, position);
                    Glide.with(context)
                            .load(item.getSubtitle())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (!item.getSubtitle().equals(cardwordHolder.wordImage.getTag())) {
                                        return;
                                    }
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    if (contentWidth <= 0){
                                        // Only a callback that finds a non-positive width computes
                                        // it: cardInfoView's width minus two margins of
                                        // DensityUtil.dp2px(20), e.g. 800 - 2 * 40 = 720 when that
                                        // call returns 40.
                                        contentWidth = cardInfoView.getWidth() - DensityUtil.dp2px(20) * 2;
                                    }

                                    int width = bitmap.getWidth(), height = bitmap.getHeight();
                                    // Only images wider than the content are shrunk, and the
                                    // aspect ratio is kept. For example, a 1200x800 bitmap with
                                    // contentWidth 600 becomes 600x400. Multiplying before
                                    // dividing keeps the integer result from truncating the ratio.
                                    // Any other image goes back to the layout's wrap_content.
                                    ViewGroup.LayoutParams layoutParams = cardwordHolder.wordImage.getLayoutParams();
                                    if (width > contentWidth){
                                        layoutParams.width = contentWidth;
                                        layoutParams.height = contentWidth * height / width;
                                    } else {
                                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    }
                                    // The layout params were changed in place, so requestLayout is
                                    // needed for the new size to take effect.
                                    cardwordHolder.wordImage.requestLayout();

                                    // Rounds the corners by DensityUtil.dp2px(6) pixels before the
                                    // drawable is shown.
                                    drawable.setCornerRadius(DensityUtil.dp2px(6));
                                    cardwordHolder.wordImage.setImageDrawable(drawable);
                                }
                            });
                }
                // When getImage is empty the text is shown plain; this check also keeps an empty
                // string out of the loop below, where indexOf would match at the same place
                // forever.
                if (TextUtils.isEmpty(item.getImage())){
                    cardwordHolder.wordContent.setText(item.getCardWord());
                }else {

                    // highlight every occurrence of the keyword
                    Spannable spannable = new SpannableString(item.getCardWord());
                    // A negative start makes indexOf search from 0. Each match is colored and the
                    // search resumes after it, so matches never overlap: in "abcab" with "ab" the
                    // spans are 0-2 and 3-5, then indexOf from 5 returns -1 and the loop ends.
                    int searchStart = -1;
                    while (item.getCardWord().indexOf(item.getImage(), searchStart) >= 0) {
                        int idx = item.getCardWord().indexOf(item.getImage(), searchStart);
                        searchStart = idx + item.getImage().length();
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gtgreen));
                        spannable.setSpan(foregroundColorSpan, idx, searchStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    cardwordHolder.wordContent.setText(spannable);
                }

                // Set on every bind, replacing the listener from any earlier row this holder
                // showed.
                cardwordHolder.wordContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap navigates only for rows with a keyword; getExtra must then hold
                        // a decimal long, since Long.parseLong throws NumberFormatException on
                        // anything else.
                        if (!TextUtils.isEmpty(item.getImage())){
                            Navigator.openCard(context, Long.parseLong(item.getExtra()),false);
                        }
                    }
                });
                // Exactly one of the two dividers shows: endline for clickable items, line for the
                // rest. Both are set every time because holders are reused.
                if (item.isClickable()){
                    cardwordHolder.line.setVisibility(View.GONE);
                    cardwordHolder.endline.setVisibility(View.VISIBLE);
                }else {
                    cardwordHolder.line.setVisibility(View.VISIBLE);
                    cardwordHolder.endline.setVisibility(View.GONE);
                }
                break;
            case NextCard:
                NextCardHolder nextCardHolder = (NextCardHolder) holder;
                // Clears the previous row's image before the new load.
                nextCardHolder.targetimage.setImageDrawable(null);
                Glide.with(context)
                        .load(item.getSubtitle())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(nextCardHolder.targetimage);
                nextCardHolder.title.setText(item.getTitle());
                nextCardHolder.desc.setText(item.getCardWord());
                // The item is stored on the row view as its tag, and cardInfoView, as the click
                // listener, receives that view when the row is tapped.
                nextCardHolder.itemView.setTag(item);
                nextCardHolder.itemView.setOnClickListener(cardInfoView);
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets its own layout; the other types match the ItemType values
        // getItemViewType returns, and any other value gives null.
        if (viewType == BOTTOM_VIEW_TYPE){
            return new BottomHolder(inflater.inflate(R.layout.item_cardinfo_bottom,parent,false));
        }
        if (viewType == CardInfoItem.ItemType.Introduce.getValue()) {
            return new IntroduceHolder(inflater.inflate(R.layout.item_cardinfo_introduce, parent, false));
        }else if (viewType == CardInfoItem.ItemType.CardWord.getValue()){
            return new CardwordHolder(inflater.inflate(R.layout.view_card_word, parent, false));
        }else if (viewType == CardInfoItem.ItemType.NextCard.getValue()){
            return new NextCardHolder(inflater.inflate(R.layout.item_cardinfo_nextcard,parent,false));
        }
        return null;
    }

    /**
     * Must differ from every ItemType value, because getItemViewType returns both kinds of value
     * from one range.
     */
    private static final int BOTTOM_VIEW_TYPE = 1000;
    /**
     * Holder for the footer; it binds no fields.
     */
    class BottomHolder extends RecyclerView.ViewHolder{
        public BottomHolder(View itemView) {
            super(itemView);
        }
    }

    class IntroduceHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.introduce)
        TextView introduce;
        @BindView(R.id.content)
        TextView content;

        public IntroduceHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class, which fails if a
            // view id is missing from the layout.
            ButterKnife.bind(this,itemView);
        }
    }

    class CardwordHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.word_image)
        ImageView wordImage;
        @BindView(R.id.word_content)
        TextView wordContent;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.endline)
        View endline;
        @BindView(R.id.word_index)
        ImageView wordIndex;
        @BindView(R.id.word_title)
        TextView wordTitle;

        public CardwordHolder(View itemView) {
            super(itemView);
            // Same binding as IntroduceHolder, through CardInfoAdapter$CardwordHolder_ViewBinding.
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Gives the tapped image the URL list of every card-word row that has one, in row order, and
     * its own index in that list. With items [Introduce, CardWord a, CardWord without URL,
     * CardWord b] and position 3, urls is [a, b] and the index is 1. The list is rebuilt on each
     * bind, so it reflects items at that time.
     */
    private void setImagePreviewListener(ImageView imageView, int position){
        final ArrayList<String> urls = new ArrayList<>();
        int imagePosition = -1;
        for (int i= 0; i < items.size(); i++){
            CardInfoItem cardInfoItem = items.get(i);
            if (cardInfoItem.getType() == CardInfoItem.ItemType.CardWord) {
                if (!TextUtils.isEmpty(cardInfoItem.getSubtitle())) {
                    urls.add(cardInfoItem.getSubtitle());
                    if (i == position) imagePosition = urls.size() - 1;
                }
            }
        }
        // It is only called for card-word rows with a URL, so the row's own URL is always found
        // here; without a match the guard would leave the view with no new listener.
        if (imagePosition >= 0) {
            final int finalPosition = imagePosition;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.previewImages(context, urls, finalPosition);
                }
            });
        }
    }

    class NextCardHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.targetimage)
        ImageView targetimage;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;

        public NextCardHolder(View itemView) {
            super(itemView);
            // Binds through CardInfoAdapter$NextCardHolder_ViewBinding.
            ButterKnife.bind(this,itemView);
        }
    }
}
