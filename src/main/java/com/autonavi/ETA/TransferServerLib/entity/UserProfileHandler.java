/*
 * Fills the AOSRequestProfileResultInfo given at construction from an SAX parse of an XML reply
 * that carries a user profile. characters joins text into one buffer that each element start and
 * end empties, and endElement stores that text under the name of the element that is closing.
 * Header fields such as version and code are matched by name anywhere in the document. A profile
 * start creates a new MobileUserInfo and sets profileTag, so profile fields are stored only
 * between that profile's start and end tags.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.MobileUserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取用户profile信息
 *
 */
class UserProfileHandler extends DefaultHandler {

    /**
     * 用户Profile信息
     */
    final AOSRequestProfileResultInfo info;

    /**
     * 当前字段Name
     */
    private String currentTag = "";

    /**
     * Profile
     */
    private String profileTag = "";

    /**
     * Holds the text since the last start or end tag; SAX may deliver one value in several chunks,
     * which are joined here.
     */
    private String text = "";

    /**
     * 构造一个SAX解析对象
     *
     * @param info 用户Profile信息
     */
    public UserProfileHandler(AOSRequestProfileResultInfo info) {
        super();
        this.info = info;
    }

    /**
     * 处理节点内容
     *
     * @param ch     当前Ch
     * @param start  当前Start
     * @param length 当前Length
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        String tmp = new String(ch, start, length);
        text += tmp;
    }

    /**
     * 文档结束
     *
     * @throws SAXException
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * 当前节点结束
     *
     * @param uri       当前URI
     * @param localName 当前LocalName
     * @param qName     当前Name
     * @throws SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Here currentTag holds the closing element's name, which the checks below compare
        // against; in startElement it holds the opening name.
        currentTag = localName;
        if (currentTag.equalsIgnoreCase("version")) {
            info.version = this.text;
        } else if (currentTag.equalsIgnoreCase("result")) {
            // Only "true", in any case, gives true; text with surrounding whitespace gives false.
            info.success = this.text.equalsIgnoreCase("true");
        } else if (currentTag.equalsIgnoreCase("code")) {
            info.code = this.text;
        } else if (currentTag.equalsIgnoreCase("message")) {
            info.message = this.text;
        } else if (currentTag.equalsIgnoreCase("timestamp")) {
            info.timestamp = this.text;
        }

        // Profile fields are checked only while inside a profile, when mobileUserInfo is the
        // object made at that profile's start.
        if (profileTag.equalsIgnoreCase("profile")) {
            if (currentTag.equalsIgnoreCase("id")) {
                info.mobileUserInfo.id = this.text;
            } else if (currentTag.equalsIgnoreCase("username")) {
                info.mobileUserInfo.username = this.text;
            } else if (currentTag.equalsIgnoreCase("nickname")) {
                info.mobileUserInfo.nickname = this.text;
            } else if (currentTag.equalsIgnoreCase("avatar")) {
                info.mobileUserInfo.avatar = this.text;
            } else if (currentTag.equalsIgnoreCase("gender")) {
                info.mobileUserInfo.gender = this.text;
            } else if (currentTag.equalsIgnoreCase("birthday")) {
                info.mobileUserInfo.birthday = this.text;
            } else if (currentTag.equalsIgnoreCase("email")) {
                info.mobileUserInfo.email = this.text;
            } else if (currentTag.equalsIgnoreCase("mobile1")) {
                info.mobileUserInfo.mobile1 = this.text;
            } else if (currentTag.equalsIgnoreCase("mobile2")) {
                info.mobileUserInfo.mobile2 = this.text;
            } else if (currentTag.equalsIgnoreCase("mobile3")) {
                info.mobileUserInfo.mobile3 = this.text;
            } else if (currentTag.equalsIgnoreCase("source")) {
                info.mobileUserInfo.source = this.text;
            } else if (currentTag.equalsIgnoreCase("adcode")) {
                info.mobileUserInfo.adcode = this.text;
            } else if (currentTag.equalsIgnoreCase("cityname")) {
                info.mobileUserInfo.cityname = this.text;
            } else if (currentTag.equalsIgnoreCase("signature")) {
                info.mobileUserInfo.signature = this.text;
            }
        }

        if (currentTag.equalsIgnoreCase("profile")) {
            // Once the profile has closed, elements with profile field names are no longer stored.
            profileTag = "";
        }

        // Emptying the buffer keeps a finished child's text out of its parent's value: for
        // <profile><id>7</id></profile>, id gets "7" and the profile end sees only text after
        // </id>.
        this.text = "";
    }

    /**
     * 文档开始
     *
     * @throws SAXException
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    /**
     * 节点开始
     *
     * @param uri        当前URI
     * @param localName  当前LocalName
     * @param qName      当前Name
     * @param attributes 当前Attributes
     * @throws SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentTag = localName;
        // Text before a child starts, such as indentation, is dropped so that it does not join the
        // child's value.
        this.text = "";

        if (currentTag.equalsIgnoreCase("profile")) {
            // A second profile element replaces the first MobileUserInfo with a new, empty one.
            info.mobileUserInfo = new MobileUserInfo();
            profileTag = "profile";
        }
    }
}
