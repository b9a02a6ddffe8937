/*
 * Shows one medal passed in as a serializable "data" extra: its icon, name, description, owner
 * count and the user's status. For a medal the user owns, a button switches whether it is their
 * title. On a successful request it flips the local flag, relabels the button and marks the page
 * as edited. Leaving through back or the title bar reports RESULT_OK only if some change
 * succeeded, so the opening page can decide whether to reload.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.bean.Medal;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.view.Titlebar;
import com.bumptech.glide.Glide;

public class MedalDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.info)
    TextView info;

    @BindView(R.id.my_info)
    TextView myInfo;

    @BindView(R.id.setting)
    TextView setting;

    private Medal medal;
    /**
     * Becomes true after any successful change and never resets, so toggling on and then off still
     * reports RESULT_OK.
     */
    private boolean edited = false;

    /**
     * Without an edit no result is set, and the caller receives Android's default cancelled
     * result.
     */
    private void finishWithResult() {
        if (edited) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void updateSettingText() {
        // The label is chosen from medal.isTitle(), so it must be refreshed after every change to
        // that flag.
        setting.setText(medal.isTitle() ? "取消设置为我的称号" : "设置为我的称号");
    }

    @Override
    public void onBackPressed() {
        // Back and the title button share this path so the edit result is reported whichever way
        // the page is left.
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medaldetail);

        ButterKnife.bind(this);

        // The extra is used at once, so a missing "data" extra makes getName throw a
        // NullPointerException.
        medal = (Medal) getIntent().getSerializableExtra("data");
        titleBar.setTitle(medal.getName())
                .setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult();
                    }
                });
        // An owned medal shows its normal icon; an unowned one shows the disabled icon.
        Glide.with(this).load(medal.isGet() ? medal.getIcon() : medal.getIconDisable())
                .into(image);

        title.setText(medal.getName());
        desc.setText(medal.getDescription());
        // The owner count is turned into a string by concatenation and passed as the resource's
        // format argument.
        info.setText(getResources().getString(R.string.medalgettedinfo, "" + medal.getOwnerCount()));
        myInfo.setText(medal.getStatus());
        // Only owned medals offer the title action; for others the button is INVISIBLE, which
        // keeps its space in the layout.
        if (medal.isGet()) {
            updateSettingText();
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests the opposite of the current flag; the local flag changes only on
                    // success, so a failed request leaves the label as it was.
                    NetworkManager.getInstance().setMedalTitle(medal.getId(), !medal.isTitle(),
                            new BaseActivityRequestContext<Void>(MedalDetailActivity.this, Tip.snackbar, Tip.snackbar, true) {
                                @Override
                                public void onSucc(Void data, ResponseData responseData) {
                                    super.onSucc(data, responseData);
                                    if (mDestroyed) return;

                                    edited = true;
                                    medal.setTitle(!medal.isTitle());
                                    updateSettingText();
                                }
                            });
                }
            });
        } else {
            setting.setVisibility(View.INVISIBLE);
        }
    }
}
