/*
 * Package-private class with nothing but an empty constructor.
 */
package com.autonavi.etaproject.adapter;

class EmptyHolder {
	EmptyHolder(){}
}
