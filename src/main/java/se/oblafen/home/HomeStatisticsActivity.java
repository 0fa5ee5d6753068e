/*
 * Drives a home screen that tracks a working day and charts sales metrics per hour, day, week or
 * month. Starting or finishing the day writes a START_DAY or END_DAY event row and flips between
 * two bottom button bars, while a one-second Timer updates the elapsed-time labels on the UI
 * thread. Selecting a tab sets mSelectedTab and rebuilds the date navigator, whose view tag holds
 * either the selected Date or a start/end Date array that every data loader reads back. Each
 * loader queries DBHelper per metric, totals values for the selected period, averages them over
 * the whole logged history, then fills a CombinedChart, the score board list and the metric grid.
 * onLogUpdate reruns the day-state check and reloads the current tab.
 */
package se.oblafen.home;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import charting.charts.CombinedChart;
import charting.components.AxisBase;
import charting.components.Legend;
import charting.components.XAxis;
import charting.components.YAxis;
import charting.data.BarData;
import charting.data.BarDataSet;
import charting.data.BarEntry;
import charting.data.CombinedData;
import charting.data.Entry;
import charting.data.LineData;
import charting.data.LineDataSet;
import charting.formatter.IAxisValueFormatter;
import charting.interfaces.datasets.IBarDataSet;

import com.poliveira.apps.parallaxlistview.ParallaxListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import se.oblafen.BaseActivity;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.events.EventLog;
import se.oblafen.salescalc.SalesLog;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppUtils;

/**
 * Serves as tab listener, click listener for the day buttons, log-update callback registered
 * through setOnLogUpdate, and metric-selection callback for the hourly grid. All four interfaces
 * route back into the same shared fields.
 */
public class HomeStatisticsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, BaseActivity.OnLogUpdate, GraphGridAdapter.OnMetricSelect {

    TabLayout mTabLayout;
    String userId;
    LinearLayout mBottomLayer;

    FrameLayout mBottomBtnsLayout;
    CircularTextView mTakeBreak, mFinish;
    CircularTextView startDay;
    RelativeLayout mContainer;

    ParallaxListView mListView;

    private CombinedChart mChartHourly;
    private CombinedChart mChartDaily;
    private CombinedChart mChartMonthly;
    private CombinedChart mChartWeekly;
    CircularTextView no_revords_text;
    LinearLayout sb_smd_bottom_layer;

    private ImageButton mCalendarNextButton, mCalendarPreviousButton;
    private CircularTextView mCalendarDateTv;
    CircularTextView mStartMyDay;

    /**
     * Starts at HOURLY, so the first updateCalenderDateOnTabChange in onCreate loads the hourly
     * grid before any tab listener exists. Every loader and every date-button handler reads this
     * field to pick the period.
     */
    SalesTab mSelectedTab = SalesTab.HOURLY;
    /**
     * Replaced with a new adapter on every reload, by each tab's loader and by hourlyDataListView.
     */
    ScoreBoardListAdapter mAdapter;

    ArrayList<Integer> mBarChartLogValuesList = new ArrayList<Integer>();
    ArrayList<Integer> mLineChartLogAvgValuesList = new ArrayList<Integer>();
    private String hourlyHeaderTxt;
    private String dailyHeaderTxt;
    private String weeklyHeaderTxt;
    private String monthlyHeaderTxt;
    DBHelper dbHelper;
    /**
     * Rebuilt by every branch of getStatisticsSalesLogData, which is why onLogUpdate can call
     * refreshSelection on it right after a reload.
     */
    GraphGridAdapter mGraphGridAdapter;
    LinearLayout mGraphGridParentLayout;
    /**
     * Set only by getDailySalesGraph, from the row count of the metrics cursor.
     */
    int metricsCount;
    ArrayList<SalesLog> mHourlyGraphList;
    LinearLayout btn_add_1, btn_add_empty_score;
    TextView tv_ok_1, tv_ok_empty_score;
    private LinearLayout activity_home_start, empty_score_layout;
    CircularTextView take_break_empty_score, finish_break_empty_score;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentTab = BaseTabs.HOME;
        changeTabSelection(mCurrentTab);
        // Kept for the row-count and day-event queries in this activity. The chart loaders fetch
        // DBHelper.getInstance themselves.
        dbHelper = DBHelper.getInstance(getApplicationContext());
        // Must run before anything below. It inflates the score-board layout into the base
        // container and wires the buttons and panels referenced later in this method.
        initViews();
        setOnLogUpdate(this);
        long scoreCountLogs = dbHelper.rowCountSalesLogTable();
        System.out.println("scoreCountLogs: " + scoreCountLogs);
        // Any stored sales log hides the first-run start panel. With zero rows the panel stays
        // visible.
        if (scoreCountLogs > 0) {
            activity_home_start.setVisibility(View.GONE);
        } else {
            activity_home_start.setVisibility(View.VISIBLE);
        }

        // Read before the first data load, because every DBHelper query below filters by this id.
        userId = PrefManager.getStringPreferences(HomeStatisticsActivity.this, "user_id");

        // The parallax list is inflated into the container. The header holding all four charts,
        // the date navigator and the timer label is attached to it as its parallax view.
        View container = getLayoutInflater().inflate(R.layout.parallax_listview, mContainer, true);
        mListView = (ParallaxListView) container.findViewById(R.id.view);

        View header = getLayoutInflater().inflate(R.layout.home_statistic_parallax_view, mListView, false);
        mChartHourly = (CombinedChart) header.findViewById(R.id.home_combined_chart_hourly);
        mChartDaily = (CombinedChart) header.findViewById(R.id.home_combined_chart_daily);
        mChartWeekly = (CombinedChart) header.findViewById(R.id.home_combined_chart_weekly);
        mChartMonthly = (CombinedChart) header.findViewById(R.id.home_combined_chart_monthly);
        no_revords_text = (CircularTextView) header.findViewById(R.id.no_revords_text);
        mGraphGridParentLayout = (LinearLayout) header.findViewById(R.id.graph_statics_list_layout);
        mCalendarPreviousButton = (ImageButton) header.findViewById(R.id.previous_btn);
        mCalendarNextButton = (ImageButton) header.findViewById(R.id.next_btn);
        mCalendarDateTv = (CircularTextView) header.findViewById(R.id.calendar_date_tv);
        // The header has its own timer clock and label; the empty-score panel's pair is looked up
        // in initViews. Both pairs are shown, hidden and updated together.
        timer_clock = (ImageView) header.findViewById(R.id.timer_clock);
        timer_tv = (CircularTextView) header.findViewById(R.id.timer_tv);

        // Runs while mSelectedTab is still HOURLY: it sets today's Date as the navigator tag and
        // loads the hourly metric grid. It must follow the header lookups because it writes to
        // mCalendarDateTv and the navigator buttons.
        updateCalenderDateOnTabChange();

        mListView.setParallaxView(header);
        mListView.addFooterView(getLayoutInflater().inflate(R.layout.add_layout_dummy, null, false));

        hourlyHeaderTxt = getResources().getString(R.string.hourly);
        dailyHeaderTxt = getResources().getString(R.string.daily);
        weeklyHeaderTxt = getResources().getString(R.string.weekly);
        monthlyHeaderTxt = getResources().getString(R.string.monthly);
        // The hourly tab is added already selected. The listener is attached only at the end of
        // this block, so no onTabSelected call fires for it and the earlier load stands. Each
        // index passed here must equal SalesTab.position, because onTabSelected compares against
        // it.
        mTabLayout.addTab(mTabLayout.newTab().setText(hourlyHeaderTxt), SalesTab.HOURLY.position, true);
        mTabLayout.addTab(mTabLayout.newTab().setText(dailyHeaderTxt), SalesTab.DAILY.position, false);
        mTabLayout.addTab(mTabLayout.newTab().setText(weeklyHeaderTxt), SalesTab.WEEKLY.position, false);
        mTabLayout.addTab(mTabLayout.newTab().setText(monthlyHeaderTxt), SalesTab.MONTHLY.position, false);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setOnTabSelectedListener(this);

        // Keeps the start/break/finish bar drawn above the parallax list, which was added to the
        // same container.
        mBottomBtnsLayout.bringToFront();
        // Sets isStartedDay from today's events, so it must run before the branch below.
        calculateEffectiveTime();
        // A running day shows the break/finish bar and both timer labels and starts ticking.
        // Otherwise the start-day bar shows and all four timer views are hidden.
        if (isStartedDay) {
            sb_smd_bottom_layer.setVisibility(View.GONE);
            mBottomLayer.setVisibility(View.VISIBLE);
            timer_tv.setVisibility(View.VISIBLE);
            timer_tv_empty_score_board.setVisibility(View.VISIBLE);
            timer_clock.setVisibility(View.VISIBLE);
            timer_clock_empty_score.setVisibility(View.VISIBLE);
            showTimer();
        } else {
            mBottomLayer.setVisibility(View.GONE);
            sb_smd_bottom_layer.setVisibility(View.VISIBLE);
            timer_tv.setVisibility(View.GONE);
            timer_tv_empty_score_board.setVisibility(View.GONE);
            timer_clock.setVisibility(View.GONE);
            timer_clock_empty_score.setVisibility(View.GONE);
        }

