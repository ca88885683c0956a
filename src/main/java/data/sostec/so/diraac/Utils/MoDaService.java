package data.sostec.so.diraac.Utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that offers no binding. When it is destroyed it sends the broadcast that
 * MoDaBroadcastReceiver receives, and the receiver starts it again.
 */
public class MoDaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent(this, MoDaBroadcastReceiver.class));
    }
}
