package se.oblafen.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.SplashScreen;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.webservices.PostJsonToServer;

/**
 * Steps the sales tests share: what the server holds before the start, the start on a fresh
 * install, turning a date and time picker, what the app stored and what the home grid shows.
 */
public abstract class SalesSteps extends Harness {

    /**
     * Rows (relaxed JSON) the server stand-in holds for user 1, the user the next start registers,
     * as the company's metrics and the user's history are held there, active unless a row says
     * otherwise. Local "logdate" and "eventtime" values are sent in GMT, as the server keeps them.
     */
    protected static void serverHolds(String table, String... rows) throws JSONException {
        JSONArray resource = new JSONArray();
        for (String text : rows) {
            JSONObject row = new JSONObject(text).put("userid", "1");
            row.put("isactive", row.optString("isactive", "1"));
            for (String local : new String[]{"logdate", "eventtime"}) {
                if (row.has(local)) row.put(local, SalesAppCalenderUtils.localToGMT(row.getString(local)));
            }
            resource.put(row);
        }
        assertNotNull(PostJsonToServer.postjsonDataToServer(new JSONObject().put("resource", resource),
                "https://sales-api.example:916/api/v2/salesapp/_table/" + table, null));
    }

    /** The start on a fresh install: the device is registered and what the server holds is fetched. */
    protected void start() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> !PrefManager.getStringPreferences(app, "timestamp").isEmpty());
        shadowOf(app).clearNextStartedActivities();
    }

    /** "yyyy-MM-dd" of the day `offset` days from today. */
    protected static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return SalesAppCalenderUtils.getCurrentDateLocal(calendar.getTime());
    }

    /** Local epoch ms of a "yyyy-MM-dd HH:mm:ss" text. */
    protected static long ms(String dateTime) {
        return SalesAppCalenderUtils.getDateInMillis(dateTime);
    }

    /** Turns a picker's wheels as a user does: the day wheel by `days`, then the hour and the minute. */
    protected static void turn(SingleDateAndTimePicker picker, int days, int hour, int minute) {
        int[] to = {((NumberPicker) picker.getChildAt(0)).getValue() + days, hour, minute};
        for (int i = 0; i < to.length; i++) {
            NumberPicker wheel = (NumberPicker) picker.getChildAt(i);
            int from = wheel.getValue();
            wheel.setValue(to[i]);
            picker.onValueChange(wheel, from, to[i]);
        }
    }

    /** The rows a query finds in the app's database, each row's columns joined by "|". */
    protected List<String> stored(String sql, String... args) {
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("salesdb").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(cursor.getString(0));
                for (int i = 1; i < cursor.getColumnCount(); i++) row.append('|').append(cursor.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** The home grid's shown tiles as "title total". */
    protected static List<String> tiles(HomeStatisticsActivity home) {
        List<String> tiles = new ArrayList<>();
        ViewGroup grid = home.findViewById(R.id.graph_statics_list_layout);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int t = 0; t < row.getChildCount(); t++) {
                View tile = row.getChildAt(t);
                if (tile.findViewById(R.id.statics_graph_grid_item).getVisibility() == View.VISIBLE) {
                    tiles.add(text(tile, R.id.graph_metric_title_tv) + " " + text(tile, R.id.graph_log_total_tv));
                }
            }
        }
        return tiles;
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
