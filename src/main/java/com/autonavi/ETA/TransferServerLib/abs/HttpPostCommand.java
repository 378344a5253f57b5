/*
 * Posts either the NameValuePair list as a form or a fixed string body to one URL with Apache
 * HttpClient, and also copies every pair into a request header. The reply is decoded with charset,
 * trimmed and parsed as XML by a SAX handler that a subclass supplies. ExecuteCommand returns true
 * only when a non-empty reply was received and parsed without an exception.
 */
package com.autonavi.eta.TransferServerLib.abs;

import com.autonavi.eta.TransferServerLib.EtaUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HttpPostCommand {
	
	
	protected String url = "";//请求地址
	protected ArrayList params = new ArrayList();	// 请求的参数
	protected DefaultHandler xmlHandler = null;	// 用来解析结果的Xml
	private String bodyText = "";	// 请求的内容
	protected boolean addUuidHeader = true;	// 是否添加Uid到头部
	protected String format = "xml";	// 结果的格式
	/**
	 * Used both for the string entity and for decoding the reply.
	 */
	protected String charset = "UTF-8";	
	protected boolean keepAlive = false;
	
	/**
	 * 初始化HttpCommand的实例
	 * @param url 字符串接类型的地址，需要包含http://
	 */
	public HttpPostCommand(String url){
		this.url = url;
	}
	
	/**
	 * 将params中的参数附加到HttpMethod的头上
	 * @param method 请求方发
	 */
	private void setHeaders(HttpRequestBase method){
		// Each parameter is sent as a header as well as in the body; the 'u' header is added only
		// when params is non-null and addUuidHeader is set.
		if(params!=null){
			for(Object obj : this.params){
				NameValuePair param = (NameValuePair)obj;
				method.setHeader(param.getName(), param.getValue());
			}
			if(addUuidHeader) method.setHeader("u", EtaUtils.getUuid(EtaUtils.appContext));
		}
	}
	
	/**
	 * 执行命令
	 * @return boolean true执行成功
	 */
	public boolean ExecuteCommand(){
		boolean result=true;
		// step 1:创建请求方法
		HttpPost postMethod = null;
		byte[] retVal=null;
		// A new client for every call; finally shuts down its connection manager whether or not
		// the request succeeded.
		DefaultHttpClient client = new DefaultHttpClient();
		try{
	        postMethod = new HttpPost(url);
	        // step 2:设置头信息
	        setHeaders(postMethod);
	        // step3:设置内容
	        if(bodyText.equalsIgnoreCase("")){
	        	// With no bodyText the params list is form-encoded; otherwise bodyText is sent as
	        	// a string entity in charset, and the params appear only as headers.
	        	postMethod.setEntity(new UrlEncodedFormEntity(params));
	        }else{
	        	postMethod.setEntity(new StringEntity(bodyText,charset));
	        }
	        // step 4: 发送请求
	        retVal = client.execute(postMethod, new BytesResponseHandler(this));
	    }catch(IOException ex){
	    	EtaUtils.showLog(ex.getMessage());
	    	result=false;
	    }finally{
	        client.getConnectionManager().shutdown();
	    }
	    // A null reply covers both an IOException from execute and a response handler that
	    // produced no bytes.
	    if(retVal==null){
	    	result=false;
	    }else{
	    	try {
				String str = new String(retVal,charset);
				str = str.trim();
				EtaUtils.showLog(str);
				if(str.equalsIgnoreCase("")){
					result = false;
				}else{
					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XMLReader reader = factory.newSAXParser().getXMLReader();
						// External entities are turned off before the handler is attached; a
						// reader that rejects the first feature skips the second.
						disableExternalEntities(reader);
						reader.setContentHandler(xmlHandler);
						StringReader stringReader = new StringReader(str);
							InputSource inputSource = new InputSource(stringReader);
						reader.parse(inputSource);
					} catch (Exception e) {
						EtaUtils.showLog(e.getMessage());
						result = false;
					}
				}
			} catch (UnsupportedEncodingException e) {
				EtaUtils.showLog(e.getMessage());
				result = false;
			}
	    }
	    return result;
	}

	/**
	 * 关闭外部实体的解析
	 * @param reader
	 */
	private static void disableExternalEntities(XMLReader reader){
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时忽略
		}
	}
	
	/**
	 * 设置请求来自直接的body
	 * @param bodyText 请求的内容
	 */
	protected void setBody(String bodyText){
		this.bodyText = bodyText;
	}
	
	/**
	 * 设置处理XML的Handler
	 * @param handler 处理XML的处理器对像
	 */
	protected void setXmlHandler(DefaultHandler handler){
		this.xmlHandler = handler;
	}
	
}
