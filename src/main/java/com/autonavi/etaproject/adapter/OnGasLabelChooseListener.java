/*
 * Callback that SingleChoiceAdapter's row clicks call with the label just checked.
 */
package com.autonavi.etaproject.adapter;

public interface OnGasLabelChooseListener
{
  public abstract void onGasLabelChoose(String paramString);
}
