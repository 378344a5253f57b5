/*
 * Result entity for current congestion indices, held in a CongestIndices object. Its getters
 * null-check that object: the list is null when it is absent, date and time are "", and isEmpty is
 * true. toString prints the timestamp and one line per item.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.objs.CongestIndexItem;
import com.autonavi.eta.TransferServerLib.objs.CongestIndices;

import java.util.Iterator;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public class RouteStatusServiceCongestIndexCur extends absEntity {
	private DefaultHandler saxHandler = null;
	private HttpCommand parseContext = null;
	/**
	 * Null until something assigns it; every getter here checks this first.
	 */
	CongestIndices indices = null;

	public List getCongestIndices() {
		return indices != null ? indices.getIndices() : null;
	}

	public String getDate() {
		return indices != null ? indices.getDate() : "";
	}

	/**
	 * Turns off common parameters on the given command, if any (a combo reply passes null). The
	 * handler is created once and reused.
	 */
	@Override
	public DefaultHandler getEntityHandler(HttpCommand httpcommand) {
		parseContext = httpcommand;
		if (parseContext != null)
			parseContext.appendCommonParams = false;
		if (saxHandler == null)
			saxHandler = new CongestIndexCurXmlHandler(this);
		return saxHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand httpcommand) {
		return null;
	}

	public String getTime() {
		return indices != null ? indices.getTime() : "";
	}

	public boolean isEmpty() {
		// True both when no data is held and when a held set has no items.
		return indices == null || indices.isEmpty();
	}

	public RouteStatusServiceCongestIndexCur() {
		indices = null;
	}

	@Override
	public String toString() {
		// Builds the header, then for each item a line break, two spaces and the item's text.
		// After the loop it adds a final break, and "}" goes last. With two items the result is
		// header, "\n  a", "\n  b", "\n", "}"; with none it is header then "}".
		String atring = (new StringBuilder(
				"RouteStatusServiceTrafficBroad{timestamp='")).append(timestamp)
				.append("'").toString();
		if (indices != null && !indices.isEmpty()) {
			for (Iterator iterator = indices.getIndices().iterator(); iterator
					.hasNext();) {
				CongestIndexItem congestindexitem = (CongestIndexItem) iterator
						.next();
				atring = (new StringBuilder(String.valueOf(atring))).append(
						"\n  ").append(congestindexitem.toString()).toString();
			}

			atring = (new StringBuilder(String.valueOf(atring)))
					.append("\n").toString();
		}
		atring = (new StringBuilder(String.valueOf(atring))).append("}")
				.toString();
		return atring;
	}
}
