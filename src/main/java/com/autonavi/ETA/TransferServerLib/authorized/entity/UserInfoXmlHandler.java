/*
 * Parses a login-service XML reply through SAX callbacks into a SharedUserInfo that the caller
 * supplies and reads back afterwards. The constructor creates the user record that matches the
 * login type. startElement then remembers the element just opened, empties the shared text buffer
 * and tracks whether parsing is inside profile, bind or a bind item, adding a new bind entry for
 * each item. Text arrives through characters and is handed to SharedUserInfo.getText. endElement
 * files the buffered text either into the reply-level fields of SharedUserInfo or, through the
 * fill method for the login type, into the user record or its newest bind entry.
 */
package com.autonavi.eta.TransferServerLib.authorized.entity;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One handler serves one parse: its elementName and section state carry across callbacks and are
 * not reset in startDocument.
 */
class UserInfoXmlHandler extends DefaultHandler implements Serializable {
	
	private static final long serialVersionUID = 2867893206280399351L;

	/**
	 * Shared with the caller, who reads the parsed results from it. loginType must be set before
	 * construction, since the constructor and the element callbacks switch on it.
	 */
	final SharedUserInfo sharedInfo;
	
	/**
	 * Local name of the most recently opened element, or empty once its close has been handled.
	 */
	private String elementName = "";
	/**
	 * Set on opening profile or bind. An item moves bind to bind|item, and section stays bind|item
	 * for later items so each of them adds its own entry.
	 */
	private String section = ""; // profile, bind, bind|item
	
