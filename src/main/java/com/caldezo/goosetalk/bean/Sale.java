/*
 * Describes one market listing: who listed it, who bought it, what is sold and at what price, and
 * whether and when the deal happened. The type field picks which payload field matters, and
 * getTitle follows it to build the title for the sale. The price is formatted by the same
 * NumberFormat rule as MarketList and Wallet money.
 */
package com.caldezo.goosetalk.bean;

import com.caldezo.goosetalk.GoosetalkApplication;
import com.caldezo.goosetalk.R;

import java.io.Serializable;
import java.text.NumberFormat;

public class Sale implements Serializable {

    private User owner;          //挂单人信息
    private User buyer;          //交易人信息
    private Type type;      //挂单类型
    private Goose goose;         //鹅信息
    private SpeCard card;           //卡片信息（type=card时使用）
    private double price;           //挂单价格
    private long id;   //挂单ID
    /**
     * Second SpeCard payload, read by getTitle when type is gift; card is read when type is card.
     */
    private SpeCard gift;
    private boolean deal;//交易状态
    private long dealTime;//交易时间

    public User getBuyer() {
        return buyer;
    }

    public SpeCard getCard() {
        return card;
    }

    public long getDealTime() {
        return dealTime;
    }

    public SpeCard getGift() {
        return gift;
    }

    public Goose getGoose() {
        return goose;
    }

    public long getId() {
        return id;
    }

    public User getOwner() {
        return owner;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Default-locale number with at most 8 fraction digits, so 12.5 stays 12.5 and 0.000000001
     * prints as 0.
     */
    public String getPriceText() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(8);
        return format.format(price);
    }

    public String getTitle() {
        // card and gift take the SpeCard title; goose reads R.string.goose from the application's
        // resources, so it needs GoosetalkApplication.getInstatnce() to be available.
        switch (type) {
            case card :
                return getCard().getTitle();
            case gift :
                return getGift().getTitle();
            case goose :
                return GoosetalkApplication.getInstatnce().getResources().getString(R.string.goose);
        }
        // Reached only if no case matches; every Type constant has a case.
        return "";
    }

    public Type getType() {
        return type;
    }

    public boolean isDeal() {
        return deal;
    }

    public void setBuyer(User buyer) {
        this.buyer = buyer;
    }

    public void setCard(SpeCard card) {
        this.card = card;
    }

    public void setDeal(boolean deal) {
        this.deal = deal;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public void setGift(SpeCard gift) {
        this.gift = gift;
    }

    public void setGoose(Goose goose) {
        this.goose = goose;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type{
        goose,card,gift
    }
}
