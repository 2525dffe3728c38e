package stubs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared by the ad network stand-ins (Tapjoy, Unity Ads, AdMob): they have an ad only while the
 * device is online, and call their listeners back on the main looper, one step after another.
 */
public final class AdNetwork
{
	public static boolean isOnline(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static void post(Runnable... steps)
	{
		Handler main = new Handler(Looper.getMainLooper());
		for(Runnable step : steps)
		{
			main.post(step);
		}
	}
}
