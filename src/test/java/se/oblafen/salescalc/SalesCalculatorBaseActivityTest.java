/*
 * Checks the sales calculator against two server metrics with yesterday's totals and one metric
 * added on the onboarding metrics screen. Changing one metric's value rescales the others by the
 * same ratio, the reset control shows only while shown values differ from the stored totals, and
 * plus on a metric with no logged sales gives a toast. The helpers read sales_layout children by
 * index, so the order of the rows matters.
 */
package se.oblafen.salescalc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.oblafen.R;
import se.oblafen.home.SalesSteps;
import se.oblafen.metrics.MetricsActivityDummy;

public class SalesCalculatorBaseActivityTest extends SalesSteps {

    private SalesCalculatorBaseActivity calc;

    private View row(int i) {
        return ((ViewGroup) calc.findViewById(R.id.sales_layout)).getChildAt(i);
    }

    /** Each row's title and shown value. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) calc.findViewById(R.id.sales_layout)).getChildCount(); i++) {
            // Each entry is the title and the value joined by a space, for example "Calls 4".
            rows.add(text(row(i), R.id.sales_type) + " " + text(row(i), R.id.value_sales_log));
        }
        return rows;
    }

    private int reset() {
        return calc.findViewById(R.id.reset_log_calc).getVisibility();
    }

    @Test
    public void aChangedValueRescalesTheOthersAndResetRestoresThem() throws Exception {
        // the company's metrics with their history, and one the user adds on the first run (group 0)
        serverHolds("salesmetrics", "{metrictitle:Calls,groupid:1}", "{metrictitle:Meetings,groupid:2}");
        // Calls 4 and Meetings 8 keep a 1:2 ratio, which every rescale check below preserves.
        serverHolds("saleslog", "{salesmetricsid:1,metricvalue:4,metricnote:'',logdate:'" + day(-1) + " 10:00:00'}",
                "{salesmetricsid:2,metricvalue:8,metricnote:'',logdate:'" + day(-1) + " 10:00:00'}");
        start();
        MetricsActivityDummy metrics = Robolectric.buildActivity(MetricsActivityDummy.class,
                new Intent(app, MetricsActivityDummy.class).putExtra("from", "onboarding")).setup().get();
        View add = metrics.findViewById(R.id.add_metrics_btn);
        // Raw down and up touches reach a touch listener on the button, which performClick alone
        // would not call.
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The added row is the third child, after the two server metrics.
        View newRow = ((ViewGroup) metrics.findViewById(R.id.metrics_list_layout)).getChildAt(2);
        ((EditText) newRow.findViewById(R.id.metrics_set)).setText("Visits");
        newRow.findViewById(R.id.done).performClick();

        calc = Robolectric.buildActivity(SalesCalculatorBaseActivity.class).setup().get();
        assertEquals(Arrays.asList("Visits 0", "Calls 4", "Meetings (SEK) 8"), rows());
        assertEquals(View.GONE, reset());

        // plus, then minus back to the stored total: the baseline is Calls' own
        row(1).findViewById(R.id.addition).performClick();
        // Plus takes Calls from 4 to 5 (×1.25), so Meetings goes from 8 to 10, and the differing
        // values show reset.
        assertEquals(Arrays.asList("Visits 0", "Calls 5", "Meetings (SEK) 10"), rows());
        assertEquals(View.VISIBLE, reset());
        row(1).findViewById(R.id.subtraction).performClick();
        assertEquals(Arrays.asList("Visits 0", "Calls 4", "Meetings (SEK) 8"), rows());
        assertEquals(View.GONE, reset());

        // a typed value, shown after a tap outside; reset restores the stored totals
        ((EditText) row(2).findViewById(R.id.value_sales_log)).setText("16");
        // The click on the layout stands in for the tap outside. Meetings 16 is 8×2, so Calls
        // becomes 4×2 = 8, and Visits stays at 0×2 = 0.
        calc.findViewById(R.id.sales_layout).performClick();
        assertEquals(Arrays.asList("Visits 0", "Calls 8", "Meetings (SEK) 16"), rows());
        calc.findViewById(R.id.reset_log_calc).performClick();
        assertEquals(Arrays.asList("Visits 0", "Calls 4", "Meetings (SEK) 8"), rows());
        assertEquals(View.GONE, reset());

        // a metric with nothing logged
        row(0).findViewById(R.id.addition).performClick();
        // The toast has a custom view, so its message is read from the custom_toast_message child.
        assertEquals("No sales logged yet for the Visits metric", text(ShadowToast.getLatestToast().getView(), R.id.custom_toast_message));
    }
}
