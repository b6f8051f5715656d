/*
 * Service whose onBind returns null, so no client can bind to it.
 */
package valsadex.fm.handlerelated.backupsms.regsiter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
