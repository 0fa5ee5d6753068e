/*
 * Checks the profile menu by building each row from the adapter, clicking it and reading the
 * intent the app recorded as started; rows 0 to 8 are covered in order. WebView rows are checked
 * either by their "link" extra or, for terms, by actually loading the page. Icon tints are read
 * from each row's left compound drawable after colour preferences have been saved.
 */
package se.oblafen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.activity.WebViewActivity;
import se.oblafen.metrics.MoodMetricActivity;
import se.oblafen.onboarding.TutorialsScreen;
import se.oblafen.profile.notifications.NotificationReminderActivity;
import se.oblafen.utils.PrefManager;

/** The profile menu: each row opens its screen, and each icon has its own tint. */
public class ProfileMenuTest extends Harness {

    @Test
    public void eachRowOpensItsScreen() {
        ListView rows = openMenu();
        assertEquals(LoginSignUpActivity.class.getName(), tap(rows, 0).getComponent().getClassName());
        assertEquals(MoodMetricActivity.class.getName(), tap(rows, 1).getComponent().getClassName());
        assertEquals(NotificationReminderActivity.class.getName(), tap(rows, 2).getComponent().getClassName());
        // Row 3 opens a plain ACTION_VIEW intent on the store listing rather than an app screen.
        Intent rate = tap(rows, 3);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=se.maptify.mood", rate.getDataString());
        Intent terms = tap(rows, 4);
        // The terms row is checked through the URL the WebView really loads; privacy and support
        // are checked through the link extra.
        WebView page = (WebView) ((android.view.ViewGroup) Robolectric.buildActivity(WebViewActivity.class, terms).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.example.com/terms", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://www.example.com/privacy", link(tap(rows, 5)));
        Intent help = tap(rows, 6);
        assertEquals("profile", help.getStringExtra("from"));
        assertEquals("https://www.example.com/support", link(tap(rows, 7)));

        // Opened with "from" set to "profile", the tutorial's button finishes it and starts
        // nothing, while the onboarding path goes on to the metrics screen.
        TutorialsScreen tutorial = Robolectric.buildActivity(TutorialsScreen.class, help).setup().get();
        tutorial.findViewById(R.id.textView_pb).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Row 8 only has to open the Clear & reset dialog; the dialog is not confirmed here.
        rows.getAdapter().getView(8, null, rows).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void termsAndPrivacyIconsKeepTheirOwnTints() {
        // Colours saved under color6 and color7 must come back as MULTIPLY filters on rows 4 and
        // 5. PorterDuffColorFilter equality compares both the colour and the mode.
        PrefManager.saveIntPreferences(app, "color6", 0xFF3366CC);
        PrefManager.saveIntPreferences(app, "color7", 0xFFCC6633);
        ListView rows = openMenu();
        assertEquals(new PorterDuffColorFilter(0xFF3366CC, PorterDuff.Mode.MULTIPLY), icon(rows, 4).getColorFilter());
        assertEquals(new PorterDuffColorFilter(0xFFCC6633, PorterDuff.Mode.MULTIPLY), icon(rows, 5).getColorFilter());
    }

    private ListView openMenu() {
        return Robolectric.buildActivity(ProfileBaseActivity.class).setup().get().findViewById(R.id.profile_list);
    }

    /** Taps the row; returns what it started. */
    private Intent tap(ListView rows, int row) {
        rows.getAdapter().getView(row, null, rows).performClick();
        // Each tap must start exactly one activity; getNextStartedActivity removes it, so the next
        // tap reads its own intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String link(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("link");
    }

    private static Drawable icon(ListView rows, int row) {
        // Each row view is a TextView with its icon as the left compound drawable, at index 0.
        return ((TextView) rows.getAdapter().getView(row, null, rows)).getCompoundDrawables()[0];
    }
}
