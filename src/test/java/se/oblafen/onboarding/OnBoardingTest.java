/*
 * Drives the first-run path end to end under Robolectric: the two-page intro started with "from"
 * set to "splash", its terms and privacy links, the ten-page tutorial, and the sales-metrics
 * screen it hands over to. Each step clicks the real views and then checks which screen was
 * started, so the order matters: the intro has to finish before the tutorial is followed, and the
 * tutorial before the metrics screen. After each page change the main looper is idled for 700 ms,
 * so the pager scroll and the dot updates settle before selection is read.
 */
package se.oblafen.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.activity.WebViewActivity;
import se.oblafen.metrics.MetricsActivityDummy;

public class OnBoardingTest extends Harness {

    @Test
    public void introLeadsThroughTheTutorialToTheSalesMetrics() {
        OnBoardingActivity intro = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class).putExtra("from", "splash")).setup().get();
        // The intro starts with two pages, and the first dot is selected.
        ViewPager pages = intro.findViewById(R.id.ob_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(intro.findViewById(R.id.dot1_tv).isSelected());

        // Each link click starts a WebViewActivity, and shownUrl reads the URL its WebView last
        // loaded, which must match the link string resource.
        intro.findViewById(R.id.ob_terms_service_tv).performClick();
        assertEquals(app.getString(R.string.terms_link), shownUrl(follow(WebViewActivity.class)));
        intro.findViewById(R.id.ob_privacy_policy_tv).performClick();
        assertEquals(app.getString(R.string.privacy_link), shownUrl(follow(WebViewActivity.class)));

        TextView button = intro.findViewById(R.id.get_started_pb);
        // The first click only turns to the second page; idling 700 ms lets the scroll finish
        // before the current item and the dots are checked.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, pages.getCurrentItem());
        assertFalse(intro.findViewById(R.id.dot1_tv).isSelected());
        assertTrue(intro.findViewById(R.id.dot2_tv).isSelected());
        // On the last page the same button shows the get-started text, and a second click finishes
        // the intro instead of paging.
        assertEquals(app.getString(R.string.get_started), button.getText().toString());
        button.performClick();
        assertTrue(intro.isFinishing());

        TutorialsScreen tutorial = follow(TutorialsScreen.class);
        ViewPager tutorialPages = tutorial.findViewById(R.id.tutorials_pager);
        TextView next = tutorial.findViewById(R.id.textView_pb);
        // Ten tutorial pages, and the next button stays invisible until the last one.
        assertEquals(10, tutorialPages.getAdapter().getCount());
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Jumping straight to index 9, the tenth page, selects dot10 and turns the button into the
        // good-luck text.
        tutorialPages.setCurrentItem(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(tutorial.findViewById(R.id.dot10).isSelected());
        assertEquals(app.getString(R.string.good_luck), next.getText().toString());
        next.performClick();
        assertTrue(tutorial.isFinishing());

        // The metrics screen is told it came from "onboarding", and in that case its
        // set_metrics_done view is visible.
        MetricsActivityDummy metrics = follow(MetricsActivityDummy.class);
        assertEquals("onboarding", metrics.getIntent().getStringExtra("from"));
        assertEquals(View.VISIBLE, metrics.findViewById(R.id.set_metrics_done).getVisibility());
    }

    /**
     * Assumes the activity's whole content view is the WebView: it takes the first child of the
     * android.R.id.content frame and casts it, so any other layout fails here with a
     * ClassCastException.
     */
    private static String shownUrl(WebViewActivity page) {
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
