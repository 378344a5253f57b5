/*
 * Holds one saved place read from the favourites table, with its title, alias and coordinates kept
 * as strings.
 */
package com.autonavi.etaproject.bi.entity;

import java.io.Serializable;

public class BIEtaLog implements Serializable {
    private static final long serialVersionUID = -4455915280927429177L;

    public String title = "";
    public String longitude = "";
    public String latitude = "";
    public String alias = "";

    /**
     * The text shows title under the label name, plus lon and lat; alias is left out.
     */
    @Override
    public String toString() {
        return "BIEtaLogRecord{" +
                "name='" + title + '\'' +
                ", lon='" + longitude + '\'' +
                ", lat='" + latitude + '\'' +
                '}';
    }
}
