/*
 * Shows an AR screen that places the cards passed in the "data" extra around the user. On creation
 * it asks for permissions, then for location. Once a fix arrives, each card is wrapped, given a
 * rounded thumbnail that loads in the background, and handed with the coordinates to the AR view.
 * Orientation readings reach that view only between onResume and onPause. Tapping a card fetches
 * it from the server and, after the user confirms, the screen finishes with RESULT_OK.
 */
package com.caldezo.goosetalk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.Card;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.location.LocationManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.BitmapUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.view.GTARView;
import com.caldezo.goosetalk.view.GTCameraSurfaceView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class ARActivity extends BaseActivity implements LocationManager.LocationListener{

  @BindView(R.id.cameraView) GTCameraSurfaceView cameraView;
  @BindView(R.id.arView) GTARView arView;
  @BindView(R.id.back) ImageView back;
  /**
   * Orientation listener that sensorManager registers in onResume and removes in onPause, so
   * readings stop while the screen is hidden.
   */
  private MySensorEventListener mySensorEventListener;
  private SensorManager sensorManager;
  /**
   * Cards read from the "data" extra in onCreate and iterated in onReceiveLocation to build the AR
   * markers.
   */
  private ArrayList<Card> mCards;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ar);
    ButterKnife.bind(this);
    mCards = (ArrayList<Card>) getIntent().getSerializableExtra("data");

    requestLocation();

    mySensorEventListener = new MySensorEventListener();
    sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
    arView.setCardClickListener(new GTARView.CardClickListener() {
      @Override public void onClick(final Card card) {

        // Only the tapped card's id is sent to nearbyGet, and the Card the server returns supplies
        // the title shown in the dialog, not the tapped one.
        NetworkManager.getInstance()
            .nearbyGet(card.getId(),
                new BaseActivityRequestContext<Card>(ARActivity.this, BaseActivity.Tip.no, BaseActivity.Tip.snackbar, true) {
                  @Override public void onSucc(Card card, ResponseData responseData) {
                    super.onSucc(card, responseData);
                    // Skips the dialog when mDestroyed is set, because the server reply can arrive
                    // after the screen has gone.
                    if (!mDestroyed) {
                      new AlertDialog.Builder(ARActivity.this, R.style.MyAlertDialogStyle)
                          .setTitle(R.string.get_fm_card)
                          .setMessage(getResources().getString(R.string.get_fm_card_message, card.getTitle()))
                          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                            }
                          }).setPositiveButton(R.string.check, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                          // RESULT_OK tells the calling screen that the card was confirmed before
                          // this one closes.
                          setResult(RESULT_OK);
                          finish();
                        }
                      }).create().show();
                    }
                  }
                });
      }
    });
  }

  private void requestLocation() {

    // The location request is wrapped in a Runnable and handed to requestPermission, with request
    // code 2 and the phone-state, coarse-location and storage permissions, rather than being
    // started directly.
    Runnable allow = new Runnable() {
      @Override
      public void run() {
        LocationManager.getInstance().requestLocation(ARActivity.this);
      }
    };
    requestPermission(this, 2,
        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE},
        allow, R.string.permission_location);

  }

  @Override
  public void onResume(){
    super.onResume();
    // Registered at SENSOR_DELAY_UI rate and paired with the unregister in onPause, so the
    // listener never stays registered across a pause.
    Sensor sensor_orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    sensorManager.registerListener(mySensorEventListener, sensor_orientation, SensorManager.SENSOR_DELAY_UI);
  }
  @Override
  public void onPause(){
    super.onPause();
    sensorManager.unregisterListener(mySensorEventListener);
  }
  private final class MySensorEventListener implements SensorEventListener {
    @Override
    public void onSensorChanged(SensorEvent event) {
      int sensorType = event.sensor.getType();
      float[] values = event.values;
      // Orientation values arrive in degrees, with index 0 azimuth, 1 pitch and 2 roll, and are
      // passed unchanged to the AR view.
      if(sensorType == Sensor.TYPE_ORIENTATION){
        float azimuth = values[0];
        float pitch = values[1];
        float roll = values[2];

        arView.onSensorChange(azimuth,pitch,roll);
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
  }

  @Override
  public void onReceiveLocation(double latitude, double longitude) {
    List<GTARView.ARCard> arcards = new ArrayList<>();
    for(Card c : mCards){
      final GTARView.ARCard arc = new GTARView.ARCard(c);
      // The image loads in the background at 30 by 50 dp, so arc is added and passed to setData
      // before it has a bitmap. setBitmap fills it in later, with corners rounded at a 3 dp
      // radius.
      Glide.with(ARActivity.this)
          .load(c.getImage())
          .asBitmap()
          .override(ScreenUtil.dip2px(30), ScreenUtil.dip2px(50))
          .into(
              new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                  Bitmap bitmap = BitmapUtil.getRoundedCornerBitmap(resource, ScreenUtil.dip2px(3));
                  arc.setBitmap(bitmap);
                }
              }
          );
      arcards.add(arc);
    }
    // Position goes in as a two-element array, latitude first and longitude second.
    arView.setData(new double[]{latitude,longitude}, arcards);
  }

  @Override
  public void onError() {
    // A location failure shows the permission_location message as a short toast.
    showShortToastMsg(R.string.permission_location);
  }

  @OnClick(R.id.back) public void onViewClicked() {
    finish();
  }
}
