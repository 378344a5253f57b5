/*
 * Serializable description of one traffic board entry: an id, a type, a position held as the text
 * fields lon and lat, and a description. Every field defaults to empty.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

public class TrafficBoardConfig implements Serializable {

    private static final long serialVersionUID = -6181137145663096903L;

    public String id = "";

    public String type = "";

    public String lon = "";

    public String lat = "";

    public String descript = "";

}
