/*
 * Pages through the image strings from the "image" extra without looping, starting at the
 * "position" extra, and shows a 1-based "current/total" counter. Both the back view and the system
 * back key just finish the activity.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.adapter.SimpleImageAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.ArrayList;

/**
 * activity for photo view
 */
public class PhotoViewActivity extends BaseActivity {


    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.vp_number)
    TextView vpNumber;
    @BindView(R.id.vp_group)
    FrameLayout vpGroup;
    @BindView(R.id.back)
    TextView back;

    private ArrayList<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        ButterKnife.bind(this);
        mImages = (ArrayList<String>) getIntent().getSerializableExtra("image");
        // Each page is drawn by a SimpleImageAdapter with FIT_CENTER scaling; with looping off,
        // the first and last images are hard ends.
        convenientBanner.setPages(new CBViewHolderCreator<SimpleImageAdapter>() {
            @Override
            public SimpleImageAdapter createHolder() {
                return new SimpleImageAdapter(ImageView.ScaleType.FIT_CENTER);
            }
        }, mImages).setCanLoop(false);
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based position to 1-based: position 0 of 3 images reads "1/3".
                vpNumber.setText((position + 1) + "/" + mImages.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The counter is also set here, so it has text for the start page even if no page-selected
        // callback runs.
        int position = getIntent().getIntExtra("position", 0);
        convenientBanner.setcurrentitem(position);
        vpNumber.setText((position + 1) + "/" + mImages.size());
    }


    @OnClick(R.id.back)
    public void onClick() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The one exit path, shared by the back view and the system back key.
     */
    private void back() {
        this.finish();
    }


}
