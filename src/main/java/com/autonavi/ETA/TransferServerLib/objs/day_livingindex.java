/*
 * Serializable container with a raw, untyped items list that starts empty. As with day_forecast,
 * readers cast each element themselves.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @间生活指数类
 * 
 */
public class day_livingindex implements Serializable {

    private static final long serialVersionUID = 3271811173454741703L;
    public ArrayList          items            = new ArrayList();
}
