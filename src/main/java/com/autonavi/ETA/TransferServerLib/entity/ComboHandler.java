package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.objs.ComboObj;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 请求接口聚合Xml参数解析
 */
public class ComboHandler extends DefaultHandler {

    /**
     * 接口聚合数据结构
     */
    final ComboEntity info;

    /**
     * 当前字段Name
     */
    private String currentTag = "";

    //记录Fun、Val两个父子节点名
    private String parentTag = "";
    /**
     * Holds "val" once a val element has started inside a fun, and is reset when that fun ends.
     */
    private String valueTag = "";

    /**
     * The entry being built for the current fun. It is added to comboContents when the fun closes.
     */
    private ComboObj currentCombo = null;

    /**
     * 构造一个SAX对象
     *
     * @param info 接口聚合配置
     */
    public ComboHandler(ComboEntity info) {
        super();
        this.info = info;
    }

    /**
     * 当前节点内容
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

        if (currentTag.equalsIgnoreCase("version") && parentTag.equalsIgnoreCase("")) {
            info.version = str;
        } else if (currentTag.equalsIgnoreCase("result") && parentTag.equalsIgnoreCase("")) {
            info.success = str.equalsIgnoreCase("true");
        } else if (currentTag.equalsIgnoreCase("code") && parentTag.equalsIgnoreCase("")) {
            info.code = str;
        } else if (currentTag.equalsIgnoreCase("message") && parentTag.equalsIgnoreCase("")) {
            info.message = str;
        } else if (currentTag.equalsIgnoreCase("timestamp") && parentTag.equalsIgnoreCase("")) {
            info.timestamp = str;
        } else if(currentTag.equalsIgnoreCase("total") && parentTag.equalsIgnoreCase("")){
            try {
                info.total = Integer.parseInt(str);
            }catch (Exception e){}
        }else {
            if (currentTag.equalsIgnoreCase("fun")) {
                // Text directly under fun becomes the command and is appended across chunks.
                currentCombo.cmd += str;
            }
            // Inside val, text is copied into content, which rebuilds the val subtree as markup
            // text: text right under val (the inner reply, sent as CDATA) is copied as it is, text
            // of an element below val is escaped again.
            if (parentTag.equalsIgnoreCase("fun") && valueTag.equalsIgnoreCase("val")) {
                currentCombo.content += currentTag.equalsIgnoreCase("val") ? str : escape(str);
            }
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
        currentTag = "";

        // parentTag and valueTag are cleared before the check below, so the closing fun tag is not
        // written into content.
        if (localName.equalsIgnoreCase("fun")) {
            parentTag = "";
            valueTag = "";
            info.comboContents.add(currentCombo);
        }

        if (parentTag.equalsIgnoreCase("fun") && valueTag.equalsIgnoreCase("val")) {
            currentCombo.content += "</" + localName + ">";
        }
    }

    /**
     * 文档开始
     *
     * @throws SAXException
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new list for each document; each finished fun is appended to it.
        info.comboContents = new ArrayList<ComboObj>();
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

        if (localName.equalsIgnoreCase("fun")) {
            currentCombo = new ComboObj();
            parentTag = "fun";
        } else if (localName.equalsIgnoreCase("val")) {
            valueTag = "val";
        }

        // This also applies to the val start itself, so content begins with the val tag.
        if (parentTag.equalsIgnoreCase("fun") && valueTag.equalsIgnoreCase("val")) {
            String attr = "";
            if (attributes.getLength() > 0) {
                for (int i = 0; i < attributes.getLength(); i++) {
                    // Each attribute is written as " name='value' " with single quotes and the
                    // value escaped. For example, k="1" becomes " k='1' ".
                    attr += " " + attributes.getQName(i) + "='" + escape(attributes.getValue(i)) + "' ";
                }
            }
            currentCombo.content += "<" + currentTag + attr + ">";
        }
    }

    private static String escape(String s) {
        // The ampersand goes first, as in TrafficByRoadNameQuery.escapeXml; the apostrophe too,
        // since attributes are rebuilt in single quotes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
