package com.autonavi.eta.TransferServerLib.entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Update profile of user info
 *
 */
class UpdateProfileHandler extends DefaultHandler {
    /**
     * result info
     */
    final AOSUpdateProfileResultInfo info;

    /**
     * the name of the tag
     */
    private String currentTag = "";

    /**
     * Constructor
     *
     * @param info Result
     */
    public UpdateProfileHandler(AOSUpdateProfileResultInfo info) {
        super();
        this.info = info;
    }

    /**
     * Store the text of the current element
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        String str = new String(ch, start, length);
        if (str != null) {
            // Each chunk is stored directly and replaces the previous value instead of being
            // appended. An element's value is its last chunk.
            if (currentTag.equalsIgnoreCase("version")) {
                info.version = str;
            } else if (currentTag.equalsIgnoreCase("result")) {
                // Only the text "true", in any case, gives true.
                info.success = str.equalsIgnoreCase("true");
            } else if (currentTag.equalsIgnoreCase("code")) {
                info.code = str;
            } else if (currentTag.equalsIgnoreCase("message")) {
                info.message = str;
            } else if (currentTag.equalsIgnoreCase("timestamp")) {
                info.timestamp = str;
            }
        }
    }

    /**
     * End the element
     *
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        currentTag = "";
    }

    /**
     * start element
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Set here and cleared in endElement, so text between elements is not stored.
        currentTag = localName;
    }
}
