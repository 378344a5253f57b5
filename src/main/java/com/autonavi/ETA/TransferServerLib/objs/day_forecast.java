/*
 * Serializable container with a raw, untyped items list that starts empty. Whoever reads it must
 * cast each element.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @预报类
 * 
 */
public class day_forecast implements Serializable {
    private static final long serialVersionUID = 5807795147499951817L;
    public ArrayList          items            = new ArrayList();
}
