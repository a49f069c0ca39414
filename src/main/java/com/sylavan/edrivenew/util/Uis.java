/*
 * Static shortcuts for short toasts and for setting visibility on groups of views.
 */
package com.sylavan.edrivenew.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class Uis {
    public static final void toastShort(Context context, int strid)
    {
    	// Resolves the resource id to text and delegates to the String overload.
    	toastShort(context, context.getResources().getString(strid));
    }
    
    public final static void toastShort(Context context,String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     *  将View集设置为Visible或Invisible
     * @param toBeVisible
     * @param toBeInvisible
     */
    public final static void setVisibleInvisible(View toBeVisible, View... toBeInvisible)
    {
		// A null toBeVisible and a null varargs array are both skipped; INVISIBLE keeps each
		// hidden view's layout space, unlike GONE in setVisibleGone.
		if (toBeVisible != null) toBeVisible.setVisibility(View.VISIBLE);
		if (toBeInvisible != null)
		{
			for(View v : toBeInvisible) 
				v.setVisibility(View.INVISIBLE);
		}
    }
    
    public final static void setVisibleGone(View toBeVisible, View... toBeGone)
    {
		if (toBeVisible != null) toBeVisible.setVisibility(View.VISIBLE);
		if (toBeGone != null)
		{
			for(View v : toBeGone) v.setVisibility(View.GONE);
		}
    }
    
	/**
	 * 将View集visibility设置成一致
	 * @param visible
	 * @param views
	 */
	public final static void setVisible(int visible, View... views)
	{
		// visible is passed unchanged to setVisibility, so it should be View.VISIBLE, INVISIBLE or
		// GONE; every view gets the same value.
		if (views != null)
		{
			for(View v : views) v.setVisibility(visible);
		}
    }
}
