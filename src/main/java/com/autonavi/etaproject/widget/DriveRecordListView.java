/*
 * A ListView with one header view, given through setHeaderView, and setters that fill that
 * header's children: score ring, distance, time and speed totals, rank, user name, avatar and two
 * tip layouts. Every setter finds its child by id inside headerView, so setHeaderView has to run
 * before any of them. The rating setters show "--" whenever score is not positive. The protected
 * vertical scroll measures are exposed publicly, and the header bottom, height and visibility fall
 * back to -1 or GONE when there is no header.
 */
package com.autonavi.etaproject.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.image.ImageManager;
import com.autonavi.etaproject.data.StringUtils;

public class DriveRecordListView extends ListView {

    public DriveRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DriveRecordListView(Context context) {
        super(context);
        this.context = context;
    }

    public DriveRecordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private View headerView = null;
    private Bitmap userBitmap = null;
    private Context context = null;
    private ImageView userPhoto;

    /**
     * The listener is attached only when both the start layout and the listener exist.
     */
    private void bindHeaderClick(OnClickListener onLoginBtnClick) {
        View layoutStart = headerView.findViewById(R.id.layout_start_record);
        if (null != layoutStart && null != onLoginBtnClick) {
            layoutStart.setOnClickListener(onLoginBtnClick);
        }
    }

    /**
     * Animates translationY from the view's top to top minus its height over 350 ms;
     * HideViewAnimatorListener receives both this list and the tip view.
     */
    private void hideWithAnimation(View layoutUploadTip) {
        int top = layoutUploadTip.getTop();
        int height = layoutUploadTip.getHeight();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(layoutUploadTip, "translationY", top, top - height);
        animatorY.setDuration(350);
        animatorY.addListener(new HideViewAnimatorListener(this, layoutUploadTip));
        AnimatorSet set = new AnimatorSet();
        set.play(animatorY);
        set.start();
    }

    /**
     * Public wrappers around View's protected vertical scroll computations.
     */
    public int computeScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int computeScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int computeScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getHeaderBottom() {
        return (null != headerView) ? headerView.getBottom() : -1;
    }

    public int getHeaderHeight() {
        return (null != headerView) ? headerView.getHeight() : -1;
    }

    public int getHeaderVisibility() {
        return (null != headerView) ? headerView.getVisibility() : View.GONE;
    }

    /**
     * Looks the view up once and caches it; the user_score view has to be a RingScoreView for the
     * cast to succeed.
     */
    public ImageView getUserPhoto() {
        if (null == userPhoto) {
            userPhoto = (RingScoreView) headerView.findViewById(R.id.user_score);
        }
        return userPhoto;
    }

    /**
     * Recycles only a live bitmap and then drops the reference, so calling it again does nothing.
     */
    public void recycleUserPhoto() {
        if (null != userBitmap && !userBitmap.isRecycled()) {
            userBitmap.recycle();
            userBitmap = null;
        }
    }

    /**
     * 设置header中的两个tips
     * 
     * @param visibility
     *            错误的提示记录
     * @param visibility2
     *            空记录的提示
     */
    public void setHeaderTipVisible(int visibility, int visibility2) {
        // VISIBLE is applied directly; any other value, INVISIBLE or GONE alike, runs the hide
        // animation instead.
        View view = headerView.findViewById(R.id.layout_uploading_tip);
        if (null != view) {
            if (visibility == View.VISIBLE) {
                view.setVisibility(visibility);
            } else {
                hideWithAnimation(view);
            }
        }
        // The empty-record tip takes visibility2 as given, with no animation.
        View v = headerView.findViewById(R.id.layout_header_no_record_tip);
        if (null != v) {
            v.setVisibility(visibility2);
        }
    }

    public void setHeaderView(View v, OnClickListener onLoginBtnClick) {
        headerView = v;
        this.addHeaderView(headerView);
        bindHeaderClick(onLoginBtnClick);
    }

    /**
     * 设置上传记录失败的tip的可见性
     * 
     * @param visibility
     */
    public void setRetryUploadTipVisible(int visibility) {
        View view = headerView.findViewById(R.id.layout_uploading_tip);
        if (null != view) {
            if (visibility == View.VISIBLE) {
                view.setVisibility(visibility);
            } else {
                hideWithAnimation(view);
            }
        }
    }

    /**
     * 设置评分header中的若干项目的值
     * 
     * @param score
     *            上传评分的用户的总分
     * @param baseScore
     *            该用户评分的基数
     * @param distanceTotal
     *            该用户里程汇总
     * @param timecostMins
     *            该用户时间汇总
     * @param averageSpeed
     *            该用户平均速度
     * @param rankPercent
     *            该用户的打分超越了xx%的用户
     */
    public void setUserDriveRatingInfo(int score, int baseScore, int distanceTotal, int timecostMins, int averageSpeed, int rankPercent) {
        // Each part reads its own child views, and all of them switch to "--" when score is not
        // positive.
        setUserScore(score, baseScore, rankPercent);
        setUserRatingDistance(score, distanceTotal);
        setUserRatingTimecost(score, timecostMins);
        setUserRatingSpeed(score, averageSpeed);
    }

