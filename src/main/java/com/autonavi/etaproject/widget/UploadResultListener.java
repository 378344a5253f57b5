/*
 * Handles a track upload's outcome: it hides the progress bar, then by result code posts a message
 * to the JourneyView's handler, shows a toast, or for code 2 opens the driving-score web page with
 * score, rank and share text. After that launch the journey activity returns result 1 and
 * finishes. Unlisted codes do nothing, and onRetryFinished ignores its input.
 */
package com.autonavi.etaproject.widget;

import android.content.Intent;
import android.os.Message;

import com.autonavi.etaproject.atvy.AtyWebVieweDrivingScore;
import com.autonavi.etaproject.models.UploadListener;
import com.autonavi.etaproject.vars;

class UploadResultListener implements UploadListener{

	final JourneyView journeyView;
	UploadResultListener(JourneyView layout){
		journeyView=layout;
	}
	
	@Override
	public void onUploadFinished(int result, String msg, int score, int rank,
			String drivingRatingurlStr) {
		vars.showProgressBarCanBeCanceled(journeyView.context, false, null);
		// Built for every code but used only in case 2; %1$d inserts the score, so 85 yields a
		// text starting with 85.
		String sharedContent=String.format("本次驾驶%1$d分,小伙伴们也来测测自己的驾驶得分吧", score);
		switch (result) {
		// Codes -1, 0, 3 and 5 share one handler message telling the user the score record is
		// being fetched.
		case -1:
		case 0:
		case 3:
		case 5:
			Message message5 = journeyView.handler.obtainMessage(2);
			message5.obj = "正在获取评分记录,请稍候";
			journeyView.handler.sendMessage(message5);
			break;
		case 1:
			Message message = journeyView.handler.obtainMessage(1048577);
			message.obj = "网络不给力";
			journeyView.handler.sendMessage(message);
			break;
		case 2:
			Intent intent = new Intent(journeyView.activity,
					AtyWebVieweDrivingScore.class);
			intent.putExtra("url", drivingRatingurlStr);
			intent.putExtra("title", "驾驶得分");
			intent.putExtra("backIconRes", "");
			intent.putExtra("enterType", 152);
			intent.putExtra("sharedContent", sharedContent);
			intent.putExtra("sharedDescription", "分享我的驾驶得分");
			intent.putExtra("score", score);
			intent.putExtra("rank", rank);
			journeyView.activity.startActivity(intent);
			// Hands the same intent back as the result data before finishing the activity.
			journeyView.activity.setResult(1, intent);
			journeyView.activity.finish();
			break;
		case 4:
			Message message4 = journeyView.handler.obtainMessage(1048577);
			message4.obj = "对不起\r\n您的手机不支持打分";
			journeyView.handler.sendMessage(message4);
			break;
		case 6:
			vars.showMessageInCustomLayout(journeyView.context,"抱歉：未获取到有效的GPS或其他传感器数据",0);
			break;
		case 7:
			vars.showMessageInCustomLayout(journeyView.context,"驾驶距离过短无法评分",0);
			break;
		case 600:
			journeyView.handler.sendMessage(journeyView.handler.obtainMessage(1048576));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRetryFinished(String jsonMsg) {
		
	}

}
