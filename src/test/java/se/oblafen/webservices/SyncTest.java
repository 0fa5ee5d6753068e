/*
 * Syncs local rows with a stub server. Rows inserted with local id -1 reach every server table
 * tagged with the user id and are found under id "1" afterwards. A fresh database on another
 * device id gets them back at login. A read reminder log is sent before the chain reaches reminder
 * settings, a pending user row is posted and then drops off the pending list, and with no network
 * a toast shows and nothing is sent. The tests wait on conditions, because the sync finishes after
 * the call that starts it.
 */
package se.oblafen.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.metrics.SetMetricsListData;
import se.oblafen.mood.MoodMetrics;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.profile.LoginSignUpActivity;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import stubserver.StubServer;

/**
 * The mood screen's timer syncs every pending row with the server; a login elsewhere gets them back.
 * The app never cancels that timer, so it syncs on in later tests: each test has its own user id.
 */
public class SyncTest extends Harness {

    @Test
    public void rowsReachTheServerWithTheirIdsAndComeBackOnAnotherInstall() {
        // A sign-up creates the user whose id is read next.
        enter(true, "ann@example.se");
        String user = PrefManager.getStringPreferences(app, "user_id");
        DBHelper db = DBHelper.getInstance(app);
        String now = SalesAppCalenderUtils.getCurrentTimeLocal();
        long ms = SalesAppCalenderUtils.getDateInMillis(now);
        SetMetricsListData metric = new SetMetricsListData();
        // Every row here carries id -1, and the checks after the sync look the rows up by "1".
        metric.setSalesmetricsid(-1);
        metric.setUserid(Integer.parseInt(user));
        metric.setMetrictitle("Calls");
        metric.setAddedon(now);
        metric.setIsactive(1);
        db.insertSetMetrics(metric);
        MoodMetrics reason = new MoodMetrics();
        reason.setMoodmetricsid(-1);
        reason.setUserid(Integer.parseInt(user));
        reason.setMoodtitle("Tired");
        reason.setMoodreason("Tired");
        reason.setAddedon(now);
        reason.setIsactive(1);
        db.insertMoodMetrics(reason);
        String logged = "2026-01-05 09:00:00"; // a sale logged for another day than the one it was added on
        // The log date differs from the added-on time, so the two GMT fields asserted later can be
        // told apart.
        db.insertSalesLogData(-1, -1, user, "Calls", 3, "", "1", "0", now, logged, SalesAppCalenderUtils.getDateInMillis(logged), 9);
        db.insertMoodLogEntry(-1, Integer.parseInt(user), "-1", "Tired", 2, 1, now, 0, "Long day", now, SalesAppCalenderUtils.getHoursFromDate(ms));
        db.insertEventLog(-1, user, 0, now, "", now, "", 0L, 1, 0, ms);
        db.insertReminderSettingData(-1, user, 0, 2, 1, 0, now, now, 1, 36000, -1);

        // Opening the mood screen is what starts the sync.
        follow(MoodStatisticsActivity.class);
        // The test waits on reminder settings because the chain reaches them last, as the second
        // test shows; the other tables are then asserted at once.
        waitFor(() -> db.checkReminderExists("1", user));
        String[] tables = {"salesmetrics", "moodmetrics", "saleslog", "moodlog", "eventlog", "remindersetting"};
        // The table name is the assert message, so a failure names the table.
        for (String table : tables) assertEquals(table, user, StubServer.rows(table).get(0).get("userid"));
        Map<String, String> sale = StubServer.rows("saleslog").get(0);
        // Both times go out in GMT: with the device at UTC+1, a logdate of 09:00:00 would be sent
        // as 08:00:00. The two are joined so one assert checks both.
        assertEquals(SalesAppCalenderUtils.localToGMT(now) + " " + SalesAppCalenderUtils.localToGMT(logged), sale.get("addedon") + " " + sale.get("logdate"));
        assertEquals("Long day", StubServer.rows("moodlog").get(0).get("moodnote"));
        assertTrue(db.checkMetricExists("1") && db.checkMoodMetricExists("1", user) && db.checkSalesLogExists("1", user)
                && db.checkMoodLogExists("1", user) && db.checkEventLogExists("1", user));

        // another install of the app, on another device, while the server keeps what it holds
        db.close();
        // The database is closed before its file is deleted, and the instance is dropped so
        // getInstance builds a new, empty database.
        app.deleteDatabase("salesdb");
        db.removeInstance();
        DBHelper fresh = DBHelper.getInstance(app).open();
        // Clearing the preferences removes the first install's user id.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // A new ANDROID_ID makes the login look like it comes from another device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "second-device");
        enter(false, "ann@example.se");
        // Logging in with the same email must give back the same server user id.
        assertEquals(user, PrefManager.getStringPreferences(app, "user_id"));
        assertTrue(fresh.checkMetricExists("1") && fresh.checkMoodMetricExists("1", user) && fresh.checkSalesLogExists("1", user)
                && fresh.checkMoodLogExists("1", user) && fresh.checkEventLogExists("1", user) && fresh.checkReminderExists("1", user));
    }

