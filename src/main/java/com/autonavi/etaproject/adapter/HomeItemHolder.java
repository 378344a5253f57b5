/*
 * Holds the views of one home-list row and fills them from a PoiAddItem. initHolder binds a row at
 * once, setting the title, the nearby or city line, time, distance and icon. fillAndAnimation
 * instead writes fresh time and distance into the hidden "new" views and slides them in while the
 * current ones slide out; onAnimationEnd then copies the new text into the current views.
 * startDismissAnimation collapses the row and reports its position through ItemDismissListener.
 */
package com.autonavi.etaproject.adapter;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.PoiIconMapper;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.SlidView;

/**
 * Listview item holder
 *
 */
public class HomeItemHolder implements Animation.AnimationListener
{
    public TextView    timeView;

    public TextView    timeNewView;

    public TextView    distanceView;

    public TextView    distanceNewView;

    public ImageView   iconView;

    public TextView    titleView;

    public TextView    descView;

    public View        itemView;

    public View        editButton;

    public View        deleteButton;

    public View        posLayout;

    public int         position;

    public PoiAddItem  item;

    public SlidView    slidView;

    public LinearLayout contentLayout;

    /**
     * Set by initHolder to the whole row view; startDismissAnimation returns at once while this is
     * still null.
     */
    View               rootView       = null;

    /**
     * initHolder looks up the GPS city only while this is empty, so once found it is reused for
     * the holder's lifetime.
     */
    private String     cityName       = "";

    final HomeItemAdapter adapter;
    
    public HomeItemHolder(HomeItemAdapter adapter)
    {
        this.adapter = adapter;
        position = -1;
    }

    /**
     * Reads the title back from titleView, so it must run after initHolder sets the text. The
     * titles "家" and "公司" take priority over the type code. Otherwise the type codes "home" and
     * "company" pick the same two icons, and any other code is mapped through PoiIconMapper and
     * the item is logged.
     */
    private void updateIcon()
    {
        String title = titleView.getText().toString();
        if (title != null)
        {
            if (title.equals("家"))
            {
                iconView.setImageResource(R.drawable.common_icon_home_blue);
                return;
            }
            else if (title.equals("公司"))
            {
                iconView.setImageResource(R.drawable.common_icon_office_blue);
                return;
            }
        }

        String typeCode = item.getTypecode();
        if ("home".equals(typeCode))
        {
            iconView.setImageResource(R.drawable.common_icon_home_blue);
        }
        else if ("company".equals(typeCode))
        {
            iconView.setImageResource(R.drawable.common_icon_office_blue);
        }
        else
        {
            int surroundIcon = PoiIconMapper.getInstance()
                    .getPOITypeIconID(typeCode);
            iconView.setImageResource(surroundIcon);
            vars.showLog("homeadp", item.toString());
        }
    }

