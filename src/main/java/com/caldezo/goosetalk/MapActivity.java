/*
 * Shows one location on a Baidu map. The Location from the "location" extra becomes both a marker
 * with the app's pin icon and the map centre at zoom 18. The activity forwards its pause, resume
 * and destroy calls to the MapView.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.bean.Location;
import com.caldezo.goosetalk.view.Titlebar;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * map activity
 */
public class MapActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.bmapView)
    MapView bmapView;
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        titleBar.setTitle(R.string.card_location).setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The "location" extra is read without a null check, so every caller must supply it.
        mLocation = (Location) getIntent().getSerializableExtra("location");
        // 获取点
        LatLng point = new LatLng(mLocation.getLat(), mLocation.getLng());
        // 获取图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_location);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        bmapView.getMap().addOverlay(option);
        // Moves the camera to the marker point at zoom level 18 in one status update, with no
        // animation step.
        MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(18).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
        bmapView.getMap().setMapStatus(update);
    }


    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the activity lifecycle forwarded to it; each override calls super first
        // and then the map.
        bmapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bmapView.onDestroy();
    }
}
