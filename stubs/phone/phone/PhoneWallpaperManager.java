package phone;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's wallpaper service, registered in robolectric.properties in place of
 * Robolectric's own shadow, which fails on SDK 35. The desired size is what a launcher with
 * scrolling home screens sets, twice the screen's width by its height, until a launcher suggests
 * another; setBitmap keeps the wallpaper and clear drops it.
 */
@Implements(WallpaperManager.class)
public class PhoneWallpaperManager {

	private Bitmap mWallpaper;
	private Point mDesired;

	@Implementation
	protected void suggestDesiredDimensions(int width, int height) {
		mDesired = new Point(width, height);
	}

	private static Point screen() {
		Point size = new Point();
		((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getSize(size);
		return size;
	}

	@Implementation
	protected int getDesiredMinimumWidth() {
		return mDesired != null ? mDesired.x : 2 * screen().x;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return mDesired != null ? mDesired.y : screen().y;
	}

	@Implementation
	protected int setBitmap(Bitmap bitmap) {
		mWallpaper = bitmap;
		// Always 1 here, unlike Android, which returns the new wallpaper's ID.
		return 1;
	}

	@Implementation
	protected void clear() {
		mWallpaper = null;
	}

	/** The wallpaper the phone shows now, or null. */
	public Bitmap getWallpaper() {
		return mWallpaper;
	}
}