	public UserInfoXmlHandler(SharedUserInfo sharedInfo) {
		super();
		this.sharedInfo = sharedInfo;
		
		try {
			// A null loginType makes this switch throw NullPointerException, which the catch
			// rethrows unchanged. Any type not listed leaves userInfo as it was.
			switch (this.sharedInfo.loginType) {
			case WEIBO:
				this.sharedInfo.userInfo = new UserInfo_Sina_WeiBo();
				break;
			case TAOBAO:
				this.sharedInfo.userInfo = new UserInfo_Ali_TaoBao();
				break;
			case QQ:
				this.sharedInfo.userInfo = new UserInfo_Tencent_QQ();
				break;
			case WOPLUS:
				this.sharedInfo.userInfo = new UserInfo_WOPLUS();
				break;	
			}
			
			// Thrown only when no case above matched and userInfo was not already set. The catch
			// passes it on through sneakyThrow, so the constructor fails with this checked
			// Exception without declaring it.
			if (null == this.sharedInfo.userInfo) {
				throw new Exception("unsupport login type");
			}
			
		} catch (Throwable e) {
			// Written as a throw so the compiler sees the constructor end here; sneakyThrow itself
			// never returns.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Called by endElement with the last opened element name, the current section and the buffered
	 * text. Names are matched ignoring case and are filed only inside a profile section or a bind
	 * item; other names, and a plain bind section, are ignored.
	 */
	private void fillWeiboInfo(String name, String section, String text) {
		
		// The cast holds because the constructor created this subtype for the WEIBO login type.
		UserInfo_Sina_WeiBo userinfo = (UserInfo_Sina_WeiBo) this.sharedInfo.userInfo;

		if (section.equalsIgnoreCase("profile")) {
			if (name.equalsIgnoreCase("id"))
				userinfo.id = text;
			else if (name.equalsIgnoreCase("username"))
				userinfo.username = text;
			else if (name.equalsIgnoreCase("nickname"))
				userinfo.nickname = text;
			else if (name.equalsIgnoreCase("avatar"))
				userinfo.avatar = text;
			else if (name.equalsIgnoreCase("gender"))
				userinfo.gender = text;
			else if (name.equalsIgnoreCase("birthday"))
				userinfo.birthday = text;
			else if (name.equalsIgnoreCase("email"))
				userinfo.email = text;
			else if (name.equalsIgnoreCase("mobile1"))
				userinfo.mobile1 = text;
			else if (name.equalsIgnoreCase("mobile2"))
				userinfo.mobile2 = text;
			else if (name.equalsIgnoreCase("mobile3"))
				userinfo.mobile3 = text;
			else if (name.equalsIgnoreCase("source"))
				userinfo.source = text;
			else if (name.equalsIgnoreCase("adcode"))
				userinfo.adcode = text;
			else if (name.equalsIgnoreCase("cityname"))
				userinfo.cityname = text;
			else if (name.equalsIgnoreCase("signature"))
				userinfo.signature = text;
		}
		else if (section.equalsIgnoreCase("bind|item")) {
			// last
			if (name.equalsIgnoreCase("id")) {
				// Targets the newest entry, which startElement appended on opening the enclosing
				// item; an empty list here would throw IndexOutOfBoundsException. Names map to
				// entry fields as id to userId, source to userName, nickname to accessToken and
				// token to refreshToken.
				userinfo.entries.get(userinfo.entries.size() - 1).userId = text;
			} else if (name.equalsIgnoreCase("source")) {
				userinfo.entries.get(userinfo.entries.size() - 1).userName = text;
			} else if (name.equalsIgnoreCase("nickname")) {
				userinfo.entries.get(userinfo.entries.size() - 1).accessToken = text;
			} else if (name.equalsIgnoreCase("token")) {
				userinfo.entries.get(userinfo.entries.size() - 1).refreshToken = text;
			}
		}
	}

	/**
	 * Same filing rules and entry field mapping as fillWeiboInfo, applied to the QQ record and its
	 * bind entries.
	 */
	private void fillQqInfo(String name, String section, String text) {

		UserInfo_Tencent_QQ userinfo = (UserInfo_Tencent_QQ) this.sharedInfo.userInfo;

		if (section.equalsIgnoreCase("profile")) {
			if (name.equalsIgnoreCase("id"))
				userinfo.id = text;
			else if (name.equalsIgnoreCase("username"))
				userinfo.username = text;
			else if (name.equalsIgnoreCase("nickname"))
				userinfo.nickname = text;
			else if (name.equalsIgnoreCase("avatar"))
				userinfo.avatar = text;
			else if (name.equalsIgnoreCase("gender"))
				userinfo.gender = text;
			else if (name.equalsIgnoreCase("birthday"))
				userinfo.birthday = text;
			else if (name.equalsIgnoreCase("email"))
				userinfo.email = text;
			else if (name.equalsIgnoreCase("mobile1"))
				userinfo.mobile1 = text;
			else if (name.equalsIgnoreCase("mobile2"))
				userinfo.mobile2 = text;
			else if (name.equalsIgnoreCase("mobile3"))
				userinfo.mobile3 = text;
			else if (name.equalsIgnoreCase("source"))
				userinfo.source = text;
			else if (name.equalsIgnoreCase("adcode"))
				userinfo.adcode = text;
			else if (name.equalsIgnoreCase("cityname"))
				userinfo.cityname = text;
			else if (name.equalsIgnoreCase("signature"))
				userinfo.signature = text;
		} else if (section.equalsIgnoreCase("bind|item")) {
			// last
			if (name.equalsIgnoreCase("id")) {
				userinfo.entries.get(userinfo.entries.size() - 1).userId = text;
			} else if (name.equalsIgnoreCase("source")) {
				userinfo.entries.get(userinfo.entries.size() - 1).userName = text;
			} else if (name.equalsIgnoreCase("nickname")) {
				userinfo.entries.get(userinfo.entries.size() - 1).accessToken = text;
			} else if (name.equalsIgnoreCase("token")) {
				userinfo.entries.get(userinfo.entries.size() - 1).refreshToken = text;
			}
		}

	}

	/**
	 * Same filing rules and entry field mapping as fillWeiboInfo, applied to the Taobao record and
	 * its bind entries.
	 */
	private void fillTaobaoInfo(String name, String section, String text) {

		UserInfo_Ali_TaoBao userinfo = (UserInfo_Ali_TaoBao) this.sharedInfo.userInfo;

		if (section.equalsIgnoreCase("profile")) {
			if (name.equalsIgnoreCase("id"))
				userinfo.id = text;
			else if (name.equalsIgnoreCase("username"))
				userinfo.username = text;
			else if (name.equalsIgnoreCase("nickname"))
				userinfo.nickname = text;
			else if (name.equalsIgnoreCase("avatar"))
				userinfo.avatar = text;
			else if (name.equalsIgnoreCase("gender"))
				userinfo.gender = text;
			else if (name.equalsIgnoreCase("birthday"))
				userinfo.birthday = text;
			else if (name.equalsIgnoreCase("email"))
				userinfo.email = text;
			else if (name.equalsIgnoreCase("mobile1"))
				userinfo.mobile1 = text;
			else if (name.equalsIgnoreCase("mobile2"))
				userinfo.mobile2 = text;
			else if (name.equalsIgnoreCase("mobile3"))
				userinfo.mobile3 = text;
			else if (name.equalsIgnoreCase("source"))
				userinfo.source = text;
			else if (name.equalsIgnoreCase("adcode"))
				userinfo.adcode = text;
			else if (name.equalsIgnoreCase("cityname"))
				userinfo.cityname = text;
			else if (name.equalsIgnoreCase("signature"))
				userinfo.signature = text;
		} else if (section.equalsIgnoreCase("bind|item")) {
			// last
			if (name.equalsIgnoreCase("id")) {
				userinfo.entries.get(userinfo.entries.size() - 1).userId = text;
			} else if (name.equalsIgnoreCase("source")) {
				userinfo.entries.get(userinfo.entries.size() - 1).userName = text;
			} else if (name.equalsIgnoreCase("nickname")) {
				userinfo.entries.get(userinfo.entries.size() - 1).accessToken = text;
			} else if (name.equalsIgnoreCase("token")) {
				userinfo.entries.get(userinfo.entries.size() - 1).refreshToken = text;
			}
		}

	}

	/**
	 * Same filing rules and entry field mapping as fillWeiboInfo, applied to the WOPLUS record and
	 * its bind entries.
	 */
	private void fillWoplusInfo(String name, String section, String text) {

		UserInfo_WOPLUS userinfo = (UserInfo_WOPLUS) this.sharedInfo.userInfo;

		if (section.equalsIgnoreCase("profile")) {
			if (name.equalsIgnoreCase("id"))
				userinfo.id = text;
			else if (name.equalsIgnoreCase("username"))
				userinfo.username = text;
			else if (name.equalsIgnoreCase("nickname"))
				userinfo.nickname = text;
			else if (name.equalsIgnoreCase("avatar"))
				userinfo.avatar = text;
			else if (name.equalsIgnoreCase("gender"))
				userinfo.gender = text;
			else if (name.equalsIgnoreCase("birthday"))
				userinfo.birthday = text;
			else if (name.equalsIgnoreCase("email"))
				userinfo.email = text;
			else if (name.equalsIgnoreCase("mobile1"))
				userinfo.mobile1 = text;
			else if (name.equalsIgnoreCase("mobile2"))
				userinfo.mobile2 = text;
			else if (name.equalsIgnoreCase("mobile3"))
				userinfo.mobile3 = text;
			else if (name.equalsIgnoreCase("source"))
				userinfo.source = text;
			else if (name.equalsIgnoreCase("adcode"))
				userinfo.adcode = text;
			else if (name.equalsIgnoreCase("cityname"))
				userinfo.cityname = text;
			else if (name.equalsIgnoreCase("signature"))
				userinfo.signature = text;
		} else if (section.equalsIgnoreCase("bind|item")) {
			// last
			if (name.equalsIgnoreCase("id")) {
				userinfo.entries.get(userinfo.entries.size() - 1).userId = text;
			} else if (name.equalsIgnoreCase("source")) {
				userinfo.entries.get(userinfo.entries.size() - 1).userName = text;
			} else if (name.equalsIgnoreCase("nickname")) {
				userinfo.entries.get(userinfo.entries.size() - 1).accessToken = text;
			} else if (name.equalsIgnoreCase("token")) {
				userinfo.entries.get(userinfo.entries.size() - 1).refreshToken = text;
			}
		}

	}


	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// Only the given slice of the array is copied. A SAX parser may split one element's text
		// over several calls, and how those pieces combine is left to getText.
		String text = new String(ch, start, length);
		sharedInfo.getText(text);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Branches on elementName, the local name of the last element opened, and not on this method's
	 * own parameters. elementName is cleared once handled, so a parent's close does not refile the
	 * child's field.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// These reply-level names are checked before any section. For example, a code element
		// inside profile is stored in sharedInfo.code, not in the user record.
		if (elementName.equalsIgnoreCase("version")) {
			this.sharedInfo.version = this.sharedInfo.buffer;
		} else if (elementName.equalsIgnoreCase("result")) {
			if (this.sharedInfo.buffer != null) {
				// The comparison ignores case, so TRUE gives true, while 1 or yes gives false.
				this.sharedInfo.success = this.sharedInfo.buffer.equalsIgnoreCase("true") ? true : false;
			} else {
				this.sharedInfo.success = false;
			}
		} else if (elementName.equalsIgnoreCase("code")) {
			this.sharedInfo.code = this.sharedInfo.buffer;
		} else if (elementName.equalsIgnoreCase("message")) {
			this.sharedInfo.message = this.sharedInfo.buffer;
		} else if (elementName.equalsIgnoreCase("timestamp")) {
			this.sharedInfo.timestamp = this.sharedInfo.buffer;
		} else {

			// Any other name goes to the fill method for the login type, which uses the section to
			// decide whether the text is kept.
			switch (this.sharedInfo.loginType) {
			case WEIBO:				
				fillWeiboInfo(elementName, section, this.sharedInfo.buffer);
				break;
			case TAOBAO:
				fillTaobaoInfo(elementName, section, this.sharedInfo.buffer);
				break;
			case QQ:
				fillQqInfo(elementName, section, this.sharedInfo.buffer);
				break;
			case WOPLUS:
				fillWoplusInfo(elementName, section, this.sharedInfo.buffer);
				break;
			}
			
			// These resets run only when the closing element is still elementName, that is, when
			// it had no child elements. After a child closes, elementName is already empty.
			if (elementName.equalsIgnoreCase("profile")){
				section = "";
			}else if (elementName.equalsIgnoreCase("bind")){
				section = "";	
			}else if (elementName.equalsIgnoreCase("item")){
				section = "";
			}
		}
		// An empty name then falls through to the fill method on the next close, where it matches
		// no field.
		elementName = "";
		
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// The parser must supply localName. SAX parsers with namespace processing off may pass an
		// empty one, and such elements would then match no name here.
		this.elementName = localName;
		// Clearing the buffer at each opening keeps text from an earlier element out of this
		// element's value.
		sharedInfo.buffer = "";
		
		if(elementName.equalsIgnoreCase("profile")) {
			section = "profile";
		} else if (elementName.equalsIgnoreCase("bind")) {
			section = "bind";
		} else if (elementName.equalsIgnoreCase("item")) {
			// An item outside bind leaves section unchanged, so it adds no entry. Example: bind,
			// item, item gives section bind|item at both items and two entries, and the second
			// item's id goes to the entry at index 1.
			if(section.equalsIgnoreCase("bind")) {
				section = "bind|item";
			}
		}
		
		// Appends an empty bind entry of the login type's subclass; the fill methods then write
		// into it as its child elements close.
		switch (this.sharedInfo.loginType) {
		case WEIBO:
			if (elementName.equalsIgnoreCase("item") && section.equalsIgnoreCase("bind|item")) {
				UserInfo_Sina_WeiBo userinfo = (UserInfo_Sina_WeiBo) sharedInfo.userInfo;
				userinfo.entries.add(new UserBindInfo_SinaWeiBo());
			}
			break;
		case TAOBAO:
			if (elementName.equalsIgnoreCase("item") && section.equalsIgnoreCase("bind|item")) {
				UserInfo_Ali_TaoBao userinfo = (UserInfo_Ali_TaoBao) sharedInfo.userInfo;
				userinfo.entries.add(new UserBindInfo_Taobao());
			}
			break;
		case QQ:
			if (elementName.equalsIgnoreCase("item") && section.equalsIgnoreCase("bind|item")) {
				UserInfo_Tencent_QQ userinfo = (UserInfo_Tencent_QQ) sharedInfo.userInfo;
				userinfo.entries.add(new UserBindInfo_TencentQQ());
			}
			break;
		case WOPLUS:
			if (elementName.equalsIgnoreCase("item") && section.equalsIgnoreCase("bind|item")) {
				UserInfo_WOPLUS userinfo = (UserInfo_WOPLUS) sharedInfo.userInfo;
				userinfo.entries.add(new UserBindInfo_WOPlus());
			}			
			break;
		}
	}

	// rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased at runtime, so the throwable is thrown as itself, with
		// its original type and stack trace.
		throw (T) thrown;
	}

}
