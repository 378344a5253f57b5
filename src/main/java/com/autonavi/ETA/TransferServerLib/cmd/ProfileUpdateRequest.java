/*
 * Updates the user profile within a session and can upload an avatar. The constructor sets POST
 * with a session and registers the result entity's XML handler. setParams stores the cookie,
 * builds the parameters and, when an avatar is given, sets BOUNDARY and builds a multipart body
 * into rawBody through buildAvatarForm. getResult returns the entity the handler fills.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.entity.AOSUpdateProfileResultInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ProfileUpdateRequest extends HttpCommand {
	private AOSUpdateProfileResultInfo updateProfileResult = null;
	
	public ProfileUpdateRequest(String url, String format) {
		super(url, format);
		isPost = true;
		hasSession = true;
		writeParams = false;
		
		updateProfileResult = new AOSUpdateProfileResultInfo();		
		setXmlHandler(updateProfileResult.getEntityHandler(this));
	}
	
	/**
	 * Wraps the image bytes in a single multipart part: an opening delimiter, the headers, a blank
	 * line, the data, then a closing delimiter ending in two dashes. The token in these delimiters
	 * must match the BOUNDARY value set in setParams. On IOException, rawBody keeps its previous
	 * value.
	 */
	private void buildAvatarForm(byte[] avatar) {
		try  {
			ByteArrayOutputStream outs1 = new ByteArrayOutputStream();
			outs1.write("--acebdf13572468\r\n".getBytes());
			outs1.write("Content-Disposition: form-data; name=\"avatar\";filename=\"avatar.png\"".getBytes());
			outs1.write("\r\n".getBytes());
			outs1.write("Content-Type: image/png".getBytes());
			outs1.write("\r\n".getBytes());
			outs1.write("\r\n".getBytes());

			outs1.write(avatar);
			outs1.write("\r\n".getBytes());
			outs1.write("--acebdf13572468--".getBytes());
			outs1.write("\r\n".getBytes());
			rawBody = outs1.toByteArray();

		} catch (IOException e) {
			EtaUtils.showLog("IOException = " + e.toString());
		}
	}

	@Override
	public absEntity getResult() {
		return updateProfileResult;
	}
	
	public void setParams(String sessionCookie, String nickname, byte[] avatar) {
		// A null or empty cookie skips everything, so no parameters or body are built.
		if(sessionCookie != null && !sessionCookie.equals("")) {
			this.sessionCookie = sessionCookie;
			
			params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
			
			if (nickname != null && !nickname.equals("")) {
				params.add(new BasicNameValuePair("nickname", nickname));
			}
			
			// Without an avatar, neither avatarfield nor a multipart body is added.
			if (avatar != null) {
				params.add(new BasicNameValuePair("avatarfield", "avatar"));
				BOUNDARY = "acebdf13572468";
				buildAvatarForm(avatar);
			}
		}
	}

}
