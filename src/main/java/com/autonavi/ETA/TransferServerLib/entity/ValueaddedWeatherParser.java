/*
 * Turns a weather XML response into the object tree under weatherInfo. characters routes each text
 * chunk by the pair of open tag and section. It goes to a field of weatherInfo, to its air quality
 * record, or to the current forecast or living-index item. startElement creates a fresh day with
 * an empty item list, or a fresh item. endElement files each finished item into that list, and at
 * the day's end tag sets the list on the day and adds the day to the forecast or livingindex days.
 * startDocument seeds every current object before the first element arrives.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.objs.AirQuality;
import com.autonavi.eta.TransferServerLib.objs.day_forecast;
import com.autonavi.eta.TransferServerLib.objs.day_livingindex;
import com.autonavi.eta.TransferServerLib.objs.item_forecast;
import com.autonavi.eta.TransferServerLib.objs.item_livingindex;

import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds weatherInfo from a weather response with air_quality, forecast and
 * livingindex sections. section holds the last section opened, and currentTag holds the last
 * element opened; it is cleared when an element closes.
 */
class ValueaddedWeatherParser extends DefaultHandler implements Serializable {

	private static final long serialVersionUID = 2867893206280399351L;

	public ValueaddedWeatherParser(ValueaddedWeatherInfo weatherInfo) {
		super();
		this.weatherInfo = weatherInfo;
	}

	private String currentTag = "";

	private String section = "";

	/**
	 * Names the image list being filled; set when img25urllist or img60urllist opens and never
	 * cleared, so later imgurl text goes to the list opened last.
	 */
	private String currentListName = "";

	final ValueaddedWeatherInfo weatherInfo;

	/**
	 * Replaced at each forecast day start, so every day gets its own list; livingItems below works
	 * the same way for living-index days.
	 */
	private ArrayList forecastItems = null;

	private ArrayList livingItems = null;

	private day_forecast currentForecastDay = null;

	private day_livingindex currentLivingDay = null;

	private item_forecast currentForecastItem = null;

	private item_livingindex currentLivingItem = null;

