/*
 * Shows a three-page intro in a ViewPager. Each page is inflated from include_guide with its own
 * background, text and indicator images. The first two pages hide their button group, so only the
 * third page's button group leads on. It calls doEnter, which marks the guide as shown and opens
 * either the login screen or the main screen.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.adapter.GuideAdapter;
import com.caldezo.goosetalk.util.GuideManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        View view1 = inflater.inflate(R.layout.include_guide, null);
        ((ImageView)view1.findViewById(R.id.guide_bg)).setImageResource(R.mipmap.guide1);
        ((ImageView)view1.findViewById(R.id.guide_text)).setImageResource(R.mipmap.guide1_text);
        ((ImageView)view1.findViewById(R.id.guide_indicator)).setImageResource(R.mipmap.guide1_indicator);
        // The first two pages hide the button group, so from them the user can only swipe on.
        view1.findViewById(R.id.button_group).setVisibility(View.GONE);

        View view2 = inflater.inflate(R.layout.include_guide, null);
        ((ImageView)view2.findViewById(R.id.guide_bg)).setImageResource(R.mipmap.guide2);
        ((ImageView)view2.findViewById(R.id.guide_text)).setImageResource(R.mipmap.guide2_text);
        ((ImageView)view2.findViewById(R.id.guide_indicator)).setImageResource(R.mipmap.guide2_indicator);
        view2.findViewById(R.id.button_group).setVisibility(View.GONE);

        View view3 = inflater.inflate(R.layout.include_guide, null);
        ((ImageView)view3.findViewById(R.id.guide_bg)).setImageResource(R.mipmap.guide3);
        ((ImageView)view3.findViewById(R.id.guide_text)).setImageResource(R.mipmap.guide3_text);
        ((ImageView)view3.findViewById(R.id.guide_indicator)).setImageResource(R.mipmap.guide3_indicator);
        // Only the last page keeps its button group visible, and tapping it enters the app.
        view3.findViewById(R.id.button_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doEnter();
            }
        });

        List<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);

        viewpager.setAdapter(new GuideAdapter(this, views));
    }

    private void doEnter() {
        // The guide is marked as shown in GuideManager before leaving.
        GuideManager.getInstance().setGuideShown();

        // With no logged-in user the login screen opens, otherwise the main screen. The guide then
        // finishes, so Back does not return to it.
        if (GlobalContext.USER == null) {
            startActivity(LoginActivity.class);
        } else {
            startActivity(MainActivity.class);
        }
        finish();
    }
}
