/*
 * Serializable record of an available app update: version text, a description, an integer update
 * rule and a download URL, each defaulting to empty or 0.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 
 * @app更新
 * 
 */
public class UpdateAppInfo implements Serializable {

    private static final long serialVersionUID = 7957345429018272848L;
    public String             version          = "";
    public String             desc             = "";
    public int                updateRule       = 0;
    public String             downloadurl      = "";

    @Override
    public String toString() {
        // updateRule is printed under the label mandatory, so a fresh instance logs mandatory=0
        // rather than updateRule=0.
        return "UpdateAppInfo{" +
                "version='" + version + '\'' +
                ", desc='" + desc + '\'' +
                ", mandatory=" + updateRule +
                ", downloadurl='" + downloadurl + '\'' +
                '}';
    }
}
