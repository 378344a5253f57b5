/*
 * Callback telling the caller whether a login check ended with a logged-in user.
 */
package com.autonavi.etaproject.models;

public interface LoginListener {
    void loginFinished(boolean bRet);
}
