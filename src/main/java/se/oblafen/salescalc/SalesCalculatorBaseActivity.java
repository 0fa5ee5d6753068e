/*
 * Shows one row per sales metric, sorted by group id, and lets the user scale the whole set
 * proportionally: raising, lowering or typing one metric's value multiplies every other positive
 * value by the same ratio. The working list mSalesLogList is changed in place. Each rebuild in
 * setUpListViewForSalesCalc fetches mSalesDummyList again and sorts it the same way, giving a
 * per-position baseline that decides whether the reset control shows. The reset control and the
 * log update callback both refetch the working list and rebuild the rows. Every row listener finds
 * its metric through the index in its view's tag.
 */
package se.oblafen.salescalc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import se.oblafen.BaseActivity;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.ui.CustomToastMessage;
import se.oblafen.utils.CircularTextView;

/**
 * Registers itself as the base activity's OnLogUpdate listener, so log updates reload and redraw
 * the calculator.
 */
public class SalesCalculatorBaseActivity extends BaseActivity implements BaseActivity.OnLogUpdate {
    /**
     * mSalesLogList is changed by every button and edit; mSalesDummyList is refetched on each
     * rebuild and only read, as the baseline for the same position.
     */
    public ArrayList<SalesLog> mSalesLogList, mSalesDummyList;
    SalesAdapter adapter;
    DBHelper dbHelper;
    /**
     * Hidden at start and after a reset; shown whenever an adjustment leaves the edited metric
     * different from its baseline.
     */
    CircularTextView reset_log_calc;
    private ListView sales_listview;
    private LinearLayout sales_layout;
    private RelativeLayout root_calc_layout;
    private CustomToastMessage customToastMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before changeTabSelection, which is passed this value.
        mCurrentTab = BaseTabs.CALCULATOR;
        setTitle(getResources().getString(R.string.sales_calc));
        dbHelper = DBHelper.getInstance(this);
        customToastMessage = new CustomToastMessage(this);
        // Set views and event's
        initViews();
        // Registered after initViews, since onLogUpdate rebuilds into sales_layout, which
        // initViews assigns.
        setOnLogUpdate(this);
        changeTabSelection(mCurrentTab);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and handed to inflateContainer; the views below are looked up on
        // this same root.
        View view = inflater.inflate(R.layout.sales_calc_screen, null, false);
        inflateContainer(view);

        reset_log_calc = (CircularTextView) view.findViewById(R.id.reset_log_calc);
        sales_listview = (ListView) view.findViewById(R.id.sales_list);
        root_calc_layout = (RelativeLayout) view.findViewById(R.id.root_calc_layout);
        sales_layout = (LinearLayout) view.findViewById(R.id.sales_layout);

