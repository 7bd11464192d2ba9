/*
 * Android helpers: whether some activity can handle an intent, and a fixed ad-free answer.
 */
package info.meltanix.core.essentials;

import android.content.Context;
import android.content.Intent;

public class SystemEssentialsAndroid {

	public static boolean isIntentActivityAvailable(Context context, Intent intent) {
		// An empty list means starting the intent would throw ActivityNotFoundException.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	// The app offers no purchase that removes the ads, so it is never ad-free.
	public static boolean isAdFree(Context context) {
		return false;
	}
}
