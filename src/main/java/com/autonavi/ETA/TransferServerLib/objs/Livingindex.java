/*
 * Serializable container with one raw, initially empty days list. The list is untyped, so whoever
 * reads it must cast each element.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @生活指数类
 * 
 */
public class Livingindex implements Serializable {

    private static final long serialVersionUID     = -480008546169951848L;
    public ArrayList          days                 = new ArrayList();
}
