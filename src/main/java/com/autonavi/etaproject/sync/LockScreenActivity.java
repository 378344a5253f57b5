package com.autonavi.etaproject.sync;

import android.app.Activity;
import android.os.Bundle;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

public class LockScreenActivity extends Activity
{
  /**
   * Lets other code close the screen through getInstance().exit(). It is null before onCreate and
   * after exit.
   */
  private static LockScreenActivity instance = null;

  public static LockScreenActivity getInstance()
  {
    return instance;
  }

  /**
   * Only clears the static reference; it does not finish the activity.
   */
  public void destroy()
  {
    instance = null;
  }

  public void exit()
  {
    vars.showLog("lockScreen exit");
    destroy();
    finish();
  }

  // back is disabled on the lock screen
  @Override
  public void onBackPressed()
  {
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.lockscreen);
    instance = this;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
}
