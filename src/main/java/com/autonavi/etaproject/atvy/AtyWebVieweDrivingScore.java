/*
 * Shows a driving-score web page in an embedded WebView, with an optional title bar, a close
 * button and a share panel. onCreate fills the URL, title, entry code and share fields from the
 * launching Intent before it calls the base onCreate. initContent inflates the layout, wires the
 * share, hide and close actions to listener classes that receive this activity, configures the
 * WebView and loads the URL with an app=1 parameter. Entry codes 8, 9 and 99 push a value onto the
 * shared vars.stackEnterType in onCreate, and onPause pops one when the activity finishes, so the
 * push and the pop must stay paired.
 */
package com.autonavi.etaproject.atvy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.vars.ENTERTYPE;

/**
 * 内置网页响应分享类
 */
public class AtyWebVieweDrivingScore extends BaseActivity
  {
  /**
   * Fallback score; onCreate replaces it with the "score" extra, which also defaults to 80.
   */
  int shareScore = 80;
  /**
   * Replaced in onCreate by the "sharedContent" extra, so it becomes null when the Intent carries
   * no such extra.
   */
  String sharedContent = "EXAMPLEAPP";
  String url = null;
  private String title = null;
  private View titleLayout = null;
  WebView webView = null;
  private TextView titleView = null;
  RelativeLayout sharedContentLayout = null;
  String sharedDescription = "分享我的驾驶得分";
  View webViewShareButton = null;
  private View backButton = null;
  /**
   * -1 means no entry source was given; 8, 9 and 99 push a stack entry, and 152 is accepted
   * without a push or a log.
   */
  private int enterType = -1;
  boolean shareEnabled = false;

  /**
   * Configures the WebView rather than any location feature, so it must run after webView is
   * assigned in initContent. History is cleared, the background is made opaque white, and the
   * cache lives in an app-private directory.
   */
  private void startGps()
    {
    webView.clearHistory();
    webView.setBackgroundColor(Color.argb(255, 255, 255, 255));
    WebSettings wv_setting = webView.getSettings();
    wv_setting.setDefaultTextEncodingName("utf-8");
    wv_setting.setJavaScriptEnabled(true); // 支持js
    wv_setting.setSupportZoom(true); // 设置出现缩放工具
    wv_setting.setBuiltInZoomControls(true);
    wv_setting.setLoadsImagesAutomatically(true); // 支持自动加载图片
    wv_setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

    // 开启 DOM storage API 功能
    wv_setting.setDomStorageEnabled(true);
    // 开启 Application Caches 功能
    wv_setting.setAppCacheMaxSize(8 * 1024 * 1024);// 8MB
    wv_setting.setAppCachePath(getApplicationContext().getDir("cache",
        Context.MODE_PRIVATE).getPath());
    wv_setting.setAllowFileAccess(true); // 可以读取文件缓存
    wv_setting.setAppCacheEnabled(true);
    wv_setting.setCacheMode(WebSettings.LOAD_DEFAULT); // 自动装载缓存数据
    // Both clients receive this activity so that they can reach its package-visible fields.
    webView.setWebViewClient(new ScoreWebViewClient(this));
    webView.setWebChromeClient(new ScoreWebChromeClient(this));
    }

  @Override
  protected void initContent()
    {
    this.setAllowDestroy(true);
    this.setContentView(R.layout.aty_drivingscore_shared);

    sharedContentLayout = (RelativeLayout) findViewById(R.id.shared_content);
    // Tapping the panel background hides it, and the share button toggles it; the button starts
    // disabled below.
    sharedContentLayout.setOnClickListener(new ScoreHideClickListener(this));
    webViewShareButton = findViewById(R.id.webview_shared);
    webViewShareButton.setOnClickListener(new ScoreToggleClickListener(this));
    webViewShareButton.setEnabled(false);
    findViewById(R.id.shared_sina).setOnClickListener(new ScoreShareClickListener(this));
    findViewById(R.id.shared_wechat).setOnClickListener(new ScoreShareWithoutFlagListener(this));
    findViewById(R.id.shared_wechat_friend).setOnClickListener(new ScoreShareWithFlagListener(this));
    ApplicationInfo applicationInfo = getApplicationInfo();
    // Starts empty so that a missing ApplicationInfo, PackageManager or label leaves the name test
    // false instead of failing.
    String name = "";
    if (null != applicationInfo)
      {
      PackageManager packageManager = getPackageManager();
      if (null != packageManager)
        {
        CharSequence applicationLabel = packageManager
            .getApplicationLabel(applicationInfo);
        if (null != applicationLabel)
          {
          name = applicationLabel.toString();
          }
        }
      }
    // When the app label matches one fixed name, ignoring case, both chat share targets are hidden
    // and only the first share target remains.
    if (name != null
      && name.equalsIgnoreCase("示例出行平板"))
      {
      findViewById(R.id.shared_wechat).setVisibility(View.GONE);
      findViewById(R.id.shared_wechat_friend).setVisibility(View.GONE);
      }
    // 标题
    titleLayout = findViewById(R.id.layout_webview_title);
    titleView = (TextView) findViewById(R.id.webview_title);
    // A null title, which happens when the Intent has no "title" extra, hides the whole title bar.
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
    backButton.setOnClickListener(new ScoreCloseListener(this));

    webView = (WebView) findViewById(R.id.wv_file);
    // Settings are applied before loadUrl so that JavaScript, zoom and cache rules already govern
    // the first load.
    startGps();
    if (url != null && url.length() > 0)
      {
      // Picks the separator from whether a query already exists: "/a" becomes "/a?app=1", while
      // "/a?u=2" becomes "/a?u=2&app=1".
      webView.loadUrl(url + (url.indexOf('?') >= 0 ? "&app=1" : "?app=1"));
      }
    else
      {
      // Reached only when onCreate saw no Intent, since otherwise a null or empty URL is replaced
      // by the fallback address.
      vars.showLog(AtyWebVieweDrivingScore.class.toString(),
          "URL is invalid!");
      }
    }

  @Override
  protected void onGpsDeclined()
    {
    }

  @Override
  public void onCreate(Bundle savedInstanceState)
    {
    Intent intent = this.getIntent();
    if (intent != null)
      {
      this.url = intent.getStringExtra("url");
      // A missing or empty URL extra falls back to the fixed score address, so the page always has
      // something to load.
      if (url == null || url.equalsIgnoreCase(""))
        {
        url = "http://score.example";
        }
      this.title = intent.getStringExtra("title");
      this.enterType = intent.getIntExtra("enterType", -1);
      // 共享评分时需要的几个参数
      sharedContent = intent.getStringExtra("sharedContent");
      sharedDescription = intent.getStringExtra("sharedDescription");
      shareScore = intent.getIntExtra("score", 80);
      }

    // Maps the entry code to a stack push. -1 logs that no source was set, 152 passes silently,
    // and any other unknown code logs that it is invalid.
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
    else if(enterType != 152)
      {
      vars.showLog("设置调入源不合法-webView--2");
      }
    // The fields above are set before the base onCreate runs.
    super.onCreate(savedInstanceState);
    }

  @Override
  protected void onDestroy()
    {
    super.onDestroy();
    // webView stays null if initContent never ran. Otherwise loading is stopped and the view is
    // blanked and hidden before destroy releases it.
    if (webView != null)
      {
      webView.stopLoading();
      webView.clearView();
      webView.setVisibility(View.GONE);
      webView.destroy();
      }
    }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    // Back always finishes this page without walking the WebView's page history, and the key still
    // reaches the base handler.
    if (keyCode == KeyEvent.KEYCODE_BACK)
      finish();
    return super.onKeyDown(keyCode, event);
    }

  @Override
  protected void onPause()
    {
    super.onPause();
    // Pops only when finishing, so an ordinary pause keeps the entry source, and only the entry
    // that onCreate pushed (8, 9 or 99).
    if (this.isFinishing() && (enterType == 8 || enterType == 9 || enterType == 99))
      {
      if (!vars.stackEnterType.isEmpty())
        vars.stackEnterType.pop();
      }

    // Released on every pause; onResume acquires it again only while the keep-screen-on setting is
    // on.
    releaseWakeLock();
    }

  @Override
  protected void onResume()
    {
    super.onResume();

    // The setting is read on each resume, so a change made elsewhere takes effect the next time
    // the page returns.
    if (vars.isKeepScreenOn(this.getApplicationContext()))
      acquireWakeLock();
    }

  public void onReturnLayoutClick(View v)
    {
    finish();
    }

  /**
   * Handler for buttons wired from XML; only the iv_left button closes the page.
   */
  public void onXmlBtClick(View v)
    {
    if (v.getId() == R.id.iv_left)
      {
      finish();
      }
    }
  }
