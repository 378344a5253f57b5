/*
 * Shows an arbitrary web page inside the app, with an optional title bar, a close button and a
 * loading indicator. onCreate reads the url, title, backIconRes and enterType extras, then pushes
 * an entry source onto vars.stackEnterType for codes 8, 9 and 99. onPause pops that entry once the
 * activity finishes. initContent shows the loading view, configures the WebView through helper
 * client classes that receive this activity, and loads the URL exactly as given. The back key
 * walks the page history before it leaves, and onDestroy tears down the WebView and drops all
 * pending handler messages.
 */
package com.autonavi.etaproject.atvy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.vars.ENTERTYPE;

/**
 * 内置网页类
 */
public class AtyWebViewer extends BaseActivity
  {
  private static final int MSG_DISMISS_PROGRESS = 1;
  private String url = null;
  private String title = null;
  private View titleLayout = null;
  private WebView webView = null;
  private TextView titleView = null;
  View loadingProgress = null;
  private View spareView = null;
  private View backButton = null;
  private int backIconRes = -1;
  private int enterType = -1;
  /**
   * All pending callbacks and messages on this handler are removed in onDestroy.
   */
  WebViewerDelayHandler messageHandler = new WebViewerDelayHandler(this, this);

  /**
   * Unlike the score page, this wipes the whole cache, including files on disk, so each visit
   * loads fresh. It sets the smallest text size and configures no DOM storage or application
   * cache.
   */
  private void startGps()
    {
    webView.clearCache(true);
    webView.clearHistory();
    WebSettings wv_setting = webView.getSettings();
    wv_setting.setDefaultTextEncodingName("utf-8");
    wv_setting.setJavaScriptEnabled(true); // 支持js
    wv_setting.setSupportZoom(true); // 设置出现缩放工具
    wv_setting.setBuiltInZoomControls(true);
    wv_setting.setLoadsImagesAutomatically(true); // 支持自动加载图片
    wv_setting.setTextSize(WebSettings.TextSize.SMALLEST);

    wv_setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

    webView.setWebViewClient(new ViewerWebViewClient(this));
    webView.setWebChromeClient(new WebViewerChromeClient(this));
    }

  @Override
  protected void initContent()
    {
    this.setAllowDestroy(true);
    this.setContentView(R.layout.com_webview);
    loadingProgress = findViewById(R.id.layout_loading_progress);
    // The loading indicator is visible from the start; it is package-visible so that the helper
    // classes can reach it.
    loadingProgress.setVisibility(View.VISIBLE);
    // 标题
    titleLayout = findViewById(R.id.layout_webview_title);
    titleView = (TextView) findViewById(R.id.webview_title);
    if (title == null)
      {
      titleLayout.setVisibility(View.GONE);
      }
    else
      {
      titleView.setText(title);
      }
    // 关闭按钮
    backButton = findViewById(R.id.iv_goback);
    backButton.setOnClickListener(new WebViewerCloseListener(this));
    // 内容区
    webView = (WebView) findViewById(R.id.wv_file);
    startGps();
    if (url != null && url.length() > 0)
      {
      // Loaded unchanged, with no parameter appended and no fallback address.
      webView.loadUrl(url);
      }
    else
      {
      // Reached whenever the "url" extra is missing or empty, because this page has no fallback.
      vars.showLog(AtyWebViewer.class.toString(), "URL is invalid!");
      }
    }

  @Override
  protected void onGpsDeclined()
    {
    }

  @Override
  public void onCreate(Bundle savedInstanceState)
    {
    if (this.getIntent() != null)
      {
      this.url = this.getIntent().getStringExtra("url");
      this.title = this.getIntent().getStringExtra("title");
      this.backIconRes = this.getIntent()
          .getIntExtra("backIconRes", -1);
      this.enterType = this.getIntent().getIntExtra("enterType", -1);
      }

    // Unlike the score page, code 152 is not special here, so every code other than -1, 8, 9 and
    // 99 logs as invalid.
    if (enterType == -1)
      {
      vars.showLog("未设置调入源-webView--1");
      }
    else if (enterType == 8)
      {
      vars.stackEnterType.push(ENTERTYPE.INSURANCE);
      }
    else if (enterType == 9)
      {
      vars.stackEnterType.push(ENTERTYPE.CARITEMS);
      }
    else if (enterType == 99)
      {
      vars.stackEnterType.push(ENTERTYPE.USERAGREENMENT);
      }
    else
      {
      vars.showLog("设置调入源不合法-webView--2");
      }
    super.onCreate(savedInstanceState);
    }

  @Override
  protected void onDestroy()
    {
    super.onDestroy();
    if (webView != null)
      {
      webView.stopLoading();
      webView.clearView();
      webView.setVisibility(View.GONE);
      webView.destroy();
      }
    if (messageHandler != null)
      {
      // A null token removes every pending message and callback, so no delayed message runs
      // against the destroyed activity.
      messageHandler.removeCallbacksAndMessages(null);
      }
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    // Back steps back through the page history while any history exists. Only after that, and
    // for other keys, does the default key handling apply.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
        && webView.canGoBack()
    )
      {
      webView.goBack();
      return true;
      }
    else
      {
      return super.onKeyDown(keyCode, event);
      }
    }

  @Override
  protected void onPause()
    {
    super.onPause();
    // Pops only when finishing, and only the entry that onCreate pushed (8, 9 or 99).
    if (this.isFinishing() && (enterType == 8 || enterType == 9 || enterType == 99))
      {
      if (!vars.stackEnterType.isEmpty())
        vars.stackEnterType.pop();
      }

    // Released on every pause; onResume acquires it again only while keep-screen-on is set.
    releaseWakeLock();
    }

  @Override
  protected void onResume()
    {
    super.onResume();

    if (vars.isKeepScreenOn(this.getApplicationContext()))
      acquireWakeLock();
    }

  public void onReturnLayoutClick(View v)
    {
    finish();
    }

  public void onXmlBtClick(View v)
    {
    if (v.getId() == R.id.iv_left)
      {
      // Only the iv_left button closes the page; clicks from other views are ignored.
      finish();
      }
    }
  }
