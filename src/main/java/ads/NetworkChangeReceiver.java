/*
 * Runs on each connectivity broadcast, checks whether the mobile or Wi-Fi network is in the
 * connected state, and writes true or false into AdManager.connectionFlag.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {



    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.e("internet!!!", "onReceive:");

        // Any Exception or Error thrown while querying connectivity is swallowed, and
        // connectionFlag then keeps its previous value.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo returns null for a network type the device lacks.
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // One connected network is enough for true. Any other state, such as connecting, or
            // the absence of both networks gives false.
            if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                    (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                //network is available

                Log.e("internet!!!", "onReceive:  internet connected");
                AdManager.connectionFlag.setValue(true);


            } else {
                //a path to network is unavailable
                Log.e("internet!!!", "onReceive: not internet connection");
                AdManager.connectionFlag.setValue(false);
            }
        }catch (Exception e){

        }
        catch (Error e){

        }

    }


}
