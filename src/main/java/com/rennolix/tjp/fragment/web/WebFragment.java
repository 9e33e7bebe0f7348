/*
 * Shows one web page under a title bar and sends both the back key and the back button through the
 * page's history. Arguments are read in onFragmentCreate and the WebView is set up in
 * findFragmentViewById. The url is loaded only in onFragmentActivityCreated, after both of those
 * steps. post later replaces the content or reloads it. Subclasses change where the content comes
 * from by overriding onFragmentCreate, hideShare or isLoadData.
 */
package com.rennolix.tjp.fragment.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragment;

/**
 * 网页：标题栏（返回、分享）下的 WebView。参数 "0" 地址、"1" 标题。
 * 返回先在网页历史中后退，没有历史时交给 finishCallback，没有回调则关闭页面。
 */
public class WebFragment extends BaseProjectFragment {
    protected WebView webView;
    protected String url;
    protected String title;
    /**
     * Null unless the host sets one; back() then falls through to finishActivity().
     */
    protected ConnectCallback finishCallback;

    /**
     * 网页已无历史可退时，由宿主决定去向（如底部菜单回到首页）
     */
    public interface ConnectCallback {
        void finishCallback();
    }

    public void setFinishCallback(ConnectCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * true 时标题栏不显示分享
     */
    public boolean hideShare() {
        return false;
    }

    /**
     * true 时页面内容是 post(Object) 交来的 html 文本，而不是地址
     */
    public boolean isLoadData() {
        return false;
    }

    @Override
    public void onFragmentCreate() {
        if (getArguments() != null) {
            url = getArguments().getString(PARA_0);
            title = getArguments().getString(PARA_1);
        }
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.web_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The page's own title fills the bar only while no title came from the arguments, so a
        // title that was passed in is never replaced.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (TextUtils.isEmpty(title)) {
                    setTitleView(pageTitle);
                }
            }
        });
    }

    @Override
    public void setFragmentListener() {
        // A null title becomes an empty bar here, and onReceivedTitle fills it later when title is
        // empty.
        setTitleView(TextUtils.isEmpty(title) ? "" : title);
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        if (!hideShare()) {
            setRight1Btn("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
    }

    @Override
    public void onFragmentActivityCreated() {
        // With isLoadData() the first content arrives only through post(Object), so nothing loads
        // here; an empty url also loads nothing.
        if (!isLoadData() && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 交来页面内容：isLoadData() 时为 html 文本，否则为地址
     */
    @Override
    public void post(Object object) {
        if (isLoadData()) {
            // With a null base url the html is loaded as about:blank, so relative links in it do
            // not resolve.
            webView.loadDataWithBaseURL(null, String.valueOf(object), "text/html", "utf-8", null);
        } else {
            // The new address is kept so that share() can fall back to it when the WebView reports
            // no url.
            url = String.valueOf(object);
            webView.loadUrl(url);
        }
    }

    @Override
    public void post() {
        webView.reload();
    }

    /**
     * This is not an override, so the host activity must pass its key events in. It returns true
     * only for the back key, which is always consumed, even when back() hands off to the callback
     * or to finishActivity().
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return false;
    }

    protected void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (finishCallback != null) {
            finishCallback.finishCallback();
        } else {
            finishActivity();
        }
    }

    private void share() {
        // Prefers the address shown now, which differs from url after in-page navigation; e.g.
        // title "Sale" and link "x" give the text "Sale x".
        String link = TextUtils.isEmpty(webView.getUrl()) ? url : webView.getUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? link : title + " " + link);
        jumpActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
