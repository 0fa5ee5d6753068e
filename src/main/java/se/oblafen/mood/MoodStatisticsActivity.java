/*
 * Records the user's mood and shows mood statistics on one screen, switching between a set-mood
 * panel and a stats panel. onCreate picks the stats panel when the mood log table has rows and the
 * set-mood panel otherwise, and starts a repeating sync timer. In the set-mood flow, tapping a
 * face stores the mood code in mMoodStatusValue and shows reason chips. Save or skip then writes
 * one mood log row through DBHelper and returns to stats. In the stats flow, the selected tab and
 * the Date or Date[] kept as mCalendarDateTv's tag decide the range that getStatsMoodLogData
 * queries. It fills the percentages, the list adapter, and either the hourly bar chart or the pie
 * chart.
 */
package se.oblafen.mood;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import charting.charts.CombinedChart;
import charting.charts.PieChart;
import charting.components.AxisBase;
import charting.components.XAxis;
import charting.components.YAxis;
import charting.data.BarData;
import charting.data.BarDataSet;
import charting.data.BarEntry;
import charting.data.CombinedData;
import charting.data.Entry;
import charting.data.PieData;
import charting.data.PieDataSet;
import charting.data.PieEntry;
import charting.formatter.IAxisValueFormatter;
import charting.formatter.PercentFormatter;
import charting.highlight.Highlight;
import charting.interfaces.datasets.IBarDataSet;
import charting.listener.OnChartValueSelectedListener;
import charting.utils.ColorTemplate;

import com.poliveira.apps.parallaxlistview.ParallaxListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.TakeBreakActivity;
import se.oblafen.ui.DummyTagContainerLayout;
import se.oblafen.ui.TagView;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.webservices.ServiceApiUtils;

/**
 * The activity is its own listener for tabs, clicks, touches and chart selection, but only tab
 * selection and clicks do any work; the touch and chart-selection callbacks are empty or return
 * false.
 */
public class MoodStatisticsActivity extends MoodBaseActivity implements TabLayout.OnTabSelectedListener, View.OnTouchListener, View.OnClickListener, OnChartValueSelectedListener {
    private Timer timer;

    TabLayout mTabLayout;
    ParallaxListView mListView;
    RelativeLayout mContainer;
    PieChart mPieChart;
    LinearLayout mBottomLayer;
    CircularTextView mSetMoodTv;
    int off_set = 1;

    private TextView sm_title_tv, sm_reasons_title_tv, set_mood_skip_tv;
    TextView set_mood_save_tv;
    private DBHelper dbHelper;

    MoodScoreBoardAdapter mAdapter;


    private CircularTextView bad_percent_value, ok_percent_value, good_percent_value, dummy_view, good_times, ok_times, bad_times;
    private ImageView good_mood_iv, ok_mood_iv, bad_mood_iv;
    private CircularTextView no_records;
    private TextView good_mood_tv, ok_mood_tv, bad_mood_tv, view_dummy;
    private LinearLayout set_reasons_parent_layout;
    private LinearLayout moods_layout, good_layout, ok_layout, bad_layout, set_mood_layout, mood_smily_layout;
    private String userId;
    private String times;
    private CombinedChart mHourlyMoodChart;
    private String dailyHeaderTxt, hourlyHeaderTxt, weeklyHeaderTxt, monthlyHeaderTxt;


    private EditText set_mood_other_reason_edt;
    private DummyTagContainerLayout chipsGridView;
    /**
     * Reason chips built from DBHelper.getMoodMetrics. They hold the same objects in the same
     * order as moodMetricsArrayList, so a tag position indexes both lists.
     */
    private ArrayList<MoodMetrics> chipsArray;
    /**
     * Ids and reason texts of the chips currently selected, kept as strings and added or removed
     * as chips toggle; both lists are cleared each time the set-mood panel opens.
     */
    private ArrayList<String> chipsSelectedArrayIds;
    private ArrayList<String> chipsSelectedArrayReasons;
    private ArrayList<MoodMetrics> moodMetricsArrayList;
    /**
     * Local id of the last mood log row written: the negative of (row count + 1), so with 4 rows
     * the new id is -5.
     */
    long logId;
    private CircularTextView mCalendarDateTv;
    private ImageView mCalendarNextButton, mCalendarPreviousButton;

    /**
     * Mood codes written as the log's mood status and matched by the counters and the per-hour
     * queries: 0 good, 1 ok, 2 bad.
     */
    private int good = 0, ok = 1, bad = 2;
    /**
     * Mood chosen in the set-mood panel. As an int field it starts at 0, which equals good, so a
     * skip before any face is tapped logs good.
     */
    private int mMoodStatusValue;

    /**
     * Earliest hour with a log for the shown day, as returned by DBHelper. It sets the first x of
     * the hourly chart, and -1 is treated as no records.
     */
    private int leastHourTime;

    /**
     * Drives which branch updateCalenderDateOnTabChange and getStatsMoodLogData take; it starts as
     * HOURLY, matching the tab added as selected.
     */
    MoodTab mSelectedTab = MoodTab.HOURLY;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = DBHelper.getInstance(this);
        // initViews must run before the lines below, which use mContainer, mSetMoodTv, mTabLayout
        // and mBottomLayer found there.
        initViews();

        setTitle(getResources().getString(R.string.mood));

        // inflate with attachToRoot true returns mContainer, so findViewById then locates the list
        // inside the newly attached layout.
        mListView = (ParallaxListView) getLayoutInflater().inflate(R.layout.parallax_listview, mContainer, true).findViewById(R.id.view);
        // The header holding both charts, the percentage and count texts and the date navigator is
        // inflated without attaching and handed to the list as its parallax view. These views must
        // be bound before changeToStatsView uses them below.
        View child = getLayoutInflater().inflate(R.layout.mood_statistic_parallalax_view, mListView, false);
        mListView.setParallaxView(child);
        bad_percent_value = (CircularTextView) child.findViewById(R.id.bad_percent_value);
        ok_percent_value = (CircularTextView) child.findViewById(R.id.ok_percent_value);
        good_percent_value = (CircularTextView) child.findViewById(R.id.good_percent_value);
        dummy_view = (CircularTextView) child.findViewById(R.id.dummy_view);
        good_times = (CircularTextView) child.findViewById(R.id.good_times);
        ok_times = (CircularTextView) child.findViewById(R.id.ok_times);
        bad_times = (CircularTextView) child.findViewById(R.id.bad_times);
        no_records = (CircularTextView) child.findViewById(R.id.no_records);
        mCalendarDateTv = (CircularTextView) child.findViewById(R.id.date_text);
        mCalendarPreviousButton = (ImageView) child.findViewById(R.id.previous_date);
        mCalendarNextButton = (ImageView) child.findViewById(R.id.next_date);
        // Read once here; every DBHelper query in this class uses this value.
        userId = PrefManager.getStringPreferences(MoodStatisticsActivity.this, "user_id");
        times = this.getResources().getString(R.string.times);

