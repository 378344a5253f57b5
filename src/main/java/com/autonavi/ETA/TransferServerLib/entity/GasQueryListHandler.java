/*
 * Builds an OwnGasQueryList from an XML reply using SAX callbacks. A gases element creates the
 * result list, each item element creates a GasItem, and an info element inside it creates a
 * GasItemInfo. Closing info attaches that info to the item, and closing item appends the item to
 * the list. parentElement tracks whether item or info is open and decides where each text value
 * goes, while status fields and the overall total are copied at top level.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.GasItem;
import com.autonavi.eta.TransferServerLib.objs.GasItemInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class GasQueryListHandler extends DefaultHandler {
	final OwnGasQueryList gasQueryList;
	private String currentElement = "";
	/**
	 * Holds "item" or "info" while one of them is open and is reset to empty when either closes;
	 * because closing info clears it, an id element that follows info inside the same item no
	 * longer matches.
	 */
	private String parentElement = "";
	/**
	 * The GasItem being filled; it is set when item opens and appended when item closes.
	 */
	private GasItem currentItem = null;
	/**
	 * Details for the current item, attached to it when info closes.
	 */
	private GasItemInfo currentItemInfo = null;

	public GasQueryListHandler(OwnGasQueryList gasQueryList) {
		this.gasQueryList = gasQueryList;
	}

	/** 接收字符数据的通知 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);

		try {
			if (currentElement.equalsIgnoreCase("version")) { //$NON-NLS-1$
				gasQueryList.version = value;
			} else if (currentElement.equalsIgnoreCase("result")) { //$NON-NLS-1$
				gasQueryList.success = value.equalsIgnoreCase("true"); //$NON-NLS-1$
			} else if (currentElement.equalsIgnoreCase("code")) { //$NON-NLS-1$
				gasQueryList.code = value;
			} else if (currentElement.equalsIgnoreCase("message")) { //$NON-NLS-1$
				gasQueryList.message = value;
			} else if (currentElement.equalsIgnoreCase("timestamp")) { //$NON-NLS-1$
				gasQueryList.timestamp = value;
			} else if (currentElement.equalsIgnoreCase("total") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("")) { //$NON-NLS-1$
				try {
					gasQueryList.total = Integer.parseInt(value);
				} catch (Exception e) {
				}
			} else if (currentElement.equalsIgnoreCase("id") //$NON-NLS-1$
					&& parentElement.equalsIgnoreCase("item")) { //$NON-NLS-1$
				// The id is taken only while the item itself, not its info, is the open parent.
				currentItem.id = value;
			} else if (parentElement.equalsIgnoreCase("info")) { //$NON-NLS-1$
				if (currentElement.equalsIgnoreCase("poiid")) { //$NON-NLS-1$
					currentItemInfo.poiid = value;
				} else if (currentElement.equalsIgnoreCase("adcode")) { //$NON-NLS-1$
					currentItemInfo.adcode = value;
				} else if (currentElement.equalsIgnoreCase("name")) { //$NON-NLS-1$
					currentItemInfo.name = value;
				} else if (currentElement.equalsIgnoreCase("address")) { //$NON-NLS-1$
					currentItemInfo.address = value;
				} else if (currentElement.equalsIgnoreCase("type")) { //$NON-NLS-1$
					currentItemInfo.type = value;
				} else if (currentElement.equalsIgnoreCase("landmark")) { //$NON-NLS-1$
					currentItemInfo.landmark = value;
				} else if (currentElement.equalsIgnoreCase("telephone")) { //$NON-NLS-1$
					currentItemInfo.telephone = value;
				} else if (currentElement.equalsIgnoreCase("tag")) { //$NON-NLS-1$
					currentItemInfo.tag = value;
				} else if (currentElement.equalsIgnoreCase("latitude")) { //$NON-NLS-1$
					try {
						// A coordinate that fails to parse leaves the field at its prior value:
						// "116.39" is stored, while "abc" is skipped.
						currentItemInfo.latitude = Double.parseDouble(value);
					} catch (Exception e) {
					}
				} else if (currentElement.equalsIgnoreCase("longitude")) { //$NON-NLS-1$
					try {
						currentItemInfo.longitude = Double.parseDouble(value);
					} catch (Exception e) {
					}
				} else if (currentElement.equalsIgnoreCase("distance")) { //$NON-NLS-1$
					try {
						currentItemInfo.distance = Double.parseDouble(value);
					} catch (Exception e) {
					}
				} else if (currentElement.equalsIgnoreCase("total")) { //$NON-NLS-1$
					// These numeric fields have no local try; a parse failure falls through to the
					// outer catch, which likewise leaves the field unchanged and ends that call.
					currentItemInfo.total = Integer.parseInt(value);
				} else if (currentElement.equalsIgnoreCase("star_yes")) { //$NON-NLS-1$
					currentItemInfo.star_yes = Integer.parseInt(value);
				} else if (currentElement.equalsIgnoreCase("star_no")) { //$NON-NLS-1$
					currentItemInfo.star_no = Integer.parseInt(value);
				} else if (currentElement.equalsIgnoreCase("price")) { //$NON-NLS-1$
					currentItemInfo.price = Double.parseDouble(value);
				} else if (currentElement.equalsIgnoreCase("is_public")) { //$NON-NLS-1$
					currentItemInfo.is_public = Integer.parseInt(value);
				} else if (currentElement.equalsIgnoreCase("data_source")) { //$NON-NLS-1$
					currentItemInfo.data_source = Integer.parseInt(value);
				} else if (currentElement.equalsIgnoreCase("verified")) { //$NON-NLS-1$
					currentItemInfo.verified = Integer.parseInt(value);
				} else if (currentElement.equalsIgnoreCase("reliablility")) { //$NON-NLS-1$
					// The element name is matched with exactly this spelling, so the XML has to
					// use the same spelling.
					currentItemInfo.reliablility = Double.parseDouble(value);
				} else if (currentElement.equalsIgnoreCase("last_update")) { //$NON-NLS-1$
					currentItemInfo.last_update = value;
				} else if (currentElement.equalsIgnoreCase("images")) { //$NON-NLS-1$
					currentItemInfo.images = value;
				} else if (currentElement.equalsIgnoreCase("price93")) { //$NON-NLS-1$
					try {
						currentItemInfo.price93 = Double.parseDouble(value);
					} catch (Exception e) {
					}
				} else if (currentElement.equalsIgnoreCase("price97")) { //$NON-NLS-1$
					try {
						currentItemInfo.price97 = Double.parseDouble(value);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/** 接收文档的结尾的通知 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/** 接收元素结尾的通知。 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		currentElement = ""; //$NON-NLS-1$
		if (localName.equalsIgnoreCase("info")) { //$NON-NLS-1$
			// The info is attached before the item closes, so the item appended next carries its
			// details.
			currentItem.gasItemInfo = currentItemInfo;
			parentElement = ""; //$NON-NLS-1$
		} else if (localName.equalsIgnoreCase("item")) { //$NON-NLS-1$
			// The item joins the list that the earlier gases element created.
			gasQueryList.gases.add(currentItem);
			parentElement = ""; //$NON-NLS-1$
		}
	}

	/** 接收文档的开头的通知。 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	/** 接收元素开头的通知 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		currentElement = localName;
		if (localName.equalsIgnoreCase("gases")) { //$NON-NLS-1$
			// A new list is made each time gases opens, so items from an earlier gases element are
			// dropped.
			gasQueryList.gases = new ArrayList<GasItem>();
		} else if (localName.equalsIgnoreCase("item")) { //$NON-NLS-1$
			currentItem = new GasItem();
			parentElement = "item"; //$NON-NLS-1$
		} else if (localName.equalsIgnoreCase("info")) { //$NON-NLS-1$
			currentItemInfo = new GasItemInfo();
			parentElement = "info"; //$NON-NLS-1$
		}
	}
}
