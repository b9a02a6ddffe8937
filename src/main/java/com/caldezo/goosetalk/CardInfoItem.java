/*
 * Holds the display data for one item of a card: texts, an image reference, a sort position, an
 * item kind and flags for highlighting, tag display and clickability. Each field is read and
 * written through a plain getter and setter pair with no checks.
 */
package com.caldezo.goosetalk;

/**
 * 卡片信息
 */

public class CardInfoItem {

    /**
     * Each kind carries a fixed int from its constructor, readable with getValue. The numbers are
     * 0, 1, 2 and 4, so for BottomTag the value differs from its ordinal position of 3.
     */
    public enum ItemType {
        Introduce(0), CardWord(1), NextCard(2), BottomTag(4);

        /**
         * The default of 0 is always overwritten, since the only constructor assigns it.
         */
        private int value = 0;

        private ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String title;// 标题
    private String subtitle;// 副标题
    private String image;// 图片
    /**
     * Defaults to 0 when never set, and any int is accepted, negative values included.
     */
    private int sortOrder; // 排序
    private String extra;// 其他文本
    /**
     * Null until setType is called, so getType can return null.
     */
    private ItemType type;// 类型
    private boolean highlighted; // 标题字体是否要高亮
    private boolean tagShown; // 是否展示tag
    private String cardWord;
    private boolean clickable; //是否可点击

    public String getCardWord() {
        return cardWord;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getImage() {
        return image;
    }

    public String getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public ItemType getType() {
        return type;
    }

    public boolean isTagShown() {
        return tagShown;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setCardWord(String cardWord) {
        this.cardWord = cardWord;
    }

    public void setTagShown(boolean tagShown) {
        this.tagShown = tagShown;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ItemType type) {
        this.type = type;
    }
}
