/*
 * Serializable holder of a list of days, created empty so entries can be appended at once.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;
import java.util.ArrayList;

public class Forecast implements Serializable{
	private static final long serialVersionUID = 633115596973481713L;
	public ArrayList days;
	
	public Forecast () {
		days = new ArrayList();
	}
}
