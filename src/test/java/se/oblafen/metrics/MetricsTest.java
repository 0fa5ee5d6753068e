/*
 * Walks the onboarding metrics editor. After a fresh start registers a user, it opens the metrics
 * screen with from set to onboarding. It then adds rows by touch, types titles, edits and deletes
 * with confirmation, checking both the shown titles and the stored metrics. The rows field is the
 * screen's list layout and is set once the screen exists; row, type and titles all read through
 * it, so it must be set before any of them. Done finishes the screen and opens home.
 */
package se.oblafen.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.SplashScreen;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.utils.PrefManager;

public class MetricsTest extends Harness {
    private LinearLayout rows;

    @Test
    public void addEditAndDeleteKeepTwoMetricsThenDoneOpensHome() {
        // the metrics of the first run belong to the user that the start registered
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Waits for user_id so the stored metrics can be checked against that user below.
        waitFor(() -> !PrefManager.getStringPreferences(app, "user_id").isEmpty());
        MetricsActivityDummy screen = Robolectric.buildActivity(MetricsActivityDummy.class,
                new Intent(app, MetricsActivityDummy.class).putExtra("from", "onboarding")).setup().get();
        rows = screen.findViewById(R.id.metrics_list_layout);

        touch(screen.findViewById(R.id.add_metrics_btn));
        // The first add opens row 0 for typing.
        row(0).findViewById(R.id.done).performClick(); // no title typed: nothing is saved, the row stays open
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.edit_layout).getVisibility());
        type(0, "Calls");
        // Each new row is appended last, so the title goes into the current last child.
        for (String title : new String[] {"Meetings", "Sales"}) {
            touch(screen.findViewById(R.id.add_metrics_btn));
            type(rows.getChildCount() - 1, title);
        }
        // The Sales row is shown with "(SEK)", while its stored title, checked below, is plain
        // Sales.
        assertEquals(List.of("Calls", "Meetings", "Sales(SEK)"), titles());

        // Edit reopens row 1's input; type then replaces the title and taps done.
        row(1).findViewById(R.id.edit_tv_metric).performClick();
        type(1, "Visits");
        assertEquals(List.of("Calls", "Visits", "Sales(SEK)"), titles());

        // Deleting Calls leaves two metrics; the second delete is refused with a toast, and both
        // rows stay.
        row(0).findViewById(R.id.delete_tv_metric).performClick();
        confirm();
        assertEquals(List.of("Visits", "Sales(SEK)"), titles());
        row(0).findViewById(R.id.delete_tv_metric).performClick();
        confirm();
        assertEquals(List.of("Visits", "Sales(SEK)"), titles());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
        assertEquals(app.getString(R.string.cant_delete_metric), message.getText().toString());

        List<String> stored = new ArrayList<>();
        for (SetMetricsListData metric : DBHelper.getInstance(app).getAllSalesMetricsList()) {
            stored.add(metric.getMetrictitle());
            // Each stored metric must have a non-zero color and the registered user's id.
            assertNotEquals(0, metric.getColor());
            assertEquals(PrefManager.getStringPreferences(app, "user_id"), String.valueOf(metric.getUserid()));
        }
        assertEquals(List.of("Visits", "Sales"), stored);

        // a metric added after the delete takes an id of its own: editing it leaves Sales as it is
        touch(screen.findViewById(R.id.add_metrics_btn));
        type(rows.getChildCount() - 1, "Demo");
        // Taken after the type, so the index points at the Demo row.
        int demo = rows.getChildCount() - 1;
        row(demo).findViewById(R.id.edit_tv_metric).performClick();
        type(demo, "Demo day");
        stored.clear();
        for (SetMetricsListData metric : DBHelper.getInstance(app).getAllSalesMetricsList()) stored.add(metric.getMetrictitle());
        // Stored order follows insertion: Demo day comes after Sales, and Sales keeps its title.
        assertEquals(List.of("Visits", "Sales", "Demo day"), stored);

        screen.findViewById(R.id.set_metrics_done).performClick();
        assertTrue(screen.isFinishing());
        // Done finishes the metrics screen; the activity it starts must be home.
        follow(HomeStatisticsActivity.class);
    }

    private View row(int i) {
        return rows.getChildAt(i);
    }

    private void type(int i, String title) {
        ((EditText) row(i).findViewById(R.id.metrics_set)).setText(title);
        row(i).findViewById(R.id.done).performClick();
    }

    /**
     * Reads the titles as each row shows them, in list order, not as stored.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            titles.add(((TextView) row(i).findViewById(R.id.metrics_title_tv)).getText().toString());
        return titles;
    }

    /** A tap as the add button gets it: it listens to touches, not clicks. */
    private static void touch(View button) {
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same moment and at point (0,0) make one full tap for a touch
        // listener.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed delete's queued work finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
