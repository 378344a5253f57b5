/*
 * Fetches map markers for a list of city names on a background thread, one request per city, and
 * posts each result to secretWindow's uiHandler. Message 2 carries an OwnJourneyMarkland to draw,
 * and message 3 carries a status text. A city the server reports as failed is still sent as a
 * single marker at latitude and longitude 0, so it appears in the results. An exception ends the
 * whole run with a failure text.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.JourneyMarklandCmd;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyMarkland;
import com.autonavi.eta.TransferServerLib.objs.MarkItem;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * 从服务器端获取Marker的执行线程。
 * 直接向服务器发起请求获取Marker数据。
 */
class MarkerFetchThread extends Thread {
    /**
     * Names may contain <td> and </td> tags; these are stripped for each request, but the raw name
     * goes into failure markers.
     */
    private ArrayList<String> cities;//需要搜索的城市的名字
    final secretWindow window;

    MarkerFetchThread(secretWindow paramSecretWindow, ArrayList<String> list) {

        this.window = paramSecretWindow;
        this.cities = list;
    }

    @Override
    public void run() {
        super.run();

        // An empty list posts nothing at all, not even the completion text.
        if (cities.size() != 0) {
            CommanderFactory factory = new CommanderFactory(this.window.appContext);

            JourneyMarklandCmd cmd;
            // A new command is built from the shared factory for each city, so one city's
            // parameters never carry over to the next.
            for (int i = 0; i < cities.size(); i++) {
                cmd = factory.getOwn_Journney_MarkLand(vars.URL_ETA,
                        "RouteStatusServiceCongestIndexVerCmd");
                cmd.setParams4GetJourneyMarkLand(cities.get(i).replace("<td>", "").replace("</td>", ""));


                try {

                    // When ExecuteCommand returns false, nothing is posted for that city and the
                    // loop moves on to the next.
                    if (cmd.ExecuteCommand()) {
                        OwnJourneyMarkland result = cmd.getResult();
                        if (result.success) {
                            window.uiHandler.sendMessage(window.uiHandler.obtainMessage(
                                    2, result));
                        } else {
                            vars.showLog("fail");
                            window.uiHandler.sendMessage(window.uiHandler
                                    .obtainMessage(3,
                                            "获取Marker失败,检查输入的文件信息"));
                            //没有查询到的城市，建立固定的点作为参数传入ui线程
                            OwnJourneyMarkland ownResultNULL = new OwnJourneyMarkland();
                            MarkItem item = new MarkItem();
                            item.latitude=0;
                            item.longitude=0;
                            item.city=cities.get(i);
                            ownResultNULL.getMarkItems().add(item);
                            window.uiHandler.sendMessage(window.uiHandler.obtainMessage(
                                    2, ownResultNULL));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    window.uiHandler.sendMessage(window.uiHandler.obtainMessage(
                            3, "获取Marker失败"));
                    // Returning here skips the remaining cities and the completion message.
                    return;
                }
            }
            window.uiHandler.sendMessage(window.uiHandler.obtainMessage(
                    3, "获取Marker完成"));
        }
    }
}
