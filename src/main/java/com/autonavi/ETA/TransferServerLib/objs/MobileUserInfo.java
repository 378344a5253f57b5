/*
 * Adds one String field, bind, which defaults to empty, to what UserProfile already provides.
 */
package com.autonavi.eta.TransferServerLib.objs;

import com.autonavi.eta.TransferServerLib.abs.UserProfile;

public class MobileUserInfo extends UserProfile {
    public String bind = "";
}
