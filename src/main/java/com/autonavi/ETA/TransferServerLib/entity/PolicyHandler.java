package com.autonavi.eta.TransferServerLib.entity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取系统策略
 *
 */
class PolicyHandler extends DefaultHandler {

    /**
     * 策略信息
     */
    final AppPolicy info;

    /**
     * 当前字段Name
     */
    private String currentTag = "";

    /**
     * Holds "systempolicy" while inside that element, and is empty otherwise.
     */
    private String currentSection = "";

    /**
     * Collected text of the current policy entry. It is reset each time an element starts and each
     * time an entry is stored.
     */
    private String policyText = "";

    /**
     * 构造一个SAX解析对象
     *
     * @param info 策略信息
     */
    PolicyHandler(AppPolicy info) {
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
        String str = new String(ch, start, length);
        // Any exception in this block is dropped, and parsing goes on with the next chunk.
        try {
            // Inside systempolicy, all text goes to the policy value, so header tags there are not
            // read as header fields.
            if (currentSection.equalsIgnoreCase("systempolicy")) {
                policyText += str;
            } else if (currentTag.equalsIgnoreCase("version")) {
                info.version = str;
            } else if (currentTag.equalsIgnoreCase("result")) {
                info.success = str.equalsIgnoreCase("true");
            } else if (currentTag.equalsIgnoreCase("code")) {
                info.code = str;
            } else if (currentTag.equalsIgnoreCase("message")) {
                info.message = str;
            } else if (currentTag.equalsIgnoreCase("timestamp")) {
                info.timestamp = str;
            }
        } catch (Exception e) {
        }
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
        if (localName.equalsIgnoreCase("systempolicy")) {
            currentSection = "";
        } else if (localName.equalsIgnoreCase(currentTag) && currentSection.equalsIgnoreCase("systempolicy")) {
            info.appPolicy.add(new BasicNameValuePair(currentTag, policyText));
            policyText = "";
        }
        currentTag = "";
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
        policyText = "";
        if (localName.equalsIgnoreCase("systempolicy")) {
            // The list is created when systempolicy starts; a second systempolicy element replaces
            // it.
            info.appPolicy = new ArrayList<>();
            currentSection = "systempolicy";
        }
    }
}