        mPieChart = (PieChart) child.findViewById(R.id.mood_chart);
        mHourlyMoodChart = (CombinedChart) child.findViewById(R.id.mood_chart_hourly);
        mSetMoodTv.setOnClickListener(this);
        //set tab code start
        hourlyHeaderTxt = getResources().getString(R.string.hourly);
        dailyHeaderTxt = getResources().getString(R.string.daily);
        weeklyHeaderTxt = getResources().getString(R.string.weekly);
        monthlyHeaderTxt = getResources().getString(R.string.monthly);

        // Tab positions come from MoodTab so onTabSelected can map tab.getPosition() back to the
        // enum; only HOURLY is added as selected.
        mTabLayout.addTab(mTabLayout.newTab().setText(hourlyHeaderTxt), MoodTab.HOURLY.position, true);
        mTabLayout.addTab(mTabLayout.newTab().setText(dailyHeaderTxt), MoodTab.DAILY.position, false);
        mTabLayout.addTab(mTabLayout.newTab().setText(weeklyHeaderTxt), MoodTab.WEEKLY.position, false);
        mTabLayout.addTab(mTabLayout.newTab().setText(monthlyHeaderTxt), MoodTab.MONTHLY.position, false);

        // The first colour is for unselected tabs and the second for the selected one.
        mTabLayout.setTabTextColors(Color.parseColor("#04B431"), Color.parseColor("#ffffff"));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Attached only after the tabs exist, so the initial selection of HOURLY does not reach
        // onTabSelected; the stats load comes from changeToStatsView instead.
        mTabLayout.setOnTabSelectedListener(this);
        mBottomLayer.bringToFront();

        //set tab code end

        if (dbHelper.rowCountMoodLogTable() > 0) {
            //switch to stats view
            changeToStatsView();
        } else {
            //switch to set mood view
            changeToSetMoodView();
        }

