/*
 * Records one event tag with its timestamp in the request's event log, then finishes that log,
 * labelled with the request's string form.
 */
package com.android.volley;

class d
  implements Runnable
{
  final Request<?> c;
  final String a;
  final long b;

  d(Request<?> request, String eventTag, long eventTime)
  {
    this.c = request;
    this.a = eventTag;
    this.b = eventTime;
  }

  @Override
  public void run()
  {
    this.c.mEventLog.add(this.a, this.b);
    this.c.mEventLog.finish(this.c.toString());
  }
}
