/*
 * Tests the mood reasons screen. Before each test two reasons are stored through the shared
 * helper, and the screen is reached through the profile menu's second entry. Rows are worked
 * through the screen field. titles() rebuilds the screen from the database and replaces that
 * field, so every row() call after it acts on the fresh screen. Deleting asks for confirmation and
 * is refused while only two reasons are left.
 */
package se.oblafen.metrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.profile.ProfileBaseActivity;

/** Managing the mood reasons. */
public class MoodMetricActivityTest extends Harness {
    private DBHelper db;
    private MoodMetricActivity screen;

    /** A user with the reasons Sleep (1) and Weather (2), stored as fetchData stores them, opens them from the profile menu. */
    @Before
    public void userWithTwoReasons() {
        db = storeMoodReasons("Sleep", "Weather");
        ListView menu = Robolectric.buildActivity(ProfileBaseActivity.class).setup().get().findViewById(R.id.profile_list);
        // Builds the menu's second entry and taps its profile_setting view, which starts the
        // reasons screen.
        menu.getAdapter().getView(1, null, menu).findViewById(R.id.profile_setting).performClick();
        screen = follow(MoodMetricActivity.class);
    }

    @Test
    public void addsEditsAndDeletesAReason() {
        // A sales metric is stored beside the reasons so the delete below can be shown to leave it
        // alone: its count stays 1.
        SetMetricsListData sales = new SetMetricsListData();
        sales.setSalesmetricsid(-3);
        sales.setUserid(1);
        sales.setMetrictitle("Calls");
        sales.setIsactive(1);
        db.insertSetMetrics(sales);

        add("Team");
        add("Gym");
        // titles() reopens the screen from the database, so both additions are already stored.
        assertEquals("Sleep Weather Team Gym", titles());

        row(0).findViewById(R.id.edit_tv_metric).performClick();
        ((EditText) row(0).findViewById(R.id.metrics_set)).setText("Rest");
        row(0).findViewById(R.id.done).performClick();
        // The edit is stored under id 1, the reason that was Sleep.
        assertEquals("Rest", db.getMoodReasonForId("1"));

        // Row 2 is Team, so deleting it leaves Rest, Weather and Gym.
        row(2).findViewById(R.id.delete_tv_metric).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rest Weather Gym", titles());
        assertEquals(1, db.rowCountSalesMetrics());

        // a reason added after the delete takes an id of its own: editing it leaves Gym as it is
        add("Walk");
        // Walk is row 3 after Rest, Weather and Gym, on the screen titles() reopened.
        row(3).findViewById(R.id.edit_tv_metric).performClick();
        ((EditText) row(3).findViewById(R.id.metrics_set)).setText("Walks");
        row(3).findViewById(R.id.done).performClick();
        assertEquals("Rest Weather Gym Walks", titles());
    }

    private void add(String title) {
        View add = screen.findViewById(R.id.add_mood_metrics_btn);
        // The add button listens for touches: DOWN then UP make the tap, and the new input row is
        // appended last.
        add.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        int last = ((ViewGroup) screen.findViewById(R.id.mood_metrics_list_layout)).getChildCount() - 1;
        ((EditText) row(last).findViewById(R.id.metrics_set)).setText(title);
        row(last).findViewById(R.id.done).performClick();
    }

    @Test
    public void refusesToDeleteWhenTwoAreLeft() {
        row(0).findViewById(R.id.delete_tv_metric).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With only Sleep and Weather left, the confirmed delete is refused with a toast, and both
        // stay on screen and in the table.
        assertEquals(screen.getString(R.string.cant_delete_metric),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString());
        assertEquals("Sleep Weather", titles());
        assertEquals(2, db.rowCountMoodMetrics());
    }

    private View row(int index) {
        return ((ViewGroup) screen.findViewById(R.id.mood_metrics_list_layout)).getChildAt(index);
    }

    /** The titles the screen shows, reopened from the database. */
    private String titles() {
        // Replaces the screen field, so later row() calls reach this rebuilt screen.
        screen = Robolectric.buildActivity(MoodMetricActivity.class).setup().get();
        StringBuilder titles = new StringBuilder();
        ViewGroup rows = screen.findViewById(R.id.mood_metrics_list_layout);
        for (int i = 0; i < rows.getChildCount(); i++)
            titles.append(i > 0 ? " " : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.metrics_title_tv)).getText());
        return titles.toString();
    }
}
