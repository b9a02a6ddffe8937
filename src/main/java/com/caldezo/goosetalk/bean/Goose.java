/*
 * Describes one goose: its id, name, age, place and place story, image address, food per feed, and
 * a status and rarity. The two nested enums, Status and Rare, map each state and tier to Android
 * resource ids, and every id is fixed when the enum constant is built. A screen reads the enum
 * held in status or rare and takes the ids from its getters. Being Serializable lets a Goose sit
 * in fields of the serializable beans FeedResult, GooseList, Sale and Wallet.
 */
package com.caldezo.goosetalk.bean;

import com.caldezo.goosetalk.R;

import java.io.Serializable;

public class Goose implements Serializable {

    private Status status;
    private String statusDesc;
    private String name;
    private Rare rare;
    private String place;
    private long id;
    private String age;
    private int foodPerFeed;
    private String placeStory;
    private String imageUrl;

    public String getAge() {
        return age;
    }

    public int getFoodPerFeed() {
        return foodPerFeed;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getPlaceStory() {
        return placeStory;
    }

    public Rare getRare() {
        return rare;
    }

    public Status getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setFoodPerFeed(int foodPerFeed) {
        this.foodPerFeed = foodPerFeed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPlaceStory(String placeStory) {
        this.placeStory = placeStory;
    }

    public void setRare(Rare rare) {
        this.rare = rare;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    /**
     * Feeding state of a goose; each constant carries text, icon and color resource ids, read
     * through its getters.
     */
    public enum Status{
        hungry(-1, R.string.hungry, -1)
        ,egging(-1, R.string.egging, -1)
        ,eggdone(-1, R.string.eggdone, -1)
        ,full(-1, R.string.full, -1)
        ;
        private int textRes;
        private int iconRes;
        private int colorRes;
        /**
         * Arguments arrive as icon, text, color, which differs from the field order, so hungry(-1,
         * R.string.hungry, -1) gives iconRes -1, textRes R.string.hungry and colorRes -1; all four
         * constants pass -1 for icon and color.
         */
        Status(int iconRes, int textRes, int colorRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }
    }

    /**
     * Rarity tier; besides text and color, each constant names a large and a small border
     * drawable.
     */
    public enum Rare {
        common(-1, R.string.common, R.color.black, R.drawable.shape_border_black, R.drawable.shape_border_small_black)
        ,unusual(-1, R.string.unusual, R.color.c1e90ff, R.drawable.shape_border_blue, R.drawable.shape_border_small_blue)
        ,epic(-1, R.string.epic, R.color.c7d26cd, R.drawable.shape_border_purple, R.drawable.shape_border_small_purple)
        ,legend(-1, R.string.legend, R.color.cff7f00, R.drawable.shape_border_orange, R.drawable.shape_border_small_orange)
        ;
        private int textRes;
        private int iconRes;
        private int colorRes;
        private int bgRes;
        private int bgResSmall;
        /**
         * Argument order is icon, text, color, bg, small bg: epic stores R.string.epic as textRes,
         * its color resource as colorRes, and shape_border_purple and shape_border_small_purple as
         * bgRes and bgResSmall, with iconRes -1 for every constant.
         */
        Rare(int iconRes, int textRes, int colorRes, int bgRes, int bgResSmall) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.colorRes = colorRes;
            this.bgRes = bgRes;
            this.bgResSmall = bgResSmall;
        }

        public int getBgRes() {
            return bgRes;
        }

        public int getBgResSmall() {
            return bgResSmall;
        }

        public int getColorRes() {
            return colorRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }
    }
}