        final String id = PrefManager.getStringPreferences(this, "user_id");
        // java.util.Timer runs the task on its own thread, with the first run at once; the sync is
        // handed to the UI thread, as ServiceApiUtils asks. The user id is read once here and reused
        // on every run. The timer stops with the screen.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                System.out.println("Start syncing methods for pending data");
                runOnUiThread(new Runnable() {
                    public void run() {
                        new ServiceApiUtils(MoodStatisticsActivity.this, id).syncPendingSalesMetrics();
                    }
                });
            }
        };
        //Scheduled for every 30 secs
        timer.scheduleAtFixedRate(task, 0, 30000);

        // Any extras at all open the set-mood panel, even when the stats panel was just chosen
        // above.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                changeToSetMoodView();

            }
        }

    }

    /**
     * Hides the set-mood panel, styles the pie chart and then resets the date navigator for
     * mSelectedTab, which also loads that tab's data.
     */
    private void changeToStatsView() {
        view_dummy.setVisibility(View.VISIBLE);
        set_mood_layout.setVisibility(View.GONE);
        setTitle(getResources().getString(R.string.mood));
        setMoodPieChart();
        updateCalenderDateOnTabChange();
    }

    /**
     * Resets the set-mood panel to its first step: all three faces shown, reasons hidden, free
     * text empty and the selection lists emptied.
     */
    private void changeToSetMoodView() {
        set_mood_layout.setVisibility(View.VISIBLE);
        good_layout.setVisibility(View.VISIBLE);
        ok_layout.setVisibility(View.VISIBLE);
        bad_layout.setVisibility(View.VISIBLE);
        sm_title_tv.setVisibility(View.VISIBLE);
        set_reasons_parent_layout.setVisibility(View.GONE);
        sm_reasons_title_tv.setVisibility(View.GONE);
        set_mood_other_reason_edt.setText("");

        // The lists are replaced, not cleared, so chip positions and selections from an earlier
        // visit cannot leak into this one.
        chipsArray = new ArrayList<>();
        chipsSelectedArrayIds = new ArrayList<>();
        chipsSelectedArrayReasons = new ArrayList<>();
        moodMetricsArrayList = new ArrayList<>();

        // Reloads the chips from the database on each visit, and the tag view is rebuilt from the
        // fresh list.
        moodMetricsArrayList = setMoodReasonsChipsView();
        chipsGridView.removeAllTags();
        chipsGridView.setTags(moodMetricsArrayList);
    }


    /**
     * Binds the activity-level views and wires the chip toggle, the skip and save buttons and the
     * three face layouts.
     */
    protected void initViews() {
        // Runs before the lookups below, which search the activity's views for ids in this layout.
        inflateContainer(LayoutInflater.from(this).inflate(R.layout.mood_score_board, null, false));
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mBottomLayer = (LinearLayout) findViewById(R.id.bottom_layer);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mSetMoodTv = (CircularTextView) findViewById(R.id.set_mood_tv);
        set_mood_save_tv = (TextView) findViewById(R.id.set_mood_save_tv);
        good_mood_iv = (ImageView) findViewById(R.id.good_mood_iv);
        ok_mood_iv = (ImageView) findViewById(R.id.ok_mood_iv);
        bad_mood_iv = (ImageView) findViewById(R.id.bad_mood_iv);
        set_reasons_parent_layout = (LinearLayout) findViewById(R.id.set_reasons_parent_layout);
        set_reasons_parent_layout.setVisibility(View.GONE);
        sm_title_tv = (TextView) findViewById(R.id.sm_title_tv);
        moods_layout = (LinearLayout) findViewById(R.id.moods_layout);
        sm_reasons_title_tv = (TextView) findViewById(R.id.sm_reasons_title_tv);

        sm_reasons_title_tv.setVisibility(View.GONE);
        good_mood_tv = (TextView) findViewById(R.id.good_mood_tv);
        ok_mood_tv = (TextView) findViewById(R.id.ok_mood_tv);
        bad_mood_tv = (TextView) findViewById(R.id.bad_mood_tv);
        view_dummy = (TextView) findViewById(R.id.view_dummy);
        good_layout = (LinearLayout) findViewById(R.id.good_layout);
        ok_layout = (LinearLayout) findViewById(R.id.ok_layout);
        bad_layout = (LinearLayout) findViewById(R.id.bad_layout);
        set_mood_layout = (LinearLayout) findViewById(R.id.set_mood_layout);
        mood_smily_layout = (LinearLayout) findViewById(R.id.mood_smily_layout);
        chipsGridView = (DummyTagContainerLayout) findViewById(R.id.chips_grid_view);
        // Toggling a chip restyles it, moves its id and reason in or out of the selection lists
        // and plays a flip animation.
        chipsGridView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(final int position, String text) {
                // Position comes from the tag view and is used on moodMetricsArrayList, chipsArray
                // and the child views alike, which holds because all three are built in the same
                // order.
                MoodMetrics moodMetrics = moodMetricsArrayList.get(position);
                boolean isCurrentlySelected = moodMetrics.isSelected();
                final TagView tagView = (TagView) chipsGridView.getChildAt(position);
                if (isCurrentlySelected) {
                    tagView.setTagBackgroundColor(Color.parseColor("#ffffff"));
                    tagView.setTagBorderColor(Color.parseColor("#bbbbbb"));
                    tagView.setTagTextColor(Color.parseColor("#bbbbbb"));
                    tagView.invalidate();
                    // The restyled view is put back at the same index, so child positions still
                    // match the list positions.
                    chipsGridView.removeViewAt(position);
                    chipsGridView.addView(tagView, position);
                    moodMetrics.setSelected(false);


                    String reasonId = "" + chipsArray.get(position).getMoodmetricsid();
                    String reason = "" + chipsArray.get(position).getMoodreason();
                    // List.remove(Object) drops the first equal string. An id and reason added on
                    // select are removed by value here.
                    chipsSelectedArrayIds.remove(reasonId);
                    chipsSelectedArrayReasons.remove(reason);
                    Log.d("metric reason deselect", reason + " size " + chipsSelectedArrayIds.size());


                    // The deselect flip needs no follow-up, so its listener callbacks are empty.
                    AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(MoodStatisticsActivity.this, R.animator.flip_unselect);
                    set.setTarget(tagView);
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    set.start();

                } else {
                    moodMetrics.setSelected(true);
                    tagView.setTagBackgroundColor(Color.parseColor("#bbbbbb"));
                    tagView.setTagBorderColor(Color.parseColor("#bbbbbb"));
                    tagView.setTagTextColor(Color.parseColor("#ffffff"));
                    tagView.invalidate();
                    chipsGridView.removeViewAt(position);
                    chipsGridView.addView(tagView, position);

                    String reasonId = "" + chipsArray.get(position).getMoodmetricsid();
                    String reason = "" + chipsArray.get(position).getMoodreason();
                    chipsSelectedArrayIds.add(reasonId);
                    chipsSelectedArrayReasons.add(reason);
                    Log.d("metric reason select", reason + " size " + chipsSelectedArrayIds.size());

                    // Selecting plays flip_select and, when it ends, flip_select_notime on the
                    // same view.
                    AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(MoodStatisticsActivity.this, R.animator.flip_select);
                    set.setTarget(tagView);
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(MoodStatisticsActivity.this, R.animator.flip_select_notime);
                            set.setTarget(tagView);
                            set.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    set.start();
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        set_mood_skip_tv = (TextView) findViewById(R.id.set_mood_skip_tv);
        // Skip writes a row with empty reason ids, reasons and remark, using the mood tapped
        // before. The row's hour is taken from the current local time.
        set_mood_skip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDateAndTimeLocal = SalesAppCalenderUtils.getCurrentTimeLocal();
                Long mLastActivityTimeMilliSeconds = SalesAppCalenderUtils.getDateInMillis(currentDateAndTimeLocal);
                int currentHour = SalesAppCalenderUtils.getHoursFromDate(mLastActivityTimeMilliSeconds);
                String user_id = PrefManager.getStringPreferences(MoodStatisticsActivity.this, "user_id");
                // Same id rule as updateMoodLogWithReasons: 4 existing rows gives -5.
                logId = dbHelper.rowCountMoodLogTable();
                logId = logId + 1L;
                logId = logId * -1;

                // Integer.parseInt throws NumberFormatException if the stored user id is missing
                // or not an integer.
                dbHelper.insertMoodLogEntry(logId, Integer.parseInt(user_id), "", "", mMoodStatusValue, 1, currentDateAndTimeLocal, 0, "", currentDateAndTimeLocal, currentHour);


                // Runs after the insert, so the stats reload already counts the new row.
                changeToStatsView();

            }
        });
        set_mood_other_reason_edt = (EditText) findViewById(R.id.set_mood_other_reason_edt);
        // The bold font is loaded from the app's assets and applied to both set-mood titles.
        Typeface typefaceBold = Typeface.createFromAsset(this.getAssets(), "fonts/CircularStd-Bold.otf");
        sm_reasons_title_tv.setTypeface(typefaceBold);
        sm_title_tv.setTypeface(typefaceBold);

        good_layout.setOnClickListener(this);
        ok_layout.setOnClickListener(this);
        bad_layout.setOnClickListener(this);
        // Save writes the row with the selected reasons before switching, so the new entry appears
        // in the refreshed stats.
        set_mood_save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMoodLogWithReasons();
                changeToStatsView();

            }
        });


    }

    /**
     * Builds comma-joined reason ids and texts from the selections, takes the free-text remark and
     * writes one mood log row for mMoodStatusValue.
     */
    private void updateMoodLogWithReasons() {
        String reasonIds = "";
        // Each later item is put in front, so selections a, b, c give "c,b,a". Both strings are
        // built the same way, so their positions match; with no selections both stay empty.
        for (int index = 0; index < chipsSelectedArrayIds.size(); index++) {
            if (index == 0) {
                reasonIds = chipsSelectedArrayIds.get(index);
            } else {
                reasonIds = chipsSelectedArrayIds.get(index) + "," + reasonIds;
            }
        }
        String reason = "";
        for (int index = 0; index < chipsSelectedArrayReasons.size(); index++) {
            if (index == 0) {
                reason = chipsSelectedArrayReasons.get(index);
            } else {
                reason = chipsSelectedArrayReasons.get(index) + "," + reason;
            }
        }
        String remark = set_mood_other_reason_edt.getText().toString();

        // Two readings of the current time are taken. The second gives the row's hour and one
        // timestamp column, and the first fills the other.
        String currentDateAndTimeLocal = SalesAppCalenderUtils.getCurrentTimeLocal();
        String currentDateAndTimeLocalSecond = SalesAppCalenderUtils.getCurrentTimeLocal();
        Long mLastActivityTimeMilliSeconds = SalesAppCalenderUtils.getDateInMillis(currentDateAndTimeLocalSecond);
        int currentHour = SalesAppCalenderUtils.getHoursFromDate(mLastActivityTimeMilliSeconds);
        String user_id = PrefManager.getStringPreferences(this, "user_id");
        // Id is the negative of (row count + 1), for example -5 when 4 rows exist.
        logId = dbHelper.rowCountMoodLogTable();
        logId = logId + 1L;
        logId = logId * -1;

        dbHelper.insertMoodLogEntry(logId, Integer.parseInt(user_id), reasonIds, reason, mMoodStatusValue, 1, currentDateAndTimeLocalSecond, 0, remark, currentDateAndTimeLocal, currentHour);

    }

    /**
     * Reads every metric row for userId into MoodMetrics objects, filling chipsArray as a side
     * effect and returning a parallel list. A null or empty cursor yields an empty list.
     */
    private ArrayList<MoodMetrics> setMoodReasonsChipsView() {

        chipsArray = new ArrayList<>();
        ArrayList<MoodMetrics> moodMetricsList = new ArrayList<>();

        //moodmetricsid , userid , moodtitle , isactive , issynced , addedon , color , reason
        Cursor gropedCursor = dbHelper.getMoodMetrics(userId);
        if (gropedCursor != null) {
            if (gropedCursor.moveToFirst()) {
                do {
                    MoodMetrics moodMetrics = new MoodMetrics();
                    String metricID = gropedCursor.getString(0);
                    String userid = gropedCursor.getString(1);
                    String metricTitle = gropedCursor.getString(2);
                    String isactive = gropedCursor.getString(3);
                    String issynced = gropedCursor.getString(4);
                    String updatedon = gropedCursor.getString(5);
                    String color = gropedCursor.getString(6);
                    // Column 7 is read but its value is not kept; the reason text is taken from
                    // the title column instead.
                    gropedCursor.getString(7);

                    // A null or empty colour becomes 0, so the parseInt below does not fail for
                    // those cases.
                    if (color == null) {
                        color = "0";
                    }
                    if (color.isEmpty()) {
                        color = "0";
                    }
                    moodMetrics.setColor(Integer.parseInt(color));
                    moodMetrics.setMoodtitle(metricTitle);
                    moodMetrics.setAddedon(updatedon);
                    // These parseInt calls throw NumberFormatException on a non-numeric column
                    // value, which ends the loop before the cursor is closed.
                    moodMetrics.setIsactive(Integer.parseInt(isactive));
                    moodMetrics.setIssynced(Integer.parseInt(issynced));
                    moodMetrics.setMoodmetricsid(Integer.parseInt(metricID));
                    moodMetrics.setTitle(metricTitle);
                    moodMetrics.setUserid(Integer.parseInt(userid));
                    moodMetrics.setMoodreason(metricTitle);

                    moodMetricsList.add(moodMetrics);
                    // The same object goes into both lists, so selecting through one is seen
                    // through the other.
                    chipsArray.add(moodMetrics);


                } while (gropedCursor.moveToNext());
            }
            gropedCursor.close();
        }
        return moodMetricsList;
    }


    /**
     * Nothing is written to the database here. It stores the chosen mood code and moves the panel
     * to its reasons step; the row is written later by save or skip.
     */
    public void insertMoodLogData(int value) {
        view_dummy.setVisibility(View.GONE);
        sm_title_tv.setVisibility(View.GONE);
        set_reasons_parent_layout.setVisibility(View.VISIBLE);
        sm_reasons_title_tv.setVisibility(View.VISIBLE);
        setTitle(getResources().getString(R.string.tell_us));

        mMoodStatusValue = value;
    }

    /**
     * Only configures the pie chart's look and behaviour; data is supplied later by
     * setDataForPieChart.
     */
    private void setMoodPieChart() {
        mPieChart.setUsePercentValues(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setHoleRadius(0f);
        mPieChart.setDrawHoleEnabled(false);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Builds three unlabelled slices in the fixed order good, ok, bad. The values passed in are
     * already 0 to 100, and the chart is set not to convert them, so they are shown as given.
     */
    protected void setDataForPieChart(double goodPercentage, double okPercentage, double badPercentage) {
        ArrayList<PieEntry> yValues = new ArrayList<>();
        yValues.add(new PieEntry((float) goodPercentage));
        yValues.add(new PieEntry((float) okPercentage));
        yValues.add(new PieEntry((float) badPercentage));

        PieDataSet dataSet = new PieDataSet(yValues, "");

        ArrayList<Integer> colors = new ArrayList<>();
        // Slice colours are taken from the VORDIPLOM colour template.
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);


        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);

        // Clears any tapped slice so the new data starts unhighlighted.
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
        mPieChart.animateY(500);


    }

    /**
     * Maps the tab position to a MoodTab and resets the date navigator for it, which also reloads
     * the data. The positions 0 to 3 must match those used in addTab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (MoodTab.HOURLY.position == tab.getPosition()) {
            mSelectedTab = MoodTab.HOURLY;
            updateCalenderDateOnTabChange();

        } else if (MoodTab.DAILY.position == tab.getPosition()) {
            mSelectedTab = MoodTab.DAILY;
            updateCalenderDateOnTabChange();

        } else if (MoodTab.WEEKLY.position == tab.getPosition()) {
            mSelectedTab = MoodTab.WEEKLY;
            updateCalenderDateOnTabChange();

        } else if (MoodTab.MONTHLY.position == tab.getPosition()) {
            mSelectedTab = MoodTab.MONTHLY;
            updateCalenderDateOnTabChange();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Returning false leaves every touch to the view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Position is the tab index used when adding tabs and when matching selections.
     */
    private enum MoodTab {
        HOURLY("Hourly", 0), DAILY("Daily", 1), WEEKLY("Weekly", 2), MONTHLY("Monthly", 3);

        String title;
        int position;

        MoodTab(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }

    /**
     * The set-mood button check is a separate if, so it is evaluated on every click along with the
     * face checks.
     */
    @Override
    public void onClick(View v) {
        if (v == mSetMoodTv) {
            changeToSetMoodView();
        }
        // Tapping a face records its code and hides the other two faces, leaving the choice
        // visible above the reasons.
        if (v == good_layout) {
            insertMoodLogData(good);
            ok_layout.setVisibility(View.GONE);
            bad_layout.setVisibility(View.GONE);
        } else if (v == ok_layout) {
            insertMoodLogData(ok);
            good_layout.setVisibility(View.GONE);
            bad_layout.setVisibility(View.GONE);
        } else if (v == bad_layout) {
            insertMoodLogData(bad);
            good_layout.setVisibility(View.GONE);
            ok_layout.setVisibility(View.GONE);
        }


    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Opens TakeBreakActivity, sliding it in from below while the current screen stays still.
     */
    private void goTakeBreak() {
        Intent intent = new Intent(this, TakeBreakActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
    }


    /**
     * Styles the hourly combined chart as bars only, with no zoom or scaling. It labels both axes,
     * loads the bar data and hides the chart in favour of no_records when leastHourTime is -1.
     */
    private void setmHourlyMoodChart(ArrayList<MoodHourlyData> hourlyList) {
        mHourlyMoodChart.getDescription().setEnabled(false);
        mHourlyMoodChart.setBackgroundColor(Color.WHITE);
        mHourlyMoodChart.setDrawGridBackground(false);
        mHourlyMoodChart.setDrawBarShadow(false);
        mHourlyMoodChart.setHighlightFullBarEnabled(false);
        mHourlyMoodChart.setPinchZoom(false);
        mHourlyMoodChart.setDoubleTapToZoomEnabled(false);
        mHourlyMoodChart.setScaleEnabled(false);
        // Indices 0 to 23 are hour labels and 24 to 33 are blank, so padding positions past 23 get
        // empty labels.
        final String[] hours = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "", "", "", "", "", "", "", "", "", ""};
        // Indexed by bar height + 1, so index 2 is bad, 3 ok and 4 good, and indices 0 and 1 are
        // blank.
        final String[] moods = new String[]{"", "", getResources().getString(R.string.bad), getResources().getString(R.string.ok), getResources().getString(R.string.good)};
        mHourlyMoodChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR

        });
        YAxis rightAxis = mHourlyMoodChart.getAxisRight();
        rightAxis.setEnabled(false);
        mHourlyMoodChart.getLegend().setEnabled(false);
        YAxis leftAxis = mHourlyMoodChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        // A 0 to 3 range fits the three bar heights used by hourlyBarDataGraphForMood.
        leftAxis.setAxisMaximum(3f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);

        // bar heights 1, 2 and 3 are labelled bad, ok and good
        leftAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Half-step values such as 0.5 or 1.5 get no label, so only whole mood levels are
                // named.
                String valueInString = "" + value;
                if (valueInString.contains(".5")) {
                    return "";
                } else {
                    // Value 3.0 becomes index 4, the good label; value 0.0 becomes index 1, which
                    // is blank.
                    float newValue = value + 1;
                    if (newValue < moods.length) {
                        return moods[(int) newValue];
                    } else {
                        return "";
                    }
                }


            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });


        XAxis xAxis = mHourlyMoodChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(true);

        // When the first hour is after 20 the range is first stretched to 35 so the blank padding
        // positions can show; both ranges start at leastHourTime.
        if (leastHourTime > 20) {
            xAxis.setAxisMinimum(leastHourTime);
            xAxis.setAxisMaximum(35f);
        } else {
            xAxis.setAxisMinimum(leastHourTime);
            xAxis.setAxisMaximum(24f);

        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String valueInString = "" + value;
                // A negative value has a minus sign in its text, so it gets no label.
                if (valueInString.contains("-")) {
                    return "";
                } else {
                    // Labels only appear from leastHourTime up to 33; for example, with
                    // leastHourTime 8, value 9.0 gives "09:00" and 7.0 gives "".
                    if ((int) value < hours.length && (int) value >= leastHourTime) {
                        Log.d("values in x", value + "");
                        return hours[(int) value];
                    } else {
                        return "";
                    }
                }
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        CombinedData data = new CombinedData();
        data.setData(hourlyBarDataGraphForMood(hourlyList));
        // The maximum set above is replaced here by the data's largest x plus a quarter unit.
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        mHourlyMoodChart.setData(data);
        mHourlyMoodChart.invalidate();

        // A least hour of -1 is treated as no records for the day: the chart is hidden and
        // no_records shown.
        if (leastHourTime == -1) {

            mHourlyMoodChart.setVisibility(View.GONE);
            no_records.setVisibility(View.VISIBLE);
        } else {
            mHourlyMoodChart.setVisibility(View.VISIBLE);
            no_records.setVisibility(View.GONE);

        }
        // At most 8 x units are visible at once, with the view scrolled back to x = 0.
        mHourlyMoodChart.setVisibleXRangeMaximum(8f);
        mHourlyMoodChart.moveViewToX(0);
    }

    /**
     * Turns each hour's three flags into three bar entries at that hour's x. It expects at least
     * 24 items, as getStatsMoodLogData builds them; with 24 items the loop runs x from 0 to 28.
     */
    private BarData hourlyBarDataGraphForMood(ArrayList<MoodHourlyData> hourlyList) {


        ArrayList<BarEntry> goodMoodVals = new ArrayList<>();
        ArrayList<BarEntry> okMoodVals = new ArrayList<>();
        ArrayList<BarEntry> badMoodVals = new ArrayList<>();

        boolean goodMood, okMood, badMood;
        // hours past 23 get empty bars as padding
        for (int i = 0; i < hourlyList.size() + 5; i++) {
            if (i < 24) {
                goodMood = hourlyList.get(i).isGoodMood();
                okMood = hourlyList.get(i).isOkMood();
                badMood = hourlyList.get(i).isBadMood();
                float goodMoodVal = 0;
                float okMoodVal = 0;
                float badMoodVal = 0;
                if (goodMood) {
                    // Heights follow the mood: good 3, ok 2, bad 1, and 0 when the hour has no log
                    // of that mood.
                    goodMoodVal = 3;
                }
                if (okMood) {
                    okMoodVal = 2;
                }
                if (badMood) {
                    badMoodVal = 1;
                }
                // Hours before leastHourTime get no entries at all. With leastHourTime -1 every
                // hour qualifies.
                if (i >= leastHourTime) {

                    goodMoodVals.add(new BarEntry(i, goodMoodVal));
                    okMoodVals.add(new BarEntry(i, okMoodVal));
                    badMoodVals.add(new BarEntry(i, badMoodVal));
                }
            } else {
                goodMoodVals.add(new BarEntry(i, 0));
                okMoodVals.add(new BarEntry(i, 0));
                badMoodVals.add(new BarEntry(i, 0));
            }

        }

        // Good bars are green, ok bars yellow and bad bars red, and the zero value text size keeps
        // bar values from being drawn.
        BarDataSet set1 = new BarDataSet(goodMoodVals, "");
        set1.setColor(Color.parseColor("#04B431"));
        set1.setValueTextColor(Color.rgb(60, 220, 78));
        set1.setValueTextSize(0f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet set2 = new BarDataSet(okMoodVals, "");
        set2.setColor(Color.parseColor("#EBCC1C"));
        set2.setStackLabels(new String[]{"", ""});
        set2.setValueTextSize(0f);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet set3 = new BarDataSet(badMoodVals, "");
        set3.setColor(Color.parseColor("#F41213"));
        set3.setStackLabels(new String[]{"", ""});
        set3.setValueTextSize(0f);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);

        BarData data = new BarData(dataSets);
        // Three bars of width 0.3 plus the 0.1 group space add up to 1.0, matching the one-hour x
        // granularity. Grouping starts at leastHourTime.
        float groupSpace = 0.1f;
        data.setBarWidth(0.3f);
        data.groupBars(leastHourTime, groupSpace, 0f);

        return data;
    }

    /**
     * Counts entries whose status equals the good code, 0; an empty list gives 0.
     */
    private int getGoodMoodCount(ArrayList<MoodLog> moodLogList) {
        int goodMoodCount = 0;
        int status;
        for (int index = 0; index < moodLogList.size(); index++) {
            status = moodLogList.get(index).getMoodstatus();
            if (status == good) {
                goodMoodCount++;
            }
        }
        return goodMoodCount;
    }

    /**
     * Counts entries with the ok code, 1.
     */
    private int getOkMoodCount(ArrayList<MoodLog> moodLogList) {
        int okMoodCount = 0;
        int status;
        for (int index = 0; index < moodLogList.size(); index++) {
            status = moodLogList.get(index).getMoodstatus();
            if (status == ok) {
                okMoodCount++;
            }
        }
        return okMoodCount;
    }

    /**
     * Counts entries with the bad code, 2.
     */
    private int getBadMoodCount(ArrayList<MoodLog> moodLogList) {
        int badMoodCount = 0;
        int status;
        for (int index = 0; index < moodLogList.size(); index++) {
            status = moodLogList.get(index).getMoodstatus();
            if (status == bad) {
                badMoodCount++;
            }
        }
        return badMoodCount;

    }

    /**
     * Resets the date label to now for the selected tab and stores the range as mCalendarDateTv's
     * tag: a Date for hourly and daily, a Date[] of start and end for weekly and monthly. It
     * replaces both arrow listeners to step that range, then loads data.
     */
    private void updateCalenderDateOnTabChange() {
        if (mSelectedTab == MoodTab.HOURLY || mSelectedTab == MoodTab.DAILY) {
            // The tag is the state the arrow listeners and getStatsMoodLogData read back; the
            // label itself is only for display.
            mCalendarDateTv.setTag(new Date());
            String date = getHourlyDailyDates(new Date());
            mCalendarDateTv.setText(date);
            mCalendarPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Steps back one day; getHourlyDailyDates also shows the next arrow again for
                    // any day before today.
                    Date currentDate = (Date) mCalendarDateTv.getTag();
                    currentDate = SalesAppCalenderUtils.getPreviousDate(currentDate);


                    String date = getHourlyDailyDates(currentDate);
                    mCalendarDateTv.setText(date);
                    mCalendarDateTv.setTag(currentDate);
                    getStatsMoodLogData(mSelectedTab);
                }
            });
            mCalendarNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date currentDate = (Date) mCalendarDateTv.getTag();
                    // Does nothing when the shown date is the one labelled Today, so the user
                    // cannot step past it.
                    if (SalesAppCalenderUtils.isDateEqual(currentDate)) {
                        return;
                    }
                    currentDate = SalesAppCalenderUtils.getNextDate(currentDate);
                    String date = getHourlyDailyDates(currentDate);
                    mCalendarDateTv.setText(date);
                    mCalendarDateTv.setTag(currentDate);
                    getStatsMoodLogData(mSelectedTab);

                }
            });
        } else if (mSelectedTab == MoodTab.WEEKLY) {
            Date currentDate = new Date();
            String date = SalesAppCalenderUtils.getWeekNumberOfYear(currentDate, this);
            mCalendarDateTv.setText(date);
            Date[] dateArray = SalesAppCalenderUtils.getWeekStartEndDates(this, currentDate);
            mCalendarDateTv.setTag(dateArray);
            // The current week is shown first, so there is nothing later to move to.
            mCalendarNextButton.setVisibility(View.INVISIBLE);

            mCalendarPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date[] currentDateArray = (Date[]) mCalendarDateTv.getTag();
                    // The day before the week's start falls in the previous week, whose label and
                    // start and end dates are recomputed from it.
                    Date currentDate = currentDateArray[0];
                    currentDate = SalesAppCalenderUtils.getPreviousDate(currentDate);
                    String date = SalesAppCalenderUtils.getWeekNumberOfYear(currentDate, MoodStatisticsActivity.this);
                    mCalendarDateTv.setText(date);
                    Date[] dateArray1 = SalesAppCalenderUtils.getWeekStartEndDates(MoodStatisticsActivity.this, currentDate);
                    mCalendarDateTv.setTag(dateArray1);
                    mCalendarNextButton.setVisibility(View.VISIBLE);
                    getStatsMoodLogData(mSelectedTab);
                }
            });
            mCalendarNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date[] currentDateArray = (Date[]) mCalendarDateTv.getTag();
                    // Starts from the day after the shown week's end. Nothing happens when the end
                    // date is after today, as isDateAfterTodayDate reports.
                    Date currentDate = currentDateArray[1];
                    boolean isDateAfterTodayDate = SalesAppCalenderUtils.isDateAfterTodayDate(currentDate);
                    if (isDateAfterTodayDate) {
                        return;
                    }
                    currentDate = SalesAppCalenderUtils.getNextDate(currentDate);
                    String weekNumberOfYear = SalesAppCalenderUtils.getWeekNumberOfYear(currentDate, MoodStatisticsActivity.this);
                    mCalendarDateTv.setText(weekNumberOfYear);
                    Date[] weekDateArray = SalesAppCalenderUtils.getWeekStartEndDates(currentDate.getTime());
                    mCalendarDateTv.setTag(weekDateArray);
                    String currentWeek = SalesAppCalenderUtils.getWeekNumberOfYear(new Date(), MoodStatisticsActivity.this);
                    // The next arrow is hidden again once the label equals the current week's
                    // label.
                    if (currentWeek.equals(weekNumberOfYear)) {
                        mCalendarNextButton.setVisibility(View.INVISIBLE);
                    } else {
                        mCalendarNextButton.setVisibility(View.VISIBLE);
                    }

                    getStatsMoodLogData(mSelectedTab);
                }
            });

        } else if (mSelectedTab == MoodTab.MONTHLY) {
            // Same pattern as weekly, using the month name and the month's start and end dates.
            Date currentDate = new Date();
            String month = SalesAppCalenderUtils.getMonth(currentDate);
            mCalendarDateTv.setText(month);
            Date[] dateArray = SalesAppCalenderUtils.getMonthStartEndDate(currentDate);
            mCalendarDateTv.setTag(dateArray);
            mCalendarNextButton.setVisibility(View.INVISIBLE);

            mCalendarPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date[] currentDateArray = (Date[]) mCalendarDateTv.getTag();
                    Date currentDate = currentDateArray[0];
                    currentDate = SalesAppCalenderUtils.getPreviousDate(currentDate);
                    String month = SalesAppCalenderUtils.getMonth(currentDate);
                    mCalendarDateTv.setText(month);
                    Date[] dateArray1 = SalesAppCalenderUtils.getMonthStartEndDate(currentDate);
                    mCalendarDateTv.setTag(dateArray1);
                    mCalendarNextButton.setVisibility(View.VISIBLE);
                    getStatsMoodLogData(mSelectedTab);
                }
            });
            mCalendarNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date[] currentDateArray = (Date[]) mCalendarDateTv.getTag();
                    // Moving forward begins from the month's last day, so the next day lands in
                    // the following month.
                    Date currentDate = currentDateArray[1];
                    boolean isDateAfterTodayDate = SalesAppCalenderUtils.isDateAfterTodayDate(currentDate);
                    if (isDateAfterTodayDate) {
                        return;
                    }
                    currentDate = SalesAppCalenderUtils.getNextDate(currentDate);
                    String month = SalesAppCalenderUtils.getMonth(currentDate);
                    mCalendarDateTv.setText(month);
                    Date[] dateArray = SalesAppCalenderUtils.getMonthStartEndDate(currentDate);
                    mCalendarDateTv.setTag(dateArray);

                    String currentMonth = SalesAppCalenderUtils.getMonth(new Date());
                    if (currentMonth.equals(month)) {
                        mCalendarNextButton.setVisibility(View.INVISIBLE);
                    } else {
                        mCalendarNextButton.setVisibility(View.VISIBLE);
                    }
                    getStatsMoodLogData(mSelectedTab);
                }
            });

        }
        // Runs after the tag is set, so the query uses the range just shown; getStatsMoodLogData
        // casts the tag to the type this tab expects.
        getStatsMoodLogData(mSelectedTab);

    }

    /**
     * Fills the percentage and count texts, the log list and the pie chart from the given logs.
     * Percentages divide by the number of entries, so statuses outside 0 to 2 count toward the
     * total but not toward any slice.
     */
    private void setPlotPieChart(ArrayList<MoodLog> moodLogList) {
        int goodMoodCount = getGoodMoodCount(moodLogList);
        int okMoodCount = getOkMoodCount(moodLogList);
        int badMoodCount = getBadMoodCount(moodLogList);
        int sizeReturend = moodLogList.size();
        double okMoodPercentage;
        double goodMoodPercentage;
        double badMoodPercentage;
        // An empty list gives 0% for all three and so avoids dividing by zero.
        if (sizeReturend == 0) {
            goodMoodPercentage = 0;
            okMoodPercentage = 0;
            badMoodPercentage = 0;
        } else {
            // Example: 4 logs with 3 good and 1 bad give 75.0 good, 0.0 ok and 25.0 bad.
            okMoodPercentage = (double) okMoodCount / (double) sizeReturend * 100;
            goodMoodPercentage = (double) goodMoodCount / (double) sizeReturend * 100;
            badMoodPercentage = (double) badMoodCount / (double) sizeReturend * 100;


        }
        // set percentage code start
        String okMood = String.format("%,.1f", okMoodPercentage);
        // The default locale may use a comma as the decimal mark, such as "75,0"; the replace
        // below turns it into "75.0". A value at most 100 never gets a grouping comma.
        String myGoodEntry = String.format("%,.1f", goodMoodPercentage);
        String myBadEntry = String.format("%,.1f", badMoodPercentage);

        String goodMoodCountTxt = goodMoodCount + " " + times;
        String okMoodCountTxt = okMoodCount + " " + times;
        String badMoodCountTxt = badMoodCount + " " + times;

        good_percent_value.setText(myGoodEntry.replace(",", ".") + "%");
        ok_percent_value.setText(okMood.replace(",", ".") + "%");
        bad_percent_value.setText(myBadEntry.replace(",", ".") + "%");

        good_times.setText(goodMoodCountTxt);
        ok_times.setText(okMoodCountTxt);
        bad_times.setText(badMoodCountTxt);
        // An empty list keeps the placeholder's space with INVISIBLE rather than removing it.
        if (moodLogList.size() > 0) {
            dummy_view.setVisibility(View.GONE);
        } else {
            dummy_view.setVisibility(View.INVISIBLE);
        }
        // set percentage code end
        // set Adapter & List View code start

        mAdapter = new MoodScoreBoardAdapter(this, moodLogList);
        // A new adapter is built each refresh, so the list always shows exactly these logs.
        mListView.setAdapter(mAdapter);
        // set Adapter & List View code end
        // Allow chart to display when percentage is above Zero code start
        if (goodMoodPercentage > 0 || okMoodPercentage > 0 || badMoodPercentage > 0) {
            // Allow chart to display when percentage is above Zero
            no_records.setVisibility(View.GONE);
            // Shown only when at least one share is above zero; otherwise no_records takes its
            // place.
            mPieChart.setVisibility(View.VISIBLE);
            setDataForPieChart(goodMoodPercentage, okMoodPercentage, badMoodPercentage);

        } else {
            mPieChart.setVisibility(View.GONE);
            no_records.setVisibility(View.VISIBLE);
        }
        // Allow chart to display when percentage is above Zero code end

    }

    /**
     * Loads the logs for the selected tab's range and refreshes the stats. The tag on
     * mCalendarDateTv must be a Date for hourly and daily and a Date[] for weekly and monthly, or
     * the cast throws ClassCastException. Without a tag it falls back to today or the current
     * week.
     */
    public void getStatsMoodLogData(MoodTab mSelectedTab) {
        if (mSelectedTab == MoodTab.HOURLY) {
            // This branch shows the hourly chart in place of the pie; setmHourlyMoodChart may
            // still hide it when leastHourTime is -1.
            mHourlyMoodChart.setVisibility(View.VISIBLE);
            mPieChart.setVisibility(View.GONE);
            String dateLocal = SalesAppCalenderUtils.getCurrentDateLocal();
            if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                dateLocal = SalesAppCalenderUtils.getCurrentDateLocal((Date) mCalendarDateTv.getTag());
            }
            ArrayList<MoodLog> moodlogList = dbHelper.getMoodLogDailyData(dateLocal, userId);
            // Must be read before setmHourlyMoodChart, since both the bar data and the axis
            // formatters use it.
            leastHourTime = dbHelper.getLeastHourForMoodLogPerDay(dateLocal, userId);

            int goodMoodCount = getGoodMoodCount(moodlogList);
            int okMoodCount = getOkMoodCount(moodlogList);
            int badMoodCount = getBadMoodCount(moodlogList);
            int sizeReturend = moodlogList.size();
            // A divisor of 1 for an empty day makes every share 0.0 instead of dividing by zero.
            if (sizeReturend == 0) {
                sizeReturend = 1;
            }
            double okMoodPercentage = (double) okMoodCount / (double) sizeReturend * 100;
            double goodMoodPercentage = (double) goodMoodCount / (double) sizeReturend * 100;
            double badMoodPercentage = (double) badMoodCount / (double) sizeReturend * 100;

            // set percentage code start
            String okMood = String.format("%,.1f", okMoodPercentage);
            String myGoodEntry = String.format("%,.1f", goodMoodPercentage);
            String myBadEntry = String.format("%,.1f", badMoodPercentage);

            String goodMoodCountTxt = goodMoodCount + " " + times;
            String okMoodCountTxt = okMoodCount + " " + times;
            String badMoodCountTxt = badMoodCount + " " + times;

            good_percent_value.setText(myGoodEntry.replace(",", ".") + "%");
            ok_percent_value.setText(okMood.replace(",", ".") + "%");
            bad_percent_value.setText(myBadEntry.replace(",", ".") + "%");

            good_times.setText(goodMoodCountTxt);
            ok_times.setText(okMoodCountTxt);
            bad_times.setText(badMoodCountTxt);

            // set percentage code end
            // set Adapter & List View code start

            ArrayList<MoodLog> newMoodLog = new ArrayList<>();
            // Copies the list backwards, so the adapter shows the rows in the reverse of the
            // query's order.
            for (int index = 0; index < moodlogList.size(); index++) {
                MoodLog moodlog = moodlogList.get(moodlogList.size() - 1 - index);
                newMoodLog.add(moodlog);
            }
            moodlogList = newMoodLog;
            if (moodlogList.size() > 0) {
                dummy_view.setVisibility(View.GONE);
            } else {
                dummy_view.setVisibility(View.INVISIBLE);
            }
            mAdapter = new MoodScoreBoardAdapter(this, moodlogList);
            mListView.setAdapter(mAdapter);
            // set Adapter & List View code end

            ArrayList<MoodHourlyData> hourlyList = new ArrayList<>();

            // Three queries per hour, 72 per refresh, each reduced to whether any log of that mood
            // exists in that hour.
            for (int i = 0; i < 24; i++) {
                MoodHourlyData moodHourlyDataObj = new MoodHourlyData();
                ArrayList<MoodLog> perHourLogListGood = dbHelper.getMoodLogPerHourData(dateLocal, i, good, userId);
                ArrayList<MoodLog> perHourLogListOk = dbHelper.getMoodLogPerHourData(dateLocal, i, ok, userId);
                ArrayList<MoodLog> perHourLogListBad = dbHelper.getMoodLogPerHourData(dateLocal, i, bad, userId);

                boolean isGoodMoodLog = perHourLogListGood.size() > 0;
                boolean isOkMoodLog = perHourLogListOk.size() > 0;
                boolean isBadMoodLog = perHourLogListBad.size() > 0;
                moodHourlyDataObj.setGoodMood(isGoodMoodLog);
                moodHourlyDataObj.setOkMood(isOkMoodLog);
                moodHourlyDataObj.setBadMood(isBadMoodLog);
                hourlyList.add(moodHourlyDataObj);
            }
            setmHourlyMoodChart(hourlyList);


        } else if (mSelectedTab == MoodTab.DAILY) {
            mHourlyMoodChart.setVisibility(View.GONE);
            mPieChart.setVisibility(View.VISIBLE);
            String dateLocal = SalesAppCalenderUtils.getCurrentDateLocal();
            if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                dateLocal = SalesAppCalenderUtils.getCurrentDateLocal((Date) mCalendarDateTv.getTag());
            }
            // The daily tab uses the same day query as hourly, reversed, and then goes through the
            // shared pie chart path.
            ArrayList<MoodLog> moodlogList = dbHelper.getMoodLogDailyData(dateLocal, userId);
            ArrayList<MoodLog> newMoodLog = new ArrayList<>();

            for (int index = 0; index < moodlogList.size(); index++) {
                MoodLog moodlog = moodlogList.get(moodlogList.size() - 1 - index);
                newMoodLog.add(moodlog);
            }
            moodlogList = newMoodLog;
            setPlotPieChart(moodlogList);
        } else if (mSelectedTab == MoodTab.WEEKLY || mSelectedTab == MoodTab.MONTHLY) {
            mHourlyMoodChart.setVisibility(View.GONE);
            mPieChart.setVisibility(View.VISIBLE);
            String firstDayString, LastDayString;
            if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                Date[] dateArray = (Date[]) mCalendarDateTv.getTag();
                Date firstDay = dateArray[0];
                firstDayString = SalesAppCalenderUtils.getCurrentDateLocal(firstDay);
                Date LastDay = dateArray[1];
                // The day after the range end is passed as the upper bound; 1000 * 60 * 60 * 24 is
                // 86,400,000 ms, which fits in an int.
                LastDay = new Date(LastDay.getTime() + (1000 * 60 * 60 * 24));
                LastDayString = SalesAppCalenderUtils.getCurrentDateLocal(LastDay);

            } else {

                // With no tag yet, the current week's range is used for both weekly and monthly.
                Date currentDate = new Date();
                Date[] dateArray = SalesAppCalenderUtils.getWeekStartEndDates(currentDate.getTime());
                Date firstDay = dateArray[0];
                firstDayString = SalesAppCalenderUtils.getCurrentDateLocal(firstDay);
                Date LastDay = dateArray[1];
                LastDay = new Date(LastDay.getTime() + (1000 * 60 * 60 * 24));
                LastDayString = SalesAppCalenderUtils.getCurrentDateLocal(LastDay);

            }

            // Both tabs share this range query; only the dates in the tag differ.
            ArrayList<MoodLog> moodlogList = dbHelper.getMoodLogForWeeklyAndMonthly(firstDayString, LastDayString, userId);
            ArrayList<MoodLog> newMoodLog = new ArrayList<>();

            for (int index = 0; index < moodlogList.size(); index++) {
                MoodLog moodlog = moodlogList.get(moodlogList.size() - 1 - index);
                newMoodLog.add(moodlog);
            }
            moodlogList = newMoodLog;
            setPlotPieChart(moodlogList);

        }


    }


    /**
     * One hour's flags: whether at least one good, ok or bad log exists in that hour, as set by
     * getStatsMoodLogData.
     */
    public class MoodHourlyData {
        public boolean goodMood;
        public boolean okMood;
        public boolean badMood;

        public boolean isGoodMood() {
            return goodMood;
        }

        public void setGoodMood(boolean goodMood) {
            this.goodMood = goodMood;
        }

        public boolean isOkMood() {
            return okMood;
        }

        public void setOkMood(boolean okMood) {
            this.okMood = okMood;
        }

        public boolean isBadMood() {
            return badMood;
        }

        public void setBadMood(boolean badMood) {
            this.badMood = badMood;
        }
    }

    /**
     * Returns Today, Yesterday or the date in "dd - MMM - yyyy" form. As a side effect it hides
     * the next arrow only on Today, so every caller also updates that arrow.
     */
    private String getHourlyDailyDates(Date currentDate) {
        SimpleDateFormat formater = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault());

        String date;
        if (SalesAppCalenderUtils.isDateEqual(currentDate)) {
            date = getResources().getString(R.string.today);
            mCalendarNextButton.setVisibility(View.INVISIBLE);
        } else if (SalesAppCalenderUtils.isDateEqual(SalesAppCalenderUtils.getPreviousDate(new Date()), currentDate)) {
            date = getResources().getString(R.string.yesterday);
            mCalendarNextButton.setVisibility(View.VISIBLE);
        } else {
            date = formater.format(currentDate);
            mCalendarNextButton.setVisibility(View.VISIBLE);

        }
        return date;
    }

    /**
     * Moves the view horizontally by half the smiley layout's width minus the screen space left
     * beside it, optionally fading it out, and keeps the end state.
     */
    public void slideToRight(View view, boolean isReverseNeeded) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;

        int remainingWidth = deviceWidth - mood_smily_layout.getWidth();
        int offset = mood_smily_layout.getWidth() / 2;
        // Example: screen 1080 px and layout 600 px leave 480, and 300 - 480 gives -180, a move of
        // 180 px to the left.
        offset = offset - remainingWidth;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, 0, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        if (isReverseNeeded) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            animationSet.addAnimation(alphaAnimation);

        }
        animationSet.setFillAfter(true);

        // setAnimation attaches the set without starting it here, unlike slideToLeft, which starts
        // at once.
        view.setAnimation(animationSet);

    }

    /**
     * Same distance as slideToRight with the sign flipped, so the example above gives +180 px; it
     * starts at once.
     */
    public void slideToLeft(final View view, boolean isReverseNeeded) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;


        int remainingWidth = deviceWidth - mood_smily_layout.getWidth();
        int offset = mood_smily_layout.getWidth() / 2;
        offset = offset - remainingWidth;
        offset = offset * -1;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, 0, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        if (isReverseNeeded) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaAnimation);

        }
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);

    }

    /**
     * Fades the view from opaque to clear over 500 ms and keeps it clear; it is attached, not
     * started.
     */
    public void alpha(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setFillAfter(true);
        view.setAnimation(alphaAnimation);
    }

    /**
     * The reverse fade, from clear to opaque, attached without starting.
     */
    public void alphaFadeIn(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setFillAfter(true);
        view.setAnimation(alphaAnimation);
    }

    /**
     * Moves the view up by its own height over 500 ms and keeps it there; the height is read now,
     * so an unmeasured view of height 0 does not move.
     */
    public void slideToTop(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -view.getHeight());
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }



    @Override
    protected void onDestroy() {
        // Timer.cancel lets a run already under way finish but schedules no more, and a sync
        // already posted to the UI thread may still run.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
