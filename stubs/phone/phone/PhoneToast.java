package phone;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone's Toast, registered in robolectric.properties in place of Robolectric's
 * own shadow: makeText takes a null text, as a phone does, for a toast whose view is set after.
 */
@Implements(Toast.class)
public class PhoneToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
