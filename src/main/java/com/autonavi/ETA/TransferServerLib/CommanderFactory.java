/*
 * Builds ready-to-send HTTP command objects for the server endpoints, and can run several of them
 * as one batched combo request. Most getters resolve the server address, falling back to the
 * inherited defaultServerAddr or trafficServerAddr when the argument is null or empty. They then
 * append a fixed endpoint path and usually set a function name and a signType on the command. For
 * batching, callers queue commands with addCommand, call ComboExecute to send them in one
 * ComboCmd, then read getComboResult or getContents, which parses each returned piece into an
 * entity chosen by its path. The queued list and the combo result are per-instance state shared by
 * these calls, so the calls must run in that order.
 */
package com.autonavi.eta.TransferServerLib;

import android.content.Context;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.TransferServer;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.authorized.request.LoginRequest;
import com.autonavi.eta.TransferServerLib.cmd.AccountInfoCmd;
import com.autonavi.eta.TransferServerLib.cmd.AqiQuery;
import com.autonavi.eta.TransferServerLib.cmd.AppPolicyCmd;
import com.autonavi.eta.TransferServerLib.cmd.ComboCmd;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexConfigCmd;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexQuery;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexVerCmd;
import com.autonavi.eta.TransferServerLib.cmd.DrivingRecordPost;
import com.autonavi.eta.TransferServerLib.cmd.FeedbackCmd;
import com.autonavi.eta.TransferServerLib.cmd.FrontTrafficCityListCmd;
import com.autonavi.eta.TransferServerLib.cmd.GasLabelsCommand;
import com.autonavi.eta.TransferServerLib.cmd.GasQueryDetailCmd;
import com.autonavi.eta.TransferServerLib.cmd.JourneyDistanceCmd;
import com.autonavi.eta.TransferServerLib.cmd.JourneyMarkCityCmd;
import com.autonavi.eta.TransferServerLib.cmd.JourneyMarklandCmd;
import com.autonavi.eta.TransferServerLib.cmd.LoginByMobileVerifyCodeCmd;
import com.autonavi.eta.TransferServerLib.cmd.MobileVerifyCodeQuery;
import com.autonavi.eta.TransferServerLib.cmd.OwnRequestGasQueryListCmd;
import com.autonavi.eta.TransferServerLib.cmd.OwnRequestParkingQueryListCmd;
import com.autonavi.eta.TransferServerLib.cmd.ParkingQueryDetailCmd;
import com.autonavi.eta.TransferServerLib.cmd.ProfileRequestQuery;
import com.autonavi.eta.TransferServerLib.cmd.ProfileUpdateRequest;
import com.autonavi.eta.TransferServerLib.cmd.RecordHistoryCmd;
import com.autonavi.eta.TransferServerLib.cmd.RecordPostPathCmd;
import com.autonavi.eta.TransferServerLib.cmd.RegeocodeInfoQuery;
import com.autonavi.eta.TransferServerLib.cmd.RouteStatusServiceLogonCmd;
import com.autonavi.eta.TransferServerLib.cmd.SharedMsgCommand;
import com.autonavi.eta.TransferServerLib.cmd.StatsInfoCmd;
import com.autonavi.eta.TransferServerLib.cmd.TrafficBoardConfigCmd;
import com.autonavi.eta.TransferServerLib.cmd.TrafficBoardQuery;
import com.autonavi.eta.TransferServerLib.cmd.TrafficByRoadNameQuery;
import com.autonavi.eta.TransferServerLib.cmd.TrafficInfoCmd;
import com.autonavi.eta.TransferServerLib.cmd.TrafficNearbyQuery;
import com.autonavi.eta.TransferServerLib.cmd.UpdateAppInfoCommand;
import com.autonavi.eta.TransferServerLib.cmd.WeatherQuery;
import com.autonavi.eta.TransferServerLib.entity.ComboEntity;
import com.autonavi.eta.TransferServerLib.entity.OwnGasLabelsInfo;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryDetail;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryList;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyDistance;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyMarkCity;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyMarkland;
import com.autonavi.eta.TransferServerLib.entity.OwnParkingQueryDetail;
import com.autonavi.eta.TransferServerLib.entity.OwnParkingQueryList;
import com.autonavi.eta.TransferServerLib.entity.OwnSharedMsgInfo;
import com.autonavi.eta.TransferServerLib.entity.OwnUpdateAppInfo;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexConfig;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexCur;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficBroad;
import com.autonavi.eta.TransferServerLib.entity.ValueaddedWeatherInfo;
import com.autonavi.eta.TransferServerLib.objs.ComboObj;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * TransferServer supplies defaultServerAddr and trafficServerAddr, the two fallback base addresses
 * read by the getters below.
 */