        // Any extras on the launching intent trigger BaseActivity's showPlus. The contents of the
        // extras are not read here.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                showPlus();
            }
        }
    }

    /**
     * Inflates activity_score_board, hands it to BaseActivity's inflateContainer, then looks up
     * views. Most lookups use the activity's findViewById, so they depend on inflateContainer
     * having attached mainView. take_break, finish and btn_add_1 are found on mainView directly.
     */
    protected void initViews() {
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_score_board, null, false);
        inflateContainer(mainView);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mBottomLayer = (LinearLayout) findViewById(R.id.bottom_layer);

        sb_smd_bottom_layer = (LinearLayout) findViewById(R.id.sb_smd_bottom_layer);
        mBottomBtnsLayout = (FrameLayout) findViewById(R.id.bottom_btns_layout);
        mContainer = (RelativeLayout) findViewById(R.id.container);

        mTakeBreak = (CircularTextView) mainView.findViewById(R.id.take_break);
        mFinish = (CircularTextView) mainView.findViewById(R.id.finish);
        mStartMyDay = (CircularTextView) findViewById(R.id.start_day);
        btn_add_1 = (LinearLayout) mainView.findViewById(R.id.btn_add_1);
        btn_add_empty_score = (LinearLayout) findViewById(R.id.btn_add_empty_score);
        tv_ok_1 = (TextView) findViewById(R.id.tv_ok_1);
        tv_ok_empty_score = (TextView) findViewById(R.id.tv_ok_empty_score);
        activity_home_start = (LinearLayout) findViewById(R.id.activity_home_start);
        startDay = (CircularTextView) findViewById(R.id.start_initial_day);
        startDay.setOnClickListener(this);
        empty_score_layout = (LinearLayout) findViewById(R.id.empty_score_layout);
        take_break_empty_score = (CircularTextView) findViewById(R.id.take_break_empty_score);
        finish_break_empty_score = (CircularTextView) findViewById(R.id.finish_break_empty_score);
        timer_tv_empty_score_board = (CircularTextView) findViewById(R.id.timer_tv_empty_score_board);
        timer_clock_empty_score = (ImageView) findViewById(R.id.timer_clock_empty_score);

        // All day buttons share this activity's onClick, which switches on the view id.
        take_break_empty_score.setOnClickListener(this);
        finish_break_empty_score.setOnClickListener(this);
        mTakeBreak.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mStartMyDay.setOnClickListener(this);

        // Both add buttons, the one on the score board and the one on the empty-score panel, call
        // BaseActivity's btnAddClick.
        btn_add_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAddClick();

            }
        });

        btn_add_empty_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAddClick();
            }
        });

    }

    /**
     * Elapsed milliseconds of the current day. calculateEffectiveTime resets it and each
     * Timer_Tick advances it by one second. The graph loaders declare locals with the same name
     * that do not touch this field.
     */
    long totalEffectiveTime = 0;

    /**
     * Reads today's event log for userId and keeps only START_DAY and END_DAY times, in the order
     * DBHelper returns them. Break events are not added to the list, so the elapsed time spans
     * breaks too.
     */
    private void calculateEffectiveTime() {
        totalEffectiveTime = 0;
        String todaysDate = SalesAppCalenderUtils.getCurrentDateLocal();
        ArrayList<EventLog> mEventLogList = dbHelper.getEventLogPerDay(todaysDate, userId);
        ArrayList<Long> mListStart_End = new ArrayList<Long>();

        if (mEventLogList != null && mEventLogList.size() > 0) {
            for (int i = 0; i < mEventLogList.size(); i++) {
                EventLog eventLog = mEventLogList.get(i);
                String eventType = eventLog.getEventtype();
                long event_log_time_in_ms = eventLog.getEvent_log_time_in_ms();

                // Event types are compared as text, so the int constants are turned into strings
                // for a case-insensitive match.
                if (eventType.equalsIgnoreCase("" + START_DAY) || eventType.equalsIgnoreCase("" + END_DAY)) {
                    mListStart_End.add(event_log_time_in_ms);
                }
            }
        }

        // Elapsed time runs from the first kept event to now. For example, a first event at 09:00
        // with the clock at 11:30 gives 9,000,000 ms. With no events the value stays 0.
        if (mListStart_End.size() > 0) {
            long startDay = mListStart_End.get(0);
            totalEffectiveTime = System.currentTimeMillis() - startDay;
        }

        // Start and end events come in pairs; an unpaired last start means the day is still running
        if (mListStart_End.size() == 1) {
            isStartedDay = true;
        } else {
            // The loop steps i by two, so isStartedDay ends true only when the count is odd. With
            // 3 events, i becomes 1 (not equal to 3, so false) and then 3 (equal, so true). With 4
            // events, i becomes 1 and then 3, both differ from 4, so false. With 0 events the loop
            // does not run and isStartedDay keeps its previous value.
            for (int i = 0; i < mListStart_End.size(); i++) {
                i = i + 1;

                if (i == mListStart_End.size()) {
                    isStartedDay = true;
                } else {
                    isStartedDay = false;
                }
            }
        }

    }

    /**
     * Whether today has an open START_DAY. Only calculateEffectiveTime writes it; onCreate and
     * onLogUpdate read it to choose which bottom bar and timer views are shown.
     */
    private boolean isStartedDay;

    /**
     * Recomputes the elapsed time first so the display restarts from the stored events. It then
     * cancels any earlier Timer, so only one ticks, and schedules a tick every 1000 ms with no
     * initial delay.
     */
    private void showTimer() {
        calculateEffectiveTime();
        if (myTimer != null) {
            myTimer.cancel();
        }

        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }
        }, 0, 1000);
    }

    private void TimerMethod() {
        // Timer runs its task on a background thread, and views may only be changed on the UI
        // thread, so each tick is posted with runOnUiThread.
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Advances the field by one second per tick and writes the three parts from convertMStoHMS,
     * joined with " : ", to both timer labels. The value is only resynced from stored events when
     * showTimer runs again.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            totalEffectiveTime = totalEffectiveTime + 1000;
            String hms[] = SalesAppUtils.convertMStoHMS(totalEffectiveTime);
            timer_tv.setText(hms[0] + " : " + hms[1] + " : " + hms[2]);
            timer_tv_empty_score_board.setText(hms[0] + " : " + hms[1] + " : " + hms[2]);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops the Timer thread from posting ticks that would update the views of a
        // destroyed activity.
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Maps the tab position to a SalesTab, then rebuilds the navigator for that period.
     * mSelectedTab must be assigned first, because updateCalenderDateOnTabChange branches on it
     * and ends by loading that tab's data. A position outside 0..3 changes nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (SalesTab.HOURLY.position == tab.getPosition()) {
            mSelectedTab = SalesTab.HOURLY;
            updateCalenderDateOnTabChange();

        } else if (SalesTab.DAILY.position == tab.getPosition()) {
            mSelectedTab = SalesTab.DAILY;
            updateCalenderDateOnTabChange();

        } else if (SalesTab.WEEKLY.position == tab.getPosition()) {
            mSelectedTab = SalesTab.WEEKLY;
            updateCalenderDateOnTabChange();

        } else if (SalesTab.MONTHLY.position == tab.getPosition()) {
            mSelectedTab = SalesTab.MONTHLY;
            updateCalenderDateOnTabChange();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab keeps the navigator date and does not reload.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Both break buttons open the break screen, the finish buttons end the day and the start
     * buttons begin it. The empty-score finish also brings back the first-run panel, and the
     * initial start swaps that panel for the empty score board.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_break_empty_score:
                goTakeBreak();
                break;

            case R.id.take_break:
                goTakeBreak();
                break;

            case R.id.finish:
                finishTask();
                break;

            case R.id.finish_break_empty_score:
                finishTask();
                activity_home_start.setVisibility(View.VISIBLE);
                empty_score_layout.setVisibility(View.GONE);
                break;

            case R.id.start_day:
                startMyDay();
                break;

            case R.id.start_initial_day:
                startMyDay();
                activity_home_start.setVisibility(View.GONE);
                empty_score_layout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Event type codes matched against stored event types. This screen writes and reads only
     * START_DAY and END_DAY.
     */
    public static final int START_DAY = 0;
    public static final int END_DAY = 1;
    public static final int BREAK_START = 2;
    public static final int END_BREAK = 3;
    private ImageView timer_clock, timer_clock_empty_score;
    private CircularTextView timer_tv, timer_tv_empty_score_board;

    /**
     * Flips the running-day bar out and the start bar in, writes an END_DAY event stamped now,
     * stops the timer and hides the timer views. Visibility is set right after the animations
     * start, not when they end.
     */
    private void finishTask() {
        final ObjectAnimator bottomToMyDay = (ObjectAnimator) AnimatorInflater.loadAnimator(HomeStatisticsActivity.this, R.animator.flip_in);
        bottomToMyDay.setTarget(mBottomLayer);
        bottomToMyDay.setDuration(500);
        bottomToMyDay.start();

        final ObjectAnimator myDayToBottom = (ObjectAnimator) AnimatorInflater.loadAnimator(HomeStatisticsActivity.this, R.animator.flip_out);
        myDayToBottom.setTarget(sb_smd_bottom_layer);
        myDayToBottom.setDuration(500);
        myDayToBottom.start();

        sb_smd_bottom_layer.setVisibility(View.VISIBLE);
        mBottomLayer.setVisibility(View.GONE);

        long row_id = dbHelper.rowCountEventLog();
        // The new row id is the negated row count plus one. With 5 existing event rows it is -6.
        row_id = (row_id + 1) * -1;
        String mEvent_date_time = SalesAppCalenderUtils.getCurrentTimeLocal();
        String mEvent_date = SalesAppCalenderUtils.getCurrentTimeLocal();
        long mEvent_log_time_in_ms = new Date().getTime();
        dbHelper.insertEventLog(row_id, userId, END_DAY, mEvent_date_time, "", mEvent_date, "", 0L, 1, 0, mEvent_log_time_in_ms);
        if (myTimer != null) {
            myTimer.cancel();
        }

        timer_tv.setVisibility(View.GONE);
        timer_tv_empty_score_board.setVisibility(View.GONE);
        timer_clock.setVisibility(View.GONE);
        timer_clock_empty_score.setVisibility(View.GONE);
    }

    /**
     * Mirror of finishTask: flips the start bar out and the running-day bar in, records a
     * START_DAY event, then starts the timer and shows the timer views. The insert must come
     * before showTimer so that calculateEffectiveTime counts the new event when it sets
     * isStartedDay and the start time.
     */
    private void startMyDay() {
        final ObjectAnimator bottomToMyDayStart = (ObjectAnimator) AnimatorInflater.loadAnimator(HomeStatisticsActivity.this, R.animator.flip_in);
        bottomToMyDayStart.setTarget(sb_smd_bottom_layer);
        bottomToMyDayStart.setDuration(500);
        bottomToMyDayStart.start();

        final ObjectAnimator myDayToBottomStart = (ObjectAnimator) AnimatorInflater.loadAnimator(HomeStatisticsActivity.this, R.animator.flip_out);
        myDayToBottomStart.setTarget(mBottomLayer);
        myDayToBottomStart.setDuration(500);
        myDayToBottomStart.start();

        sb_smd_bottom_layer.setVisibility(View.GONE);
        mBottomLayer.setVisibility(View.VISIBLE);

        long row_id = dbHelper.rowCountEventLog();
        // Row id follows the same rule as in finishTask: with 5 existing rows the new START_DAY
        // row gets -6.
        row_id = (row_id + 1) * -1;
        String mEvent_date_time = SalesAppCalenderUtils.getCurrentTimeLocal();
        String mEvent_date = SalesAppCalenderUtils.getCurrentTimeLocal();
        long mEvent_log_time_in_ms = new Date().getTime();
        dbHelper.insertEventLog(row_id, userId, START_DAY, mEvent_date_time, "", mEvent_date, "", 0L, 1, 0, mEvent_log_time_in_ms);
        showTimer();
        timer_tv.setVisibility(View.VISIBLE);
        timer_tv_empty_score_board.setVisibility(View.VISIBLE);
        timer_clock.setVisibility(View.VISIBLE);
        timer_clock_empty_score.setVisibility(View.VISIBLE);
    }


    /**
     * Opens TakeBreakActivity with a slide-up entry while this screen stays underneath. The timer
     * is not cancelled here.
     */
    private void goTakeBreak() {
        final Intent takeBreak = new Intent(HomeStatisticsActivity.this, TakeBreakActivity.class);
        startActivity(takeBreak);
        overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
    }

    /**
     * Resets the navigator to the period that contains today and rebinds both arrow buttons for
     * the selected tab. The tag on mCalendarDateTv carries the position: a Date for hourly and
     * daily, and a Date array of period start and end for weekly and monthly. Each loader casts
     * the tag to that type, so the tag must be set before the final load.
     */
    private void updateCalenderDateOnTabChange() {
        if (mSelectedTab == SalesTab.HOURLY || mSelectedTab == SalesTab.DAILY) {
            mCalendarDateTv.setTag(new Date());
            String calenderText = getHourlyDailyDates(new Date());
            mCalendarDateTv.setText(calenderText);
            // Previous steps one day back, with no lower bound, and reloads the selected tab.
            mCalendarPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date currentTime = (Date) mCalendarDateTv.getTag();
                    Date tempDate = SalesAppCalenderUtils.getPreviousDate(currentTime);
                    String calenderText = getHourlyDailyDates(tempDate);
                    mCalendarDateTv.setText(calenderText);
                    mCalendarDateTv.setTag(tempDate);

                    getStatisticsSalesLogData(mSelectedTab);
                }
            });

            // Next is refused while the tag date equals today, so the navigator never moves past
            // today. getHourlyDailyDates also hides the button once today is reached.
            mCalendarNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date previousDate = (Date) mCalendarDateTv.getTag();
                    if (!SalesAppCalenderUtils.isDateEqual(previousDate)) {
                        Date nextDate = SalesAppCalenderUtils.getNextDate(previousDate);
                        String calenderText = getHourlyDailyDates(nextDate);
                        mCalendarDateTv.setText(calenderText);
                        mCalendarDateTv.setTag(nextDate);

                        getStatisticsSalesLogData(mSelectedTab);
                    }
                }
            });

        } else if (mSelectedTab == SalesTab.WEEKLY) {

            // Starts at the current week. The label comes from getWeekNumberOfYear, the tag holds
            // the week's start and end, and next is hidden because no later week can be shown.
            String weekNumberOfYear = SalesAppCalenderUtils.getWeekNumberOfYear(new Date(), HomeStatisticsActivity.this);
            mCalendarDateTv.setText(weekNumberOfYear);
            mCalendarDateTv.setTag(SalesAppCalenderUtils.getWeekStartEndDates(HomeStatisticsActivity.this, new Date()));
            mCalendarNextButton.setVisibility(View.INVISIBLE);

            // Going back takes the day before the stored week start, which lies in the previous
            // week, and rebuilds the label and the range from it. After any step back a later week
            // exists, so next is shown.
            mCalendarPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Date[] dates = (Date[]) mCalendarDateTv.getTag();
                    Date startDate = dates[0];
                    Date previousDate = SalesAppCalenderUtils.getPreviousDate(startDate);

                    String previousWeekNumberOfYear = SalesAppCalenderUtils.getWeekNumberOfYear(previousDate, HomeStatisticsActivity.this);
                    mCalendarDateTv.setText(previousWeekNumberOfYear);
                    mCalendarDateTv.setTag(SalesAppCalenderUtils.getWeekStartEndDates(HomeStatisticsActivity.this, previousDate));

                    mCalendarNextButton.setVisibility(View.VISIBLE);
                    getStatisticsSalesLogData(mSelectedTab);
                }
            });

            // Forward takes the day after the stored week end, unless that end is after today. The
            // button hides again once the new label equals the current week's label.
            mCalendarNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Date[] dates = (Date[]) mCalendarDateTv.getTag();
                    Date previousDate = dates[1];   //get end date of week for next week
                    if (!SalesAppCalenderUtils.isDateAfterTodayDate(previousDate)) {
                        Date nextDate = SalesAppCalenderUtils.getNextDate(previousDate);

                        String previousWeekNumberOfYear = SalesAppCalenderUtils.getPreviousWeekNumberOfYear(nextDate, HomeStatisticsActivity.this);
                        mCalendarDateTv.setText(previousWeekNumberOfYear);
                        mCalendarDateTv.setTag(SalesAppCalenderUtils.getNextWeekStartEndDates(HomeStatisticsActivity.this, nextDate));

                        String currentDateWeekNumber = SalesAppCalenderUtils.getWeekNumberOfYear(new Date(), HomeStatisticsActivity.this);
                        if (currentDateWeekNumber.equals(previousWeekNumberOfYear)) {
                            mCalendarNextButton.setVisibility(View.INVISIBLE);
                        } else {
                            mCalendarNextButton.setVisibility(View.VISIBLE);
                        }

                        getStatisticsSalesLogData(mSelectedTab);
                    }
                }
            });

        } else if (mSelectedTab == SalesTab.MONTHLY) {

            // Starts at the current month. The tag holds the month's start and end from
            // getMonthStartEndDate, and next is hidden.
            String monthNumberOfYear = SalesAppCalenderUtils.getMonth(new Date());
            mCalendarDateTv.setText(monthNumberOfYear);
            mCalendarDateTv.setTag(SalesAppCalenderUtils.getMonthStartEndDate(new Date()));
            mCalendarNextButton.setVisibility(View.INVISIBLE);

            // The day before the month's first day falls in the previous month. For example, from
            // a range starting on the 1st of March the step lands on the last day of February, and
            // that month's range is stored.
            mCalendarPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Date[] dates = (Date[]) mCalendarDateTv.getTag();
                    Date startDate = dates[0];
                    Date previousDate = SalesAppCalenderUtils.getPreviousDate(startDate);

                    String previousWeekNumberOfYear = SalesAppCalenderUtils.getMonth(previousDate);
                    mCalendarDateTv.setText(previousWeekNumberOfYear);
                    mCalendarDateTv.setTag(SalesAppCalenderUtils.getMonthStartEndDate(previousDate));

                    mCalendarNextButton.setVisibility(View.VISIBLE);
                    getStatisticsSalesLogData(mSelectedTab);
                }
            });

            // Forward uses the day after the stored month end, unless that end is after today.
            // Next hides once the new month label equals the current month's label.
            mCalendarNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Date[] dates = (Date[]) mCalendarDateTv.getTag();
                    Date previousDate = dates[1];   //get end date of month for next month
                    if (!SalesAppCalenderUtils.isDateAfterTodayDate(previousDate)) {
                        Date nextDate = SalesAppCalenderUtils.getNextDate(previousDate);

                        String previousWeekNumberOfYear = SalesAppCalenderUtils.getMonth(nextDate);
                        mCalendarDateTv.setText(previousWeekNumberOfYear);
                        mCalendarDateTv.setTag(SalesAppCalenderUtils.getMonthStartEndDate(nextDate));

                        String currentDateWeekNumber = SalesAppCalenderUtils.getMonth(new Date());
                        if (currentDateWeekNumber.equals(previousWeekNumberOfYear)) {
                            mCalendarNextButton.setVisibility(View.INVISIBLE);
                        } else {
                            mCalendarNextButton.setVisibility(View.VISIBLE);
                        }

                        getStatisticsSalesLogData(mSelectedTab);
                    }
                }
            });
        }

        // Loads the data for the newly set tag. Each arrow handler above reloads on its own after
        // every step it takes.
        getStatisticsSalesLogData(mSelectedTab);
    }

    /**
     * Builds the hourly tab's metric grid: one SalesLog per metric row, carrying title, ids, color
     * and the total of that metric's logs on the navigator date. The grid is created with this
     * activity as its selection callback and true, unlike the other tabs, which pass null and
     * false. Selecting a metric leads to onMetricSelect and the hourly chart.
     */
    private void fetchGridViewForSetMetrics() {
        ArrayList<SalesLog> dumpSalesLogList = new ArrayList<SalesLog>();
        Cursor metricsCursor = dbHelper.getSalesMetrics(userId);
        if (metricsCursor != null) {
            if (metricsCursor.moveToFirst()) {
                do {
                    String metricId = metricsCursor.getString(0);
                    String metricUserId = metricsCursor.getString(1);
                    String metricTitle = metricsCursor.getString(2);
                    // Column 6 holds the metric color as an integer string; null or empty falls
                    // back to "0". Any other non-numeric text makes Integer.parseInt throw, and
                    // the same goes for non-numeric id columns.
                    String mColor = metricsCursor.getString(6);
                    if (mColor == null) {
                        mColor = "0";
                    }

                    if (mColor.isEmpty()) {
                        mColor = "0";
                    }

                    int metricsTotalValue = 0;
                    int colorInt = 0;
                    colorInt = Integer.parseInt(mColor);

                    SalesLog salesLog = new SalesLog();
                    salesLog.setMetricTitle(metricTitle);
                    salesLog.setSalesmetricsid(Integer.parseInt(metricId));
                    salesLog.setUserid(Integer.parseInt(metricUserId));
                    salesLog.setColor(colorInt);

                    String todaysDate = SalesAppCalenderUtils.getCurrentDateLocal();
                    // The navigator tag overrides today's date, so paging the hourly tab sums the
                    // chosen day's logs.
                    if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                        Date fromDate = (Date) mCalendarDateTv.getTag();
                        todaysDate = SalesAppCalenderUtils.getCurrentDateLocal(fromDate);
                    }

                    ArrayList<SalesLog> salesLogList = dbHelper.getHourlySalesLogBasedOnMetricsId(metricId + "", todaysDate, userId);
                    if (salesLogList != null && salesLogList.size() > 0) {
                        int quntity = salesLogList.size();
                        for (int i = 0; i < quntity; i++) {
                            SalesLog currentSalesLog = salesLogList.get(i);
                            int matricvalue = currentSalesLog.getMatricvalue();
                            metricsTotalValue += matricvalue;
                        }
                    }
                    salesLog.setMatricvalue(metricsTotalValue);

                    dumpSalesLogList.add(salesLog);
                } while (metricsCursor.moveToNext());
            }
            metricsCursor.close();
        }

        // The grid gets every metric except the cursor's last row. With no metric rows the list
        // stays empty and nothing is removed.
        if (dumpSalesLogList.size() > 0) {
            dumpSalesLogList.remove(dumpSalesLogList.size() - 1);
        }

        mGraphGridAdapter = new GraphGridAdapter(HomeStatisticsActivity.this, mGraphGridParentLayout, dumpSalesLogList, this, true);
    }

    /**
     * Dispatches to the loader for the given tab. Every branch assigns mGraphGridAdapter, which
     * onLogUpdate relies on. The hourly branch fills only the metric grid; the hourly chart is
     * built when onMetricSelect fires.
     */
    public void getStatisticsSalesLogData(SalesTab selectedTab) {
        if (selectedTab == SalesTab.HOURLY) {
            fetchGridViewForSetMetrics();
        } else if (selectedTab == SalesTab.DAILY) {
            getDailySalesGraph();
        } else if (selectedTab == SalesTab.WEEKLY) {
            getWeeklySalesGraph();
        } else if (selectedTab == SalesTab.MONTHLY) {
            getMonthlySalesGraph();
        }
    }

    /**
     * Each position is the tab's index in mTabLayout: onCreate adds the tabs at these indexes and
     * onTabSelected compares against them, so the values must stay 0..3 in tab order.
     */
    private enum SalesTab {

        HOURLY("Hourly", 0), DAILY("Daily", 1),
        WEEKLY("Weekly", 2), MONTHLY("Monthly", 3);

        String title;
        int position;

        SalesTab(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }

    /**
     * Shows only the daily chart. For each metric it totals the navigator day's logs and computes
     * an average per day over the whole logged history. One bar per metric plus the average line
     * go into the chart, the score board gets every metric with the day's worked hours, and the
     * grid gets the chart's list without a selection callback.
     */
    public ArrayList<SalesLog> getDailySalesGraph() {
        mChartMonthly.setVisibility(View.GONE);
        mChartWeekly.setVisibility(View.GONE);
        mChartDaily.setVisibility(View.VISIBLE);
        mChartHourly.setVisibility(View.GONE);
        mChartDaily.getDescription().setEnabled(false);
        mChartDaily.setBackgroundColor(Color.WHITE);
        mChartDaily.setDrawGridBackground(false);
        mChartDaily.setDrawBarShadow(false);
        mChartDaily.setHighlightFullBarEnabled(false);
        mChartDaily.setPinchZoom(false);
        mChartDaily.setDoubleTapToZoomEnabled(false);
        mChartDaily.setScaleEnabled(false);
        mChartDaily.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChartDaily.getAxisRight();
        rightAxis.setEnabled(false);


        Legend l = mChartDaily.getLegend();
        l.setEnabled(false);


        YAxis leftAxis = mChartDaily.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        final XAxis xAxis = mChartDaily.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // Every x position gets an empty label, so no text appears under the bars.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public int getDecimalDigits() {
                return 0;
            }

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }

        });

        ArrayList<SalesLog> dumpSalesLogList = new ArrayList<SalesLog>();
        ArrayList<SalesLog> scoreBoardSalesLogList = new ArrayList<SalesLog>();

        DBHelper instance = DBHelper.getInstance(getApplicationContext());
        // The earliest sales log time, converted to a date string that opens the averaging range.
        long minDateFromSalesLogDate = instance.getMinDateFromSalesLogDate();
        String minDate = SalesAppUtils.convertMillisToDateTime(minDateFromSalesLogDate);
        String todaysDate = SalesAppCalenderUtils.getCurrentDateLocal();
        // Becomes true once any metric has logs on the selected day. It decides between showing
        // the chart and showing the no-records text.
        boolean isAnyLogExists = false;

        Cursor metricsCursor = instance.getSalesMetrics(userId);
        metricsCount = metricsCursor.getCount();
        if (metricsCursor != null) {
            if (metricsCursor.moveToFirst()) {
                do {
                    String metricId = metricsCursor.getString(0);
                    String metricUserId = metricsCursor.getString(1);
                    String metricTitle = metricsCursor.getString(2);
                    String mColor = metricsCursor.getString(6);
                    if (mColor == null) {
                        mColor = "0";
                    }

                    if (mColor.isEmpty()) {
                        mColor = "0";
                    }

                    int metricsTotalValue = 0;
                    int colorInt = Integer.parseInt(mColor);

                    SalesLog salesLog = new SalesLog();
                    salesLog.setMetricTitle(metricTitle);
                    salesLog.setSalesmetricsid(Integer.parseInt(metricId));
                    salesLog.setUserid(Integer.parseInt(metricUserId));
                    salesLog.setColor(colorInt);

                    // todaysDate keeps the tag's date after the loop and is reused for the
                    // worked-hours query. With no metric rows it stays the current date.
                    if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                        Date fromDate = (Date) mCalendarDateTv.getTag();
                        todaysDate = SalesAppCalenderUtils.getCurrentDateLocal(fromDate);
                    }

                    ArrayList<SalesLog> salesLogList = instance.getHourlySalesLogBasedOnMetricsId(metricId + "", todaysDate, userId);
                    if (salesLogList != null && salesLogList.size() > 0) {
                        int quntity = salesLogList.size();
                        for (int i = 0; i < quntity; i++) {
                            SalesLog currentSalesLog = salesLogList.get(i);
                            int matricvalue = currentSalesLog.getMatricvalue();
                            metricsTotalValue += matricvalue;
                        }

                        isAnyLogExists = true;
                    }

                    // The day count from the first log date to the selected date is the divisor.
                    // When it is 1, only the selected day's logs are summed. Otherwise logs from
                    // the first date up to the day after the selected one are summed. For example,
                    // 10 days and 50 units give an average of 5.0 for that metric.
                    long numberOfDays = SalesAppUtils.getNumberOfDays(minDate, todaysDate);
                    float totalAverageCount = 0;
                    if (numberOfDays != 0) {
                        if (numberOfDays == 1) {
                            ArrayList<SalesLog> mTempAvgList = instance.getHourlySalesLogBasedOnMetricsId(metricId + "", todaysDate, userId);
                            if (mTempAvgList != null && mTempAvgList.size() > 0) {
                                int quntity = mTempAvgList.size();
                                for (int i = 0; i < quntity; i++) {
                                    SalesLog currentSalesLog = mTempAvgList.get(i);
                                    int matricvalue = currentSalesLog.getMatricvalue();
                                    totalAverageCount += (matricvalue);
                                }
                            }

                        } else {
                            String todaysDateForAvg = SalesAppCalenderUtils.getCurrentDateLocal();
                            if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                                Date fromDate = (Date) mCalendarDateTv.getTag();
                                // 86,400,000 ms is one day, so the range end is the day after the
                                // selected date.
                                Date nextDayDate = new Date(fromDate.getTime() + 86400000);

                                todaysDateForAvg = SalesAppCalenderUtils.getCurrentDateLocal(nextDayDate);
                            }
                            ArrayList<SalesLog> mTempAvgList = instance.getSalesLogBetweenDates(metricId + "", minDate, todaysDateForAvg, userId);
                            if (mTempAvgList != null && mTempAvgList.size() > 0) {
                                int quntity = mTempAvgList.size();
                                for (int i = 0; i < quntity; i++) {
                                    SalesLog currentSalesLog = mTempAvgList.get(i);
                                    int matricvalue = currentSalesLog.getMatricvalue();
                                    totalAverageCount += (matricvalue);
                                }
                            }
                        }


                    }


                    // A zero day count becomes 1 so the division cannot be by zero. The sum is
                    // still 0 in that case, because the summing branch above was skipped.
                    if (numberOfDays == 0) {
                        numberOfDays = 1;
                    }

                    float calculatedAverage = 0;
                    calculatedAverage = (totalAverageCount / numberOfDays);

                    salesLog.setMatricvalue(metricsTotalValue);
                    salesLog.setAverageValue(calculatedAverage);
                    dumpSalesLogList.add(salesLog);

                } while (metricsCursor.moveToNext());
            }
            metricsCursor.close();
        }

        // The score board receives every metric; the chart and the grid receive the same list
        // without its final entry.
        scoreBoardSalesLogList.addAll(dumpSalesLogList);
        if (dumpSalesLogList.size() > 0) {
            dumpSalesLogList.remove(dumpSalesLogList.size() - 1);
        }


        // Line data is set before bar data. The x maximum is the combined data's maximum plus a
        // 0.25 margin.
        CombinedData data = new CombinedData();
        data.setData(generateLineData(dumpSalesLogList));
        data.setData(generateBarData(dumpSalesLogList));
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        mChartDaily.setData(data);
        mChartDaily.invalidate();
        // At most 8 x units are visible. At two units per metric that is four metrics, and the
        // view scrolls back to the start after each reload.
        mChartDaily.setVisibleXRangeMaximum(8);
        mChartDaily.moveViewToX(0);

        if (isAnyLogExists) {
            mChartDaily.setVisibility(View.VISIBLE);
            no_revords_text.setVisibility(View.GONE);
        } else {
            mChartDaily.setVisibility(View.GONE);
            no_revords_text.setVisibility(View.VISIBLE);
        }

        // Worked hours use the earliest START_DAY and latest END_DAY times of the day. When there
        // is no END_DAY (0) and the date is the current date, the current time is used, so an open
        // day counts up to now. On an earlier date the end stays 0.
        long minTimeForDayStartEvent = instance.getMinTimeForDayStartEvent(todaysDate, START_DAY, userId);
        long maxTimeForDayEndEvent = instance.getMaxTimeForDayEndEvent(todaysDate, END_DAY, userId);
        if (maxTimeForDayEndEvent == 0) {
            if (SalesAppCalenderUtils.getCurrentDateLocal().equalsIgnoreCase(todaysDate)) {
                maxTimeForDayEndEvent = new Date().getTime();
            }
        }
        long totalEffectiveTime = maxTimeForDayEndEvent - minTimeForDayStartEvent;
        // hms[1] / 60 is float division because hms is a float array. For example, 2 hours 30
        // minutes gives 2 + 0.5 = 2.5 hours. Seconds are not added.
        float hms[] = SalesAppUtils.convertMStoHMSInSingleDigit(totalEffectiveTime);
        float minutes = hms[1] / 60;
        float totalHours = hms[0] + minutes;

        mAdapter = new ScoreBoardListAdapter(this, scoreBoardSalesLogList, totalHours);
        mListView.setAdapter(mAdapter);
        mGraphGridAdapter = new GraphGridAdapter(HomeStatisticsActivity.this, mGraphGridParentLayout, dumpSalesLogList, null, false);

        return dumpSalesLogList;
    }

    /**
     * Follows the daily pipeline but over a week. Totals come from the navigator's week range. The
     * average divides all logs since the start of the first logged week by the number of whole
     * weeks. Worked hours are summed day by day across the week.
     */
    public void getWeeklySalesGraph() {
        mChartMonthly.setVisibility(View.GONE);
        mChartWeekly.setVisibility(View.VISIBLE);
        mChartDaily.setVisibility(View.GONE);
        mChartHourly.setVisibility(View.GONE);
        mChartWeekly.getDescription().setEnabled(false);
        mChartWeekly.setBackgroundColor(Color.WHITE);
        mChartWeekly.setDrawGridBackground(false);
        mChartWeekly.setDrawBarShadow(false);
        mChartWeekly.setHighlightFullBarEnabled(false);
        mChartWeekly.setPinchZoom(false);
        mChartWeekly.setDoubleTapToZoomEnabled(false);
        mChartWeekly.setScaleEnabled(false);
        mChartWeekly.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChartWeekly.getAxisRight();
        rightAxis.setEnabled(false);


        Legend l = mChartWeekly.getLegend();
        l.setEnabled(false);


        YAxis leftAxis = mChartWeekly.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        final XAxis xAxis = mChartWeekly.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public int getDecimalDigits() {
                return 0;
            }

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }

        });

        ArrayList<SalesLog> dumpSalesLogList = new ArrayList<SalesLog>();
        ArrayList<SalesLog> scoreBoardSalesLogList = new ArrayList<SalesLog>();
        boolean isAnyLogExists = false;
        String startDate = "";
        String endDate = "";

        DBHelper instance = DBHelper.getInstance(getApplicationContext());

        long minDateFromSalesLogDate = instance.getMinDateFromSalesLogDate();

        Cursor metricsCursor = instance.getSalesMetrics(userId);
        if (metricsCursor != null) {
            if (metricsCursor.moveToFirst()) {
                do {
                    String metricId = metricsCursor.getString(0);
                    String metricUserId = metricsCursor.getString(1);
                    String metricTitle = metricsCursor.getString(2);
                    String mColor = metricsCursor.getString(6);
                    if (mColor == null) {
                        mColor = "0";
                    }

                    if (mColor.isEmpty()) {
                        mColor = "0";
                    }

                    int metricsTotalValue = 0;
                    int colorInt = Integer.parseInt(mColor);

                    SalesLog salesLog = new SalesLog();
                    salesLog.setMetricTitle(metricTitle);
                    salesLog.setSalesmetricsid(Integer.parseInt(metricId));
                    salesLog.setUserid(Integer.parseInt(metricUserId));
                    salesLog.setColor(colorInt);

                    // Without a tag the current week is used; otherwise the tag's start and end.
                    // The end string is the day after the week's last day and bounds both range
                    // queries.
                    if (mCalendarDateTv == null || mCalendarDateTv.getTag() == null) {
                        Date[] weekStartEndDates = SalesAppCalenderUtils.getWeekStartEndDates(HomeStatisticsActivity.this, new Date());
                        startDate = SalesAppCalenderUtils.getCurrentDateLocal(weekStartEndDates[0]);
                        endDate = SalesAppCalenderUtils.getCurrentDateLocal(SalesAppCalenderUtils.getNextDate(weekStartEndDates[1]));
                    } else {
                        Object tag = mCalendarDateTv.getTag();
                        Date[] weekStartEndDates = (Date[]) tag;
                        startDate = SalesAppCalenderUtils.getCurrentDateLocal(weekStartEndDates[0]);
                        endDate = SalesAppCalenderUtils.getCurrentDateLocal(SalesAppCalenderUtils.getNextDate(weekStartEndDates[1]));
                    }

                    // The averaging range begins at the start of the week that contains the
                    // earliest sales log.
                    Date[] weekStartEndDates = SalesAppCalenderUtils.getWeekStartEndDates(HomeStatisticsActivity.this, new Date(minDateFromSalesLogDate));
                    String minWeekStartDate = SalesAppCalenderUtils.getCurrentDateLocal(weekStartEndDates[0]);


                    long numberOfDays = SalesAppUtils.getNumberOfDays(minWeekStartDate, endDate);
                    float totalAverageCount = 0;
                    ArrayList<SalesLog> salesLogList = instance.getSalesLogBetweenDates(metricId + "", startDate, endDate, userId);
                    if (salesLogList != null && salesLogList.size() > 0) {
                        int quntity = salesLogList.size();
                        for (int i = 0; i < quntity; i++) {
                            SalesLog currentSalesLog = salesLogList.get(i);
                            int matricvalue = currentSalesLog.getMatricvalue();
                            metricsTotalValue += matricvalue;
                        }

                        isAnyLogExists = true;
                    }


                    ArrayList<SalesLog> mTempAvgList = instance.getSalesLogBetweenDates(metricId + "", minWeekStartDate, endDate, userId);
                    if (mTempAvgList != null && mTempAvgList.size() > 0) {
                        int quntity = mTempAvgList.size();
                        for (int i = 0; i < quntity; i++) {
                            SalesLog currentSalesLog = mTempAvgList.get(i);
                            int matricvalue = currentSalesLog.getMatricvalue();
                            totalAverageCount += matricvalue;
                        }
                    }


                    float calculatedAverage = 0;


                    // Integer division counts whole weeks, so 20 days give 2 and 30 units average
                    // 15.0. Fewer than 7 days give 0, which becomes 1.
                    int totalWeeks = (int) (numberOfDays / 7);
                    if (totalWeeks == 0) {
                        totalWeeks = 1;
                    }

                    calculatedAverage = (totalAverageCount / totalWeeks);
                    salesLog.setMatricvalue(metricsTotalValue);
                    salesLog.setAverageValue(calculatedAverage);
                    dumpSalesLogList.add(salesLog);

                } while (metricsCursor.moveToNext());
            }
            metricsCursor.close();
        }

        scoreBoardSalesLogList.addAll(dumpSalesLogList);
        if (dumpSalesLogList.size() > 0) {
            dumpSalesLogList.remove(dumpSalesLogList.size() - 1);
        }


        CombinedData data = new CombinedData();
        data.setData(generateLineData(dumpSalesLogList));
        data.setData(generateBarData(dumpSalesLogList));
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        mChartWeekly.setData(data);
        mChartWeekly.invalidate();

        // Shows at most 8 units, four metrics, and scrolls back to the first metric.
        mChartWeekly.setVisibleXRangeMaximum(8);
        mChartWeekly.moveViewToX(0);

        if (isAnyLogExists) {
            mChartWeekly.setVisibility(View.VISIBLE);
            no_revords_text.setVisibility(View.GONE);
        } else {
            mChartWeekly.setVisibility(View.GONE);
            no_revords_text.setVisibility(View.VISIBLE);
        }

        // Walks each day from the week start for the day count between start and end, adding that
        // day's worked hours. A day's missing end is replaced by now only when that day is the
        // current date.
        float totalHours = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long numberOfDays = SalesAppUtils.getNumberOfDays(startDate, endDate);
        for (int i = 0; i < numberOfDays; i++) {
            long tempCurrentDateEventDetails = SalesAppCalenderUtils.getDateInMillis(startDate + " 00:00:00");
            // Each day is the start date's midnight plus i days, formatted as yyyy-MM-dd for the
            // event queries.
            Date date = new Date(tempCurrentDateEventDetails + (86400000 * i));
            String currentDateLocal = df.format(date);
            long minTimeForDayStartEvent = instance.getMinTimeForDayStartEvent(currentDateLocal, START_DAY, userId);
            long maxTimeForDayEndEvent = instance.getMaxTimeForDayEndEvent(currentDateLocal, END_DAY, userId);
            if (maxTimeForDayEndEvent == 0) {
                if (SalesAppCalenderUtils.getCurrentDateLocal().equalsIgnoreCase(currentDateLocal)) {
                    maxTimeForDayEndEvent = new Date().getTime();
                }
            }
            long totalEffectiveTime = maxTimeForDayEndEvent - minTimeForDayStartEvent;

            float hms[] = SalesAppUtils.convertMStoHMSInSingleDigit(totalEffectiveTime);
            float minutes = hms[1] / 60;
            totalHours += (hms[0] + minutes);
        }

        mAdapter = new ScoreBoardListAdapter(this, scoreBoardSalesLogList, totalHours);
        mListView.setAdapter(mAdapter);
        mGraphGridAdapter = new GraphGridAdapter(HomeStatisticsActivity.this, mGraphGridParentLayout, dumpSalesLogList, null, false);
    }

    /**
     * Monthly version of the loader: totals over the navigator's month range, an average over
     * whole months counted from the first month with a log, and worked hours summed over the
     * range's days.
     */
    public void getMonthlySalesGraph() {
        mChartMonthly.setVisibility(View.VISIBLE);
        mChartWeekly.setVisibility(View.GONE);
        mChartDaily.setVisibility(View.GONE);
        mChartHourly.setVisibility(View.GONE);
        mChartMonthly.getDescription().setEnabled(false);
        mChartMonthly.setBackgroundColor(Color.WHITE);
        mChartMonthly.setDrawGridBackground(false);
        mChartMonthly.setDrawBarShadow(false);
        mChartMonthly.setHighlightFullBarEnabled(false);
        mChartMonthly.setPinchZoom(false);
        mChartMonthly.setDoubleTapToZoomEnabled(false);
        mChartMonthly.setScaleEnabled(false);
        mChartMonthly.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = mChartMonthly.getAxisRight();
        rightAxis.setEnabled(false);


        Legend l = mChartMonthly.getLegend();
        l.setEnabled(false);

        YAxis leftAxis = mChartMonthly.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);

        final XAxis xAxis = mChartMonthly.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public int getDecimalDigits() {
                return 0;
            }

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }

        });

        ArrayList<SalesLog> dumpSalesLogList = new ArrayList<SalesLog>();
        ArrayList<SalesLog> scoreBoardSalesLogList = new ArrayList<SalesLog>();
        boolean isAnyLogExists = false;
        DBHelper instance = DBHelper.getInstance(getApplicationContext());
        long minDateFromSalesLogDate = instance.getMinDateFromSalesLogDate();
        String startDateMonth = "", endDateMonth = "";

        Cursor metricsCursor = instance.getSalesMetrics(userId);
        if (metricsCursor != null) {
            if (metricsCursor.moveToFirst()) {
                do {
                    String metricId = metricsCursor.getString(0);
                    String metricUserId = metricsCursor.getString(1);
                    String metricTitle = metricsCursor.getString(2);
                    String mColor = metricsCursor.getString(6);

                    if (mColor == null) {
                        mColor = "0";
                    }

                    if (mColor.isEmpty()) {
                        mColor = "0";
                    }

                    int metricsTotalValue = 0;
                    int colorInt = Integer.parseInt(mColor);

                    SalesLog salesLog = new SalesLog();
                    salesLog.setMetricTitle(metricTitle);
                    salesLog.setSalesmetricsid(Integer.parseInt(metricId));
                    salesLog.setUserid(Integer.parseInt(metricUserId));
                    salesLog.setColor(colorInt);

                    String tempCurrentDate = "";
                    int totalMonths = 0;
                    // Without a tag, the range comes from the current week's start and end; with a
                    // tag, from its stored start and end. Either way the average starts at the
                    // first day of the earliest log's month, and the month count runs to the range
                    // end.
                    if (mCalendarDateTv == null || mCalendarDateTv.getTag() == null) {

                        Date[] weekStartEndDates = SalesAppCalenderUtils.getWeekStartEndDates(HomeStatisticsActivity.this, new Date());
                        startDateMonth = SalesAppCalenderUtils.getCurrentDateLocal(weekStartEndDates[0]);

                        // endDateMonth is the day after the range end, which bounds the total and
                        // average queries.
                        Date nextDayDate = new Date(weekStartEndDates[1].getTime() + 86400000);
                        endDateMonth = SalesAppCalenderUtils.getCurrentDateLocal(nextDayDate);

                        Date firstDayOfMonth = SalesAppUtils.getFirstDayOfMonth(new Date(minDateFromSalesLogDate));
                        totalMonths = SalesAppUtils.getNumberOfMonthsBetweenDates(firstDayOfMonth, weekStartEndDates[1]);
                        tempCurrentDate = SalesAppCalenderUtils.getCurrentDateLocal(firstDayOfMonth);

                    } else {
                        Object tag = mCalendarDateTv.getTag();
                        Date[] weekStartEndDates = (Date[]) tag;
                        startDateMonth = SalesAppCalenderUtils.getCurrentDateLocal(weekStartEndDates[0]);

                        Date nextDayDate = new Date(weekStartEndDates[1].getTime() + 86400000);
                        endDateMonth = SalesAppCalenderUtils.getCurrentDateLocal(nextDayDate);

                        Date firstDayOfMonth = SalesAppUtils.getFirstDayOfMonth(new Date(minDateFromSalesLogDate));
                        totalMonths = SalesAppUtils.getNumberOfMonthsBetweenDates(firstDayOfMonth, weekStartEndDates[1]);
                        tempCurrentDate = SalesAppCalenderUtils.getCurrentDateLocal(firstDayOfMonth);

                    }

                    float totalAverageCount = 0;
                    ArrayList<SalesLog> salesLogList = instance.getSalesLogBetweenDates(metricId + "", startDateMonth, endDateMonth, userId);
                    if (salesLogList != null && salesLogList.size() > 0) {
                        int quntity = salesLogList.size();
                        for (int i = 0; i < quntity; i++) {
                            SalesLog currentSalesLog = salesLogList.get(i);
                            int matricvalue = currentSalesLog.getMatricvalue();
                            metricsTotalValue += matricvalue;
                        }

                        isAnyLogExists = true;
                    }

                    ArrayList<SalesLog> mTempAvgList = instance.getSalesLogBetweenDates(metricId + "", tempCurrentDate, endDateMonth, userId);
                    if (mTempAvgList != null && mTempAvgList.size() > 0) {
                        int quntity = mTempAvgList.size();
                        for (int i = 0; i < quntity; i++) {
                            SalesLog currentSalesLog = mTempAvgList.get(i);
                            int matricvalue = currentSalesLog.getMatricvalue();
                            totalAverageCount += matricvalue;
                        }
                    }

                    float calculatedAverage = 0;
                    // Zero months becomes 1. For example, 3 months and 90 units average 30.0.
                    if (totalMonths == 0)
                        totalMonths = 1;
                    calculatedAverage = (totalAverageCount / totalMonths);
                    salesLog.setMatricvalue(metricsTotalValue);
                    salesLog.setAverageValue(calculatedAverage);
                    dumpSalesLogList.add(salesLog);

                } while (metricsCursor.moveToNext());
            }
            metricsCursor.close();
        }

        scoreBoardSalesLogList.addAll(dumpSalesLogList);
        if (dumpSalesLogList.size() > 0) {
            dumpSalesLogList.remove(dumpSalesLogList.size() - 1);
        }


        CombinedData data = new CombinedData();
        data.setData(generateLineData(dumpSalesLogList));
        data.setData(generateBarData(dumpSalesLogList));
        xAxis.setAxisMaximum(data.getXMax() + 0.25f);
        mChartMonthly.setData(data);
        mChartMonthly.invalidate();
        mChartMonthly.setVisibleXRangeMaximum(8);
        mChartMonthly.moveViewToX(0);

        if (isAnyLogExists) {
            mChartMonthly.setVisibility(View.VISIBLE);
            no_revords_text.setVisibility(View.GONE);
        } else {
            mChartMonthly.setVisibility(View.GONE);
            no_revords_text.setVisibility(View.VISIBLE);
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long numberOfDays = SalesAppUtils.getNumberOfDays(startDateMonth, endDateMonth);
        // Midnight of the range start. Each loop day adds i days, with i cast to long before the
        // multiply.
        long tempMonthDateEventDetails = SalesAppCalenderUtils.getDateInMillis(startDateMonth + " 00:00:00");

        float totalHours = 0;
        for (int i = 0; i < numberOfDays; i++) {
            String currentDateLocal = SalesAppUtils.convertMillisToDateTime(tempMonthDateEventDetails + (86400000 * (long) i));
            long minTimeForDayStartEvent = instance.getMinTimeForDayStartEvent(currentDateLocal, START_DAY, userId);
            long maxTimeForDayEndEvent = instance.getMaxTimeForDayEndEvent(currentDateLocal, END_DAY, userId);
            if (maxTimeForDayEndEvent == 0) {
                if (SalesAppCalenderUtils.getCurrentDateLocal().equalsIgnoreCase(currentDateLocal)) {
                    maxTimeForDayEndEvent = new Date().getTime();
                }
            }
            long totalEffectiveTime = maxTimeForDayEndEvent - minTimeForDayStartEvent;

            float hms[] = SalesAppUtils.convertMStoHMSInSingleDigit(totalEffectiveTime);
            float minutes = hms[1] / 60;
            totalHours += (hms[0] + minutes);
        }

        mAdapter = new ScoreBoardListAdapter(this, scoreBoardSalesLogList, totalHours);
        mListView.setAdapter(mAdapter);
        mGraphGridAdapter = new GraphGridAdapter(HomeStatisticsActivity.this, mGraphGridParentLayout, dumpSalesLogList, null, false);
    }

    /**
     * One hour's row for the hourly chart: the hour 0..23, the selected metric's value in that
     * hour on the selected day, and its average for that hour across all logged days.
     */
    public class SalesLogHourly {
        float salesLogValuePerHr;
        float averageLogValuePerHr;
        int timeInHrs;

        public int getTimeInHrs() {
            return timeInHrs;
        }

        public void setTimeInHrs(int timeInHrs) {
            this.timeInHrs = timeInHrs;
        }

        public float getAverageLogValuePerHr() {
            return averageLogValuePerHr;
        }

        public void setAverageLogValuePerHr(float averageLogValuePerHr) {
            this.averageLogValuePerHr = averageLogValuePerHr;
        }

        public float getSalesLogValuePerHr() {
            return salesLogValuePerHr;
        }

        public void setSalesLogValuePerHr(float salesLogValuePerHr) {
            this.salesLogValuePerHr = salesLogValuePerHr;
        }
    }

    /**
     * Builds the hourly chart for one metric and the selected day. It sets leastHourTime, which
     * the axis formatter and both data builders read, so it must be assigned before they run. It
     * then collects 24 hourly rows, draws bars for the day and a line for the average, and
     * refreshes the score board through hourlyDataListView.
     */
    private void getSalesHourlyGraphAndAverage(String metricId, int colorInt) {
        mChartHourly.setVisibility(View.VISIBLE);
        mChartMonthly.setVisibility(View.GONE);
        mChartWeekly.setVisibility(View.GONE);
        mChartDaily.setVisibility(View.GONE);
        mChartHourly.getDescription().setEnabled(false);
        mChartHourly.setBackgroundColor(Color.WHITE);
        mChartHourly.setDrawGridBackground(false);
        mChartHourly.setDrawBarShadow(false);
        mChartHourly.setHighlightFullBarEnabled(false);
        mChartHourly.setPinchZoom(false);
        mChartHourly.setDoubleTapToZoomEnabled(false);
        mChartHourly.setScaleEnabled(false);
        // Two slots per hour: even index 2h holds the h:00 label and odd indexes are blank,
        // matching the two-unit bar group of each hour. The trailing blanks cover positions past
        // 23:00.
        final String[] hours = new String[]{
                "00:00", "", "01:00", "", "02:00", "", "03:00", "", "04:00", "", "05:00", "", "06:00", "", "07:00", "", "08:00", "", "09:00", "", "10:00", "", "11:00", "", "12:00", "", "13:00", "", "14:00", "", "15:00", "", "16:00", "", "17:00", "", "18:00", "", "19:00", "", "20:00", "", "21:00", "", "22:00", "", "23:00", "", "", "", "", "", "", "", "", "", "", ""
        };
        DBHelper instance = DBHelper.getInstance(getApplicationContext());
        long minDateFromSalesLogDate = instance.getMinDateFromSalesLogDate();
        String minDate = SalesAppUtils.convertMillisToDateTime(minDateFromSalesLogDate);
        String startDate = SalesAppCalenderUtils.getCurrentDateLocal();

        Date currentTime = new Date();

        // By default the end is tomorrow. With a tag, the start is the selected day and the end is
        // the day after it.
        Date nextDayDate = new Date(currentTime.getTime() + 86400000);

        if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
            Date fromDate = (Date) mCalendarDateTv.getTag();
            nextDayDate = new Date(fromDate.getTime() + 86400000);

            startDate = SalesAppCalenderUtils.getCurrentDateLocal(fromDate);
        }
        String endDate = SalesAppCalenderUtils.getCurrentDateLocal(nextDayDate);


        ArrayList<SalesLogHourly> salesLogHourlyList = new ArrayList<SalesLogHourly>();
        // Days from the first log date to the selected date. This is the divisor for each hour's
        // average.
        long numberOfDays = SalesAppUtils.getNumberOfDays(minDate, startDate);

        // The first hour with logs for this metric over the whole range. The axis starts at twice
        // this hour, so 8 puts the minimum at 16, the slot labelled 08:00.
        leastHourTime = instance.getLeastHourForSalesLogPerDay(minDate, endDate, metricId, userId);
        // A result of -1 means no logs on the selected day, which hides the chart further down.
        int leastHourForSalesToDay = instance.getLeastHourForSalesToDay(startDate, userId);

        mChartHourly.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = mChartHourly.getAxisRight();
        rightAxis.setEnabled(false);


        Legend l = mChartHourly.getLegend();
        l.setEnabled(false);


        YAxis leftAxis = mChartHourly.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);

        final XAxis xAxis = mChartHourly.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(leastHourTime*2);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);

        // Each hour takes two slots on the x axis: a labelled one followed by an empty one
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A negative position prints with a minus sign and gets no label. Positions below
                // the first logged hour's slot or beyond the array also stay blank. For example,
                // with leastHourTime 8, 16.0 maps to index 16, "08:00", and 17.0 to a blank slot.
                String valueTxt = "" +value;
                if(valueTxt.contains("-")){
                    return "";
                }
                int valueInt = (int) value;
                if (valueInt < hours.length) {
                    if(valueInt<leastHourTime*2)
                        return "";
                    return hours[valueInt];
                }


                return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // The initial maximum shows twelve units, six hours, after the first logged hour. Once
        // data exists it is replaced by the data's maximum.
        if (leastHourTime > 20) {
            xAxis.setAxisMaximum(leastHourTime*2+ 12);
        } else {
            xAxis.setAxisMaximum(leastHourTime*2 + 12);
        }



        // For each hour, the average sums this metric's logs in that hour from the first log date
        // to the end date and divides by the day count, with 0 turned into 1. For example, 12
        // units over 4 days give 3.0. The day value sums the same hour on the selected day only.
        for (int i = 0; i < 24; i++) {
            SalesLogHourly currentSalesLog = new SalesLogHourly();

            ArrayList<SalesLog> salesLogList = instance.getSalesHourlyBetweenDates(metricId + "", minDate, endDate, i, userId);
            float totalAverageCount = 0;
            if (salesLogList != null && salesLogList.size() > 0) {
                int quntity = salesLogList.size();
                for (int j = 0; j < quntity; j++) {
                    SalesLog currentSalesLogForCalc = salesLogList.get(j);
                    int matricvalue = currentSalesLogForCalc.getMatricvalue();

                    totalAverageCount += matricvalue;
                }
            }

            float averageSales = 0;
            if (numberOfDays == 0) {
                numberOfDays = 1;
            }

            averageSales = (totalAverageCount / numberOfDays);

            ArrayList<SalesLog> salesLogHourList = instance.getHourlySalesLogBasedOnMetricsIdPerHr(metricId + "", startDate, i, userId);
            float totalLogValue = 0;
            if (salesLogHourList != null && salesLogHourList.size() > 0) {
                int quntity = salesLogHourList.size();
                for (int j = 0; j < quntity; j++) {
                    SalesLog currentSalesLogForCalc = salesLogHourList.get(j);
                    int matricvalue = currentSalesLogForCalc.getMatricvalue();

                    totalLogValue += matricvalue;
                }
            }

            currentSalesLog.setTimeInHrs(i);
            currentSalesLog.setAverageLogValuePerHr(averageSales);
            currentSalesLog.setSalesLogValuePerHr(totalLogValue);
            salesLogHourlyList.add(currentSalesLog);


        }

        CombinedData data = new CombinedData();
        data.setData(getHourlyLineAverageChart(salesLogHourlyList));
        data.setData(hourlyBarDataGraph(salesLogHourlyList, colorInt));

        // Data is attached only when the selected day has logs. Otherwise the chart is hidden and
        // the no-records text shown.
        if (leastHourForSalesToDay == -1) {
            mChartHourly.setVisibility(View.GONE);
            no_revords_text.setVisibility(View.VISIBLE);
        } else {
            mChartHourly.setVisibility(View.VISIBLE);
            no_revords_text.setVisibility(View.GONE);
            xAxis.setAxisMaximum(data.getXMax() + 0.25f);
            mChartHourly.setData(data);
            mChartHourly.invalidate();
        }
        mChartHourly.setVisibleXRangeMaximum(8);
        mChartHourly.moveViewToX(0);
        // Refreshes the score board list for the selected day. The metric grid is left as it is.
        hourlyDataListView();
    }

    /**
     * Fills the score board for the hourly tab with every metric's total on the navigator date and
     * its per-day average, using the same averaging as getDailySalesGraph, plus the day's worked
     * hours. Unlike the daily loader, it keeps all metrics and touches neither a chart nor the
     * grid.
     */
    private void hourlyDataListView() {
        ArrayList<SalesLog> dumpSalesLogList = new ArrayList<SalesLog>();
        DBHelper instance = DBHelper.getInstance(getApplicationContext());
        long minDateFromSalesLogDate = instance.getMinDateFromSalesLogDate();
        String minDate = SalesAppUtils.convertMillisToDateTime(minDateFromSalesLogDate);
        Cursor metricsCursor = instance.getSalesMetrics(userId);
        if (metricsCursor != null) {
            if (metricsCursor.moveToFirst()) {
                do {
                    String metricId = metricsCursor.getString(0);
                    String metricUserId = metricsCursor.getString(1);
                    String metricTitle = metricsCursor.getString(2);
                    String mColor = metricsCursor.getString(6);
                    if (mColor == null) {
                        mColor = "0";
                    }

                    if (mColor.isEmpty()) {
                        mColor = "0";
                    }

                    int metricsTotalValue = 0;
                    int colorInt = 0;
                    colorInt = Integer.parseInt(mColor);

                    SalesLog salesLog = new SalesLog();
                    salesLog.setMetricTitle(metricTitle);
                    salesLog.setSalesmetricsid(Integer.parseInt(metricId));
                    salesLog.setUserid(Integer.parseInt(metricUserId));
                    salesLog.setColor(colorInt);

                    String todaysDate = SalesAppCalenderUtils.getCurrentDateLocal();
                    if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                        Date fromDate = (Date) mCalendarDateTv.getTag();
                        todaysDate = SalesAppCalenderUtils.getCurrentDateLocal(fromDate);
                    }

                    ArrayList<SalesLog> salesLogList = instance.getHourlySalesLogBasedOnMetricsId(metricId + "", todaysDate, userId);
                    if (salesLogList != null && salesLogList.size() > 0) {
                        int quntity = salesLogList.size();
                        for (int i = 0; i < quntity; i++) {
                            SalesLog currentSalesLog = salesLogList.get(i);
                            int matricvalue = currentSalesLog.getMatricvalue();
                            metricsTotalValue += matricvalue;
                        }
                    }


                    long numberOfDays = SalesAppUtils.getNumberOfDays(minDate, todaysDate);
                    float totalAverageCount = 0;
                    if (numberOfDays != 0) {
                        if (numberOfDays == 1) {
                            ArrayList<SalesLog> mTempAvgList = instance.getHourlySalesLogBasedOnMetricsId(metricId + "", todaysDate, userId);
                            if (mTempAvgList != null && mTempAvgList.size() > 0) {
                                int quntity = mTempAvgList.size();
                                for (int i = 0; i < quntity; i++) {
                                    SalesLog currentSalesLog = mTempAvgList.get(i);
                                    int matricvalue = currentSalesLog.getMatricvalue();
                                    totalAverageCount += (matricvalue);
                                }
                            }

                        } else {
                            String todaysDateForAvg = SalesAppCalenderUtils.getCurrentDateLocal();
                            if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
                                Date fromDate = (Date) mCalendarDateTv.getTag();
                                Date nextDayDate = new Date(fromDate.getTime() + 86400000);

                                todaysDateForAvg = SalesAppCalenderUtils.getCurrentDateLocal(nextDayDate);
                            }
                            ArrayList<SalesLog> mTempAvgList = instance.getSalesLogBetweenDates(metricId + "", minDate, todaysDateForAvg, userId);
                            if (mTempAvgList != null && mTempAvgList.size() > 0) {
                                int quntity = mTempAvgList.size();
                                for (int i = 0; i < quntity; i++) {
                                    SalesLog currentSalesLog = mTempAvgList.get(i);
                                    int matricvalue = currentSalesLog.getMatricvalue();
                                    totalAverageCount += (matricvalue);
                                }
                            }
                        }
                    }


                    if (numberOfDays == 0) {
                        numberOfDays = 1;
                    }

                    float calculatedAverage = 0;
                    calculatedAverage = (totalAverageCount / numberOfDays);

                    salesLog.setMatricvalue(metricsTotalValue);
                    salesLog.setAverageValue(calculatedAverage);
                    dumpSalesLogList.add(salesLog);

                } while (metricsCursor.moveToNext());
            }
            metricsCursor.close();
        }

        // The worked hours use the navigator date, falling back to today when no tag is set.
        String todaysDate = SalesAppCalenderUtils.getCurrentDateLocal();
        if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
            Date fromDate = (Date) mCalendarDateTv.getTag();
            todaysDate = SalesAppCalenderUtils.getCurrentDateLocal(fromDate);
        }
        long minTimeForDayStartEvent = instance.getMinTimeForDayStartEvent(todaysDate, START_DAY, userId);
        long maxTimeForDayEndEvent = instance.getMaxTimeForDayEndEvent(todaysDate, END_DAY, userId);
        if (maxTimeForDayEndEvent == 0) {
            if (SalesAppCalenderUtils.getCurrentDateLocal().equalsIgnoreCase(todaysDate)) {
                maxTimeForDayEndEvent = new Date().getTime();
            }
        }
        long totalEffectiveTime = maxTimeForDayEndEvent - minTimeForDayStartEvent;
        float hms[] = SalesAppUtils.convertMStoHMSInSingleDigit(totalEffectiveTime);
        float minutes = hms[1] / 60;
        float totalHours = (hms[0] + minutes);

        mAdapter = new ScoreBoardListAdapter(this, dumpSalesLogList, totalHours);
        mListView.setAdapter(mAdapter);
    }

    /**
     * First hour with logs for the selected metric. getSalesHourlyGraphAndAverage writes it; the
     * axis formatter and both hourly data builders read it.
     */
    private int leastHourTime;

    /**
     * Places one average point per hour from leastHourTime onward at x = 2·leastHourTime + 0.5 +
     * 2k, the centre of that hour's value bar. With leastHourTime 8, hour 8 sits at 16.5 and hour
     * 9 at 18.5. Earlier hours are skipped, so the line and the bars start together.
     */
    private LineData getHourlyLineAverageChart(ArrayList<SalesLogHourly> salesLogHourlyList) {
        LineData lineData = new LineData();
        ArrayList<Entry> avgChartEntries = new ArrayList<Entry>();
        float zeroVal = leastHourTime*2 ;
        for (int index = 0; index < salesLogHourlyList.size(); index++) {
            if(index >= leastHourTime){
                float averageLogValue = salesLogHourlyList.get(index).getAverageLogValuePerHr();
                float entryX = zeroVal + 0.5f;
                avgChartEntries.add(new Entry(entryX, (averageLogValue)));
                // The next point is two units on: 0.5 reaches the bar centre, and 1.5 more steps
                // over the empty companion bar.
                zeroVal = entryX + 1.5f;
            }

        }


        LineDataSet d = new LineDataSet(avgChartEntries, "");
        d.setColor(Color.rgb(84, 77, 77));
        d.setLineWidth(4.0f);
        d.setCircleColor(Color.rgb(84, 77, 77));
        d.setCircleRadius(5.0f);
        d.setFillColor(Color.rgb(250, 250, 250));
        d.setDrawValues(true);
        d.setValueTextSize(10);
        d.setValueTextColor(Color.rgb(84, 77, 77));
        d.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(d);

        return lineData;
    }

    /**
     * Builds a value bar and a zero-height companion bar for each hour from leastHourTime onward.
     * Grouping the two sets with width 1 and no spacing from 2·leastHourTime gives each hour a
     * two-unit slot, with the value bar centred at the slot start plus 0.5.
     */
    private BarData hourlyBarDataGraph(ArrayList<SalesLogHourly> salesLogHourlyList, int colorInt) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<BarEntry> emptyEntry = new ArrayList<>();

        for (int index = 0; index < salesLogHourlyList.size(); index++) {
            if(index >= leastHourTime){
                SalesLogHourly log = salesLogHourlyList.get(index);
                float mNodeValue = log.getSalesLogValuePerHr();
                // The entry x is the hour index. groupBars below replaces these x positions with
                // the grouped layout.
                entries.add(new BarEntry(index, mNodeValue));
                emptyEntry.add(new BarEntry(index, 0.0f, 0));
            }

        }

        BarDataSet set1 = new BarDataSet(entries, "");
        set1.setColor(colorInt);
        set1.setValueTextSize(0);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarDataSet emptyDataSet = new BarDataSet(emptyEntry, "");
        emptyDataSet.setStackLabels(new String[]{"Stack 1", "Stack 2"});
        emptyDataSet.setValueTextSize(0);
        emptyDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(emptyDataSet);

        BarData barData = new BarData(dataSets);
        barData.setBarWidth(1f);
        barData.groupBars(leastHourTime*2, 0f, 0.0f);

        return barData;
    }


    /**
     * One average point per metric at x = 0.5, 2.5, 4.5 and so on, the centres of the value bars
     * that generateBarData groups from x = 0. For example, the third metric's average sits at 4.5.
     */
    private LineData generateLineData(ArrayList<SalesLog> dumpSalesLogList) {
        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        float zeroVal = 0;
        for (int index = 0; index < dumpSalesLogList.size(); index++) {
            float averageValue = dumpSalesLogList.get(index).getAverageValue();
            float entryX = zeroVal + 0.5f;
            entries.add(new Entry(entryX, (averageValue)));
            zeroVal = entryX + 1.5f;
        }


        LineDataSet d = new LineDataSet(entries, "");
        d.setColor(Color.rgb(131, 131, 131));
        d.setLineWidth(3.0f);
        d.setCircleColor(Color.rgb(84, 77, 77));
        d.setCircleRadius(5.0f);
        d.setFillColor(Color.rgb(84, 77, 77));
        d.setDrawValues(true);
        d.setValueTextSize(10);
        d.setValueTextColor(Color.rgb(84, 77, 77));
        d.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(d);

        return lineData;
    }



    /**
     * Returns a float in [startsfrom, startsfrom + range), since Math.random returns a value in
     * [0, 1).
     */
    float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }

    /**
     * One value bar per metric, coloured with that metric's color, each paired with a zero-height
     * bar so that every metric takes two x units once grouped from 0.
     */
    private BarData generateBarData(ArrayList<SalesLog> dumpSalesLogList) {
        int[] colors = new int[dumpSalesLogList.size()];
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<BarEntry> emptyEntry = new ArrayList<>();

        // Two trailing empty bars pad the end of the chart
        for (int index = 0; index < (dumpSalesLogList.size() + 2); index++) {
            // The padding entries past the list get value 0. colors has only one slot per metric,
            // so no colour is assigned to the padding.
            if (index < dumpSalesLogList.size()) {
                SalesLog log = dumpSalesLogList.get(index);
                int mNodeValue = log.getMatricvalue();
                int color = log.getColor();
                colors[index] = color;
                entries.add(new BarEntry(index, mNodeValue));
                emptyEntry.add(new BarEntry(index, 0.0f, 0));
            } else {
                entries.add(new BarEntry(index, 0.0f));
                emptyEntry.add(new BarEntry(index, 0.0f, 0));
            }

        }

        BarDataSet set1 = new BarDataSet(entries, "");
        set1.setValueTextSize(0.0f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColors(colors);

        BarDataSet emptyDataSet = new BarDataSet(emptyEntry, "");
        emptyDataSet.setStackLabels(new String[]{"", ""});
        emptyDataSet.setValueTextSize(0.0f);
        emptyDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(emptyDataSet);

        BarData barData = new BarData(dataSets);
        barData.setBarWidth(1f);
        barData.groupBars(0f, 0f, 0.0f);

        return barData;
    }


    /**
     * Returns the navigator label and, as a side effect, sets the next button: hidden for today,
     * shown for yesterday and older. Older dates are formatted as day, abbreviated month and year,
     * separated by " - ", in the default locale.
     */
    private String getHourlyDailyDates(Date currentTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault());
        String formattedDate = null;

        if (SalesAppCalenderUtils.isDateEqual(currentTime)) {
            formattedDate = getResources().getString(R.string.today);
            mCalendarNextButton.setVisibility(View.INVISIBLE);

        } else if (SalesAppCalenderUtils.isDateEqual(SalesAppCalenderUtils.getPreviousDate(new Date()), currentTime)) {
            formattedDate = getResources().getString(R.string.yesterday);
            mCalendarNextButton.setVisibility(View.VISIBLE);
        } else {
            formattedDate = sdf.format(currentTime);
            mCalendarNextButton.setVisibility(View.VISIBLE);
        }
        return formattedDate;
    }


    private void loadHourlyData(String metricId, int colorInt) {
        getSalesHourlyGraphAndAverage(metricId, colorInt);
    }

    /**
     * The GraphGridAdapter.OnMetricSelect callback. Only the hourly tab's grid is created with
     * this activity as its listener; the chosen metric's id and color decide what the hourly chart
     * plots.
     */
    @Override
    public void onMetricSelect(SalesLog selectedLog) {
        loadHourlyData("" + selectedLog.getSalesmetricsid(), selectedLog.getColor());
    }

    /**
     * Registered in onCreate through setOnLogUpdate. showTimer runs first because it recalculates
     * isStartedDay, which every branch below reads. When the day is not running, the timer it just
     * started is cancelled again.
     */
    @Override
    public void onLogUpdate() {
        System.out.println();
        showTimer();
        // Any sales log hides both the first-run and empty-score panels. With none, a running day
        // shows the empty score board and an idle day shows the first-run panel.
        long scoreCountLogs = dbHelper.rowCountSalesLogTable();
        if (scoreCountLogs > 0) {
            activity_home_start.setVisibility(View.GONE);
            empty_score_layout.setVisibility(View.GONE);
        } else {
            if (isStartedDay) {
                activity_home_start.setVisibility(View.GONE);
                empty_score_layout.setVisibility(View.VISIBLE);
            } else {
                activity_home_start.setVisibility(View.VISIBLE);
                empty_score_layout.setVisibility(View.GONE);
            }
        }
        if (isStartedDay) {

            sb_smd_bottom_layer.setVisibility(View.GONE);
            mBottomLayer.setVisibility(View.VISIBLE);
            timer_tv.setVisibility(View.VISIBLE);
            timer_tv_empty_score_board.setVisibility(View.VISIBLE);
            timer_clock.setVisibility(View.VISIBLE);
            timer_clock_empty_score.setVisibility(View.VISIBLE);

        } else {

            mBottomLayer.setVisibility(View.GONE);
            sb_smd_bottom_layer.setVisibility(View.VISIBLE);
            timer_tv.setVisibility(View.GONE);
            timer_tv_empty_score_board.setVisibility(View.GONE);
            timer_clock.setVisibility(View.GONE);
            timer_clock_empty_score.setVisibility(View.GONE);
            if (myTimer != null) {
                myTimer.cancel();
            }
        }

        // Reloads the current tab before touching the grid adapter, because the reload replaces
        // mGraphGridAdapter. refreshSelection gets true only on the hourly tab, whose grid takes
        // selections.
        getStatisticsSalesLogData(mSelectedTab);

        if (mSelectedTab == SalesTab.HOURLY) {

            mGraphGridAdapter.refreshSelection(true);
        } else {

            mGraphGridAdapter.refreshSelection(false);
        }

    }

    /**
     * At most one Timer is kept: showTimer cancels the previous one before replacing it, and
     * finishTask, onLogUpdate and onDestroy cancel it.
     */
    private Timer myTimer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0, 0 turns off the exit animation.
        overridePendingTransition(0,0);
    }
}
