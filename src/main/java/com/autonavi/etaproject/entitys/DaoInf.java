/*
 * Carries one stored record: a key and subkey pair, a byte payload, a timestamp, an int state and
 * a bit mask. The three static constants are distinct bits (1, 2, 4) that flag combines, so a
 * fresh object has flag 7. Callers change bits with addFlag and subFlag and test them with
 * hasFlag, and read or write the payload as text through getValue and setValue.
 */
package com.autonavi.etaproject.entitys;

import java.io.Serializable;

public class DaoInf implements Serializable {

	private static final long serialVersionUID = 1L;
	public static int DAO_VALUE = 1;
	public static int DAO_STATE = 2;
	public static int DAO_DATE = 4;
	// key
	public String key = null;
	// subkey
	public String subkey = null;
	// data
	public byte[] value = null;
	// time
	public long date = 0L;

	public int state = 0;

	public int flag = DAO_VALUE | DAO_STATE | DAO_DATE;

	public DaoInf() {
		// Unset keys hold the four-letter string "null", not a null reference, so toString and
		// string comparison work on them.
		key = "null";
		subkey = "null";
		value = null;
		date = 0L;
		state = 0;
		flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey) {
		this.key = key;
		this.subkey = subkey;
		this.value = null;
		this.date = 0L;
		this.state = 0;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey, byte[] value) {
		this.key = key;
		this.subkey = subkey;
		this.value = value;
		this.date = 0L;
		this.state = 0;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey, long date) {
		this.key = key;
		this.subkey = subkey;
		this.value = null;
		this.date = date;
		this.state = 0;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey, int state) {
		this.key = key;
		this.subkey = subkey;
		this.value = null;
		this.date = 0L;
		this.state = state;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey, byte[] value, int state) {
		this.key = key;
		this.subkey = subkey;
		this.value = value;
		this.date = 0L;
		this.state = state;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey, byte[] value, long date) {
		this.key = key;
		this.subkey = subkey;
		this.value = value;
		this.date = date;
		this.state = 0;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey, int state, long date) {
		this.key = key;
		this.subkey = subkey;
		this.value = null;
		this.date = date;
		this.state = state;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	public DaoInf(String key, String subkey, byte[] value, int state, long date) {
		this.key = key;
		this.subkey = subkey;
		this.value = value;
		this.date = date;
		this.state = state;
		this.flag = DAO_VALUE | DAO_STATE | DAO_DATE;
	}

	/**
	 * Fills only one of key or subkey, and the other becomes the string "null"; value, date, state
	 * and flag keep their field initial values (null, 0, 0, 7).
	 */
	public DaoInf(String key, boolean isSubKey) {
		if (isSubKey) {
			this.subkey = key;
			this.key = "null";
		} else {
			this.key = key;
			subkey = "null";
		}
	}

	public DaoInf(DaoInf daoInf) {
		this(daoInf.key, daoInf.subkey);
		this.flag = daoInf.flag;
		this.date = daoInf.date;
		this.state = daoInf.state;
	}
	
	public void addFlag(int inf) {
		this.flag |= inf;
	}

	public String getValue() {
		// Decodes with the platform default charset, the same one setValue encodes with, so a text
		// round trip relies on both sides sharing that default.
		return (null != value) ? new String(value) : null;
	}

	public boolean hasFlag(int inf) {
		// True only when every bit of inf is set: with flag 5, hasFlag(1) is true but hasFlag(3)
		// is false, since 5 & 3 is 1; hasFlag(0) is always true.
		return inf == (this.flag & inf);
	}

	public void setValue(String value) {
		if (null != value) {
			this.value = value.getBytes();
		} else {
			this.value = null;
		}
	}
	
	public void setValue(String value,long date) {
		setValue(value);
		this.date = date;
	}

	public void subFlag(int inf) {
		// The guard makes XOR act as a clear: with flag 7, subFlag(2) gives 5, while a second
		// subFlag(2) finds the bit gone and leaves 5 instead of setting it back.
		if (hasFlag(inf)) {
			this.flag ^= inf;
		}
	}

	@Override
	public String toString() {
		String str = "DaoInf [key=" + key + ", subkey=" + subkey + ", value="
				+ getValue() + ", date=" + date + ", state=" + state
				+ ", flag=" + flag + "]";
		return str;
	}
}