    /**
     * 设置用户姓名，如果用户已登录，会显示该用户的姓名
     */
    public void setUserName() {
        TextView nickname = (TextView) headerView.findViewById(R.id.record_user_name);
        if (null != nickname) {
            // The text comes from the shared login nickname in vars.
            nickname.setText(vars.login_nickname);
        }
    }

    /**
     * 设置用户头像，默认显示头像的是用户是未登录的状态
     * 
     * @param defimg
     *            默认头像的资源ID
     */
    public void setUserPhoto(int defimg) {
        RingScoreView userScore = (RingScoreView) headerView.findViewById(R.id.user_score);
        if (null != userScore) {
            userScore.setImageResource(defimg);
        }
    }

    /**
     * 通过imagemanager设置用户的头像，默认为未登录的状态
     * 
     * @param context
     */
    public void setUserPhoto(Context context) {
        if (null == userPhoto) {
            userPhoto = (RingScoreView) headerView.findViewById(R.id.user_score);
        }
        if (null != userPhoto) {
            // Loads the shared login avatar through ImageManager into the cached user_score view.
            ImageManager.getInstance(context).loadImageToImageView(vars.login_avatar, userPhoto);

        }
    }

    /**
     * 通过imagemanager设置用户的头像，默认为未登录的状态
     * 
     * @param context
     * @param placeholder
     *            当图片下载中展示的图片bitmap
     * @param error
     *            当图片出现了错误无法展示的图片
     */
    public void setUserPhoto(Context context, Bitmap placeholder, Bitmap error) {
        if (null == userPhoto) {
            userPhoto = (RingScoreView) headerView.findViewById(R.id.user_score);
        }
        if (null != userPhoto) {
            ImageManager.getInstance(context).loadImageToImageView(vars.login_avatar, userPhoto, placeholder, error);
        }
    }

    /**
     * 设置用户头像，默认显示头像的是用户是未登录的状态
     * 
     * @param bmp
     *            头像bitmap
     */
    public void setUserPhoto(Bitmap bmp) {
        if (null == userPhoto) {
            userPhoto = (RingScoreView) headerView.findViewById(R.id.user_score);
        }
        // Null or already recycled bitmaps are ignored, leaving the current image in place.
        if (null != userPhoto && null != bmp && !bmp.isRecycled()) {
            userPhoto.setImageBitmap(bmp);
        }
    }

    /**
     * 设置该用户的里程汇总
     * 
     * @param score
     *            当前用户的评分总分
     * @param distance
     *            该用户里程汇总
     */
    public void setUserRatingDistance(int score, int distance) {
        TextView distanceTotal = (TextView) headerView.findViewById(R.id.drive_total_distance);
        if (null != distanceTotal) {
            // A positive score shows the raw distance number; otherwise "--".
            distanceTotal.setText((score > 0) ? ("" + distance) : "--");
        }
    }

    /**
     * 设置用户的平均速度
     * 
     * @param score
     *            当前用户的评分总分
     * @param averageSpeed
     *            该用户平均速度
     */
    public void setUserRatingSpeed(int score, int averageSpeed) {
        TextView textView = (TextView) headerView.findViewById(R.id.drive_average_speed);
        if (null != textView) {
            if (score > 0) {
                // A positive score shows StringUtils.formatSpeedString(averageSpeed, false);
                // otherwise "--".
                textView.setText(StringUtils.formatSpeedString(averageSpeed, false));
            } else {
                textView.setText("--");
            }

        }
    }

    /**
     * 设置用户的总时长
     * 
     * @param score
     *            当前用户的评分总分
     * @param timecostMins
     *            该用户时间汇总
     */
    public void setUserRatingTimecost(int score, int timecostMins) {
        TextView totalTimecost = (TextView) headerView.findViewById(R.id.drive_total_time);
        if (null != totalTimecost) {
            if (score > 0) {
                // Values under 360 show a fixed "0.1". Larger values are divided by 3600 and cut
                // to one decimal: 5000 gives 13.88, then 13, then "1.3". At exactly 360 the
                // formula also gives 0.1, so both branches agree at the boundary.
                if (timecostMins < 360) {
                    totalTimecost.setText(0.1 + "");
                } else {
                    totalTimecost.setText(((int) (timecostMins / 60.0f / 60.0f * 10)) / 10.0f + "");
                }
            } else {
                totalTimecost.setText("--");
            }
        }
    }

    /**
     * 设置该用户的评分及其他
     * 
     * @param score
     *            当前用户的评分总分
     * @param baseScore
     *            该用户评分的基数
     * @param rankPercent
     *            该用户的打分超越了xx%的用户
     */
    public void setUserScore(int score, int baseScore, int rankPercent) {
        RingScoreView userScore = (RingScoreView) headerView.findViewById(R.id.user_score);
        if (null != userScore) {
            // The ring shows baseScore, not score, and 0 when score is not positive.
            userScore.setScore((score > 0) ? baseScore : 0);
        }

        TextView averageScore = (TextView) headerView.findViewById(R.id.record_average_score);
        if (null != averageScore) {
            averageScore.setText((score > 0) ? ("" + baseScore) : "--");
        }
        TextView rankTip = (TextView) headerView.findViewById(R.id.rank_tip);
        if (null != rankTip) {
            // For example, rankPercent 85 shows "85%".
            rankTip.setText((score > 0) ? (rankPercent + "%") : "--");
        }
    }
}
