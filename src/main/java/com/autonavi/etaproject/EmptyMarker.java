/*
 * Final class with only a public no-argument constructor and no members.
 */
package com.autonavi.etaproject;

public final class EmptyMarker {
	public EmptyMarker() {
	}
}
