/*
 * Registers lockScreenReeiver for screen-off and screen-on broadcasts for as long as the service
 * exists, and unregisters it in onDestroy. Binding is not supported.
 */
package pearl.ziplock.screen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

// Keeps lockScreenReeiver registered for screen off and on while the lock is enabled.
public class MyService extends Service {
    private lockScreenReeiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These two broadcasts reach only receivers registered in code, so the registration lasts
        // only as long as this service.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        receiver = new lockScreenReeiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
