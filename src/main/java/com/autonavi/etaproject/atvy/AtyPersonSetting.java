/*
 * Lets a logged-in user change their nickname and avatar, and saves both with one profile update
 * request. Tapping the photo starts an image pick whose result is passed on to a square crop. The
 * cropped bitmap is rounded, shown and marked as changed. Save sends only the changed parts, and
 * onRequestFinish acts on the server code: on success it commits the nickname to vars and
 * SharedPreferences, writes the avatar to <filesDir>/<userId>.png and finishes. onCreate reads
 * that file back in preference to loading vars.login_avatar.
 */
package com.autonavi.etaproject.atvy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.cmd.ProfileUpdateRequest;
import com.autonavi.eta.TransferServerLib.entity.AOSUpdateProfileResultInfo;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.BitmapUtils;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.image.ImageManager;
import com.autonavi.etaproject.vars;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AtyPersonSetting extends BaseActivity 
implements View.OnClickListener, RequestFinishListener{



	/**
	 * Request codes: PHOTO_ZOOM for the image pick and PHOTO_RESULT for the crop that follows it.
	 */
	private static final int PHOTO_RESULT = 1 ,PHOTO_ZOOM = 0;
	private static final String IMAGE_UNSPECIFIED="image/*";
	
	private ImageView userPhotoView;
	EditText nicknameEdit;
	/**
	 * The rounded avatar chosen in this session; it is recycled in onDestroy.
	 */
	private Bitmap avatarBitmap;
	private TextView cancelView;
    TextView saveView;
	
    boolean avatarChanged = false;
    boolean nicknameChanged = false;
	
	private View userPhotoLayout = null;
	
	private void recycleBitmap(Bitmap b){
    	if(b != null && !b.isRecycled()){
    		b.recycle();
    	}
    }
	
	// saves the avatar bitmap as <userId>.png in the app files dir
	private void startGps(){
	  	// Called after a successful update; any old file is deleted first, and I/O errors are only
	  	// printed.
	  	String strPath=getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+
	  			vars.login_userId+".png";
	  	try {
	  		File oF=new File(strPath);
	    	if(oF.exists()) oF.delete();
	  		BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(oF));  		
	  		int quality = getBitmapQuality(avatarBitmap);
	  		avatarBitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
	  		bos.flush();
	  		bos.close();
	  		avatarChanged = true;
	  	} catch (FileNotFoundException e1) {
	  		e1.printStackTrace();
	  	} catch (IOException e1) {
	  		e1.printStackTrace();
	  	}
	}

	// sends the changed nickname and/or avatar to the server
	private void stopGps(){
		Editable et = nicknameEdit.getText();
		String nickname = "";
		if(et != null){
			nickname = et.toString();
			// A nickname equal to the stored one is not a change. Any other text, including empty
			// text, sets nicknameChanged, and empty text stops the save with a message.
			if(nickname == null || nickname.equals(vars.login_nickname)){
				
			} else {
				nicknameChanged = true;
				if(nickname.equalsIgnoreCase("")){
					vars.showMessageInCustomLayout(getApplicationContext(), "请输入名字", Toast.LENGTH_SHORT);
					return;
				}
			}
		}
		
		if(!CommonUtils.isNetworkConnected(getApplicationContext())){
			vars.showMessageInCustomLayout(this, "网络异常，请稍后再试", 2000);
		} else {
			CommanderFactory cMan = new CommanderFactory(getApplicationContext());
			ProfileUpdateRequest upCMD = cMan.getAOSUpdateProfileCmd(vars.URL_SNS_AOS, CommonUtils.geneUUIDFromString("AOSUpdateProfileCmd".getBytes()));
			
			// && binds tighter than ||, so a request is sent when the avatar changed, or when the
			// nickname changed and is not empty; otherwise Save does nothing.
			if(avatarChanged || nicknameChanged && nickname != null && !nickname.equalsIgnoreCase("")){
				byte[] photoBytes = null;
				if(avatarChanged && avatarBitmap != null){
					int quality = getBitmapQuality(avatarBitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					avatarBitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);     
					
					photoBytes = baos.toByteArray(); 
				}
				// A null nickname sends only the avatar; photoBytes stays null when only the
				// nickname changed.
				if(!nicknameChanged){
					nickname = null;
				}
				upCMD.setParams(vars.login_sessionid, nickname, photoBytes);
				vars.showProgressBarCanBeCanceled(this, true, new CancelProfileUpdateClickListener(this));
				RequestManager.getInstance().request(upCMD, this);
			}
		}
   }

	@Override
	protected void initContent() {
	    setContentView(R.layout.aty_person_setting);
	    
	    nicknameEdit = (EditText) findViewById(R.id.et_setting_username);
	    userPhotoView = (ImageView) findViewById(R.id.user_photo);
	    nicknameEdit.setText(vars.login_nickname);
	    if(vars.login_nickname != null){
	    	nicknameEdit.setSelection(vars.login_nickname.length());
	    }
	    
	    userPhotoLayout = findViewById(R.id.layout_user_photo);
	    userPhotoLayout.setOnClickListener(this);
	    
	    cancelView = (TextView) findViewById(R.id.cancel_profile_change);
	    cancelView.setOnClickListener(this);
	    saveView = (TextView) findViewById(R.id.save_profile_change);
	    saveView.setOnClickListener(this);

	    nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
	}

	@Override
	protected void onGpsDeclined() {
		
	}

	/**
	 * Quality falls as size grows: byteCount/6000 is the divisor of 100. A null or recycled
	 * bitmap, or one under 6000 bytes, keeps 100, and 10 is the floor. A 100x100 ARGB_8888 bitmap
	 * has 40000 bytes, 40000/6000 = 6, so quality is 100/6 = 16. A 1000x1000 bitmap gives 666, and
	 * 100/666 = 0, which is raised to 10.
	 */
	public int getBitmapQuality(Bitmap bm){
  		int quality = 100;
  		int bitmapSize = 0;
  		if(bm != null && !bm.isRecycled()){
  			bitmapSize = bm.getByteCount()/6000;
  		}
  		if(bitmapSize !=0){
  			quality = 100/bitmapSize;
  		}
  		if(quality < 10){
  			quality = 10;
  		}
  		return quality;
  	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// The picked image goes to the system crop activity, which is asked for a 1:1 result
			// of 100x100 returned inline in the data extra.
			if(requestCode == PHOTO_ZOOM){
				Uri originalUri = data.getData();
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(originalUri, IMAGE_UNSPECIFIED);
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("return-data", true);

				startActivityForResult(intent, PHOTO_RESULT);
				
			} else if(requestCode == PHOTO_RESULT){
				Bitmap icon = data.getExtras().getParcelable("data");
				int quality = getBitmapQuality(icon);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				icon.compress(Bitmap.CompressFormat.PNG, quality, baos);     
				// The rounded copy replaces the cropped bitmap, and the source is recycled once
				// the copy exists.
				avatarBitmap = BitmapUtils.toRoundBitmap(icon);
				recycleBitmap(icon);
				userPhotoView.setImageBitmap(avatarBitmap);
				avatarChanged = true;
				saveView.setTextColor(getResources().getColor(R.color.button_color_blue));
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layout_user_photo){
			Intent intent;
	    	// Below API 19 a generic content picker is used; from API 19 on, a pick from external
	    	// image storage.
	    	if(Build.VERSION.SDK_INT<19) {
	    		intent = new Intent(Intent.ACTION_GET_CONTENT);
	         } else {
	    		intent = new Intent(
	    					Intent.ACTION_PICK,       MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    	 }

				intent.setType(IMAGE_UNSPECIFIED);

			startActivityForResult(intent, PHOTO_ZOOM);
			
		} else if(v.getId() == R.id.cancel_profile_change){
			finish();
		} else if(v.getId() == R.id.save_profile_change){
			stopGps();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file written after a successful save is preferred; if it is missing or cannot be
		// decoded, the image is loaded from vars.login_avatar. userPhotoView is assigned in
		// initContent, so that must have run by the time super.onCreate returns.
		String avatarPath = getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+vars.login_userId+".png";
		File avatarFile = new File(avatarPath);
		Bitmap avatarFileBitmap = null;
		if(avatarFile.exists()){
			try{
				avatarFileBitmap = BitmapFactory.decodeFile(avatarPath);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if( avatarFileBitmap != null && !avatarFileBitmap.isRecycled()){
			userPhotoView.setImageBitmap(avatarFileBitmap);
		} else {
			ImageManager.getInstance(this).loadImageToImageView(vars.login_avatar, userPhotoView);
		}
	}

	@Override
	protected void onDestroy() {
		recycleBitmap(avatarBitmap);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	

	 @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestFinish(boolean ret, HttpCommand command) {
		// Hides the progress bar that was shown when the update was sent.
		vars.showProgressBar(this, false);
		if(ret){
			if(command != null){
				AOSUpdateProfileResultInfo cmdRet = (AOSUpdateProfileResultInfo) command.getResult();
				if(cmdRet != null){
					// Codes 14 and 5 clear the in-memory login fields, show a message asking the
					// user to log in again, and close the screen.
					if(cmdRet.code.equalsIgnoreCase("14")
							|| cmdRet.code.equalsIgnoreCase("5")){
						vars.login_userId= "";		
						vars.login_avatar= "";		
						vars.login_nickname= "";	
						vars.login_type = "";
						vars.login_sessionid = "";
						vars.showMessageInCustomLayout(getApplicationContext(), "登录已过期，请重新登录！", Toast.LENGTH_SHORT);
						finish();
					} else if(cmdRet.code.equalsIgnoreCase("21")
									||(cmdRet.code.equalsIgnoreCase("57"))){
						vars.showMessageInCustomLayout(getApplicationContext(), "名字不可用，请重新输入！", Toast.LENGTH_SHORT);
						nicknameEdit.setText(vars.login_nickname);
					} else if(cmdRet.success && cmdRet.code.equalsIgnoreCase("1")){
						if(nicknameChanged){
							vars.login_nickname = nicknameEdit.getText().toString();
							vars.write2SharedPreferences("login_nickname", vars.login_nickname, getApplicationContext());	
							nicknameChanged = false;
						}	
						if(avatarChanged){
							// The avatar file and RESULT_OK are set only when the avatar changed,
							// so the caller can tell whether to reload it.
							startGps();
							Intent intent = new Intent();
							setResult(Activity.RESULT_OK,intent);
						}
						finish();
					} else {
						// Any other code throws away the edited nickname but leaves a new avatar
						// pending.
						nicknameEdit.setText(vars.login_nickname);
					}
				}
			}			
		} else {
			// On a failed request all edits are kept, so the user can press Save again.
			vars.showMessageInCustomLayout(getApplicationContext(), "网络不给力！", Toast.LENGTH_SHORT);
		}
	}


}
