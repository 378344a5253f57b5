/*
 * Builds, sends and parses one HTTP request to a configured server URL. ExecuteCommand first runs
 * prepareParams, which sorts the NameValuePair list into signed values and plain pairs, gets a
 * signature from AsJni and encodes everything into encodedParams. sendRequest then opens a
 * connection with those parameters in the URL, the POST body or both, writes the body, reads the
 * status and response, and captures a session cookie. The text goes to a SAX handler or a JSON
 * converter, chosen by outputFormat. Progress and failures go to an optional
 * CommandExecutionListener, and resultCode is set to 1 on the success paths and to 100xx values on
 * failures.
 */
package com.autonavi.eta.TransferServerLib.abs;

import com.autonavi.eta.TransferServerLib.CmdReceiveListener;
import com.autonavi.eta.TransferServerLib.CommandExecutionListener;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.TransferResultCodes;
import com.autonavi.eta.TransferServerLib.core.AsJni;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class HttpCommand {
    /**
     * Created once when the class loads and shared by all instances; it appears only in the
     * multipart and octet-stream Content-Type headers.
     */
    public static String BOUNDARY = UUID.randomUUID().toString();
    private final String logTag = "CMD";
    /**
     * When false, prepareParams builds encodedParams without the fixed leading sign, output,
     * deviceid, channel, platform and timestamp parameters.
     */
    public boolean appendCommonParams = true;
    /**
     * Gzips each POST body part separately and adds a Content-Encoding: gzip request header.
     */
    public boolean gzipBody = false;
    /**
     * Passed to AsJni.TServerGetSigniture3 together with the concatenated s_ values.
     */
    public int signType = 0;
    /**
     * When set, the response bytes are gunzipped before they are decoded with charset.
     */
    public boolean gzipResponse = false;
    /**
     * When false, sendRequest stops after the status code: 200 gives resultCode 1, any other
     * status gives 10012, and no text is returned.
     */
    public boolean readResponse = true;
    /**
     * Selects the POST Content-Type: 0 multipart/form-data, 1 application/json, 2
     * application/octet-stream; any other value sets no Content-Type.
     */
    public int contentType = 0;
    /**
     * When true, encodedParams is appended to serverUrl as a query string.
     */
    public boolean useUrlParams = true;
    /**
     * When true, encodedParams is written into the POST body ahead of bodyText and rawBody.
     */
    public boolean writeParams = true;
    public boolean isPost = false;
    /**
     * Overwritten from a Set-Cookie header only when a response has status 200.
     */
    public String sessionId = "";
    protected byte[] rawBody = null;
    protected String bodyText = "";
    /**
     * Chooses the parser in ExecuteCommand ('xml' or 'json') and is also sent to the server as the
     * output parameter.
     */
    protected String outputFormat = "xml";
    public String charset = "UTF-8";
    protected String serverUrl = "";
    /**
     * Holds NameValuePair entries; names starting with s_ feed the signature.
     */
    protected ArrayList params = new ArrayList();
    /**
     * The values of all s_ parameters joined in list order, rebuilt by each prepareParams call.
     */
    private String signedParams = "";
    /**
     * Query text built by prepareParams and used both in the URL and in the POST body.
     */
    private String encodedParams = "";
    private String key = "";
    private CmdReceiveListener responseHandle = null;
    private String funcName = "";
    private CommandExecutionListener requestCallback = null;
    private final String contentEncodingHeader = "Content-Encoding";
    private final String gzipEncoding = "gzip";
    /**
     * Stays -100 until a request step sets it, and goes back to -100 at the start of every
     * prepareParams.
     */
    protected int resultCode = -100;
    /**
     * Default channel, platform and timestamp; an s_channel, s_platform or s_timestamp parameter
     * replaces the matching value, and an empty timestamp means the current time.
     */
    private String channel = "ford_sync";
    private String platform = "android";
    private String timestamp = "";
    private String userAgent = "rainbow_android";
    int retryCount = 0;
    /**
     * 20,000 ms, used for both the connect timeout and the read timeout.
     */
    int timeoutMs = 1000 * 20;
    protected String sign = null;
    /**
     * Read from AsJni once, when the instance is created, and sent as deviceid.
     */
    protected String deviceId = AsJni.GetDeviceCode();
    /**
     * When true, the received bytes are decrypted by AsJni and the result replaces the text that
     * was decoded earlier.
     */
    protected Boolean encrypted = false;
    /**
     * When true, a Cookie header of 'sessionid=' plus sessionCookie is sent.
     */
    protected boolean hasSession = false;
    protected String sessionCookie = "";
    /**
     * Pairs to URL-encode, keyed by name and rebuilt by prepareParams; a channel, platform or
     * timestamp key here also suppresses the matching default in writeCommonParams.
     */
    private HashMap commonParams = new HashMap();
    private DefaultHandler xmlHandler = null;
    private JsonConverter jsonHandler = null;

    public abstract absEntity getResult();

    /**
     * A null key is stored as an empty string; platform is taken from EtaUtils.AppTag here,
     * replacing the android default, so the app tag must be set before construction.
     */
    public HttpCommand(String serverUrl, String key) {
        this.serverUrl = serverUrl;
        this.key = (key == null) ? "" : key;
        this.platform = EtaUtils.AppTag;
    }

    /***
     * 写入通用参数
     *
     * @param stream
     */
    private int writeCommonParams(OutputStream stream) {
        // Writes the fixed leading parameters, each with a leading '&' and without URL encoding,
        // then a trailing '&' so that the encoded pairs can follow; for example
        // '&sign=abc&output=xml&deviceid=d1&channel=...&platform=...&timestamp=...&'. I/O errors
        // are printed and ignored, and the method returns 0 every time.
        try {
            if (sign != null && !sign.equalsIgnoreCase("")) {
                stream.write(String.format("&sign=%s", sign).getBytes(charset));
            }
            if (outputFormat != null && !outputFormat.equalsIgnoreCase(""))
                stream.write(String.format("&output=%s", outputFormat).getBytes(charset));
            if (deviceId != null && !deviceId.equalsIgnoreCase(""))
                stream.write(String.format("&deviceid=%s", deviceId).getBytes(charset));
            // Skipped when commonParams already holds this key, because writeEncodedParams will
            // write it from there.
            if (commonParams.get("channel") == null)
                stream.write(String.format("&channel=%s", channel).getBytes(charset));
            if (commonParams.get("platform") == null)
                stream.write(String.format("&platform=%s", platform).getBytes(charset));
            if (commonParams.get("timestamp") == null) {
                // An empty timestamp falls back to the current epoch time in milliseconds.
                stream.write(String.format("&timestamp=%s",
                        (timestamp.equalsIgnoreCase("")) ? System.currentTimeMillis() + "" : timestamp).getBytes(charset));
            }
            stream.write("&".getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /***
     * 写入请求的参数
     *
     * @param stream
     * @param skipCommonParams 为true时不写入通用参数
     */
    private int writeParams(OutputStream stream, boolean skipCommonParams) {
        // The fixed prefix comes first, then the URL-encoded pairs; together they are the text
        // that buildQueryString returns.
        if (!skipCommonParams) {
            writeCommonParams(stream);
        }
        writeEncodedParams(stream);
        return 0;
    }

    /***
     * 写入字节流
     *
     * @param connection URLConnection 连接对像
     */
    private int writeBody(HttpURLConnection connection) {
        // Returns 1 once the body is written, flushed and closed, or 10006 if the output stream
        // cannot be opened or closed, or if writeRequestBody throws; I/O errors that
        // writeRequestBody catches itself are only logged and do not change the code.
        OutputStream stream = null;
        try {
            stream = connection.getOutputStream();
        } catch (IOException e) {
            return 10006;
        }
        try {
            writeRequestBody(stream);
        } catch (Exception e) {
            return 10006;
        }
        if (stream != null) {
            try {
                stream.flush();
                stream.close();
            } catch (IOException e) {
                return 10006;
            }
        }
        return 1;
    }

    /***
     * 向serverUrl地址提交请求，并得到返回的内容的字符串格式
     */
    private String sendRequest() {
        // step 2:打开连接
        HttpURLConnection connection = openConnection();
        // Returns the trimmed response text, or null. A null return means a failure, but also
        // comes from the success paths that produce no text: readResponse false, or binary content
        // handed to responseHandle. Callers tell these apart by resultCode. Each failure sets
        // resultCode, calls ExecCommandFail if a callback is set, and returns null. The codes are
        // 10016 for opening or connecting, the writeBody code for the body, 10012 for the status
        // or reading, and 10011 for decoding.
        if (connection == null) {
            resultCode = 10016;
            if (requestCallback != null)
                requestCallback.ExecCommandFail(new IOException("connection is null"), resultCode);
            return null;
        }
        if (requestCallback != null) {
            requestCallback.initUrlConnectionFinished(connection);
        }
        // step 3:发送请求
        try {
            // connect() runs before the POST body is written, so writeBody's getOutputStream
            // writes on the already open connection.
            connection.connect();
            if (requestCallback != null) requestCallback.UrlConnectionConnect(connection);
        } catch (IOException e) {
            resultCode = 10016;
            if (requestCallback != null) requestCallback.ExecCommandFail(e, resultCode);
            return null;
        }
        if (isPost) {
            // step4:写入内容
            resultCode = writeBody(connection);
            if (TransferResultCodes.IsFail(resultCode)) {
                return null;
            }
        }
        // step 5: 获取响应
        int httpCode = 0;
        try {
            httpCode = connection.getResponseCode();
            //如果请求成功
            if (httpCode == 200) {
                // Only on HTTP 200. The text after the first '=' in a cookie segment containing
                // "sessionid" becomes sessionId, so "sessionid=abc; Path=/" gives "abc". If
                // several cookies match, the last one wins.
                // Header names are case-insensitive: a server may send "Set-cookie".
                List<String> cookies = null;
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) cookies = header.getValue();
                }
                if (cookies != null && cookies.size() > 0) {
                    for (int i = 0; i < cookies.size(); i++) {
                        String _cookie = cookies.get(i);
                        if (_cookie.indexOf("sessionid") != -1) {
                            String[] cookieVal = _cookie.split(";");
                            for (String str : cookieVal) {
                                if (str.indexOf("sessionid") != -1) {
                                    sessionId = str.substring(str.indexOf("=") + 1, str.length());
                                    EtaUtils.showLog(logTag, "SessionId received");
                                    break;
                                }
                            }

                        }

                    }
                }
            }
            // Called for every status code, not only for 200.
            if (requestCallback != null) requestCallback.GetResponseCode(httpCode);
        } catch (IOException e) {
            resultCode = 10012;
            if (requestCallback != null) requestCallback.ExecCommandFail(e, resultCode);
            return null;
        }
        if (!readResponse) {
            if (connection != null)
                connection.disconnect();
            if (httpCode == 200)
                resultCode = 1;// 不读取响应时，连接成功即返回成功
            else
                resultCode = 10012;
            if (requestCallback != null) requestCallback.ExecCommandFinished();
            return null;
        } else {
            if (httpCode != 200) {
                connection.disconnect();
                resultCode = 10012;
                if (requestCallback != null)
                    requestCallback.ExecCommandFail(new IOException("httpCode is not 200"), resultCode);
                return null;
            }
        }
        // step 6: 读取响应
        ByteArrayBuffer baseByteArray = readResponse(connection);
        if (baseByteArray == null) {
            connection.disconnect();
            resultCode = 10012;
            if (requestCallback != null)
                requestCallback.ExecCommandFail(new IOException("reading the response failed"), resultCode);
            return null;
        }
        String str = null;
        // When a responseHandle is set and the server labels the body application/binary, the raw
        // bytes go to the handle and no text is parsed; resultCode becomes 1 and null is returned.
        if (responseHandle != null && "application/binary".equalsIgnoreCase(connection.getContentType())) {
            responseHandle.getCmdReceiveBytes(baseByteArray.toByteArray());
            if (connection != null)
                connection.disconnect();
            if (requestCallback != null) requestCallback.ExecCommandFinished();
            resultCode = 1;
            return null;
        }

        try {
            if (gzipResponse) {
                // buffer() returns the whole backing array, including any unused capacity beyond
                // the received bytes.
                byte[] bts = EtaUtils.unGzipString(new ByteArrayInputStream(baseByteArray.buffer()));
                str = new String(bts, charset);
            } else {
                str = new String(baseByteArray.buffer(), charset);
            }
        } catch (UnsupportedEncodingException e) {
            EtaUtils.showLog(logTag, e.getMessage());
            resultCode = 10011;
            if (requestCallback != null) requestCallback.ExecCommandFail(e, resultCode);
            return null;
        }
        if (requestCallback != null) requestCallback.GetResponseText(str);
        // In debug builds the trimmed text is logged in slices of 255 characters; for example 600
        // characters are logged as 0–255, 255–510 and 510–600.
        if (EtaUtils.ISDEBUG) {
            String disStr = str.trim();
            int len = disStr.length();
            EtaUtils.showLog(logTag, "返回的结果(xml):");
            for (int i = 0; i < len; i += 255) {
                int end = i + 255;
                if (end < len) {
                    EtaUtils.showLog(logTag, disStr.substring(i, end));
                } else {
                    EtaUtils.showLog(logTag, disStr.substring(i));
                }
            }
        }
        /**响应的数据是加密的,进行解密处理*/
        if (this.encrypted) {
            // Decryption works on the received bytes after the callback and the debug log have
            // already seen the undecoded text. The decrypted text is decoded with the platform
            // default charset, not charset. A null result leaves str unchanged and the buffer
            // empty.
            byte[] decry = AsJni.DecryptData(baseByteArray.toByteArray());
            baseByteArray.clear();
            if (decry != null) {
                str = new String(decry);
                baseByteArray.append(decry, 0, decry.length);
            }
        }

        try {
            // trim() removes leading and trailing characters up to U+0020, which includes NUL
            // characters from unused buffer space; the finally block disconnects on this path as
            // well.
            return str.trim();
        } catch (Exception e) {
            resultCode = 10011;
            if (requestCallback != null) requestCallback.ExecCommandFail(e, resultCode);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Renders writeParams into memory and decodes the result with charset; an unsupported charset
     * gives an empty string. Passing true omits the fixed leading parameters and leaves only the
     * encoded pairs.
     */
    private String buildQueryString(boolean skipCommonParams) {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        writeParams(byteOutput, skipCommonParams);
        String output = "";
        try {
            output = byteOutput.toString(charset);
        } catch (UnsupportedEncodingException e) {
        }
        return output;
    }

    /**
     * 解析XML
     *
     * @param xml
     * @return
     */
    private boolean parseXml(String xml) {
        // Parses non-empty text with xmlHandler and returns true only if parsing completes without
        // an exception; the parsed values stay in the handler. Null or empty text counts as
        // success only when resultCode is 1, as after a readResponse=false or binary response. A
        // non-empty response with no xmlHandler returns false.
        boolean result = false;
        InputSource inputSource = null;
        if (xml != null && !xml.equalsIgnoreCase("")) {
            inputSource = new InputSource(new StringReader(xml.trim()));
            if (xmlHandler != null) {
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XMLReader reader = factory.newSAXParser().getXMLReader();
                    // External entities are turned off before the handler is attached.
                    disableExternalEntities(reader);
                    reader.setContentHandler(xmlHandler);
                    reader.parse(inputSource);
                    result = true;
                } catch (Exception e) {
                }
            }
        } else {
            if (resultCode == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 关闭外部实体的解析
     *
     * @param reader
     */
    private static void disableExternalEntities(XMLReader reader) {
        // setFeature throws if the reader does not recognise a feature; a failure on the first
        // call also skips the second.
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // 解析器不支持这些特性时忽略
        }
    }

    /**
     * Writes up to three parts back to back in a fixed order: encodedParams, then bodyText, then
     * rawBody. With gzipBody each part is compressed on its own, so the body is several gzip
     * members joined together. Each part's IOException is logged and the next part is still tried;
     * the method returns 0 every time.
     */
    private int writeRequestBody(OutputStream stream) {
        if (writeParams) {
            try {
                if (gzipBody) {
                    stream.write(compress(encodedParams.toString()));
                } else {
                    stream.write(encodedParams.getBytes(charset));
                }
            } catch (IOException e) {
                EtaUtils.showLog(e.getMessage());
            }
        }
        if (bodyText != null && !bodyText.equalsIgnoreCase("")) {
            try {
                if (gzipBody) {
                    stream.write(compress(bodyText.toString()));
                } else {
                    stream.write(bodyText.getBytes(charset));
                }
            } catch (IOException e) {
                EtaUtils.showLog(e.getMessage());
            }
        }
        if (rawBody != null) {
            try {
                if (gzipBody) {
                    ByteArrayOutputStream baos =
                            new ByteArrayOutputStream(rawBody.length);
                    GZIPOutputStream gos = new GZIPOutputStream(baos);
                    gos.write(rawBody);
                    gos.close();
                    stream.write(baos.toByteArray());
                } else {
                    stream.write(rawBody);
                }
            } catch (IOException e) {
                EtaUtils.showLog(e.getMessage());
            }
        }
        return 0;
    }

    /**
     * 开启连接
     *
     * @return
     */
    private HttpURLConnection openConnection() {
        // Builds the URL and sets the method, headers and timeouts without connecting. Any
        // exception is logged and the connection built so far is returned, which is null if the
        // URL or openConnection failed.
        HttpURLConnection connection = null;
        try {
            URL url = null;
            if (useUrlParams) {
                // encodedParams starts with '&' when the common parameters are included, so the
                // URL takes the form serverUrl + '?&sign=...&output=xml&...'.
                String params = String.format("?%s", encodedParams);
                String urlStr = String.format("%s%s", serverUrl, params);
                EtaUtils.showLog(logTag, "请求Url:" + urlStr);
                url = new URL(urlStr);
            } else {
                url = new URL(serverUrl);
            }
            connection = (HttpURLConnection) url.openConnection();
            if (hasSession) {
                // The value comes from sessionCookie, which this class does not assign; the
                // sessionId captured from responses is kept in a separate field.
                connection.setRequestProperty("Cookie", "sessionid=" + sessionCookie);
            }
            if (isPost) {
                if (gzipBody) {
                    connection.setRequestProperty(contentEncodingHeader, gzipEncoding);
                }
                connection.setDoInput(true);
                if (contentType == 1) {
                    connection.setRequestProperty("Content-Type",
                            "application/json");
                } else if (contentType == 0) {
                    connection.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + BOUNDARY);
                } else if (contentType == 2) {
                    connection.setRequestProperty("Content-Type",
                            "application/octet-stream;boundary=" + BOUNDARY);
                }

                connection.setDoOutput(true);
                connection.setUseCaches(false);
            } else {
                // GET requests are labelled form-urlencoded even though they carry no body.
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            }
            // The method and the timeouts must be set before connect(), which sendRequest calls
            // after this method returns.
            connection.setRequestMethod(isPost ? "POST" : "GET");
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.addRequestProperty("Accept-Charset", charset);
            connection.addRequestProperty("User-Agent", userAgent);
            connection.setDoInput(true);

        } catch (Exception e) {
            EtaUtils.showLog(e.getMessage());
        }
        return connection;
    }

    /**
     * 读取响应
     *
     * @param connection
     * @return
     */
    private ByteArrayBuffer readResponse(HttpURLConnection connection) {
        // Reads the input stream to its end in 4 KB chunks into a growing buffer and returns the
        // buffer, or null if any read fails. The stream is not closed here; sendRequest ends the
        // connection with disconnect. For example, a Content-Length of 10000 preallocates 10000
        // bytes, which take at least three reads to fill.
        int length = connection.getContentLength();
        // -1 means the length is unknown, so the buffer starts at 4 KB and grows as chunks are
        // appended. On a read error, null is returned.
        int bufferLength = (length == -1) ? 4 * 1024 : length;
        ByteArrayBuffer buffer = new ByteArrayBuffer(bufferLength);
        EtaUtils.showLog(logTag, "返回的xml数据编码:" + connection.getContentEncoding());
        byte[] chunk = new byte[4 * 1024];
        int receivedBytes = 0;
        length = connection.getContentLength();
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();
            int readCount = -1;
            while ((readCount = inputStream.read(chunk)) != -1) {
                buffer.append(chunk, 0, readCount);
                receivedBytes += readCount;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return buffer;
    }

    /**
     * 整理参数并计算签名
     */
    private void prepareParams() {
        // Must run before every send. It resets resultCode to -100 and rebuilds commonParams,
        // signedParams, sign and encodedParams from params. An s_ name adds its value to the
        // signature and is stored without its prefix, and a bare 's_' only feeds the signature.
        // Other names are stored as they are. For example, s_timestamp=123 followed by s_id=9
        // gives signedParams '1239' and the pairs timestamp=123 and id=9, in HashMap order.
        resultCode = -100;
        commonParams = new HashMap();
        signedParams = "";
        // When params is null nothing else is rebuilt, so sign and encodedParams keep their
        // earlier or initial values.
        if (params != null) {
            for (Object obj : params) {
                String key = ((NameValuePair) obj).getName();
                String value = ((NameValuePair) obj).getValue();
                if (key.startsWith("s_")) {
                    signedParams += value;
                    if (key.length() >= 3) {
                        key = key.substring(2);
                        if (key.equalsIgnoreCase("channel")) {
                            channel = value;
                        } else if (key.equalsIgnoreCase("platform")) {
                            platform = value;
                        } else if (key.equalsIgnoreCase("timestamp")) {
                            timestamp = value;
                        }
                        commonParams.put(key, value);
                    }
                    continue;
                }
                commonParams.put(key, value);
            }
            // Added after the loop, so it replaces any 'u' pair supplied in params.
            String u = EtaUtils.getUuid(EtaUtils.appContext);
            commonParams.put("u", u);
            // The signature covers only the joined s_ values, not the parameter names or the
            // unsigned pairs.
            sign = AsJni.TServerGetSigniture3(signedParams, signType);
            // appendCommonParams false becomes skipCommonParams true, which leaves out the fixed
            // leading parameters.
            encodedParams = buildQueryString(!appendCommonParams);
        }
    }

    /**
     * Writes each commonParams entry as a URL-encoded name=value followed by '&', so any non-empty
     * output ends with '&'; for example the name 'a b' with the value 'x/y' gives 'a+b=x%2Fy&'. A
     * null value throws a NullPointerException, which is not caught here.
     */
    private void writeEncodedParams(OutputStream stream) {
        Set keys = commonParams.keySet();
        Object value;
        for (Object obj : keys) {
            value = commonParams.get(obj);
            try {
                String sourcestr = String.format("%s", obj.toString());
                String encodestr = URLEncoder.encode(sourcestr, charset);
                stream.write(encodestr.getBytes(charset));
                stream.write("=".getBytes(charset));
                sourcestr = String.format("%s", value.toString());
                encodestr = URLEncoder.encode(sourcestr, charset);
                stream.write(encodestr.getBytes(charset));
                stream.write("&".getBytes(charset));
            } catch (UnsupportedEncodingException e) {
                EtaUtils.showLog(e.getMessage());
            } catch (IOException e) {
                EtaUtils.showLog(e.getMessage());
            }
        }
    }

    /**
     * 执行命令
     *
     * @return
     */
    public boolean ExecuteCommand() {
        // Runs prepareParams, then sendRequest, then the parser chosen by outputFormat. It returns
        // the parser's result, or for empty JSON text whether resultCode is 1. With 'json' and no
        // handler set through setJsonHandler it throws before any request is sent. Any other
        // outputFormat returns false without sending.
        prepareParams();
        String str = null;
        boolean result = true;
        if (outputFormat.equalsIgnoreCase("xml")) {
            str = sendRequest();
            result = parseXml(str);
        } else if (outputFormat.equalsIgnoreCase("json")) {
            if (jsonHandler == null) {
                throw new NullPointerException("处理Json的Handler为Null");
            } else {
                str = sendRequest();
                // Empty text together with resultCode 1 comes from the readResponse=false or
                // binary-response paths.
                if (str == null || str.equalsIgnoreCase("")) {
                    if (resultCode == 1) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = jsonHandler.convertJson(str);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Must be set before ExecuteCommand when outputFormat is 'json'.
     */
    protected void setJsonHandler(JsonConverter handler) {
        jsonHandler = handler;
    }

    /**
     * 设置处理器
     *
     * @param handler
     */
    protected void setXmlHandler(DefaultHandler handler) {
        // Needed for XML results; without it, parseXml returns false for any non-empty response.
        xmlHandler = handler;
    }

    /**
     * Gzips the string's bytes in charset; null or empty input returns null rather than an empty
     * gzip stream. Closing the GZIPOutputStream writes the trailer, so toByteArray must come after
     * close.
     */
    public byte[] compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }
        byte[] bts = str.getBytes(charset);
        ByteArrayOutputStream baos =
                new ByteArrayOutputStream(bts.length);
        GZIPOutputStream gos = new GZIPOutputStream(baos);
        gos.write(bts);
        gos.close();
        return baos.toByteArray();
    }

    public String getFuncName() {
        return funcName;
    }

    public String getKey() {
        return key;
    }

    public void setFuncName(String _funcName) {
        funcName = _funcName;
    }

    /**
     * Returns the live list, so callers add their NameValuePair entries to it directly before
     * ExecuteCommand.
     */
    public ArrayList getParams() {
        return params;
    }

    /***
     * 设置监听器对像，用于获取结果
     *
     * @param responseHandle
     */
    public void setResponseHandle(CmdReceiveListener responseHandle) {
        // Used only when the response Content-Type is application/binary.
        this.responseHandle = responseHandle;
    }

    /***
     * 设置监听器对像，用于获取请求过程的回调
     *
     * @param callback
     */
    public void setRequestCallback(CommandExecutionListener callback) {
        requestCallback = callback;
    }

}
