/*
 * Common contract for symbols whose held resources are released through destroy.
 */
package com.autonavi.ETA.Symbols;

public interface Symbol {

	/**
	 * 销毁资源.
	 * 
	 */
	public void destroy();

}
