/*
 * Checks where the splash sends each start. A fresh install goes to the intro and, in the
 * background, registers the device, refreshes the session and fetches data. Later starts refresh
 * the token and open login, or the mood screen once logged in. Also checks that imported history
 * keeps its notes and that an unreadable metric does not stop the app.
 */
package se.oblafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.home.SalesSteps;
import se.oblafen.model.CompanyGroups;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.onboarding.OnBoardingActivity;
import se.oblafen.profile.LoginSignUpActivity;
import se.oblafen.utils.PrefManager;
import stubserver.StubServer;

public class StartTest extends SalesSteps {

    @Test
    public void freshInstallRegistersTheDeviceAndShowsTheIntro() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        OnBoardingActivity intro = follow(OnBoardingActivity.class);
        assertEquals("splash", intro.getIntent().getStringExtra("from"));

        // registerDevice, then refreshSession, then fetchData, which stores the time of the fetch last
        waitFor(() -> !PrefManager.getStringPreferences(app, "timestamp").isEmpty());
        // The stub server's first device and user rows must match this install's ANDROID_ID and
        // the user id and token the app stored.
        Map<String, String> device = StubServer.rows("devices").get(0);
        Map<String, String> user = StubServer.rows("users").get(0);
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), device.get("deviceid"));
        assertEquals(device.get("userid"), PrefManager.getStringPreferences(app, "user_id"));
        assertEquals(user.get("sessiontoken"), PrefManager.getStringPreferences(app, "session_token"));
        assertEquals("3", PrefManager.getStringPreferences(app, "company_id"));
        // SalesAppColorUtils.getColor never gives 0, so a 0 here means color1 to color10 were not
        // all assigned.
        for (int i = 1; i <= 10; i++) assertNotEquals(0, PrefManager.getIntPreferences(app, "color" + i));
        List<String> groups = new ArrayList<>();
        for (CompanyGroups group : DBHelper.getInstance(app).getCompanyGroups()) groups.add(group.getGroupname());
        // Group names in the order getCompanyGroups returns them.
        assertEquals(List.of("Field sales", "Inside sales", "Key accounts", "Customer service"), groups);
    }

    @Test
    public void theNextStartRefreshesTheSessionAndOpensLoginOrTheMoodScreen() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(() -> !PrefManager.getStringPreferences(app, "timestamp").isEmpty());
        String firstToken = PrefManager.getStringPreferences(app, "session_token");
        // After it, the next splash goes to login rather than the intro.
        Robolectric.buildActivity(HomeStatisticsActivity.class).setup(); // where the first run ends

        Robolectric.buildActivity(SplashScreen.class).setup();
        follow(LoginSignUpActivity.class);
        // A new token shows the session was refreshed, and the user count staying at one shows no
        // second user was made.
        waitFor(() -> !PrefManager.getStringPreferences(app, "session_token").equals(firstToken));
        assertEquals(1, StubServer.rows("users").size());
        assertEquals(StubServer.rows("users").get(0).get("sessiontoken"), PrefManager.getStringPreferences(app, "session_token"));

        PrefManager.saveBooleanPreferences(app, "loggedin", true); // as a login stores it
        Robolectric.buildActivity(SplashScreen.class).setup();
        follow(MoodStatisticsActivity.class);
    }

    @Test
    public void theStartImportsTheHistoryWithItsNotes() throws Exception {
        serverHolds("saleslog", "{salesmetricsid:1,metricvalue:3,metricnote:'Big order',logdate:'" + day(-1) + " 09:00:00'}");
        serverHolds("moodlog", "{moodmetricsids:'',moodstatus:0,moodnote:'Long day'}");
        start();
        // The notes land in the saleslog column metricnote and the moodlog column noteText.
        assertEquals(List.of("Big order"), stored("select metricnote from saleslog"));
        assertEquals(List.of("Long day"), stored("select noteText from moodlog"));
    }

    @Test
    public void aMetricWithAnEmptyGroupLeavesTheAppRunning() throws Exception {
        serverHolds("salesmetrics", "{metrictitle:Calls,groupid:''}");
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Routing to the intro still happens although the fetch fails on this metric.
        follow(OnBoardingActivity.class);
        // the fetch stops at the metric it cannot read, after the user is stored
        waitFor(() -> DBHelper.getInstance(app).checkUserIdExists("1"));
    }
}
