/*
 * Reads a title and a url from its intent, shows the title in the bar with a back button that
 * finishes, and loads the url into the web view.
 */
package com.caldezo.goosetalk;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.view.Titlebar;

/**
 * Shows the page at the "url" extra under a title bar. The "title" extra is a string resource, or
 * the text itself for pages whose title is not a resource.
 */
public class WebPageActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpage);
        ButterKnife.bind(this);

        // A string extra under "title" is read as int 0 here, which sends it to the string branch;
        // an absent extra also ends there and shows an empty title.
        int titleRes = getIntent().getIntExtra("title", 0);
        if (titleRes != 0) {
            titleBar.setTitle(titleRes);
        } else {
            String title = getIntent().getStringExtra("title");
            titleBar.setTitle(title == null ? "" : title);
        }
        titleBar.setIcon(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_back)
                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
