/*
 * Shows one user's event figures for a single day: a pie chart of working versus break share, the
 * total, break and effective times, and a list of that day's events. The selected day lives as a
 * Date in the date text view's tag. The previous and next arrows move it by one day, and next does
 * nothing once the day is today. Each change re-runs getEventStatForDay, which queries DBHelper,
 * works out the totals and builds a new adapter and chart data. getHourlyDailyDates both labels
 * the day and shows or hides the next arrow, so next_date must be bound before it runs.
 */
package se.oblafen.events;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import charting.charts.PieChart;
import charting.data.Entry;
import charting.data.PieData;
import charting.data.PieDataSet;
import charting.data.PieEntry;
import charting.formatter.PercentFormatter;
import charting.highlight.Highlight;
import charting.listener.OnChartValueSelectedListener;
import charting.utils.ColorTemplate;

import com.poliveira.apps.parallaxlistview.ParallaxListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppUtils;

public class EventStatisticsActivity extends AppCompatActivity implements OnChartValueSelectedListener, View.OnClickListener{

    RelativeLayout mContainer;
    private ImageView back_icon;
    ParallaxListView  mListView;
    EventStatAdapter mAdapter;
    private ImageView previous_date;
    private ImageView next_date ;
    PieChart mEventStatChart;
    private CircularTextView  mCalendarDateTv;
    private DBHelper dbHelper;



