/*
 * Holds a money balance and the eggs, geese, cards and gifts kept with it; cards and gifts are
 * both SpeCard lists, kept apart by field. Each list stays null until its setter runs.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

/**
 * 钱包
 */
public class Wallet implements Serializable{

    private double money;
    private List<Egg> eggs;
    private List<Goose> geese;
    private List<SpeCard> cards;
    private List<SpeCard> gifts;

    public List<SpeCard> getCards() {
        return cards;
    }

    public List<Egg> getEggs() {
        return eggs;
    }

    public List<Goose> getGeese() {
        return geese;
    }

    public List<SpeCard> getGifts() {
        return gifts;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Formats money in the default locale with at most 8 fraction digits, so 1234.5 prints as
     * 1,234.5 under a US locale.
     */
    public String getMoneyText() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(8);
        return format.format(money);
    }

    public void setCards(List<SpeCard> cards) {
        this.cards = cards;
    }

    public void setEggs(List<Egg> eggs) {
        this.eggs = eggs;
    }

    public void setGeese(List<Goose> geese) {
        this.geese = geese;
    }

    public void setGifts(List<SpeCard> gifts) {
        this.gifts = gifts;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
