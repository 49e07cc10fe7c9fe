/*
 * Refreshes the owning ScratchCardActivity's scratch view on any broadcast it receives, whatever
 * the intent's action or extras. Nothing happens while scratchView is null.
 */
package com.evmetix.shsports.activity.luckygame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScratchCardReceiver extends BroadcastReceiver{
	final ScratchCardActivity activity;

	ScratchCardReceiver(ScratchCardActivity activity)
	{
        super();
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.scratchView != null){
			activity.scratchView.refresh();
		}
	}

}