public class CommanderFactory extends TransferServer
{
	/**
	 * Every value except NONE maps to one login path in getAuthorizedUserInfo; NONE reaches the
	 * default branch there and is rejected.
	 */
	public enum LoginType {
		NONE, WEIBO, TAOBAO, ALIYUN, QQ, WOPLUS
	}
	/**
	 * Raw list of queued HttpCommand objects, created lazily by addCommand and read by
	 * ComboExecute. No method here clears it, so commands queued for one combo are sent again with
	 * the next one from the same factory.
	 */
	private ArrayList commands = null;
	/**
	 * Replaced with a fresh list on every getContents call and returned to the caller.
	 */
	private ArrayList contents = null;
	/**
	 * Written only by ComboExecute; it stays null until a non-empty batch has run.
	 */
	private ComboEntity comboResult=null;
	/**
	 * Fills the given entity by streaming the XML text through the SAX handler that the entity
	 * supplies. A new parser factory is built on each call, so no parser state carries over
	 * between combo pieces.
	 */
	private absEntity parseEntity(absEntity entity,String s) throws IOException, ParserConfigurationException, SAXException
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// 禁止解析外部实体
		try {
			// If the parser rejects either feature, the SAXException is swallowed and parsing goes
			// ahead with the parser's default entity handling.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性
		}
	    // The handler is requested with a null argument; the parse result reaches the caller only
	    // through the entity object, since the method returns the same entity it was given.
	    xr.setContentHandler(entity.getEntityHandler(null));
	    // Trimming is needed because an XML declaration must be the very first characters of a
	    // document; leading whitespace before it would make the parse fail with a SAXException.
	    xr.parse(new InputSource(new StringReader(s.trim())));
		return entity;
	}
	/**
	 * Maps a combo response path, compared case-insensitively, to a fresh empty entity of the
	 * matching type, then parses the content into it. Only the fourteen paths below are
	 * recognised. For any other path, result stays null and is passed on to parseEntity as is.
	 */
	private absEntity createEntity(String cmd, String content) throws IOException, ParserConfigurationException, SAXException {
		absEntity result=null;
        if (cmd.equalsIgnoreCase("/ws/valueadded/weather/info/")) {
        	result=new ValueaddedWeatherInfo();
        } else if (cmd.equalsIgnoreCase("/wss/journey/distance")) {
        	result=new OwnJourneyDistance();
        } else if (cmd.equalsIgnoreCase("/wss/journey/markcity")) {
        	result=new OwnJourneyMarkCity();
        } else if (cmd.equalsIgnoreCase("/wss/journey/markland")) {
        	result=new OwnJourneyMarkland();
        } else if (cmd.equalsIgnoreCase("/wss/parking/query/list")) {
        	result=new OwnParkingQueryList();
        } else if (cmd.equalsIgnoreCase("/wss/parking/query/detail")) {
        	result=new OwnParkingQueryDetail();
        } else if (cmd.equalsIgnoreCase("/wss/gas/query/list")) {
        	result=new OwnGasQueryList();
        } else if (cmd.equalsIgnoreCase("/wss/gas/query/detail")) {
        	result=new OwnGasQueryDetail();
        } else if (cmd.equalsIgnoreCase("/RouteStatusService/TrafficBoard/Vector.do")) {
        	result=new RouteStatusServiceTrafficBroad();
        } else if (cmd.equalsIgnoreCase("/RouteStatusService/CongestIndex/config.do")) {
        	result=new RouteStatusServiceCongestIndexConfig();
        } else if (cmd.equalsIgnoreCase("/RouteStatusService/CongestIndex/cur.do")) {
        	result=new RouteStatusServiceCongestIndexCur();
        } else if (cmd.equalsIgnoreCase("/wss/software/latestversion")) {
        	result=new OwnUpdateAppInfo();
        } else if (cmd.equalsIgnoreCase("/wss/gas/query/gaslabel")) {
        	result=new OwnGasLabelsInfo();
        }else if (cmd.equalsIgnoreCase("/wss/journey/sharemsg")) {
        	result=new OwnSharedMsgInfo();
        }
        return parseEntity(result,content);
    }
	/**
	 * Writes a static flag in EtaUtils, so the setting applies to every factory instance at once,
	 * not just one.
	 */
	public static void setDebugState(boolean isDebug){
		EtaUtils.ISDEBUG = isDebug;
	}
	/**
	 * 构造函数
	 */
    public CommanderFactory(Context context) 
    {
    	// Passes the context straight to TransferServer; the command list and combo result start
    	// out null.
    	super(context);
    }
    /**
     * 支持组合请求
     * 将addCommand添加的请求命令合成一个组合请求并执行，结果通过getComboResult获取
     * @param server 服务器地址
     * @param tag 请求方式，"POST"时以POST发送
     * @param tag1 输出格式，"xml"或其他（json）
     */
    public void ComboExecute(String server,String tag,String tag1)
    {
    	// Every Throwable, including checked exceptions from JSON building or from the request,
    	// goes through rethrow, which throws it unchanged and unwrapped, so callers see the
    	// original type although none is declared.
    	try {
    	// With nothing queued, the method returns before any request is built, leaving comboResult
    	// as an earlier run left it.
    	if(commands==null||commands.size()==0)return;
    	int nums=commands.size();
    	JSONArray funcs=new JSONArray();
    	JSONArray params=new JSONArray();
    	// funcs and params are filled in step, so entry i of each array describes the same queued
    	// command.
    	for (int i =0;i<nums;i++) {
    		ArrayList<NameValuePair> cparams;
    		cparams=((HttpCommand)commands.get(i)).getParams();
    		// A command without parameters still gets one pair with an empty name and value, so
    		// its params entry is an object holding an empty-named key besides output, never just
    		// output alone.
    		if(cparams==null){
    			cparams=new ArrayList<NameValuePair>();
    			cparams.add(new BasicNameValuePair("",""));
    		}
			JSONObject jsonParams = new JSONObject();
			// Pairs are copied into an object keyed by name, so if a command has two parameters
			// with the same name, the later value overwrites the earlier one.
			for(int j=0;j<cparams.size();j++){
				jsonParams.put(cparams.get(j).getName(),cparams.get(j).getValue());
			}
			// tag1 is compared case-insensitively: "xml" or "XML" asks for XML output, and any
			// other value, including an empty string, asks for JSON. A null tag1 throws
			// NullPointerException, which rethrow passes on.
			if(tag1.equalsIgnoreCase("xml"))
				jsonParams.put("output","xml");
			else
				jsonParams.put("output","json");
			params.put(jsonParams);
			// The function name added here is the endpoint path that the getters below pass to
			// setFuncName; the command's own URL is not sent in the combo.
			funcs.put(((HttpCommand)commands.get(i)).getFuncName());
        }
    	// The combo path is appended directly to the caller's server string, with no fallback to
    	// defaultServerAddr, so server must already be a full base address.
    	ComboCmd combocmd=new ComboCmd(server+"/wss/software/combo");
    	// Only the word POST, in any letter case, switches to POST; any other tag leaves isPost as
    	// ComboCmd set it.
    	if(tag.equalsIgnoreCase("POST"))
    		combocmd.isPost=true;
    	// Both arrays are sent as strings. Backslashes are stripped from the function names
    	// because JSON serialization escapes each slash, turning ["/wss/gas/query/list"] into
    	// ["\/wss\/gas\/query\/list"]. The params text is rewritten so that each object becomes a
    	// quoted string: [{"a":"1"}] first becomes [{\"a\":\"1\"}] by escaping every quote, then
    	// gains a quote before each { and after each }, giving ["{\"a\":\"1\"}"]. The rewrite is
    	// purely textual, so it touches every quote and brace, including any inside parameter
    	// values.
    	combocmd.setParams(funcs.toString().replace("\\",""),
    			params.toString().replace("\"","\\\"")
    			.replace("{","\"{").replace("}", "}\""));
    	// comboResult is assigned only after ExecuteCommand returns, so an exception from the
    	// request leaves the previous result in place.
    	combocmd.ExecuteCommand();
    	comboResult=combocmd.getResult();
    	} catch (Throwable e) {
    		throw rethrow(e);
    	}
    }
    /**
     * Queues a command for the next ComboExecute, creating the list on first use; adding the same
     * command object twice sends it twice.
     */
    public void addCommand(HttpCommand command)
    {
    	if(commands==null)
    	{
    		commands = new ArrayList();
    	}
    	commands.add(command);
    }
    
    /**
     * 得到请求用户profile接口
     * 
     * @return profile请求接口对象
     */
    public ProfileRequestQuery getAOSRequestProfileCmd(String serverAddr,String veriyCode)
    {
    	// A null or empty serverAddr falls back to defaultServerAddr; a whitespace-only string is
    	// kept and used as given.
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	ProfileRequestQuery combocmd=new ProfileRequestQuery(serverAddress+"/ws/auth/user-profile/", veriyCode);
    	// The function name repeats the endpoint path so this command can be queued for
    	// ComboExecute, which sends getFuncName rather than the URL.
    	combocmd.setFuncName("/ws/auth/user-profile/");
		return combocmd;
    }
    
    /**
     * 得到更新用户profile接口
     * 
     * @return profile更新接口对象
     */
    public ProfileUpdateRequest getAOSUpdateProfileCmd(String serverAddr,String info)
    {
    	// info is handed to the constructor as the request payload; like the profile query above,
    	// this getter leaves signType as the command class sets it.
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	ProfileUpdateRequest combocmd=new ProfileUpdateRequest(serverAddress+"/ws/auth/update-profile/", info);
    	combocmd.setFuncName("/ws/auth/update-profile/");
		return combocmd;
    }

    /**
     * 得到用户登录接口
     * 
     * @return profile登录接口对象
     */
    public LoginRequest getAuthorizedUserInfo(String loginUrl, LoginType type,
			String veriyCode) {
		// A null or empty loginUrl falls back to a fixed auth host rather than to
		// defaultServerAddr, unlike the other getters.
		try {
			if (loginUrl == null || loginUrl.length() <= 0)
				loginUrl = "http://auth.service.example";
			// A null type and the NONE value both raise a plain Exception, which the catch below
			// sends through rethrow unchanged, so callers receive a checked Exception that the
			// method does not declare.
			if (type == null)
				throw new Exception("need login type");
			String addrType;
			switch (type) {
			case WEIBO:
				addrType = "/ws/auth/weibo-login/";
				break;
			case TAOBAO:
				addrType = "/ws/auth/taobao-login/";
				break;
			case ALIYUN:
				addrType = "/ws/auth/aliyun-login/";
				break;
			case QQ:
				addrType = "/ws/auth/qq-login/";
				break;
			case WOPLUS:
				addrType = "/ws/auth/woplus-login/";
				break;
			default:
				throw new Exception("unsupported login type");
			}
			// For example, type QQ with no loginUrl gives the fallback host followed by
			// /ws/auth/qq-login/. Unlike the profile getters, this one sets no function name on
			// the command.
			LoginRequest combocmd = new LoginRequest(loginUrl + addrType, type,
					veriyCode);
			combocmd.signType = 0;
			return combocmd;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
    
    /**
     * 
     * 得到创建组合请求的结果对象
     * @return 组合结果
     */
    public ComboEntity getComboResult()
    {
    	// Stays null until ComboExecute completes a non-empty batch; the same object is returned
    	// on each call until a later combo replaces it.
    	return comboResult;
    }
    /**得到组合请求的内容
     * 
     * @return
     */
    public ArrayList getContents(){
    	contents=new ArrayList();
    	ArrayList comboContents = comboResult.getComboContents();
    	for(int i=0;i<comboContents.size();i++){
    		try {
				// A piece whose parse fails with one of the three checked exceptions below gets
				// null in its slot, so index i of the returned list still matches piece i of the
				// combo. Unchecked exceptions are not caught here and leave the method.
				contents.add(createEntity(((ComboObj)comboContents.get(i)).cmd,((ComboObj)comboContents.get(i)).content));
			} catch (ParserConfigurationException e) {
				contents.add(null);
				e.printStackTrace();
			} catch (SAXException e) {
				contents.add(null);
				e.printStackTrace();
			} catch (IOException e) {
				contents.add(null);
				e.printStackTrace();
			}
    	}
    	return contents;
    }
    /**
     * 
     * 得到请求油量标签接口
     * @return 接口对象
     */
    public GasLabelsCommand getGaslabelsInfo(String serverAddr)
    {
    	// Every getter here for a /wss path sets signType 1, while the /ws and RouteStatusService
    	// getters that set one use 0.
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	GasLabelsCommand queryCmd=new GasLabelsCommand(serverAddress+"/wss/gas/query/gaslabel");
    	queryCmd.setFuncName("/wss/gas/query/gaslabel");
    	queryCmd.signType=1;
    	return queryCmd;
    }
    /**
     * 得到登录密码接口
     * 
     * @return 登录密码对象
     */
    public LoginByMobileVerifyCodeCmd getLoginByMobileVerifyCode(String serverAddr,String veriyCode)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// veriyCode is passed straight to the command constructor; nothing here checks it for null
    	// or emptiness.
    	LoginByMobileVerifyCodeCmd loginByMobileVerifyCodeCmd=new LoginByMobileVerifyCodeCmd(serverAddress+"/ws/auth/mobile-verify/", veriyCode);
    	loginByMobileVerifyCodeCmd.setFuncName("/ws/auth/mobile-verify/");
    	loginByMobileVerifyCodeCmd.signType=0;
    	return loginByMobileVerifyCodeCmd;
    }
    /**
     * 
     * 得到mobile验证接口
     * @return 请求接口对象
     */
    public MobileVerifyCodeQuery getMobileVerifyCode(String serverAddr,String veriyCode)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	MobileVerifyCodeQuery mobileVerifyCodeCmd=new MobileVerifyCodeQuery(serverAddress+"/ws/auth/request-verifycode/", veriyCode);
    	mobileVerifyCodeCmd.setFuncName("/ws/auth/request-verifycode/");
    	mobileVerifyCodeCmd.signType=0;
    	return mobileVerifyCodeCmd;
    }
    /**
     * 得到云端保存的用户信息
     * @return 用户信息获取接口
     */
    public AccountInfoCmd getOwnAccountInfo(String serverAddr,String id)
    {
    	// The length() test has the same effect as the equalsIgnoreCase checks elsewhere: null or
    	// an empty string falls back to defaultServerAddr. Unlike the query getters, these record
    	// commands get no setFuncName call.
    	serverAddr = (serverAddr == null || serverAddr.length() <= 0) ? this.defaultServerAddr: serverAddr;
		AccountInfoCmd accountInfoCmd =new AccountInfoCmd(serverAddr+"/wss/account/info/", id);
    	accountInfoCmd.signType=1;
		return accountInfoCmd;
    }
    /**
     * 得到用户云端的路线历史
     * @return 用户云端路线历史对象
     */
    public RecordHistoryCmd getOwnRecordHistorys(String serverAddr,String id)
    {
    	serverAddr = (serverAddr == null || serverAddr.length() <= 0) ? this.defaultServerAddr: serverAddr;
		RecordHistoryCmd recordHistoryCmd=new RecordHistoryCmd(serverAddr+"/wss/record/", id);
    	recordHistoryCmd.signType=1;
		return recordHistoryCmd;
    }
    /**
     * 得到云端保存driving事件的接口
     * @return 将driving事件保存到云端的接口对象
     */
    public DrivingRecordPost getOwnRecordPostDrvingEvent(String serverAddr,String id)
    {
    	serverAddr = (serverAddr == null || serverAddr.length() <= 0) ? this.defaultServerAddr: serverAddr;
    	DrivingRecordPost drivingRecordPost=new DrivingRecordPost(serverAddr+"/wss/record/post/", id);
    	drivingRecordPost.signType=1;
		return drivingRecordPost;
    }
    /**
     * 得到将路线保存到用户云端接口
     * @return 保存云端路线
     */
    public RecordPostPathCmd getOwnRecordPostPath(String serverAddr,String id)
    {
    	serverAddr = (serverAddr == null || serverAddr.length() <= 0) ? this.defaultServerAddr: serverAddr;
    	RecordPostPathCmd recordPostPathCmd=new RecordPostPathCmd(serverAddr+"/wss/record/post_path/", id);
    	recordPostPathCmd.signType=1;
		return recordPostPathCmd;
    }
    /**
     * 得到第三方服务加油查询的详情接口
     * @param serverAddr 服务器地址，可以为null
     * @param id 请求的id
     * @return 
     */
    public GasQueryDetailCmd getOwn_Gas_Query_Detail(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// This path also appears in createEntity, mapped to OwnGasQueryDetail.
    	GasQueryDetailCmd gasQueryDetailCmd=new GasQueryDetailCmd(serverAddress+"/wss/gas/query/detail",id);
    	gasQueryDetailCmd.setFuncName("/wss/gas/query/detail");
    	gasQueryDetailCmd.signType=1;
		return gasQueryDetailCmd;
    }
    /**
     * 得到第三方服务加油查询的列表接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public OwnRequestGasQueryListCmd getOwn_Gas_Query_List(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// This list path has its own createEntity branch, mapped to OwnGasQueryList.
    	OwnRequestGasQueryListCmd ownRequestGasQueryListCmd=new OwnRequestGasQueryListCmd(serverAddress+"/wss/gas/query/list",id);
    	ownRequestGasQueryListCmd.setFuncName("/wss/gas/query/list");
    	ownRequestGasQueryListCmd.signType=1;
		return ownRequestGasQueryListCmd;
    }
    /**
     * 得到旅行统计接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public JourneyDistanceCmd getOwn_Journney_Distance(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// The three journey paths, distance, markcity and markland, each have a matching
    	// createEntity branch.
    	JourneyDistanceCmd journeyDistanceCmd=new JourneyDistanceCmd(serverAddress+"/wss/journey/distance",id);
    	journeyDistanceCmd.setFuncName("/wss/journey/distance");
    	journeyDistanceCmd.signType=1;
		return journeyDistanceCmd;
    }
    /**
     * 得到旅行城市标记接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public JourneyMarkCityCmd getOwn_Journney_MarkCity(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	JourneyMarkCityCmd journeyMarkCityCmd=new JourneyMarkCityCmd(serverAddress+"/wss/journey/markcity",id);
    	journeyMarkCityCmd.setFuncName("/wss/journey/markcity");
    	journeyMarkCityCmd.signType=1;
		return journeyMarkCityCmd;
    }
    /**
     * 得到旅行土地标记接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public JourneyMarklandCmd getOwn_Journney_MarkLand(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	JourneyMarklandCmd journeyMarklandCmd=new JourneyMarklandCmd(serverAddress+"/wss/journey/markland",id);
    	journeyMarklandCmd.setFuncName("/wss/journey/markland");
    	journeyMarklandCmd.signType=1;
		return journeyMarklandCmd;
    }
    /**
     * 得到停车的查询列表详情接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public ParkingQueryDetailCmd getOwn_Parking_Query_Detail(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	ParkingQueryDetailCmd parkingQueryDetailCmd=new ParkingQueryDetailCmd(serverAddress+"/wss/parking/query/detail",id);
    	parkingQueryDetailCmd.setFuncName("/wss/parking/query/detail");
    	parkingQueryDetailCmd.signType=1;
		return parkingQueryDetailCmd;
    }
    /**
     * 得到停车的查询列表接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public OwnRequestParkingQueryListCmd getOwn_Parking_Query_List(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	OwnRequestParkingQueryListCmd ownRequestParkingQueryListCmd=new OwnRequestParkingQueryListCmd(serverAddress+"/wss/parking/query/list",id);
    	ownRequestParkingQueryListCmd.setFuncName("/wss/parking/query/list");
    	ownRequestParkingQueryListCmd.signType=1;
		return ownRequestParkingQueryListCmd;
    }
    /**
     * 
     * 得到反向查询接口
     * @param serverAddr 服务器地址
     * @param veriyCode 请求的id
     * @return
     */
    public RegeocodeInfoQuery getRegeocodeInfo(String serverAddr,String veriyCode)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	RegeocodeInfoQuery regeocodeCmd=new RegeocodeInfoQuery(serverAddress+"/ws/mapapi/geo/reversecode/", veriyCode);
    	regeocodeCmd.setFuncName("/ws/mapapi/geo/reversecode/");
    	regeocodeCmd.signType=0;
    	return regeocodeCmd;
    }
    /**
     * 得到AQI接口请求对象
     * @param id
     * @return AQI请求对象
     */
    public AqiQuery getRequestAQICmd(String serverAddr,String id)
    {
    	// The pm25 path gets no setFuncName call and has no branch in createEntity.
    	serverAddr = (serverAddr == null || serverAddr.length() <= 0) ? this.defaultServerAddr: serverAddr;
    	AqiQuery aqiquery =new AqiQuery(serverAddr+"/ws/valueadded/pm25/info/", id);
    	aqiquery.signType = 0;
		return aqiquery;
    }
    /**
     *得到云策略请求对象
     * @return 如果URL为null则返回null
     */
    public AppPolicyCmd getRequestAppPolicyCmd(String serverAddr,String id){
    	// Unlike every other getter, a null or empty address gets no fallback: the method returns
    	// null, and the caller must check for it.
    	AppPolicyCmd appPolicyCmd =null;
    	if(serverAddr!=null&&serverAddr.length()>0)
    	{
    		appPolicyCmd = new AppPolicyCmd(serverAddr+"/wss/software/systempolicy/all/",id);
    		appPolicyCmd.signType=1;
    	}
    	return appPolicyCmd;
    }
    /**
     *得到拥堵指数版本请求接口
     * @param id
     * @return 拥堵指数版本请求对象
     */
    public CongestIndexVerCmd getRouteStatusServiceCongestIndexVer(String serverAddr,String id)
    {
    	serverAddr = (serverAddr == null || serverAddr.length() <= 0) ? this.defaultServerAddr: serverAddr;
    	// The path comes from a constant in EtaUtils, and the base is defaultServerAddr even
    	// though the congest-index getters further down fall back to trafficServerAddr.
    	CongestIndexVerCmd congestindexvercmd=new CongestIndexVerCmd(serverAddr+EtaUtils.own_set_routestatusservice_support_cities, id);
    	congestindexvercmd.signType = 0;
		return congestindexvercmd;
    }
    public TrafficInfoCmd getRouteStatusServiceForwardCmd(String serverAddr,String id)
    {
    	// Route-status getters fall back to trafficServerAddr instead. This one and the logon
    	// getter below build commands for the same Handle.do URL, and neither sets a function name
    	// or a signType.
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	TrafficInfoCmd trafficInfoCmd=new TrafficInfoCmd(serverAddress+"/RouteStatusService/Handle.do");
		return trafficInfoCmd;
    }
    /**
     * 得到前端路况的城市列表接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public FrontTrafficCityListCmd getRouteStatusServiceFrontTrafficCityListCmd(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	// Built from the address alone; no function name or signType is set here.
    	FrontTrafficCityListCmd frontTrafficCityListCmd=new FrontTrafficCityListCmd(serverAddress+"/RouteStatusService/fronttraffic/citylist.do");
		return frontTrafficCityListCmd;
    }
    /**
     *得到路况服务登录请求接口
     *  
     * @return 登录请求对象
     */
    public RouteStatusServiceLogonCmd getRouteStatusServiceLogonCmd(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	RouteStatusServiceLogonCmd routeStatusServiceLogonCmd=new RouteStatusServiceLogonCmd(serverAddress+"/RouteStatusService/Handle.do");
    	return routeStatusServiceLogonCmd;
    }
    /**
     *得到路况播报设置对象
     */
    public TrafficBoardConfigCmd getRouteStatusServiceTrafficBoradConfig(String serverAddr,String id){
		serverAddr = (serverAddr == null || serverAddr.length() <= 0) ? this.defaultServerAddr: serverAddr;
    	// The board configuration path also comes from EtaUtils and falls back to
    	// defaultServerAddr, while the board query further down falls back to trafficServerAddr.
    	TrafficBoardConfigCmd trafficBoardConfigCmd=new TrafficBoardConfigCmd(serverAddr+EtaUtils.own_set_routestatusservice_support_trafficborads, id);
    	trafficBoardConfigCmd.signType = 0;
    	return trafficBoardConfigCmd;
    }
    /**
     * 拥堵指数
     * @param serverAddr 服务器地址
     * @param id 请求id
     * @return
     */
    public CongestIndexConfigCmd getRouteStatusService_CongestIndex_Config(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	CongestIndexConfigCmd congestIndexConfigCmd=new CongestIndexConfigCmd(serverAddress+"/RouteStatusService/CongestIndex/config.do", id);
    	// This function name has a createEntity branch, mapped to
    	// RouteStatusServiceCongestIndexConfig.
    	congestIndexConfigCmd.setFuncName("/RouteStatusService/CongestIndex/config.do");
    	congestIndexConfigCmd.signType=0;
		return congestIndexConfigCmd;
    }
    /**
     * 
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return 拥堵指数
     */
    public CongestIndexQuery getRouteStatusService_CongestIndex_Cur(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	CongestIndexQuery congestIndexQuery=new CongestIndexQuery(serverAddress+"/RouteStatusService/CongestIndex/cur.do", id);
    	congestIndexQuery.setFuncName("/RouteStatusService/CongestIndex/cur.do");
    	congestIndexQuery.signType=0;
		return congestIndexQuery;
    }
    /**
     * 得到路况播报查询接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public TrafficBoardQuery getRouteStatusService_TrafficBroad(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	TrafficBoardQuery trafficBoardQuery=new TrafficBoardQuery(serverAddress+"/RouteStatusService/TrafficBoard/Vector.do", id);
    	// Vector.do also appears in createEntity, mapped to RouteStatusServiceTrafficBroad.
    	trafficBoardQuery.setFuncName("/RouteStatusService/TrafficBoard/Vector.do");
    	trafficBoardQuery.signType=0;
		return trafficBoardQuery;
    }
    /**
     * 得到分享消息
     * @param serverAddr 服务器地址
     * @param id 请求id
     * @return
     */
    public SharedMsgCommand getSharedMsg(String serverAddr,String id){
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// The share-message path has a createEntity branch, mapped to OwnSharedMsgInfo.
    	SharedMsgCommand sharedMsgCommand=new SharedMsgCommand(serverAddress+"/wss/journey/sharemsg",id);
    	sharedMsgCommand.setFuncName("/wss/journey/sharemsg");
    	sharedMsgCommand.signType=1;
    	return sharedMsgCommand ;
    }
    /**
     * 得到路名查询路况的列表接口
     * @param serverAddr 服务器地址
     * @param id 请求的id
     * @return
     */
    public TrafficByRoadNameQuery getTrafficStatusByRoadNameCmd(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	// The road-name getter and the nearby getter below build their commands for the same
    	// forward/TrafficStatus.do URL; only the command class differs.
    	TrafficByRoadNameQuery trafficByRoadNameQuery=new TrafficByRoadNameQuery(serverAddress+"/RouteStatusService/forward/TrafficStatus.do");
    	return trafficByRoadNameQuery;
    }
    /**
     * 得到路况周边查询接口
     * @param serverAddr 服务器地址
     * @return
     */
    public TrafficNearbyQuery getTrafficStatusNearbyCmd(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.trafficServerAddr:serverAddr;
    	TrafficNearbyQuery trafficNearbyQuery=new TrafficNearbyQuery(serverAddress+"/RouteStatusService/forward/TrafficStatus.do");
    	return trafficNearbyQuery;
    }
  
    /**
     * 得到应用更新信息接口
     * @param serverAddr
     * @return
     */
    public UpdateAppInfoCommand getUpdateInfo(String serverAddr){
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// Takes no id. The latest-version path is also a createEntity branch, mapped to
    	// OwnUpdateAppInfo.
    	UpdateAppInfoCommand updateappcmd=new UpdateAppInfoCommand(serverAddress+"/wss/software/latestversion");
    	updateappcmd.setFuncName("/wss/software/latestversion");
    	updateappcmd.signType=1;
    	return updateappcmd;
    }
    /**
     * 得到weather信息接口对象
     * @param serverAddr 服务器地址
     * @param id 请求的parameter
     * @return
     */
    public WeatherQuery getValueadded_Weather_Info(String serverAddr,String id)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// The weather path is the first branch checked in createEntity, mapped to
    	// ValueaddedWeatherInfo.
    	WeatherQuery weatherQuery=new WeatherQuery(serverAddress+"/ws/valueadded/weather/info/",id);
    	weatherQuery.setFuncName("/ws/valueadded/weather/info/");
    	weatherQuery.signType=0;
		return weatherQuery;
    }
    /**
     * 
     * 设置反馈
     * @param serverAddr 服务器地址
     * @param veriyCode 请求id
     * @return
     */
    public FeedbackCmd setFeedback(String serverAddr,String veriyCode)
    {
    	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// The feedback path has no branch in createEntity.
    	FeedbackCmd feedbackCmd=new FeedbackCmd(serverAddress+"/wss/feedback/add", veriyCode);
    	feedbackCmd.setFuncName("/wss/feedback/add");
    	feedbackCmd.signType=1;
    	return feedbackCmd;
    }
    /**
     * 设置统计
     * @param serverAddr 服务器地址
     * @return
     */
    public StatsInfoCmd setStats(String serverAddr)
    {
     	String serverAddress=(serverAddr==null||serverAddr.equalsIgnoreCase(""))?this.defaultServerAddr:serverAddr;
    	// Statistics use the short /sstats path on the default server with signType 1.
    	StatsInfoCmd statsInfoCmd=new StatsInfoCmd(serverAddress+"/sstats");
    	statsInfoCmd.setFuncName("/sstats");
    	statsInfoCmd.signType=1;
    	return statsInfoCmd;
    }
    /**
     * 不声明地重新抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
    	// The cast to T is erased at runtime, so the original throwable is thrown unchanged,
    	// checked or not. At each call site T is inferred as RuntimeException, so callers need no
    	// throws clause. The declared return value is never produced; it only lets callers write
    	// throw rethrow(e), so the compiler sees that branch end.
    	throw (T) thrown;
    }
}