	@SuppressWarnings("unchecked")
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		String temp = new String(ch, start, length);
		try {
			// First match wins, so the order matters: tags such as version, code or message are
			// matched in any section, and a city tag goes to airQuality only while section is
			// air_quality.
			if (currentTag.equalsIgnoreCase("version")) {
				weatherInfo.version += temp;
			} else if (currentTag.equalsIgnoreCase("result")) {
				// Judged per chunk, so the last chunk decides; only text that is exactly "true",
				// in any case, gives true.
				weatherInfo.success = temp.equalsIgnoreCase("true");
			} else if (currentTag.equalsIgnoreCase("code")) {
				weatherInfo.code += temp;
			} else if (currentTag.equalsIgnoreCase("message")) {
				weatherInfo.message += temp;
			} else if (currentTag.equalsIgnoreCase("timestamp")) {
				weatherInfo.timestamp += temp;
			} else if (currentTag.equalsIgnoreCase("adcode")) {
				weatherInfo.cityCode += temp;
			} else if (currentTag.equalsIgnoreCase("province")) {
				// Province text is stored in publishTime, and city text outside air_quality in
				// weatherSummary.
				weatherInfo.publishTime += temp;
			} else if (currentTag.equalsIgnoreCase("city") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.city += temp;
			} else if (currentTag.equalsIgnoreCase("city")) {
				weatherInfo.weatherSummary += temp;
			} else if (currentTag.equalsIgnoreCase("PM25") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.PM25 += temp;
			} else if (currentTag.equalsIgnoreCase("AQI") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.AQI += temp;
			} else if (currentTag.equalsIgnoreCase("PM10") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.PM10 += temp;
			} else if (currentTag.equalsIgnoreCase("CO") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.CO += temp;
			} else if (currentTag.equalsIgnoreCase("NO2") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.NO2 += temp;
			} else if (currentTag.equalsIgnoreCase("O3") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.O3 += temp;
			} else if (currentTag.equalsIgnoreCase("SO2") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.SO2 += temp;
			} else if (currentTag.equalsIgnoreCase("time") && section.equalsIgnoreCase("air_quality")) {
				weatherInfo.weather.airQuality.time += temp;
			} else if (currentTag.equalsIgnoreCase("date") && section.equalsIgnoreCase("forecast")) {
				// Fields from date to weather_desc are appended to, which rejoins values that SAX
				// splits into chunks.
				currentForecastItem.date += temp;
			} else if (currentTag.equalsIgnoreCase("lunar") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.lunar += temp;
			} else if (currentTag.equalsIgnoreCase("weekday") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.weekday += temp;
			} else if (currentTag.equalsIgnoreCase("daynight") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.daynight += temp;
			} else if (currentTag.equalsIgnoreCase("weather_type") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.weather_type += temp;
			} else if (currentTag.equalsIgnoreCase("weather_desc") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.weather_desc += temp;
			} else if (currentTag.equalsIgnoreCase("imgurl") && section.equalsIgnoreCase("forecast")) {
				try {
					if (currentListName.equalsIgnoreCase("img25urllist")) {
						// A chunk starting with "http" opens a new list entry, and any other chunk
						// is added to the last entry, rejoining a value SAX split. For example,
						// chunks "httpX" and "Y" make one entry "httpXY", and a later "httpZ"
						// makes a second.
						if (temp.startsWith("http")) {
							currentForecastItem.img25urllist.add(temp);
						} else {
							// An empty list takes the chunk as its first entry even without the
							// prefix.
							if (currentForecastItem.img25urllist.size() == 0) {
								currentForecastItem.img25urllist.add(temp);
							} else {
								// Joining works by removing the last entry and adding the joined
								// string, which puts it back at the same index.
								int index = currentForecastItem.img25urllist.size() - 1;
								String old = (String) currentForecastItem.img25urllist.get(index);
								old += temp;
								// Remove old item
								currentForecastItem.img25urllist.remove(index);
								// Add new item
								currentForecastItem.img25urllist.add(old);
							}
						}
					} else if (currentListName.equalsIgnoreCase("img60urllist")) {
						if (temp.startsWith("http")) {
							currentForecastItem.img60urllist.add(temp);
						} else {
							if (currentForecastItem.img60urllist.size() == 0) {
								currentForecastItem.img60urllist.add(temp);
							} else {
								int index = currentForecastItem.img60urllist.size() - 1;
								String old = (String) currentForecastItem.img60urllist.get(index);
								old += temp;
								// Remove old item
								currentForecastItem.img60urllist.remove(index);
								// Add new item
								currentForecastItem.img60urllist.add(old);
							}
						}
					}
				}
				catch (Exception e) {
					// Only the message is logged and the chunk is dropped; parsing goes on with
					// the next callback.
					EtaUtils.showLog(e.getMessage());
				}

			} else if (currentTag.equalsIgnoreCase("temperature") && section.equalsIgnoreCase("forecast")) {
				// From here on fields are assigned, not appended, so for a value delivered in
				// several chunks only the last chunk remains.
				currentForecastItem.temperature = temp;
			} else if (currentTag.equalsIgnoreCase("humidity") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.humidity = temp;
			} else if (currentTag.equalsIgnoreCase("wind_direction") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.wind_direction = temp;
			} else if (currentTag.equalsIgnoreCase("wind_power") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.wind_power = temp;
			} else if (currentTag.equalsIgnoreCase("description") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.description = temp;
			} else if (currentTag.equalsIgnoreCase("publish_time") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.publish_time = temp;
			} else if (currentTag.equalsIgnoreCase("last_update") && section.equalsIgnoreCase("forecast")) {
				currentForecastItem.last_update = temp;
			}

			else if (currentTag.equalsIgnoreCase("date") && section.equalsIgnoreCase("livingindex")) {
				// Living-index fields are all assigned, so the same last-chunk rule holds here.
				currentLivingItem.date = temp;
			} else if (currentTag.equalsIgnoreCase("lunar") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.lunar = temp;
			} else if (currentTag.equalsIgnoreCase("weekday") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.weekday = temp;
			} else if (currentTag.equalsIgnoreCase("index") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.index = temp;
			} else if (currentTag.equalsIgnoreCase("level") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.level = temp;
			} else if (currentTag.equalsIgnoreCase("name") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.name = temp;
			} else if (currentTag.equalsIgnoreCase("value") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.value = temp;
			} else if (currentTag.equalsIgnoreCase("description") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.description = temp;
			} else if (currentTag.equalsIgnoreCase("publish_time") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.publish_time = temp;
			} else if (currentTag.equalsIgnoreCase("last_update") && section.equalsIgnoreCase("livingindex")) {
				currentLivingItem.last_update = temp;
			}
		}
		catch (Exception e) {
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Cleared so whitespace between elements is not added to the field of the element that
		// just closed.
		currentTag = "";
		if (localName.equalsIgnoreCase("day") && section.equalsIgnoreCase("forecast")) {
			// The day takes the list that its own item end tags filled since the day opened.
			currentForecastDay.items = forecastItems;
			weatherInfo.weather.forecast.days.add(currentForecastDay);
		} else if (localName.equalsIgnoreCase("day") && section.equalsIgnoreCase("livingindex")) {
			currentLivingDay.items = livingItems;
			weatherInfo.weather.livingindex.days.add(currentLivingDay);
		} else if (localName.equalsIgnoreCase("item") && section.equalsIgnoreCase("forecast")) {
			// An item is filed only at its end tag, after characters has filled its fields.
			forecastItems.add(currentForecastItem);
		} else if (localName.equalsIgnoreCase("item") && section.equalsIgnoreCase("livingindex")) {
			livingItems.add(currentLivingItem);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Seeds each current object, so item text that comes before any day or item start lands on
		// a placeholder instead of null.
		this.forecastItems = new ArrayList();
		this.livingItems = new ArrayList();

		this.currentForecastDay = new day_forecast();
		this.currentLivingDay = new day_livingindex();

		this.currentForecastItem = new item_forecast();
		this.currentLivingItem = new item_livingindex();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentTag = localName;
		if (localName.equalsIgnoreCase("forecast") || localName.equalsIgnoreCase("livingindex")
				|| localName.equalsIgnoreCase("air_quality")) {
			// Only these three names set section, and nothing clears it, so elements after a
			// section closes are still routed by it until another section opens.
			section = localName;
		}
		// Enter new instance
		if (localName.equalsIgnoreCase("day") && section.equalsIgnoreCase("forecast")) {
			this.currentForecastDay = new day_forecast();
			// A new list per day keeps each day's items apart; the previous day already holds its
			// own list.
			this.forecastItems = new ArrayList();
		} else if (localName.equalsIgnoreCase("day") && section.equalsIgnoreCase("livingindex")) {
			this.currentLivingDay = new day_livingindex();
			this.livingItems = new ArrayList();
		} else if (localName.equalsIgnoreCase("item") && section.equalsIgnoreCase("forecast")) {
			// Only the item object is renewed; it joins forecastItems at its end tag.
			currentForecastItem = new item_forecast();
		} else if (localName.equalsIgnoreCase("item") && section.equalsIgnoreCase("livingindex")) {
			currentLivingItem = new item_livingindex();
		} else if (localName.equalsIgnoreCase("img25urllist")) {
			// Marks which image list the following imgurl chunks feed.
			currentListName = "img25urllist";
		} else if (localName.equalsIgnoreCase("img60urllist")) {
			currentListName = "img60urllist";
		}
	}
}
