/*
 * Lets the user pick a date and a break's start and end times, then writes the break to the event
 * log and closes. The date picker opens and closes with a height animation, and the two time
 * pickers are shown or hidden by visibility. Their listeners keep breakStartTime and breakEndTime
 * as "yyyy-MM-dd HH:mm:ss" strings on the chosen eventLogDate. Picking a start time also moves the
 * end to one hour later. On save, a break start row and a break end row are inserted, plus day
 * start and day end rows when the chosen date lacks them.
 */
package se.oblafen.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public class TakeBreakActivity extends Activity implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * Header rows; tapping one toggles the picker below it in onClick.
     */
    LinearLayout nowDate;
    LinearLayout startDate;
    LinearLayout endDate;

    DatePicker nowDatePicker;
    SingleDateAndTimePicker startTimePicker;
    SingleDateAndTimePicker endTimePicker;

    CircularTextView textNowDate;
    CircularTextView textStartTime;
    CircularTextView textEndTime;

    /**
     * These are static, so each picker's open/closed toggle is shared by all instances. onCreate
     * clears them, as every picker starts hidden.
     */
    static boolean isNowDateExpanded;
    static boolean isStartDateExpanded;
    static boolean isEndDateExpanded;
    /**
     * eventLogDate is the chosen day as year-month-day, with the month and day zero-padded when
     * set by the date picker. logDate is that day at midnight, recomputed on save.
     */
    public String eventLogDate, logDate;
    /**
     * Kept as "yyyy-MM-dd HH:mm:ss", so the first ten characters are the date; the date listener's
     * substring(10) relies on this layout.
     */
    public String breakStartTime;
    public String breakEndTime;
    /**
     * Pads numbers to two digits; for example, 7 becomes "07" and 12 stays "12".
     */
    DecimalFormat mFormat = new DecimalFormat("00");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Twelve-hour label text with an AM/PM marker, such as "02:30 PM"; only used for display.
     */
    DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Twenty-four-hour hours and minutes, used to build the stored break strings.
     */
    DateFormat timerPickerFormat = new SimpleDateFormat("HH:mm");
    ScrollView scrollView;
    TextView btnCancel;
    CircularTextView save_event_log;
    DBHelper dbHelper;
    /**
     * Indexed by the DatePicker's zero-based month, so index 0 is "Jan".
     */
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    String userId;

    /**
     * initViews must run before any listener or picker call, since it fills every view field used
     * below. The default date and times are set at the end of this method.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_break);
        dbHelper = DBHelper.getInstance(this.getApplicationContext());
        initViews();
        userId = PrefManager.getStringPreferences(TakeBreakActivity.this, "user_id");
        nowDate.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        // Starts the date picker closed so it matches the cleared expanded flags on the next line.
        collapse(nowDatePicker);
        isNowDateExpanded = isStartDateExpanded = isEndDateExpanded = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seeds the date picker with today. The listener updates the date label, eventLogDate and
        // both break strings when the user picks a day.
        nowDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so March arrives as 2 and is stored as
                        // "03".
                        String monthStr = mFormat.format(Double.valueOf(month + 1));
                        String dayStr = mFormat.format(Double.valueOf(day));
                        eventLogDate = year + "-" + monthStr + "-" + dayStr;
                        textNowDate.setText(dayStr + "-" + months[month] + "-" + year);
                        // Changing the date keeps the picked break times, now placed on the new
                        // date.
                        breakStartTime = eventLogDate + breakStartTime.substring(10);
                        breakEndTime = eventLogDate + breakEndTime.substring(10);
                    }
                });
        btnCancel.setOnClickListener(this);
        // Resets the calendar to now, so both time pickers open on the current time.
        calendar.setTime(new Date());
        endTimePicker.selectDate(calendar);
        endTimePicker.setListener(new SingleDateAndTimePicker.Listener() {
            public void onDateChanged(String displayed, Date date) {
                String time = timeFormat.format(date);
                textEndTime.setText(time);
                String format = timerPickerFormat.format(date);
                // Seconds are fixed at ":00"; the date part comes from eventLogDate, not from the
                // picker's own date.
                breakEndTime = eventLogDate + " " + format + ":00";
            }
        });
        endTimePicker.setVisibility(View.GONE);

        startTimePicker.selectDate(calendar);
        startTimePicker.setListener(new SingleDateAndTimePicker.Listener() {
            public void onDateChanged(String displayed, Date date) {
                String time = timeFormat.format(date);
                textStartTime.setText(time);
                String format = timerPickerFormat.format(date);
                breakStartTime = eventLogDate + " " + format + ":00";
                // Adds one hour (3,600,000 ms); for example, a 09:15 start sets the end label to
                // "10:15 AM" and breakEndTime to the same day at "10:15:00".
                long afterAdding60MinsMs = date.getTime() + (60 * 60 * 1000);
                Date afterAdding60Mins = new Date(afterAdding60MinsMs);
                time = timeFormat.format(afterAdding60Mins);
                textEndTime.setText(time);
                breakEndTime = eventLogDate + " " + timerPickerFormat.format(afterAdding60Mins) + ":00";
            }
        });
        // Hidden until the start header is tapped.
        startTimePicker.setVisibility(View.GONE);
        String initNow = simpleDateFormat.format(Calendar.getInstance().getTime());
        textNowDate.setText(initNow);
        Date currentDate = Calendar.getInstance().getTime();
        String initStartTime = timeFormat.format(currentDate);
        // The default end is one hour after now, matching the start picker's one-hour rule.
        String initEndTime = timeFormat.format(new Date(currentDate.getTime() + (60 * 60 * 1000)));
        textStartTime.setText(initStartTime);
        textEndTime.setText(initEndTime);
        // Defaults keep the current seconds, unlike picker-set values, which use ":00".
        breakStartTime = dateFormat.format(currentDate);
        breakEndTime = dateFormat.format(new Date(currentDate.getTime() + (60 * 60 * 1000)));
        // Set only after the pickers and listeners above are configured.
        eventLogDate = SalesAppCalenderUtils.getCurrentDateLocal();
        logDate = eventLogDate + " 00:00:00";
        Log.d("default break start", breakStartTime);
        Log.d("default break end", breakEndTime);
        Log.d("default log date event", eventLogDate);
    }

    private void initViews() {
        nowDate = (LinearLayout) findViewById(R.id.now_date);
        startDate = (LinearLayout) findViewById(R.id.start_date);
        endDate = (LinearLayout) findViewById(R.id.end_date);

        nowDatePicker = (DatePicker) findViewById(R.id.now_date_picker);
        startTimePicker = (SingleDateAndTimePicker) findViewById(R.id.start_time_picker);
        endTimePicker = (SingleDateAndTimePicker) findViewById(R.id.end_time_picker);

        textNowDate = (CircularTextView) findViewById(R.id.txt_now_date);
        textStartTime = (CircularTextView) findViewById(R.id.txt_start_time);
        textEndTime = (CircularTextView) findViewById(R.id.txt_end_time);
        scrollView = (ScrollView) findViewById(R.id.parent_scroll);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        save_event_log = (CircularTextView) findViewById(R.id.save_event_log);
        save_event_log.setOnClickListener(this);
    }

    /**
     * Save writes the rows and then leaves. Both save and cancel call onBackPressed, which also
     * applies the slide-down transition.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_event_log:
                saveEventLogForBreak();
                onBackPressed();
                overridePendingTransition(R.anim.no_change, R.anim.slide_out_down);
                break;
            case R.id.btn_cancel:
                onBackPressed();
                overridePendingTransition(R.anim.no_change, R.anim.slide_out_down);
                break;
            case R.id.now_date:
                // The expanded flags are static, so these toggles read state shared with any other
                // instance of this screen.
                if (!isNowDateExpanded) {
                    isNowDateExpanded = true;
                    expand(nowDatePicker);
                } else {
                    isNowDateExpanded = false;
                    collapse(nowDatePicker);
                }
                break;
            case R.id.start_date:
                if (!isStartDateExpanded) {
                    isStartDateExpanded = true;
                    startTimePicker.setVisibility(View.VISIBLE);
                } else {
                    isStartDateExpanded = false;
                    startTimePicker.setVisibility(View.GONE);
                }
                break;
            case R.id.end_date:
                if (!isEndDateExpanded) {
                    isEndDateExpanded = true;
                    endTimePicker.setVisibility(View.VISIBLE);
                } else {
                    isEndDateExpanded = false;
                    endTimePicker.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Each new row id is the event log row count plus one, negated. For example, with 5 rows the
     * break start gets -6. The count is read again before each later insert.
     */
    private void saveEventLogForBreak() {
        long lastEventId = 0;
        lastEventId = dbHelper.rowCountEventLog();
        Log.d("eventLogId 1", lastEventId + "");
        lastEventId = lastEventId + 1;
        lastEventId = lastEventId * -1;
        Log.d("eventLogId 2", lastEventId + "");
        long eventLogId = lastEventId;
        String currentTime = SalesAppCalenderUtils.getCurrentTimeLocal();
        // Rebuilt here so a date changed after onCreate is used for the rows.
        logDate = eventLogDate + " 00:00:00";

        // Both break strings are turned into milliseconds before insertion; their difference
        // becomes the end row's duration.
        long breakStartMs = SalesAppCalenderUtils.convertDateToMs(breakStartTime);
        long breakEndMs = SalesAppCalenderUtils.convertDateToMs(breakEndTime);

        // Break start row: duration 0 and time breakStartMs.
        dbHelper.insertEventLog(eventLogId, userId, HomeStatisticsActivity.BREAK_START, logDate, "", currentTime, "",
                0, 1, 0, breakStartMs);
        lastEventId = 0;
        lastEventId = dbHelper.rowCountEventLog();
        Log.d("rowCountEventLog 1", lastEventId + "");
        lastEventId = lastEventId + 1;
        lastEventId = lastEventId * -1;
        Log.d("rowCountEventLog 2", lastEventId + "");
        eventLogId = lastEventId;
        // Break length in ms; for example, 10:00 to 11:00 gives 3,600,000.
        long mDiff = breakEndMs - breakStartMs;
        dbHelper.insertEventLog(eventLogId, userId, HomeStatisticsActivity.END_BREAK, logDate, "", currentTime, "",
                mDiff, 1, 0, breakEndMs);
        // A result of 0 means no day start row was found for this user and date, so one is added.
        long startMinTime = dbHelper.getMinTimeForDayStartEvent(eventLogDate, HomeStatisticsActivity.START_DAY, userId);
        if (startMinTime == 0) {
            long eventId = dbHelper.rowCountEventLog();
            eventId = eventId + 1;
            eventId = eventId * -1;
            String timeForEventLog = "";
            long defaultVal = 0;
            // For a past or future date the day start defaults to midnight of that date.
            timeForEventLog = eventLogDate + " " + "00:00:00";
            defaultVal = SalesAppCalenderUtils.convertDateToMs(timeForEventLog);
            String currentTime2 = SalesAppCalenderUtils.getCurrentTimeLocal();
            String systemDate = SalesAppCalenderUtils.getCurrentDateLocal();
            // For today, the day start uses the current moment instead of midnight.
            if (eventLogDate.equalsIgnoreCase(systemDate)) {
                Date d = new Date();
                defaultVal = d.getTime();
                timeForEventLog = SalesAppCalenderUtils.getCurrentTimeLocal();
            }
            dbHelper.insertEventLog(eventId, userId, HomeStatisticsActivity.START_DAY, timeForEventLog, "",
                    currentTime2, "", 0, 1, 0, defaultVal);
        }

        // Same check for a day end row; a result of 0 means none was found for this user and date.
        long endMaxTime = dbHelper.getMaxTimeForDayEndEvent(eventLogDate, HomeStatisticsActivity.END_DAY, userId);
        if (endMaxTime == 0) {
            String timeForEventLog = "";
            long eventId = dbHelper.rowCountEventLog();
            eventId = eventId + 1;
            eventId = eventId * -1;
            long defaultVal = 0;
            // A missing day end is placed at the last second of the chosen date.
            timeForEventLog = eventLogDate + " " + "23:59:59";
            defaultVal = SalesAppCalenderUtils.convertDateToMs(timeForEventLog);
            String currentTime1 = SalesAppCalenderUtils.getCurrentTimeLocal();
            String systemDate = SalesAppCalenderUtils.getCurrentDateLocal();
            // the current day is not closed yet, only past days get a day end event
            if (!eventLogDate.equalsIgnoreCase(systemDate)) {
                dbHelper.insertEventLog(eventId, userId, HomeStatisticsActivity.END_DAY, timeForEventLog, "",
                        currentTime1, "", 0, 1, 0, defaultVal);
            }
        }
    }

    /**
     * Pairs every exit with the slide-down animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_down);
    }

    /**
     * Shrinks the view's height linearly from its measured height to zero, then sets it to GONE on
     * the final frame. The duration in ms equals the height in dp; for example, 300 px at density
     * 2 gives 150 ms.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is removed from layout instead of being left at
                // height zero.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, with an initial height of 300 at an interpolated time of 0.5,
                    // the height becomes 300 - 150 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's size changes, so layout is redone
                // each frame.
                return true;
            }
        };

        anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(anim);
    }

    /**
     * Measures the view's full height, then grows it from 1 px to that height while it is visible.
     * It uses the same 1 dp per ms timing as collapse.
     */
    public static void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The height is set before the view is made visible, so the first frame shows the view
        // nearly closed instead of at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the view can resize with its content
                // afterwards; earlier frames scale the measured height, for example 0.25 of 400
                // gives 100.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minutes) {
        int displayHour = hourOfDay;
        String timeSet = "";

        switch (view.getId()) {
            case R.id.end_time_picker:
                // Stops the scroll view from taking the drag gesture while the picker is being
                // turned.
                scrollView.requestDisallowInterceptTouchEvent(true);
                if (hourOfDay < 12) {
                    timeSet = "AM";
                } else {
                    timeSet = "PM";
                    if (hourOfDay != 12)
                        displayHour = hourOfDay - 12;
                }
                String hour24 = mFormat.format(Double.valueOf(hourOfDay));
                String hour12 = mFormat.format(Double.valueOf(displayHour));
                String minute = mFormat.format(Double.valueOf(minutes));
                textEndTime.setText(hour12 + ":" + minute + " " + timeSet);
                // Same "yyyy-MM-dd HH:mm:ss" layout as the other break string writers, with
                // seconds fixed at ":00".
                breakEndTime = eventLogDate + " " + hour24 + ":" + minute + ":00";
                break;
            case R.id.start_time_picker:
                scrollView.requestDisallowInterceptTouchEvent(true);
                if (hourOfDay < 12) {
                    timeSet = "AM";
                } else {
                    timeSet = "PM";
                    if (hourOfDay != 12) {
                        displayHour = hourOfDay - 12;

                    }

                }
                String hour24start = mFormat.format(Double.valueOf(hourOfDay));
                String hour12start = mFormat.format(Double.valueOf(displayHour));
                String minutestart = mFormat.format(Double.valueOf(minutes));
                textStartTime.setText(hour12start + ":" + minutestart + " " + timeSet);
                breakStartTime = eventLogDate + " " + hour24start + ":" + minutestart + ":00";
                Date defaultEndDate = null;
                try {
                    // Parses the new start back into a Date to compute the end one hour later.
                    defaultEndDate = dateFormat.parse(breakStartTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Here only the end label changes to start plus one hour; breakEndTime is not
                // updated in this branch.
                long afterAdding60MinsMs = defaultEndDate.getTime() + (60 * 60 * 1000);
                Date afterAdding60Mins = new Date(afterAdding60MinsMs);
                String time = timeFormat.format(afterAdding60Mins);
                textEndTime.setText(time);
                break;
            default:
                break;
        }


    }
}
