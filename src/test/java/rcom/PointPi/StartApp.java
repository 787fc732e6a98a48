/*
 * Launches whatever activity the manifest marks as launcher and lets the main looper run what that
 * activity posted. It then prints the application class, the screen's class and title, and a tree
 * of the visible views under the content root. print walks depth first, adding two spaces of
 * indent per level. A view that is not VISIBLE is skipped together with all its children.
 */
package rcom.PointPi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does (App from the manifest, then the MAIN/LAUNCHER activity) and
 * prints what its screen shows. Not part of the test suite: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name from the launch intent, so the runner follows the
        // manifest rather than a fixed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs everything the activity posted during setup, so the printed tree shows the screen
        // as it settles.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    static void print(View view, String indent) {
        // Returning here drops the whole subtree, so a hidden or gone group prints nothing beneath
        // it.
        if (view.getVisibility() != View.VISIBLE) return;
        String line = view.getClass().getSimpleName();
        // Only ids in the app's own resource package, whose top byte is 0x7f, get their entry
        // name; NO_ID and framework ids are left out.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        // Buttons and other TextView subclasses also print their text in quotes.
        if (view instanceof TextView) line += ": \"" + ((TextView) view).getText() + "\"";
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
