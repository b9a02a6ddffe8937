/*
 * Settings screen that shows the size of the image loader's disk cache, the app version, two
 * web-page rows, a notification switch and logout. onCreate fills the reusable item rows and binds
 * the switch to the logged-in user's flag, and onViewClicked dispatches row taps. The static
 * getCacheSize walks the cache folder recursively through getFolderSize, then turns the byte total
 * into a short label with getFormatSize. Changing the switch sends the new flag to the server and
 * replaces GlobalContext.USER with the returned user. Logout removes the push alias and the global
 * user, then reports RESULT_OK to the caller.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.bean.User;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.util.DeviceUtil;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.util.ScreenUtil;
import com.caldezo.goosetalk.util.ThreadManager;
import com.caldezo.goosetalk.view.ItemView;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.cache)
    ItemView cache;
    @BindView(R.id.about)
    ItemView about;
    @BindView(R.id.feedback)
    ItemView feedback;
    @BindView(R.id.notify)
    Switch notify;
    @BindView(R.id.logout)
    TextView logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Each ItemView row is reused with different parts hidden. The cache row hides both the
        // icon and the arrow and shows the measured size in its number slot.
        cache.text.setText(R.string.clearcache);
        cache.icon.setVisibility(View.GONE);
        cache.enter.setVisibility(View.GONE);
        cache.text.setPadding(ScreenUtil.dip2px(5), 0, 0, 0);
        cache.number.setPadding(0, 0, ScreenUtil.dip2px(20), 0);
        cache.number.setText(getCacheSize());

        about.text.setText(R.string.about);
        about.icon.setVisibility(View.GONE);
        about.number.setText("v " + DeviceUtil.getVersionName(this));
        about.text.setPadding(ScreenUtil.dip2px(5), 0, 0, 0);

        feedback.text.setText(R.string.feedback);
        feedback.icon.setVisibility(View.GONE);
        feedback.text.setPadding(ScreenUtil.dip2px(5), 0, 0, 0);

        titleBar.setTitle(R.string.setting)
                .setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // The stored flag is applied before the listener is attached, so setting the initial state
        // does not send an update to the server.
        notify.setChecked(GlobalContext.USER.isNotify());
        notify.setOnCheckedChangeListener(new CheckListener());
    }

    @OnClick({R.id.cache, R.id.about, R.id.feedback, R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cache:
                // Glide's clearDiskCache must not run on the main thread, so the clearing is
                // posted away from this click handler. The label is reset to 0K through a second
                // post once clearing returns.
                ThreadManager.post(1, new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(SettingActivity.this).clearDiskCache();
                        ThreadManager.post(0, new Runnable() {
                            @Override
                            public void run() {
                                cache.number.setText("0K");
                            }
                        });
                    }
                });
                break;
            case R.id.about:
                IntentUtil.goWebPage(this, R.string.about, "https://app.example/mobile/main?url=/mobile/about");
                break;
            case R.id.feedback:
                IntentUtil.goWebPage(this, R.string.feedback, "https://app.example/mobile/main?url=/mobile/feedback");
                break;
            case R.id.logout:
                // The push alias is keyed by the user id as text, so it must be removed while
                // GlobalContext.USER is still set, before the next step clears it. The callback
                // result is ignored.
                PushAgent.getInstance(this).removeAlias(GlobalContext.USER.getId() + "", "goosetalk", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                    }
                });
                // Clearing the global user and setting RESULT_OK reports the logout to the screen
                // that started this one for a result.
                GlobalContext.setUser(null);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Builds the path from the application cache directory plus Glide's default disk-cache folder
     * name, so only that cache is measured. Any exception is caught, and a fixed failure text is
     * returned instead of a size.
     */
    public static String getCacheSize() {
        String result = null;
        try {
            File file = new File(GoosetalkApplication.getInstatnce().getCacheDir() + "/" + DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
            long size = getFolderSize(file);
            result = getFormatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
            result = "获取失败";
        }
        return result;
    }

    /**
     * Sums file lengths depth first, recursing into each subdirectory. If listFiles returns null
     * for a missing or unreadable folder, the loop throws and the exception is caught here. That
     * level then contributes whatever had been summed so far, which is 0 for a missing folder.
     */
    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File subFile : fileList) {
                if (subFile.isDirectory()) {
                    size += getFolderSize(subFile);
                } else {
                    size += subFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 step by step and stops at the first unit whose value is at least 1 while the
     * next unit is below 1, rounding half up to two decimals. Example: 1536 bytes gives 1.5
     * kilobytes, printed as 1.50K. 500 bytes stays in bytes and prints as 500.0B because size is a
     * double.
     */
    private static String getFormatSize(double size) {
        String result;
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            result = size + "B";
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // The value passes through Double.toString so that BigDecimal rounds the printed
                // decimal rather than the exact binary value of the double.
                BigDecimal bigValueKiloByte = new BigDecimal(Double.toString(kiloByte));
                result = bigValueKiloByte.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    BigDecimal bigValueMegaByte = new BigDecimal(Double.toString(megaByte));
                    result = bigValueMegaByte.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                } else {
                    double teraBytes = gigaByte / 1024;
                    if (teraBytes < 1) {
                        BigDecimal bigValueGigaByte = new BigDecimal(Double.toString(gigaByte));
                        result = bigValueGigaByte.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                    } else {
                        BigDecimal bigValueTeraBytes = new BigDecimal(teraBytes);
                        result = bigValueTeraBytes.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each toggle sends only the notify flag, with every other profile field null, and on success
     * stores the returned user globally.
     */
    private class CheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NetworkManager.getInstance().updateInfo(null, null, null, null, isChecked,
                    new BaseActivityRequestContext<User>(SettingActivity.this) {
                        @Override
                        public void onSucc(User data, ResponseData respData) {
                            super.onSucc(data, respData);
                            GlobalContext.setUser(data);
                        }
                    });
        }
    }
}
