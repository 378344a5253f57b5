/*
 * One forecast entry: date, lunar and weekday text, a day/night marker, weather type and
 * description, two image lists, temperature, humidity, wind, a description and publish and update
 * times. Every value is a String or a raw list, so numeric readings such as temperature stay as
 * unparsed text. All fields start as "" or as an empty list, so a fresh entry has no nulls.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @预报项
 * 
 */
public class item_forecast implements Serializable {

    private static final long serialVersionUID = 3297944055411901603L;
    public String date = "";
    public String lunar = "";
    public String weekday = "";
    public String daynight = "";
    public String weather_type = "";
    public String weather_desc = "";
    /**
     * These are raw ArrayLists, so element types are not checked when items are added or read.
     */
    public ArrayList img25urllist = new ArrayList();
    public ArrayList img60urllist = new ArrayList();
    public String temperature = "";
    public String humidity = "";
    public String wind_direction = "";
    public String wind_power = "";
    public String description = "";
    public String publish_time = "";
    public String last_update = "";

    @Override
    public String toString() {
        // Strings are printed in single quotes and the two lists are not. ArrayList prints in its
        // bracketed form, so an empty entry shows ..., daynight='', ..., img25urllist=[],
        // img60urllist=[], temperature='', ...
        return "item_forecast{" +
                "date='" + date + '\'' +
                ", lunar='" + lunar + '\'' +
                ", weekday='" + weekday + '\'' +
                ", daynight='" + daynight + '\'' +
                ", weather_type='" + weather_type + '\'' +
                ", weather_desc='" + weather_desc + '\'' +
                ", img25urllist=" + img25urllist +
                ", img60urllist=" + img60urllist +
                ", temperature='" + temperature + '\'' +
                ", humidity='" + humidity + '\'' +
                ", wind_direction='" + wind_direction + '\'' +
                ", wind_power='" + wind_power + '\'' +
                ", description='" + description + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", last_update='" + last_update + '\'' +
                '}';
    }
}
