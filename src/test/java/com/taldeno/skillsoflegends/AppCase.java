package com.taldeno.skillsoflegends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.taldeno.skillsoflegends.dao.ChampionDatabase;
import com.taldeno.skillsoflegends.database.ChampionDatabaseHelper;
import com.taldeno.skillsoflegends.entity.Champions;
import com.taldeno.skillsoflegends.service.ChampionsService;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import phone.ApiServer;

/** The app on the phone stand-in, with the data API stand-in serving stubs/data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {

	protected ApiServer mServer;

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * This sets the system properties the app reads for its addresses, so it must run before any
	 * import.
	 */
	protected void serve(Path data) throws IOException {
		mServer = new ApiServer(data);
		mServer.useForApp();
	}

	@After
	public void stopServer() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	/** Imports the champions as the splash does, and returns the last loading text shown. */
	protected CharSequence importChampions() throws IOException {
		// A test that served its own folder keeps it. Otherwise the default data is served.
		if (mServer == null) {
			serve(Paths.get("stubs/data"));
		}
		// This is a plain activity, not the splash, so only the import runs and no intro or menu
		// follows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView text = new TextView(activity);
		new ChampionsService().getLolChampionsFromService(activity, text);
		return text.getText();
	}

	/** Passes the current champion's current skill, n times over, as a right answer does. */
	protected void passSkills(int n) {
		ChampionDatabase database = new ChampionDatabase(context());
		for (int i = 0; i < n; i++) {
			// The current champion is asked for again each round, since passing a champion's last
			// skill moves on to the next champion.
			Champions current = database.getCurrentChampion();
			database.markAsPassed(current);
		}
	}

	/** Takes the phone's network away and returns it, for setNetwork to give back. */
	protected NetworkInfo goOffline() {
		// This is null if the phone is already offline. setNetwork(null) then restores that state.
		NetworkInfo network = connectivity().getActiveNetworkInfo();
		setNetwork(null);
		return network;
	}

	protected void setNetwork(NetworkInfo network) {
		shadowOf(connectivity()).setActiveNetworkInfo(network);
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The first column of a query on the app's database. */
	protected String query(String sql, String... args) {
		SQLiteDatabase database = new ChampionDatabaseHelper(context()).getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, args);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			// Rows are joined with "|", so two rows with values 1 and 0 read as "1|0".
			rows.append(rows.length() == 0 ? "" : "|").append(cursor.getString(0));
		}
		cursor.close();
		database.close();
		return rows.toString();
	}

	protected void idle() {
		// This moves the main looper's clock on by 200 ms and runs what falls due. It does not
		// wait for background threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
