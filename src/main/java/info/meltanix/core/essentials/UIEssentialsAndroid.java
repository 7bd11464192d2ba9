/*
 * Wraps an activity so dialogs built from the wrapper take the device's light dialog theme,
 * leaving the activity itself unchanged.
 */
package info.meltanix.core.essentials;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class UIEssentialsAndroid {

	// The activity themed for dialogs, whatever the activity's own theme is.
	public static Context getDialogContext(Activity activity) {
		return new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
	}
}
