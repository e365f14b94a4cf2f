/*
 * LinearLayout base class that views such as ViewBaohe extend, adding nothing.
 */
package com.tortatix.dota2app.views;

import android.content.Context;
import android.widget.LinearLayout;

// 所有View的基类
public class ViewBase extends LinearLayout
{
	public ViewBase(Context context)
	{
		super(context);
	}
}
