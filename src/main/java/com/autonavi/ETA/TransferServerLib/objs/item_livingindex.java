/*
 * One living-index entry for a date: lunar and weekday text, the index with its level, name and
 * value, a description, and publish and update times. Every field is a String defaulting to "".
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 
 * @间生活指数
 * 
 */
public class item_livingindex implements Serializable {

    private static final long serialVersionUID = 6207901633099157350L;
    public String date = "";
    public String lunar = "";
    public String weekday = "";
    public String index = "";
    public String level = "";
    public String name = "";
    public String value = "";
    public String description = "";
    public String publish_time = "";
    public String last_update = "";

    @Override
    public String toString() {
        // Every field is a String, and each is printed in single quotes in declaration order. A
        // fresh instance therefore prints as item_livingindex{date='', lunar='', weekday='', ...}.
        return "item_livingindex{" +
                "date='" + date + '\'' +
                ", lunar='" + lunar + '\'' +
                ", weekday='" + weekday + '\'' +
                ", index='" + index + '\'' +
                ", level='" + level + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", description='" + description + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", last_update='" + last_update + '\'' +
                '}';
    }
}
