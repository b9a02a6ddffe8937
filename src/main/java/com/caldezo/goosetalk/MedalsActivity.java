/*
 * Lists the medals of one user in a grid under an "owned/total" count. The user is the "id" extra,
 * or the signed-in user when that extra is missing. The first load, pull-to-refresh, and a
 * RESULT_OK returning for request code MEDAL_DETAIL all go through loadMedals. Its callbacks stop
 * the refresh indicator and, on success, replace the adapter's data. Medal details open only from
 * the user's own list.
 */
package com.caldezo.goosetalk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.adapter.MedalAdapter;
import com.caldezo.goosetalk.bean.Medal;
import com.caldezo.goosetalk.bean.MedalList;
import com.caldezo.goosetalk.bean.ResponseData;
import com.caldezo.goosetalk.network.NetworkManager;
import com.caldezo.goosetalk.network.BaseActivityRequestContext;
import com.caldezo.goosetalk.util.IntentUtil;
import com.caldezo.goosetalk.view.Titlebar;

public class MedalsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @BindView(R.id.number_text)
    TextView numberText;

    @BindView(R.id.grid)
    GridView grid;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in onCreate before the first load, because onSucc writes into it.
     */
    private MedalAdapter adapter;

    /**
     * -1 means no user chosen; onCreate replaces it with the signed-in user's id.
     */
    private long userId = -1;
    /**
     * True when the list belongs to the signed-in user; it decides whether grid items can be
     * tapped.
     */
    private boolean isSelf = false;

    private void closePage() {
        finish();
    }

    private void loadMedals() {
        // Both callbacks end the refresh indicator, checking mDestroyed first because the response
        // can arrive after the page is gone.
        NetworkManager.getInstance().getMedals(userId, new BaseActivityRequestContext<MedalList>(this, Tip.no, Tip.snackbar) {
            @Override
            public void onError(int code, ResponseData responseData) {
                super.onError(code, responseData);
                if (mDestroyed) return;

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSucc(MedalList data, ResponseData responseData) {
                super.onSucc(data, responseData);
                if (mDestroyed) return;

                swipeRefreshLayout.setRefreshing(false);

                // For example, 3 owned out of 10 gives "3/10" as the format argument of the count
                // text.
                numberText.setText(getResources().getString(R.string.medalgetted, data.getGetCount() + "/" + data.getTotalCount()));
                // The whole list is replaced, not appended, so a refresh never duplicates medals.
                adapter.setData(data.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after a detail page reports a successful change, using request code MEDAL_DETAIL.
        if (requestCode == IntentUtil.RequestCode.MEDAL_DETAIL && resultCode == RESULT_OK) {
            // Set by hand because a programmatic reload does not start the indicator the way a
            // pull does.
            swipeRefreshLayout.setRefreshing(true);
            loadMedals();
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medals);

        ButterKnife.bind(this);

        userId = getIntent().getLongExtra("id", -1);
        // A missing extra falls back to the signed-in user, so opening the page without an id
        // shows one's own medals.
        if (userId == -1) {
            userId = GlobalContext.USER.getId();
        }
        isSelf = userId == GlobalContext.USER.getId();

        titleBar.setTitle(R.string.medal)
                .setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closePage();
                    }
                });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMedals();
            }
        });

        adapter = new MedalAdapter(this);
        grid.setAdapter(adapter);

        // only the owner can open a medal's detail page
        if (isSelf) {
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes the adapter's current list, which is the one last set
                    // by a successful load.
                    Medal medal = (Medal) adapter.getItem(i);
                    IntentUtil.goMedalDetail(MedalsActivity.this, medal);
                }
            });
        }

        // The indicator is shown before the first request; one of the two callbacks turns it off.
        swipeRefreshLayout.setRefreshing(true);
        loadMedals();
    }
}
