/*
 * Each hop builds the activity its intent resolves to. It then idles that activity's looper in 100
 * ms steps, for up to about ten seconds, until the app starts another activity the package manager
 * resolves. That intent becomes the next hop, and the run ends when none comes or five hops are
 * done. Unlike the tests, it sets no active network and resets no statics.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the Robolectric host, in the launcher's place: brings up the stand-in backend,
 * starts the LAUNCHER activity from its launch intent, lets it route, and prints each activity it
 * reaches with the texts on its screen. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		StubBackend.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		// The device is on its mobile data, its network entries named as a phone names them.
		NetworkInfo mobile = EntryTestBase.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				EntryTestBase.network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The hop limit ends a run whose screens keep starting one another.
		for (int hop = 0; intent != null && hop < 5; hop++) {
			Activity activity = Robolectric.buildActivity(Class.forName(app.getPackageManager()
					.resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			// The intent is cleared so the inner loop waits for a fresh start from this activity.
			intent = null;
			for (int wait = 0; intent == null && wait < 100; wait++) {
				shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
				Intent next = shadowOf(app).getNextStartedActivity();
				// Started intents that resolve to no activity are passed over, and the wait goes
				// on.
				if (next != null && app.getPackageManager().resolveActivity(next, 0) != null)
					intent = next;
			}
			// The screen is printed after the wait, so it shows the texts as they stood once
			// routing moved on or timed out.
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint instead, so blank inputs still show what they ask
			// for.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0)
				System.out.println("   " + shown);
		}
		// Child views are visited in order, depth first, so texts print in layout order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
