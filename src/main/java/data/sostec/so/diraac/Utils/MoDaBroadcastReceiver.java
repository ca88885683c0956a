/*
 * When any broadcast reaches it, the receiver logs and starts MoDaService again, so that service
 * is restarted after it stops.
 */
package data.sostec.so.diraac.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MoDaBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i(MoDaBroadcastReceiver.class.getSimpleName(), "Service Stops! Oooooooooooooppppssssss!!!!");
		context.startService(new Intent(context, MoDaService.class));
	}
}