    private CircularTextView no_records_events;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first because getEventStatForDay, at the end of onCreate, queries through it.
        dbHelper = DBHelper.getInstance(this);
        setContentView( R.layout.event_statistics_screen );
        mContainer = (RelativeLayout) findViewById( R.id.container );
        back_icon = (ImageView) findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);

        // With attachToRoot true, inflate returns mContainer itself, so findViewById looks for the
        // list inside the container.
        mListView = (ParallaxListView) getLayoutInflater().inflate( R.layout.parallax_listview,mContainer, true).findViewById( R.id.view );
        // Inflated against the list for its layout parameters but not attached; setParallaxView
        // places it as the scrolling header.
        View header = getLayoutInflater().inflate( R.layout.event_statistic_parallalax_view, mListView, false );
        mListView.setParallaxView( header );
        mEventStatChart = (PieChart) header.findViewById(R.id.event_stat_chart);
        previous_date = (ImageView) header.findViewById(R.id.previous_date);
        next_date = (ImageView) header.findViewById(R.id.next_date);
        mCalendarDateTv = (CircularTextView) header.findViewById(R.id.date_text);
        no_records_events = (CircularTextView) header.findViewById(R.id.no_records_events);
        total_time = (CircularTextView) header.findViewById(R.id.total_time);
        break_time = (CircularTextView) header.findViewById(R.id.break_time);
        effective_time = (CircularTextView) header.findViewById(R.id.effective_time);

        // Passed to every DBHelper query below, so it must be read before the first
        // getEventStatForDay call.
        mUserId = PrefManager.getStringPreferences(this, "user_id");

        drawEventStatPieChart();
        // The tag is the single record of the selected day; the arrow handlers and
        // getEventStatForDay all read it back from here.
        mCalendarDateTv.setTag(new Date());
        String dates = getHourlyDailyDates(new Date());
        mCalendarDateTv.setText(dates);
        previous_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // There is no lower bound, so the user can step back any number of days.
                final Date previousDate = SalesAppCalenderUtils.getPreviousDate((Date) mCalendarDateTv.getTag());
                String dateText = getHourlyDailyDates(previousDate);
                mCalendarDateTv.setText(dateText);
                mCalendarDateTv.setTag(previousDate);
                getEventStatForDay();
            }
        });
        next_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                final Date currentDate = (Date) mCalendarDateTv.getTag();
                // True when the shown day is today; getHourlyDailyDates also hides this arrow in
                // that case.
                Boolean isCurrentDate = SalesAppCalenderUtils.isDateEqual(currentDate);
                if(!isCurrentDate) {
                    final Date nextDate = SalesAppCalenderUtils.getNextDate(currentDate);

                    String dateText = getHourlyDailyDates(nextDate);
                    mCalendarDateTv.setText(dateText);
                    mCalendarDateTv.setTag(nextDate);

                    getEventStatForDay();
                }
            }
        });
        getEventStatForDay();
    }

    private void drawEventStatPieChart() {
        // Off because setDataForEventStatChart already receives percentages computed in
        // getEventStatForDay.
        mEventStatChart.setUsePercentValues(false);
        mEventStatChart.getDescription().setEnabled(false);
        mEventStatChart.setDragDecelerationFrictionCoef(0.95f);

        mEventStatChart.setHoleRadius(0f);
        mEventStatChart.setDrawHoleEnabled(false);
        mEventStatChart.setDrawCenterText(false);


        mEventStatChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mEventStatChart.setRotationEnabled(true);
        mEventStatChart.setHighlightPerTapEnabled(true);


        mEventStatChart.setOnChartValueSelectedListener(this);

        mEventStatChart.getLegend().setEnabled(false);

        mEventStatChart.setEntryLabelColor(Color.WHITE);
        mEventStatChart.setEntryLabelTextSize(12f);
    }
    private String mUserId;
    private CircularTextView total_time;
    private CircularTextView break_time;
    private CircularTextView effective_time;
    public void getEventStatForDay() {

        // Defaults to today, then switches to the day held in the tag whenever one is set.
        String date = SalesAppCalenderUtils.getCurrentDateLocal();
        if (mCalendarDateTv != null && mCalendarDateTv.getTag() != null) {
            date = SalesAppCalenderUtils.getCurrentDateLocal((Date) mCalendarDateTv.getTag());
        }

        // The checks below treat a result of 0 from either query as no such event for the day.
        long minDayStartTime = dbHelper.getMinTimeForDayStartEvent(date, HomeStatisticsActivity.START_DAY, mUserId);
        long maxDayEndTime = dbHelper.getMaxTimeForDayEndEvent(date, HomeStatisticsActivity.END_DAY, mUserId);
        // When today has a start but no finish, the running day is measured up to now. A past
        // day with no finish ends at its start, so that totalTime becomes 0 and the chart is hidden.
        if(maxDayEndTime == 0){
            if(SalesAppCalenderUtils.getCurrentDateLocal().equalsIgnoreCase(date))
            maxDayEndTime = (new Date()).getTime();
            else maxDayEndTime = minDayStartTime;
        }
        // When the day has no start, the end is forced to 0 so that totalTime becomes 0 and the
        // chart is hidden.
        if(minDayStartTime == 0){
            maxDayEndTime = 0;
        }

        ArrayList<EventLog> eventStatLog = dbHelper.getEventLogPerDay(date, mUserId);

        ArrayList<Long> breakTimeslist = new ArrayList<>();
        if (eventStatLog != null && eventStatLog.size() > 0) {
            for (int i = 0; i < eventStatLog.size(); i++) {
                EventLog eventLog = eventStatLog.get(i);
                String eventtype = eventLog.getEventtype();
                long timeStamp = eventLog.getEvent_log_time_in_ms();
                // Break start and break end times are collected in list order, so pairing below
                // assumes the query returns them chronologically, alternating start and end.
                // Example: 12:00 break, 12:30 over, 15:00 break gives one 30-minute pair, and the
                // lone 15:00 is dropped.
                if(eventtype.equalsIgnoreCase("2") || eventtype.equalsIgnoreCase("3") ) {
                    breakTimeslist.add(timeStamp);
                }
            }
        }
        long totalBreakTime = 0;
        // break start and break end times come in pairs; an unfinished break is skipped
        for(int i = 0; i + 1 < breakTimeslist.size(); i = i+2) {
            long breakStart = breakTimeslist.get(i);
            long breakStop = breakTimeslist.get(i+1);
            long breaktime = breakStop -breakStart;

            totalBreakTime += breaktime;

        }

        // The array holds hours, minutes and seconds, in that order.
        long[] breakHms = SalesAppUtils.convertMStoHMSInSingleDigitLong(totalBreakTime);
        break_time.setText(breakHms[0]+ "h "+ breakHms[1] + "m "+breakHms[2]+ "s");

        long totalTime = maxDayEndTime - minDayStartTime;
        String[] total_time_arr = SalesAppUtils.convertMStoHMS(totalTime);
        total_time.setText(total_time_arr[0]+ ":"+ total_time_arr[1] + ":" +total_time_arr[2]);

        // Example: a total of 8 h with 1 h of breaks leaves 7 h effective.
        long effectiveTime = totalTime - totalBreakTime;
        long[] effectiveHms= SalesAppUtils.convertMStoHMSInSingleDigitLong(effectiveTime);
        effective_time.setText(effectiveHms[0]+ "h "+ effectiveHms[1] + "m "+effectiveHms[2]+ "s");

        // A new adapter is built on every day change instead of updating the old list.
        mAdapter = new EventStatAdapter(EventStatisticsActivity.this, eventStatLog);
        mListView.setAdapter(mAdapter);
        if(totalTime != 0){
            mEventStatChart.setVisibility(View.VISIBLE);
            no_records_events.setVisibility(View.GONE);
            // The float cast keeps the division from truncating; with the 8 h total and 1 h of
            // breaks above, working is 87.5 and break is 12.5.
            float percentWorking = (effectiveTime/(float)(totalTime))*100;
            float percentBreak = (totalBreakTime/(float)(totalTime))*100;

            setDataForEventStatChart(percentWorking,percentBreak);
        }else {
            mEventStatChart.setVisibility(View.GONE);
            no_records_events.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Builds two unlabeled slices, working first and then break, which take the first two colors
     * of the list; the template colors after them are only reached if more entries are added.
     */
    public void setDataForEventStatChart(double workingTime, double breakTime) {

       ArrayList<PieEntry> yValues = new ArrayList<>();

        yValues.add(new PieEntry((float) workingTime));
        yValues.add(new PieEntry((float) breakTime));

        PieDataSet dataSet = new PieDataSet(yValues, "");
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.colorPrimary));
        colors.add(getResources().getColor(R.color.colorAccent));
        for(int c: ColorTemplate.EVENT_STAT_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mEventStatChart.setData(data);

        // Clears any highlighted slice left over from the previous day's data.
        mEventStatChart.highlightValues(null);

       mEventStatChart.invalidate();
       mEventStatChart.animateY(1400);
    }

    @Override
    public void onValueSelected( Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected( ) {

    }

    /**
     * Only the back icon routes here; the date arrows have their own listeners.
     */
    @Override
    public void onClick(View v) {
        if(v == back_icon){
            this.finish();
        }
    }

    /**
     * Gives the today or yesterday string, otherwise the date as day, short month name and year
     * separated by " - ". The next arrow is hidden only for today.
     */
    private String getHourlyDailyDates(final Date date) {
        String formattedDate;
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault());
        if (SalesAppCalenderUtils.isDateEqual(date)) {
            formattedDate = getResources().getString(R.string.today);
            next_date.setVisibility(View.INVISIBLE);
        } else if (SalesAppCalenderUtils.isDateEqual(SalesAppCalenderUtils.getPreviousDate(new Date()), date)) {
            formattedDate = getResources().getString(R.string.yesterday);
            next_date.setVisibility(View.VISIBLE);
        } else {
            formattedDate = currentDateFormat.format(date);
            next_date.setVisibility(View.VISIBLE);
        }
        return formattedDate;
    }
}