    private void setTimeText(String value, boolean isNew)
    {
        if (null == value || value.equals("-"))
            value = "--";

        // Size in dip, since each AbsoluteSizeSpan is created with dip true.
        int valueSize = 31;
        // the parts before and after the hour marker are styled separately
        int hourIndex = value.indexOf('H');
        SpannableString timeString = new SpannableString(value);
        // With an 'H' present, the colour and size spans cover the text before it and after it but
        // not the 'H' itself. For example, "1H20" styles index 0 and indexes 2 to 3 and leaves the
        // 'H' in the view's default style. Without an 'H', the whole string is styled.
        if (hourIndex != -1)
        {
            timeString.setSpan(new ForegroundColorSpan(0xFF585858), 0,
                    hourIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeString.setSpan(
                    new AbsoluteSizeSpan(valueSize, true), 0, hourIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            timeString.setSpan(new ForegroundColorSpan(0xFF585858), hourIndex + 1,
                value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeString.setSpan(new AbsoluteSizeSpan(valueSize, true), hourIndex + 1, value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            timeString.setSpan(new ForegroundColorSpan(0xFF585858), 0,
                    value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeString.setSpan(new AbsoluteSizeSpan(valueSize, true), 0,
                    value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isNew)
        {
            timeNewView.setText(timeString);
        }
        else
        {
            timeView.setText(timeString);
        }
    }

    private void startAnimations()
    {
        // Over 800 ms, the new views slide down from one height above into place while fading from
        // 0.3 to full opacity. At the same time, the current views slide down one height while
        // fading to 0.3. fillAfter false returns every view to its resting place, and this holder
        // listens to the incoming set.
        TranslateAnimation moveIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, -1F,
                Animation.RELATIVE_TO_SELF, 0.0F);

        TranslateAnimation moveOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F);

        AlphaAnimation alphaOut = new AlphaAnimation(1.0F, 0.3F);
        AlphaAnimation alphaIn = new AlphaAnimation(0.3F, 1.0F);

        AnimationSet inDownSet = new AnimationSet(true);
        AnimationSet outDownSet = new AnimationSet(true);

        inDownSet.addAnimation(moveIn);
        inDownSet.addAnimation(alphaIn);
        outDownSet.addAnimation(moveOut);
        outDownSet.addAnimation(alphaOut);

        inDownSet.setDuration(800);
        inDownSet.setFillAfter(false);
        outDownSet.setDuration(800);
        outDownSet.setFillAfter(false);

        timeNewView.startAnimation(inDownSet);
        distanceNewView.startAnimation(inDownSet);

        timeView.startAnimation(outDownSet);
        distanceView.setAnimation(outDownSet);

        inDownSet.setAnimationListener(this);
        item.getUuid();
    }
    
    private void setDistanceText(String value, boolean isNew)
    {
        if (null == value || value.equals("-"))
            value = "--";
        
        // Only a leading '<' or '>' is shrunk to 29 dip; for example, ">150" keeps its digits in
        // the view's own size. Any other value, including "--" for null or "-", is set as plain
        // text.
        if (null != value && (value.startsWith("<") || value.startsWith(">")))
        {
            SpannableString distanceString = new SpannableString(value);
            distanceString.setSpan(new AbsoluteSizeSpan(29, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isNew)
            {
                distanceNewView.setText(distanceString);
            }
            else
            {
                distanceView.setText(distanceString);
            }
        }
        else
        {
            if (isNew)
            {
                distanceNewView.setText(value);
            }
            else
            {
                distanceView.setText(value);
            }
        }
    }
    
    /**
     * Uses the "new" views and the description row, which exist only on normal rows. A known
     * distance under 500 shows the nearby text with "--" and "<0.5", and one above 150000 shows
     * "--" and ">150". Otherwise hour and distance go through the StringUtils formatters. A
     * distance of -1 skips both thresholds, and unlike in initHolder, 0 counts as nearby here.
     */
    public void fillAndAnimation(int hour, int distance, PoiAddItem poi)
    {
        posLayout.setVisibility(View.GONE);
        if (distance != -1 && distance < 500)
        {
            descView.setText("正在附近哦..");
            posLayout.setVisibility(View.VISIBLE);
            setTimeText("--", true);
            setDistanceText("<0.5", true);
        }
        else
        {
            if (null != cityName && !cityName.equalsIgnoreCase(""))
            {
                String echoCityName = poi.needEchoCityName(cityName);
                // The city line appears only when needEchoCityName returns a non-empty name that
                // differs, ignoring case, from the GPS city.
                if (!cityName.equalsIgnoreCase(echoCityName)
                        && !echoCityName.equalsIgnoreCase(""))
                {
                    posLayout.setVisibility(View.VISIBLE);
                    descView.setText(echoCityName);
                }
            }
            
            if (distance != -1 && distance > 150000)
            {
                setTimeText("--", true);
                setDistanceText(">150", true);
            }
            else
            {
                setTimeText(StringUtils.formatETALeftTime(hour), true);
                setDistanceText(StringUtils.formatDistanceMeter2Kilo(distance), true);
            }
        }
        startAnimations();
    }
    
    public void initHolder(int pos, int viewType, PoiAddItem addItem, View view)
    {
        // Position, item and root view are stored first because updateIcon and the dismiss
        // animation read them later. Type 1 rows get only the type description as title and a
        // background colour. Normal rows show the alias and apply the fillAndAnimation rules to
        // the item's own distance and left time, then hide the "new" views.
        rootView = view;
        position = pos;
        item = addItem;
        if (null != cityName && cityName.equalsIgnoreCase(""))
        {
            cityName = GpsHelper.getInstance(adapter.context).getGPSInfo()
                    .get_city();
        }

        if (viewType == 1)
        {
            titleView.setText(item.getTypedes());
            contentLayout.setBackgroundColor(0xfff7f7f6);
        }
        else
        {
            titleView.setText(item.getAlias());
            int distance = item.getDistance();
            posLayout.setVisibility(View.GONE);
            if (distance != -1 && distance != 0 && distance < 500)
            {
                posLayout.setVisibility(View.VISIBLE);
                descView.setText("正在附近哦..");
                setTimeText("--", false);
                setDistanceText("<0.5", false);
            }
            else
            {
                posLayout.setVisibility(View.GONE);
                if (null != cityName && !cityName.equalsIgnoreCase(""))
                {
                    String echoCityName = item.needEchoCityName(cityName);
                    if (!cityName.equalsIgnoreCase(echoCityName)
                    && !echoCityName.equalsIgnoreCase(""))
                    {
                        posLayout.setVisibility(View.VISIBLE);
                        descView.setText(echoCityName);
                    }
                }

                if (distance != -1 && distance > 150000)
                {
                    setTimeText("--", false);
                    setDistanceText(">150", false);
                }
                else
                {
                    setTimeText(
                            StringUtils.formatETALeftTime(item.getLeftime()),
                            false);
                    setDistanceText(
                            StringUtils.formatDistanceMeter2Kilo(distance),
                            false);
                }
            }
            timeNewView.setVisibility(View.INVISIBLE);
            distanceNewView.setVisibility(View.INVISIBLE);
        }
        updateIcon();
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The incoming text is copied before the animations are cleared, so the current views
        // already show the new values when they return to rest. The new views are hidden again for
        // the next update.
        timeView.setText(timeNewView.getText());
        distanceView.setText(distanceNewView.getText());
        distanceView.clearAnimation();
        timeView.clearAnimation();
        distanceNewView.clearAnimation();
        timeNewView.clearAnimation();
        timeNewView.setVisibility(View.INVISIBLE);
        distanceNewView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {}
    
    @Override
    public void onAnimationStart(Animation animation)
    {
        // The new views become visible only when the slide-in starts, since initHolder leaves them
        // invisible.
        timeNewView.setVisibility(View.VISIBLE);
        distanceNewView.setVisibility(View.VISIBLE);
    }
    
    public void startDismissAnimation(final ItemDismissListener listener)
    {
        if (null == rootView)
        {
            return;
        }
        // Hides the row and resets its SlidView to screen 0. A ValueAnimator then shrinks the
        // height from its current pixel value to 0, with both listeners writing into the same
        // layout params object.
        rootView.setVisibility(View.INVISIBLE);
        slidView.setToScreen(0);

        ValueAnimator animator = ValueAnimator.ofInt(rootView.getHeight(), 0);
        final ViewGroup.LayoutParams params = rootView.getLayoutParams();
        animator.addListener(new DismissAnimatorListener(this, params, listener));
        animator.addUpdateListener(new DismissUpdateListener(this, params));
        animator.start();
    }
    
}
