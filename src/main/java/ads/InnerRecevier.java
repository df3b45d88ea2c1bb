/*
 * Sets App.onResumeFlag when the broadcast's reason extra is exactly "homekey". Any other reason,
 * or no extra at all, leaves the flag unchanged. AdManager.onResume clears the flag after reading
 * it.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.App;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS; the home key marks the next resume for the on-resume
 * native ad.
 */
public class InnerRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            App.onResumeFlag = true;
        }
    }
}
