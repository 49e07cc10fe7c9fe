/*
 * Scroller that runs every scroll for a fixed duration, ignoring any duration the caller requests.
 */
package com.evmetix.shsports.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Scroller;

@SuppressLint("NewApi")
public class FixedDurationScroller extends Scroller{
		
		/**
		 * Time should be milliseconds.
		 */
		private int duration = 2000;
		
		public FixedDurationScroller(Context context) {
			super(context);
		}
		
    	/**
    	 * Affects only scrolls started after the call.
    	 */
    	public void setDuration(int mDuration){
    		duration = mDuration;
    	}
    	
    	/**
    	 * requestedDuration is dropped: a caller asking for 250 ms still gets 2000 unless
    	 * setDuration changed the field.
    	 */
    	@Override
    	public void startScroll(int startX, int startY, int dx, int dy, int requestedDuration){
    		super.startScroll(startX, startY, dx, dy, duration);
    	}
    	
    	@Override
    	public void startScroll(int startX, int startY, int dx, int dy) {
    		super.startScroll(startX, startY, dx, dy, duration);
    	}
	}
