package com.autonavi.etaproject.services;

import android.content.Context;
import android.os.Binder;

import com.autonavi.etaproject.vars;

public class ServiceBinder extends Binder
{
  private Context context = null;

  public ServiceBinder(Context context)
  {
    this.context = context;
  }

  /**
   * Shows the message through vars, prefixed with "SERVICE_MSG:", on the binder's context.
   */
  public void serviceShow(String message)
  {
    vars.showDebugMessage(this.context, "SERVICE_MSG:" + message);
  }
}
