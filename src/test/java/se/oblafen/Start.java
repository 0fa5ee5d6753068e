/*
 * Drives one start and records what it ends on. start builds SplashScreen, reads which screen it
 * launched, follows it, waits for a session token, then walks the decor view with collectTexts and
 * draws it into a PNG. collectTexts recurses depth first in child order and drops whole subtrees
 * that are hidden or clipped off screen.
 */
package se.oblafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import se.oblafen.utils.PrefManager;

/**
 * The start (not part of the test run): `mvn -B test -Dtest=Start`. With the server stand-in running,
 * it launches SplashScreen as the launcher does, follows it to the screen it routes to, prints that
 * screen's name and visible texts and saves a picture of it to target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends Harness {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Peeking leaves the intent queued, so follow still takes it, and its class check compares
        // the launched name with itself.
        Intent next = shadowOf(app).peekNextStartedActivity();
        Activity screen = follow((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()));
        // The token is stored once the device is registered or the session refreshed; waitFor
        // fails after 10 s without it.
        waitFor(() -> !PrefManager.getStringPreferences(app, "session_token").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName() + "\nTexts:" + texts);

        // Sized from the laid-out decor view: at xhdpi the 360x640 dp screen gives 720x1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // getGlobalVisibleRect is false for a fully clipped view, so off-screen rows and all their
        // children are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
