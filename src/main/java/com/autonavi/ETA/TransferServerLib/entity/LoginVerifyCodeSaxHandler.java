/*
 * Fills an AOSLoginByMobileVerifyCodeInfo from an XML reply as a SAX parser walks it. characters
 * gathers an element's text, startElement clears it, and endElement routes it by tag name,
 * compared ignoring case. A profile start tag creates a fresh MobileUserInfo and opens a section
 * in which endElement also fills the user fields. The profile end tag closes that section.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.MobileUserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LoginVerifyCodeSaxHandler extends DefaultHandler {

	/**
	 * Target shared with the caller; its fields are written in place during parsing and nothing is
	 * returned.
	 */
	final AOSLoginByMobileVerifyCodeInfo loginInfo;
	private String elementName;
	/**
	 * Holds "profile" from the profile start tag to its end tag and "" otherwise; it gates the
	 * user-field branch.
	 */
	private String currentSection;
	/**
	 * Text collected since the last start or end tag.
	 */
	private String text;

	public LoginVerifyCodeSaxHandler(AOSLoginByMobileVerifyCodeInfo aoslogininfo) {
		super();
		elementName = "";
		currentSection = "";
		text = "";
		loginInfo = aoslogininfo;
	}

	@Override
	public void characters(char ac[], int i, int j) throws SAXException {
		super.characters(ac, i, j);
		String s = new String(ac, i, j);
		// A parser may split one element's text over several calls, so chunks are appended; "12"
		// then "34" gives "1234".
		text = (new StringBuilder(String.valueOf(text))).append(s).toString();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String s, String s1, String s2) throws SAXException {
		super.endElement(s, s1, s2);
		// Only the local name s1 is matched; the qualified name s2 is ignored.
		elementName = s1;
		// These top-level tags are matched in any section, so a code or message tag inside profile
		// also writes the top-level field.
		if (elementName.equalsIgnoreCase("version"))
			loginInfo.version = text;
		else if (elementName.equalsIgnoreCase("result"))
			loginInfo.success = text.equalsIgnoreCase("true");
		else if (elementName.equalsIgnoreCase("code"))
			loginInfo.code = text;
		else if (elementName.equalsIgnoreCase("message"))
			loginInfo.message = text;
		else if (elementName.equalsIgnoreCase("timestamp"))
			loginInfo.timestamp = text;
		else if (elementName.equalsIgnoreCase("errorcount"))
			try {
				// parseInt does not trim, so "" or " 3" throws and the catch stores 0.
				loginInfo.errorCount = Integer.parseInt(text);
			} catch (Exception exception) {
				loginInfo.errorCount = 0;
			}
		// mobileUserInfo is non-null here because the profile start tag created it before the
		// section opened.
		if (currentSection.equalsIgnoreCase("profile")) {
			if (elementName.equalsIgnoreCase("id"))
				loginInfo.mobileUserInfo.id = text;
			else if (elementName.equalsIgnoreCase("username"))
				loginInfo.mobileUserInfo.username = text;
			else if (elementName.equalsIgnoreCase("nickname"))
				loginInfo.mobileUserInfo.nickname = text;
			else if (elementName.equalsIgnoreCase("avatar"))
				loginInfo.mobileUserInfo.avatar = text;
			else if (elementName.equalsIgnoreCase("gender"))
				loginInfo.mobileUserInfo.gender = text;
			else if (elementName.equalsIgnoreCase("birthday"))
				loginInfo.mobileUserInfo.birthday = text;
			else if (elementName.equalsIgnoreCase("email"))
				loginInfo.mobileUserInfo.email = text;
			else if (elementName.equalsIgnoreCase("mobile1"))
				loginInfo.mobileUserInfo.mobile1 = text;
			else if (elementName.equalsIgnoreCase("mobile2"))
				loginInfo.mobileUserInfo.mobile2 = text;
			else if (elementName.equalsIgnoreCase("mobile3"))
				loginInfo.mobileUserInfo.mobile3 = text;
			else if (elementName.equalsIgnoreCase("source"))
				loginInfo.mobileUserInfo.source = text;
			else if (elementName.equalsIgnoreCase("adcode"))
				loginInfo.mobileUserInfo.adcode = text;
			else if (elementName.equalsIgnoreCase("cityname"))
				loginInfo.mobileUserInfo.cityname = text;
			else if (elementName.equalsIgnoreCase("signature"))
				loginInfo.mobileUserInfo.signature = text;
			else if (elementName.equalsIgnoreCase("bind"))
				loginInfo.mobileUserInfo.bind = text;
		}
		// This check runs after the field chain, so later id or name tags outside the profile no
		// longer reach the user info.
		if (elementName.equalsIgnoreCase("profile"))
			currentSection = "";
		// Reset here and at each start tag, so a field gets only its own element's text.
		text = "";
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String s, String s1, String s2, Attributes attributes)
			throws SAXException {
		super.startElement(s, s1, s2, attributes);
		elementName = s1;
		text = "";
		// Each profile start replaces mobileUserInfo, so a second profile element drops the values
		// from the first.
		if (elementName.equalsIgnoreCase("profile")) {
			loginInfo.mobileUserInfo = new MobileUserInfo();
			currentSection = "profile";
		}
	}
}
