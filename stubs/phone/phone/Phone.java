package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.taldeno.skillsoflegends.R;
import com.taldeno.skillsoflegends.dao.ChampionDatabase;
import com.taldeno.skillsoflegends.entity.Champions;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone that launches the app: starts the data API stand-in with stubs/data,
 * points the app's address setting at it, starts the launcher activity named in the manifest,
 * runs the main looper until the intro shows its Start button, prints the splash text and the
 * champions stored, and saves the screen as target/screen.png. The README's start command runs
 * it; `mvn test` alone does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	/** Runs the main looper, 100 ms of clock at a time, while the app's background work goes on. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("the app did not get there in time");
		}
	}

	@Test
	public void launch() throws Exception {
		ApiServer server = new ApiServer(Paths.get("stubs/data"));
		server.useForApp();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		View start = activity.findViewById(R.id.button_splash);
		runUntil(() -> start.getVisibility() == View.VISIBLE);

		System.out.println("Splash text: " + ((TextView) activity.findViewById(R.id.textView_splash)).getText());
		for (Champions champion : new ChampionDatabase(activity).getAll()) {
			System.out.println("Stored: " + champion.getChampionId() + " " + champion.getName() + " ("
					+ champion.getTitle() + "), API version " + champion.getVersionAPI());
		}

		View screen = activity.getWindow().getDecorView();
		// Robolectric renders no frames, so the window's drawing clock, which the views' animations
		// read, is set to now as a phone's frame would.
		ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime",
				SystemClock.uptimeMillis());
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: target/screen.png");
		server.stop();
	}
}
