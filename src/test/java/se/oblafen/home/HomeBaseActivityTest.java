/*
 * Checks the home's buttons: start_day launches HomeStatisticsActivity, and the ID icon opens the
 * ID screen with the stored name and member id. Also checks that the empty-score screen shows its
 * mood text.
 */
package se.oblafen.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.oblafen.R;
import se.oblafen.activity.MyIdScreenActivity;
import se.oblafen.utils.PrefManager;

public class HomeBaseActivityTest extends SalesSteps {

    @Test
    public void theHomeOpensTheStatisticsAndTheIdScreen() {
        // what login stores for the ID screen
        PrefManager.saveStringPreferences(app, "userName", "anna");
        PrefManager.saveStringPreferences(app, "memberId", "3-000001");
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        home.findViewById(R.id.start_day).performClick();
        // Only the launched class is checked; the statistics screen is not built.
        assertEquals(HomeStatisticsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.id_screen_icon).performClick();
        MyIdScreenActivity id = follow(MyIdScreenActivity.class);
        // Both texts are joined by a space, so one assertion checks the name and the member id.
        assertEquals("anna 3-000001", text(id, R.id.my_id_user_name_tv) + " " + text(id, R.id.my_id_member_id_tv));

        // Built on its own, with no start or stored data.
        HomeEmptyScoreActivity empty = Robolectric.buildActivity(HomeEmptyScoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.mood_text).getVisibility());
    }
}
