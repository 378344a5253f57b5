/*
 * Shows an inline login panel when no user id is stored, and sends each sign-in choice to its own
 * click listener. CheckLoginState picks the path. With vars.login_userId empty it inflates the
 * unlogged layout into the parent and wires the buttons; otherwise it hides the parent and reports
 * success at once. The third-party token checks are given the shared handler, and its
 * LoginResultHandler calls saveLoginInfo and then the LoginListener. The hosting activity must
 * forward its results to OnActivityResult, and dispose clears the references the listeners read,
 * so it comes last.
 */
package com.autonavi.etaproject.models;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.eta.TransferServerLib.authorized.WeiboAuthorizer;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.atvy.AtySelectLoginType;
import com.autonavi.etaproject.vars;

public class LoginHelper {

    /**
     * 在外部传入的界面元素
     */
    Activity activity = null;//acty用来startactivy, 要保证未被释放
    /**
     * Container the unlogged layout is inflated into; its visibility is what shows or hides the
     * whole panel.
     */
    private RelativeLayout parentLayout = null;

    //回调函数
    LoginListener loginListener = null;

    //授权对象
    WeiboAuthorizer weiboAuthor;

    private ImageView avatarView;
    private ImageView leftSettingIcon;

    public LoginHelper(Activity activity, RelativeLayout parentLayout) {
        this.activity = activity;
        this.parentLayout = parentLayout;
    }

    //查询当前登陆状态
    public void CheckLoginState(LoginListener listener) {

        // Stored before the branch so that LoginResultHandler can report a later third-party login
        // to the same listener.
        this.loginListener = listener;

        // A null or empty user id both count as logged out; equalsIgnoreCase with the empty string
        // matches only the empty string.
        if (vars.login_userId == null || vars.login_userId.equalsIgnoreCase(""))// 未登陆
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            // inflate with a non-null root attaches the layout to parentLayout and returns that
            // root, so loginView is the parent itself and bindViews searches inside it.
            loginView = inflater.inflate(R.layout.layout_unlogin, parentLayout);
            if (parentLayout != null && loginView != null) {
                bindViews(loginView);
                parentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (parentLayout != null) {
                parentLayout.setVisibility(View.GONE);
            }
            // Already logged in: the listener is told true immediately, and a null listener is
            // tolerated here.
            if (loginListener != null)
                loginListener.loginFinished(true);
        }
    }

    /**
     * 页面控制部分
     */
    private final int mode = 1;
    private View loginView = null;

    // 保存登陆信息
    void saveLoginInfo(Intent intent) {
        // All five extras are read before anything is persisted. If reading throws, the globals
        // may hold a partial update and nothing is written to preferences.
        try {
            vars.login_type = intent.getStringExtra("login_logintype");
            vars.login_sessionid = intent.getStringExtra("login_sessionid");
            vars.login_userId = intent.getStringExtra("login_userid");
            vars.login_avatar = intent.getStringExtra("login_avatar");
            vars.login_nickname = intent.getStringExtra("login_nickname");
        } catch (Exception e) {
            vars.showLog(e.getMessage());
            return;
        }
        // The session id is not required to be non-null. Once the other four are present, all five
        // are written to shared preferences under the same keys the intent used.
        if (vars.login_type != null && vars.login_userId != null && vars.login_avatar != null && vars.login_nickname != null) {
            vars.write2SharedPreferences("login_logintype", vars.login_type, activity);
            vars.write2SharedPreferences("login_sessionid", vars.login_sessionid, activity);
            vars.write2SharedPreferences("login_userid", vars.login_userId, activity);
            vars.write2SharedPreferences("login_avatar", vars.login_avatar, activity);
            vars.write2SharedPreferences("login_nickname", vars.login_nickname, activity);
        } else {
            vars.showLog("data is error");
        }
    }

    /**
     * 绑定界面控件
     */
    private void bindViews(View v) {
        // 手动打开设置界面--------------------------------------
        //单击设置,无论什么模式进入设置界面
        leftSettingIcon = ((ImageView) (v.findViewById(R.id.iv_left_setting1)));
        // findViewById results are used without null checks, so the unlogged layout must contain
        // every id looked up here.
        leftSettingIcon.setOnClickListener(settingClickListener);

        // 登陆入口
        // 用户头像
        avatarView = ((ImageView) (v.findViewById(R.id.login_avatar)));
        avatarView.setOnClickListener(avatarClickListener);
        View underline=v.findViewById(R.id.underline_title);
        // The title underline shares the avatar listener, so tapping either one opens the phone
        // login screen.
        underline.setOnClickListener(avatarClickListener);

        // 第三方登陆
        v.findViewById(R.id.login_taobao).setOnClickListener(taobaoLoginListener);
        v.findViewById(R.id.login_weibo).setOnClickListener(weiboLoginListener);
        v.findViewById(R.id.login_qq).setOnClickListener(qqLoginListener);
    }

    // 处理登陆结果
     Handler handler = new Handler(new LoginResultHandler(this));

    // 单击头像事件,进入手机登陆界面
    private View.OnClickListener avatarClickListener = new MobileLoginClickListener(this);

    // 手动进入设置
    private View.OnClickListener settingClickListener = new TempLoadSettingClickListener(this);

    // 第三方登陆按钮
    private View.OnClickListener taobaoLoginListener = new TaobaoLoginClickListener(this);
    /**
     * Each listener keeps this helper and reads its activity and handler when clicked, not when
     * constructed.
     */
    private View.OnClickListener weiboLoginListener = new WeiboLoginClickListener(this);
    private View.OnClickListener qqLoginListener = new QqLoginClickListener(this);

    // 空操作
    private View.OnClickListener noOpListener = new NoOpClickListener(this);

    // 返回请求的数据
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // 微博登录回跳
        if (weiboAuthor != null) {
            // Forwarded first and for every result code, so the authorizer stored by
            // WeiboLoginClickListener can complete its own handling.
            weiboAuthor.onActivityResult(requestCode, resultCode, data);
        }

        // 成功登陆
        if (resultCode == 1) {
            // Only request code 30001 is handled, which is the code TaobaoLoginClickListener
            // starts its web authorization with. The bundle returned under the key data goes to
            // checkTaobaoToken along with the shared handler.
            switch (requestCode) {
                case 30001:
                    if (data != null) {
                        if (data.getBundleExtra("data") != null) {
                            AtySelectLoginType.checkTaobaoToken(activity, handler, mode, data.getBundleExtra("data"), false);
                        } else {
                            vars.showLog("data is null");
                        }
                    }
                    break;
            }
        }
        // 登陆失败
        else if (resultCode == -999) {
            // A result code of -999 is only logged; the listener is not told about the failure.
            vars.showLog("Error");
        }
    }

    public void dispose() {
        if (activity != null) {
            activity = null;
        }
        if (parentLayout != null) {
            parentLayout = null;
        }
        loginListener = null;
        // Pending messages are removed so that none reaches LoginResultHandler after the
        // references above are cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void onResume() {
    }

    public void setParentVisibility(boolean isVisible){
        // Needs parentLayout, so it must not be called after dispose.
        parentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
