/*
 * Receives each foreground poll's result, with true meaning the app is in the background.
 */
package com.autonavi.etaproject.services;

//监听前后台切换
interface ForegroundStateListener {
    void sendToBackgroud(boolean isInBackground);
}
