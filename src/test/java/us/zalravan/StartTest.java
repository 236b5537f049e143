/*
 * Starts the app through the launch intent the package manager resolves for this package, and
 * checks that it is the login screen with its username and password fields, both save boxes ticked
 * and a tagline from the taglines array. It then draws the window's decor view into an ARGB_8888
 * bitmap and writes it as a PNG. The class name is asserted before open, so a changed launcher
 * fails before any view lookup.
 */
package us.zalravan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import us.zalravan.kinduforcouples.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: Android opens the manifest's launcher activity in the app's process. The screen it
 * shows is written to target/screens/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass makes the loaded class usable as an Activity type, and throws
        // ClassCastException if the launcher does not extend Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        assertEquals("us.zalravan.onboarding.LoginActivity", launcher.getName());
        Activity screen = open(launcher, launch);

        assertTrue(screen.findViewById(R.id.etUsername) instanceof EditText);
        assertTrue(screen.findViewById(R.id.etPassword) instanceof EditText);
        assertTrue(((CheckBox) screen.findViewById(R.id.cbSaveUsername)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.cbSavePassword)).isChecked());
        String tagline = ((TextView) screen.findViewById(R.id.tagline)).getText().toString();
        // The tagline may be any entry of the array, so the test checks membership rather than a
        // fixed text.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.taglines)).contains(tagline));

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width
        // or height, so the window must already be measured here.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/screens/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect; compress returns false when
            // the image cannot be written.
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
