/*
 * Applies the settings chosen with radio buttons in secretWindow: three buttons select an
 * environment by setting the ETA, AOS and BI hosts, two turn debug on or off, and two choose
 * simulated or GPS navigation. Each choice updates static fields in vars, and the matching fields
 * in LogUtils or EtaUtils where they exist. It then writes the value to shared preferences and
 * shows a confirmation message. The dev and QA hosts come from config.ini's [URLS] section where
 * present.
 */
package com.autonavi.etaproject.atvy;

import android.widget.CompoundButton;

import com.autonavi.ETA.LogUtils;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.IniParser;
import com.autonavi.etaproject.vars;

import java.io.IOException;

/**
 * 开发环境切换监听器。
 * 将按钮点击事件转换为环境配置变更。
 */
class EnvSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final secretWindow window;

    EnvSwitchListener(secretWindow paramSecretWindow) {

        this.window = paramSecretWindow;
    }

    /**
     * The preset host under key in config.ini's [URLS], like the other hosts; the fixed address
     * only when config.ini has none.
     */
    private String presetUrl(String key, String fixed) {
        // config.ini is reopened and parsed on every call, so checking the dev or QA button reads
        // it three times; a read failure is logged and the fixed value is returned.
        try {
            Object url = IniParser.getItemsBySectionName("URLS", this.window.getAssets().open("config.ini")).get(key);
            if (url != null) {
                return (String) url;
            }
        } catch (IOException e) {
            vars.showLog(e.getMessage());
        }
        return fixed;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked){
        // The callback also runs when a button is unchecked; each case acts only when isChecked is
        // true, so unchecking does nothing.
        switch (button.getId()){
            case (R.id.rb_outer):
                if (isChecked){
                    // Dev environment: hosts from the DEV_ETA, DEV_AOS and DEV_BI keys, each
                    // falling back to a fixed host, and runState 3.
                    vars.URL_ETA = presetUrl("DEV_ETA", "http://" + "10.3.139.25" + ":8000");
                    vars.URL_AOS = presetUrl("DEV_AOS", "http://" + "aos-staging.example");
                    vars.URL_BI = presetUrl("DEV_BI", "http://" + "10.3.139.25" + ":9000");
                    // Every environment case writes all three keys URL_ETA, URL_AOS and URL_BI, so
                    // a switch here replaces each stored host.
                    vars.write2SharedPreferences("URL_ETA", vars.URL_ETA, this.window.appContext);
                    vars.write2SharedPreferences("URL_AOS", vars.URL_AOS, this.window.appContext);
                    vars.write2SharedPreferences("URL_BI", vars.URL_BI, this.window.appContext);
                    // Both runState fields get the same value in each case; setting only one would
                    // leave vars and EtaUtils disagreeing.
                    vars.runState = 3;
                    EtaUtils.runState = 3;
                    vars.showMessage(this.window.appContext, "开发环境切换成功");
                }
                break;
            case (R.id.rb_qa_out):
                if (isChecked)
                {
                    // QA environment reads the QA_ETA, QA_AOS and QA_BI keys and sets runState 2.
                    vars.URL_ETA = presetUrl("QA_ETA", "http://203.0.113.10:8083");
                    vars.URL_AOS = presetUrl("QA_AOS", "http://aos.example");
                    vars.URL_BI = presetUrl("QA_BI", "http://203.0.113.10");
                    vars.write2SharedPreferences("URL_ETA", vars.URL_ETA, this.window.appContext);
                    vars.write2SharedPreferences("URL_AOS", vars.URL_AOS, this.window.appContext);
                    vars.write2SharedPreferences("URL_BI", vars.URL_BI, this.window.appContext);
                    vars.runState = 2;
                    EtaUtils.runState = 2;
                    vars.showMessage(this.window.appContext, "QA环境切换成功");
                }
                break;
            case (R.id.rb_official)://外景生产环境
                if (isChecked)
                {
                    // Production does not consult config.ini: the ETA host comes from
                    // vars.URL_OFFICIAL_ETA_FANAL_OUT, the other two are fixed, and runState is 1.
                    vars.URL_ETA = vars.URL_OFFICIAL_ETA_FANAL_OUT;
                    vars.URL_AOS = "http://aos.example";
                    vars.URL_BI = "http://bi-service.example";
                    vars.write2SharedPreferences("URL_ETA", vars.URL_ETA, this.window.appContext);
                    vars.write2SharedPreferences("URL_AOS", vars.URL_AOS, this.window.appContext);
                    vars.write2SharedPreferences("URL_BI", vars.URL_BI, this.window.appContext);
                    vars.runState = 1;
                    EtaUtils.runState = 1;
                    vars.showMessage(this.window.appContext, "正式环境切换成功");
                }
                break;
            case (R.id.rb_debug)://打开debug模式
                if (isChecked)
                {
                    // The debug flag is kept in three places, vars, LogUtils and EtaUtils, and all
                    // are set together.
                    vars.isDebug = true;
                    LogUtils.isDebug = true;
                    EtaUtils.ISDEBUG = true;
                    // Stored as the string "1" or "0", the same form used for the GPSNAVI key.
                    vars.write2SharedPreferences("DEBUG", vars.isDebug ? "1" : "0", this.window.appContext);
                    vars.showMessage(this.window.appContext, "DEBUG状态切换成功");
                }
                break;
            case (R.id.rb_undebug)://关闭debug模式
                if (isChecked)
                {
                    vars.isDebug = false;
                    LogUtils.isDebug = false;
                    EtaUtils.ISDEBUG = false;
                    vars.write2SharedPreferences("DEBUG", vars.isDebug ? "1" : "0", this.window.appContext);
                    vars.showMessage(this.window.appContext, "非DEBUG状态切换成功");
                }
                break;
            case (R.id.rb_emu)://切换为模拟导航
                if (isChecked)
                {
                    // Only vars.isGPSNavi changes for navigation mode; false selects simulated
                    // navigation and is stored as "0".
                    vars.isGPSNavi=false;
                    vars.write2SharedPreferences("GPSNAVI", vars.isGPSNavi ? "1" : "0", this.window.appContext);
                    vars.showMessage(this.window.appContext, "模拟导航状态切换成功");
                }
                break;
            case (R.id.rb_gps)://切换为GPS导航
                if (isChecked)
                {
                    vars.isGPSNavi=true;
                    vars.write2SharedPreferences("GPSNAVI", vars.isGPSNavi ? "1" : "0", this.window.appContext);
                    vars.showMessage(this.window.appContext, "GPS导航状态切换成功");
                }
                break;
        }
    }
}