    @Test
    public void aReadReminderLogWithServerIdOneIsPatchedAndTheChainGoesOnToReminderSettings() throws Exception {
        // the server's own reminder to user 5, as fetchData hands it to the app, which then marks it read
        JSONObject log = new JSONObject(Map.of("userid", "5", "remindersettingid", "0", "remindertext", "Time to log",
                "remindertype", "sales", "isread", "false"));
        // The app's own poster places the server-side log in the stub's reminderlog table.
        PostJsonToServer.postjsonDataToServer(new JSONObject().put("resource", new JSONArray().put(log)),
                "https://api.example:916/api/v2/salesapp/_table/reminderlog", app);
        DBHelper db = DBHelper.getInstance(app);
        String now = SalesAppCalenderUtils.getCurrentTimeLocal();
        // The local copy has server id 1, and the update after it gives the pending change that
        // the sync must send.
        db.insertReminderLogData(1, "5", "Time to log", 1, 0, 1, 0, now, now, 0);
        db.updateReminderLogs("1", 1, 0);
        db.insertReminderSettingData(-1, "5", 0, 1, 1, 0, now, now, 1, 36000, -1);
        PrefManager.saveStringPreferences(app, "user_id", "5");

        Robolectric.buildActivity(MoodStatisticsActivity.class).setup();
        // Reminder settings only sync once the reminder log step has passed, so this wait covers
        // both steps.
        waitFor(() -> db.checkReminderExists("1", "5"));
        // The server copy's isread changes from "false" to "1".
        assertEquals("1", StubServer.rows("reminderlog").get(0).get("isread"));
        assertTrue(db.getPendingRemindersLogToSync("5").isEmpty());
    }

    @Test
    public void aPendingUserIsPostedAndMarkedSynced() {
        String now = SalesAppCalenderUtils.getCurrentTimeLocal();
        DBHelper db = DBHelper.getInstance(app);
        // The assert below expects salesfrequency "2" from this row.
        db.insertUserData("6", "device-6", "", "", "", 1, 0, "2", "3", "", "1", "2", now, now);

        // This starts the user sync directly, without any screen.
        new ServiceApiUtils(app, "6").startSyncPendingUsersTableData();
        // An empty pending list means the row was marked synced.
        waitFor(() -> db.getPendingUsersDataToSync().isEmpty());
        assertEquals("2", StubServer.rows("users").get(0).get("salesfrequency"));
    }

    @Test
    public void offlineTheMoodScreensSyncSaysSo() {
        PrefManager.saveStringPreferences(app, "user_id", "8");
        String now = SalesAppCalenderUtils.getCurrentTimeLocal();
        DBHelper.getInstance(app).insertEventLog(-1, "8", 0, now, "", now, "", 0L, 1, 0, 0);
        // A null active network makes the device count as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MoodStatisticsActivity.class).setup();
        // The toast comes from the sync, not from setup, so the test waits for it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.not_connected_internet), ShadowToast.getTextOfLatestToast());
        // The pending event log row must not reach the server.
        assertTrue(StubServer.rows("eventlog").isEmpty());
    }

    /** Signs up or logs in through the login screen and waits for the mood screen it opens after fetchData. */
    private void enter(boolean signUp, String email) {
        LoginSignUpActivity login = Robolectric.buildActivity(LoginSignUpActivity.class).setup().get();
        // Only the sign-up path clicks this, which switches the form to sign-up.
        if (signUp) login.findViewById(R.id.login_signup_tv).performClick();
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login_signup_btn_tv).performClick();
        // The wait ends when any activity has been started, which marks the end of the login flow.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }
}
