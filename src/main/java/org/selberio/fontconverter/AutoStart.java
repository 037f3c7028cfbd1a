/*
 * Starts ClipboardService when the device finishes booting or the input method changes, matching
 * the broadcast action case-insensitively; any other action is ignored.
 */
package org.selberio.fontconverter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoStart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	      // One explicit intent serves both actions; starting a service that is already running
	      // just calls its onStartCommand again.
	      Intent myIntent = new Intent(context, ClipboardService.class);
	      if(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))
	      {
	    	  context.startService(myIntent);
	      }
	      else if(intent.getAction().equalsIgnoreCase("android.intent.action.INPUT_METHOD_CHANGED"))
	      {
	    	  Log.i("autostart", "autostart hereeeeee");
	    	  context.startService(myIntent);
	      }
	   
	}

}
