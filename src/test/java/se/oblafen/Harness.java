package se.oblafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import charting.charts.CombinedChart;
import charting.data.BarEntry;
import charting.data.CombinedData;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.mood.MoodMetrics;
import se.oblafen.utils.PrefManager;
import stubserver.StubServer;

/**
 * What the app's tests share: a fresh install (new preferences and database, a device id) with the
 * server stand-in running, waiting for the app's background tasks, and following the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    @Rule public final ExternalResource server = StubServer.rule();
    protected Application app;
    private final List<Activity> alive = new ArrayList<>();

    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // DBHelper is a static singleton: drop the one of the previous test and its database.
        DBHelper.getInstance(app).removeInstance();
        DBHelper.getInstance(app).open();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { alive.add(a); }
            public void onActivityDestroyed(Activity a) { alive.remove(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }

    /** Closes the screens the test left open, so their timers stop before the next test. */
    @After
    public void closeScreens() {
        for (Activity a : new ArrayList<>(alive)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
    }

    /** Logs in user "1" with the given mood reasons (ids 1, 2, ...), stored as fetchData stores them. */
    protected DBHelper storeMoodReasons(String... titles) {
        PrefManager.saveStringPreferences(app, "user_id", "1");
        DBHelper db = DBHelper.getInstance(app);
        for (int i = 0; i < titles.length; i++) {
            MoodMetrics reason = new MoodMetrics();
            reason.setMoodmetricsid(i + 1);
            reason.setUserid(1);
            reason.setTitle(titles[i]);
            reason.setMoodtitle(titles[i]);
            reason.setMoodreason(titles[i]);
            reason.setIsactive(1);
            reason.setIssynced(1);
            db.insertMoodMetrics(reason);
        }
        return db;
    }

    /** Runs the main looper until the condition holds, while the app's AsyncTasks run on their threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The entries of a chart's bar data set (0, 1, ...), as the chart holds them. */
    protected static List<BarEntry> bars(CombinedChart chart, int set) throws ReflectiveOperationException {
        Field data = CombinedChart.class.getDeclaredField("mData");
        data.setAccessible(true);
        return ((CombinedData) data.get(chart)).getBarData().getDataSets().get(set).getEntries();
    }

    /** Starts the screen that the app started last, as the system would, and checks which it is. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
