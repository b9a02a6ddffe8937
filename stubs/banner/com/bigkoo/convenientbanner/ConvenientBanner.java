package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * Small working replacement for the ConvenientBanner library (not served here): a ViewPager with
 * one page per data item, each page made by a Holder from the given creator. Pages do not wrap
 * around, so setCanLoop changes nothing (the only caller turns looping off).
 */
public class ConvenientBanner<T> extends LinearLayout {

    private final ViewPager mViewPager;
    private CBViewHolderCreator mHolderCreator;
    private List<T> mDatas;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mViewPager.setAdapter(new BannerPagerAdapter());
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        return this;
    }

    /**
     * Each call adds one more listener to the pager, so listeners passed in earlier calls keep
     * being called. The library's setOnPageChangeListener keeps only the latest listener instead.
     */
    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        return this;
    }

    public void setcurrentitem(int index) {
        mViewPager.setCurrentItem(index, false);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            container.addView(view);
            holder.UpdateUI(container.getContext(), position, mDatas.get(position));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
