/*
 * A PageResult page of Sale entries plus one money amount.
 */
package com.caldezo.goosetalk.bean;

import java.text.NumberFormat;

public class MarketList extends PageResult<Sale> {

    private double money;

    public double getMoney() {
        return money;
    }

    /**
     * Formats in the default locale with at most 8 fraction digits, e.g. 0.123456789 becomes
     * 0.12345679.
     */
    public String getMoneyText() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(8);
        return format.format(money);
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