        // The list view takes focus only if none of its descendants wants it, so the value fields
        // can receive focus.
        sales_listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        reset_log_calc.setVisibility(View.GONE);
        // Must be loaded before the first rebuild, which sorts and reads this list.
        mSalesLogList = getSalesLogListArray();
        // Set Up UI
        setUpListViewForSalesCalc();
        sales_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws the rows from the current working values, so values changed by typing
                // become visible, then passes the root layout to onOutSideClick.
                setUpListViewForSalesCalc();
                onOutSideClick(root_calc_layout);
            }
        });
        reset_log_calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the working list with a fresh fetch, discarding every adjustment made
                // so far.
                mSalesLogList = getSalesLogListArray();
                setUpListViewForSalesCalc();
                reset_log_calc.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero resource ids turn off the enter and exit animations for the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLogUpdate() {
        // Same reload as the reset control, but the reset control's visibility is left as it was.
        mSalesLogList = getSalesLogListArray();
        setUpListViewForSalesCalc();
    }

    /**
     * Rebuilds every row from scratch: sorts the working list, clears sales_layout, refetches the
     * baseline and inflates one item per metric with its listeners. Each adjustment handler calls
     * this again, so the rows are redrawn from the updated list rather than patched.
     */
    private void setUpListViewForSalesCalc() {
        Comparator<SalesLog> byGroupId = new Comparator<SalesLog>() {
            public int compare(SalesLog obj1, SalesLog obj2) {
                // Ascending group id; for ids 3 and 1 this returns 2, so id 1 sorts first.
                return obj1.getGroupId() - obj2.getGroupId();
            }
        };
        Collections.sort(mSalesLogList, byGroupId);
        // Old rows are removed first; without this each rebuild would append another full set.
        sales_layout.removeAllViews();
        mSalesDummyList = getSalesLogListArray();
        // Sorted the same way, so the baseline at a position is the same metric's.
        Collections.sort(mSalesDummyList, byGroupId);
        for (int i = 0; i < mSalesLogList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.sales_calc_list_item, null, false);
            CircularTextView type = (CircularTextView) view.findViewById(R.id.sales_type);
            CircularTextView sub = (CircularTextView) view.findViewById(R.id.subtraction);
            final EditText value = (EditText) view.findViewById(R.id.value_sales_log);
            final CircularTextView add = (CircularTextView) view.findViewById(R.id.addition);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.some_layout);
            // Each view keeps its row index, which the handlers use to look up the metric in the
            // current list.
            type.setTag(i);
            sub.setTag(i);
            value.setTag(i);
            add.setTag(i);
            final SalesLog salesLog = mSalesLogList.get(i);
            final float metricSalesValue = salesLog.getValueOfSales();
            // A metric at 0 cannot be focused for typing. The handlers never rescale from a zero
            // value; they show the no-history toast instead.
            if (metricSalesValue == 0) {
                value.setFocusable(false);
            } else {
                value.setFocusable(true);
            }

            // ACTION_DOWN on a zero-valued row shows the no-history toast; returning false lets
            // the touch carry on to the views.
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (metricSalesValue == 0) {
                            customToastMessage.setMessage(getResources().getString(R.string.no_history_metrics) + " " + salesLog.getMetricTitle() + " " + getResources().getString(R.string.metrics), false);
                        }
                    }
                    return false;
                }
            });
            // The cast drops the fraction, so 22.7 shows as 22. The text is set before the watcher
            // below is attached, so filling the field does not start a rescale.
            value.setText("" + (int) metricSalesValue);
            // Only the last row in group-id order gets the (SEK) suffix.
            if (i == mSalesLogList.size() - 1) {
                type.setText(salesLog.getMetricTitle() + " " + "(SEK)");
            } else {
                type.setText(salesLog.getMetricTitle());
            }
            // Sub button
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    Log.d("position sub: ", "" + pos);
                    SalesLog log = mSalesLogList.get(pos);
                    float metricvalue = log.getValueOfSales();
                    String title = log.getMetricTitle();
                    // A value above 0 but not above 1 is left unchanged, so a click on a metric at
                    // 1 does nothing. A value of 0 gets the toast instead.
                    if (metricvalue > 0) {
                        if (metricvalue > 1) {
                            float newVale = metricvalue - 1;
                            // Ratio of the new value to the old one. Going from 10 to 9 gives 0.9,
                            // so another metric at 20 becomes 18, while metrics at 0 stay 0.
                            float ratio = newVale / metricvalue;
                            float dummyvalue = mSalesDummyList.get(pos).getValueOfSales();
                            // Reset is hidden only when the new value is exactly equal to the
                            // baseline at this position.
                            if (dummyvalue == newVale) {
                                reset_log_calc.setVisibility(View.GONE);
                            } else {
                                reset_log_calc.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < mSalesLogList.size(); i++) {
                                SalesLog newLog = mSalesLogList.get(i);
                                float subvalue = newLog.getValueOfSales();
                                if (subvalue > 0) {
                                    float changedValue = subvalue * ratio;
                                    // The clicked metric gets newVale directly instead of subvalue
                                    // * ratio, which keeps it exact under float rounding.
                                    if (i == pos) {
                                        newLog.setValueOfSales(newVale);
                                    } else {
                                        newLog.setValueOfSales(changedValue);
                                    }
                                } else {
                                    newLog.setValueOfSales(subvalue);
                                }
                                mSalesLogList.set(i, newLog);
                            }
                            setUpListViewForSalesCalc();
                        }
                    } else {
                        customToastMessage.setMessage(getResources().getString(R.string.no_history_metrics) + " " + title + " " + getResources().getString(R.string.metrics), false);

                    }
                }
            });

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    Log.d("position add: ", "" + pos);
                    SalesLog log = mSalesLogList.get(pos);
                    float metricvalue = log.getValueOfSales();
                    String title = log.getMetricTitle();
                    if (metricvalue > 0) {
                        // With values 10 and 20, plus on the first gives 11 and a ratio of 1.1, so
                        // the second becomes 22.
                        float newVale = metricvalue + 1;
                        float ratio = newVale / metricvalue;
                        float dummyvalue = mSalesDummyList.get(pos).getValueOfSales();
                        if (dummyvalue == newVale) {
                            reset_log_calc.setVisibility(View.GONE);
                        } else {
                            reset_log_calc.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < mSalesLogList.size(); i++) {
                            SalesLog newLog = mSalesLogList.get(i);
                            float subvalue = newLog.getValueOfSales();
                            if (subvalue > 0) {
                                float changedValue = subvalue * ratio;
                                if (i == pos) {
                                    newLog.setValueOfSales(newVale);
                                } else {
                                    newLog.setValueOfSales(changedValue);
                                }
                            } else {
                                newLog.setValueOfSales(subvalue);
                            }
                            mSalesLogList.set(i, newLog);
                        }
                        setUpListViewForSalesCalc();
                    } else {
                        customToastMessage.setMessage(getResources().getString(R.string.no_history_metrics) + " " + title + " " + getResources().getString(R.string.metrics), false);
                    }
                }
            });

            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The position comes from the field's tag, set when the row was built.
                    int pos = (int) value.getTag();
                    Log.d("position edit: ", "" + pos);
                    String metricValues = editable.toString();
                    // Empty text, as when the field is cleared, leaves the list unchanged.
                    if (!metricValues.isEmpty()) {
                        float metricvalue = Float.parseFloat(metricValues);
                        SalesLog log = mSalesLogList.get(pos);
                        float metric = log.getValueOfSales();
                        String title = log.getMetricTitle();
                        if (metric > 0) {
                            // Typed value over current value. Typing 15 over 10 gives 1.5, and
                            // typing 0 gives a ratio of 0, which sets every positive metric to 0.
                            float ratio = metricvalue / metric;
                            float dummyvalue = mSalesDummyList.get(pos).getValueOfSales();
                            if (dummyvalue == metricvalue) {
                                reset_log_calc.setVisibility(View.GONE);
                            } else {
                                reset_log_calc.setVisibility(View.VISIBLE);
                            }
                            // Only the list is updated here; the rows keep their old numbers until
                            // a rebuild. Each keystroke rescales from the value the list holds at
                            // that moment, so steps compose: 10 to 1 to 15 scales the others by
                            // 0.1 and then by 15, a net factor of 1.5.
                            for (int i = 0; i < mSalesLogList.size(); i++) {
                                SalesLog newLog = mSalesLogList.get(i);
                                float newValue = newLog.getValueOfSales();
                                if (newValue > 0) {
                                    float changedValue = newValue * ratio;
                                    if (i == pos) {
                                        newLog.setValueOfSales(metricvalue);
                                    } else {
                                        newLog.setValueOfSales(changedValue);
                                    }
                                } else {
                                    newLog.setValueOfSales(newValue);
                                }
                                mSalesLogList.set(i, newLog);
                            }
                        }
                    }
                }
            });
            value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Enter key or the "done" IME action
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        // Perform action on key press
                        setUpListViewForSalesCalc();
                        onOutSideClick(root_calc_layout);
                    }
                    // Returning false means the action is not consumed, so default handling still
                    // runs.
                    return false;
                }
            });

            // Rows are added in sorted order, so the layout order matches the indices in the tags.
            sales_layout.addView(view);
        }
    }
}
