package com.bigkoo.convenientbanner.holder;

/**
 * Small working replacement for ConvenientBanner's CBViewHolderCreator: makes one Holder per
 * page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
