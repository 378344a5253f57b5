/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
}
