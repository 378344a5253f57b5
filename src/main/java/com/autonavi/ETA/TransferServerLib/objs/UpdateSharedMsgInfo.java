/*
 * Serializable holder for a typed list of message strings. The list is created empty so callers
 * can add to it without a null check.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateSharedMsgInfo implements Serializable {

    private static final long serialVersionUID = -8609643469290860948L;

    public ArrayList<String> msgs = new ArrayList<String>();

}
