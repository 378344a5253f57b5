/*
 * Base fragment for title bars; the host changes the title text through setTitleMessage.
 */
package com.autonavi.etaproject.title;

import android.support.v4.app.Fragment;

public abstract class TitleFragment extends Fragment{
	public abstract void setTitleMessage(String message);
}
