/*
 * Serializable holder for a typed list of label strings. The list is created empty so callers can
 * add to it directly.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateGasLabelsInfo implements Serializable {

    private static final long serialVersionUID = 7967393733020795550L;
    
    public ArrayList<String> labels = new ArrayList<String>();

}
