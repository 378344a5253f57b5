/*
 * Serializable pairing of a command string with its content, both empty by default.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

public class ComboObj implements Serializable {
    private static final long serialVersionUID = -453301677540899724L;
    //命令
    public String cmd = "";
    //内容
    public String content = "";
}
