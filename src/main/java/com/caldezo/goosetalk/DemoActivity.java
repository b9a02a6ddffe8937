/*
 * A test screen with a map centred on a fixed point at zoom 18 and marked with an icon, plus a
 * label showing the size of the request cache. Its buttons clear that cache or open the card
 * detail and AR screens. The map's lifecycle calls are forwarded to the MapView, and location
 * results are only logged.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.Volley;
import com.caldezo.goosetalk.location.LocationManager;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.CLog;
import com.caldezo.goosetalk.util.FileSizeUtil;
import com.caldezo.goosetalk.util.ThreadManager;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.File;

public class DemoActivity extends BaseActivity implements LocationManager.LocationListener{

  @BindView(R.id.clearcache) TextView clearcache;
  @BindView(R.id.carddetail) TextView carddetail;
  @BindView(R.id.bmapView) MapView bmapView;
  @BindView(R.id.artest) TextView artest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_demo);
    ButterKnife.bind(this);

    showCacheSize();

    LatLng point = new LatLng(39.79294, 116.329455);
    BitmapDescriptor bitmap = BitmapDescriptorFactory
        .fromResource(R.mipmap.map_location);
    OverlayOptions option = new MarkerOptions()
        .position(point)
        .icon(bitmap);
    bmapView.getMap().addOverlay(option);

    bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18).build()));

    // Registers this activity as the location listener; its two callbacks below only write log
    // lines.
    LocationManager.getInstance().requestLocation(this);
  }

  /**
   * Measures the "volley" folder under the cache dir on a background thread, then posts the label
   * update to the main thread, since views are changed only there.
   */
  private void showCacheSize() {
    // 1: background thread, 0: main thread
    ThreadManager.post(1, new Runnable() {
      @Override
      public void run() {
        File f = new File(DemoActivity.this.getCacheDir(), "volley");
        final String size = FileSizeUtil.getAutoFileOrFilesSize(f.getAbsolutePath());
        ThreadManager.post(0, new Runnable() {
          @Override
          public void run() {
            clearcache.setText("cache("+size+")");
          }
        });
      }
    });
  }

  @OnClick({ R.id.clearcache, R.id.carddetail, R.id.artest }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.clearcache:
        // The runnable given to clearCache reports completion and measures again, so the label
        // shows the emptied cache.
        NetworkManager.getInstance().clearCache(new Runnable() {
          @Override
          public void run() {
            showShortToastMsg("clear done!");
            showCacheSize();
          }
        });
        break;
      case R.id.carddetail:
        startActivity(CardDetailActivity.class);
        break;
      case R.id.artest:
        startActivity(ARActivity.class);
        break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The MapView gets onPause, onResume and onDestroy from the matching activity callbacks, after
    // the superclass call.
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

  @Override
  public void onReceiveLocation(double latitude, double longitude) {
    CLog.d("LOCATIONLLLLLLLLLLLLLL", "onReceiveLocation %s %s", latitude, longitude);
  }

  @Override
  public void onError() {
    CLog.d("LOCATIONLLLLLLLLLLLLLL", "onError");
  }
}
