/*
 * Base screen that hosts a content frame, a row of tab buttons that switch to other activities,
 * and a circular-reveal panel for entering sales metric values. At startup, and each time the
 * panel opens, revealViewInit reloads the metrics from DBHelper through getSalesLogListArray. That
 * fills mSalesEntryLogList, which backs the entry list, and mSalesLogList, which holds the summed
 * logged totals. launchAnimation toggles the panel on the isPanelClosed flag. Closing it runs
 * insertLogSalesData, which stores each positive typed value with the date chosen in the picker,
 * adds missing day start and end events, and notifies an OnLogUpdate listener.
 */
package se.oblafen;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import se.oblafen.activity.MyIdScreenActivity;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.events.EventStatisticsActivity;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.profile.NotificationsScreen;
import se.oblafen.profile.ProfileBaseActivity;
import se.oblafen.salescalc.SalesCalculatorBaseActivity;
import se.oblafen.salescalc.SalesLog;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppUtils;
import se.oblafen.webservices.ServiceApiUtils;

/**
 * Implements the picker's Listener so that onDateChanged receives each date the user picks.
 */
public class BaseActivity extends AppCompatActivity implements SingleDateAndTimePicker.Listener {

    private ListView metrics_sales_list;
    /**
     * One entry per metric, whose value is the sum of all stored logs for that metric;
     * getSalesLogListArray replaces this list on every call.
     */
    public ArrayList<SalesLog> mSalesLogList;
    /**
     * Rows shown in the entry panel's list; getSalesLogListArray appends to this list rather than
     * replacing it.
     */
    public ArrayList<SalesLog> mSalesEntryLogList;
    private TextView tv_ok;
    /**
     * Index into the children of stack used by getNext; it is incremented on every panel opening.
     */
    private int currentViewIndex = 0;
    public LinearLayout btnAdd;
    public ImageButton mEventStatIcon, id_screen_icon, mHomeBackBtn, mHomeNotifBtn;
    LinearLayout revealView, table_layout_reveal;
    CircularTextView homeTab, moodTab, calcTab, profileTab, date_time_picker, mTitleTv;
    ImageView plusIcon;
    /**
     * True while the reveal panel is hidden; launchAnimation branches on it and flips it, and
     * showPlus sets it to false.
     */
    boolean isPanelClosed = true;
    View view;
    protected Resources res;
    Animation alphaAnimation;
    float pixelDensity;

    SalesLogEntryAdapter mSalesLogAdapter;

    RevealFrameLayout stack;
    FrameLayout mContainerLayout;
    TextView title;
    private DBHelper dbHelper;
    private String userId;
    /**
     * Timestamp given to new log rows. revealViewInit resets it to the current local time;
     * onDateChanged sets it in dateFormatForServer's pattern. insertLogSalesData takes the text
     * before the first space as the day.
     */
    String selectedDateAndTime;
    SimpleDateFormat simpleDateFormat;
    /**
     * Built without a Locale, so the device's default locale applies.
     */
    SimpleDateFormat dateFormatForServer = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    ServiceApiUtils serviceApiUtils;
    /**
     * Set to true once any positive value is stored; nothing in this class resets it.
     */
    public boolean isSalesLogChanged = false;
    OnLogUpdate mOnLogUpdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because every findViewById there needs this layout.
        setContentView(R.layout.activity_base);
        // Must be assigned before initView, since initView reaches getSalesLogListArray through
        // revealViewInit, which queries dbHelper.
        dbHelper = DBHelper.getInstance(BaseActivity.this);
        initView();
        SalesAppUtils.setupUI(revealView, BaseActivity.this);
        PrefManager.saveBooleanPreferences(this,"isFirstTime",true);
    }



    /**
     * Appends the view to base_container without removing existing children, so repeated calls
     * stack views.
     */
    public void inflateContainer(View contentView) {
        mContainerLayout.addView(contentView);
    }

    public void initView() {
        res = getResources();
        homeTab = (CircularTextView) findViewById(R.id.home_text);
        moodTab = (CircularTextView) findViewById(R.id.mood_text);
        calcTab = (CircularTextView) findViewById(R.id.calc_text);
        btnAdd = (LinearLayout) findViewById(R.id.btn_add);
        profileTab = (CircularTextView) findViewById(R.id.profile_text);
        mContainerLayout = (FrameLayout) findViewById(R.id.base_container);
        revealView = (LinearLayout) findViewById(R.id.revealView);
        pixelDensity = getResources().getDisplayMetrics().density;
        plusIcon = (ImageView) findViewById(R.id.icon_plus);
        mHomeBackBtn = (ImageButton) findViewById(R.id.home_up_back_btn);
        mHomeNotifBtn = (ImageButton) findViewById(R.id.home_notification_btn);
        mEventStatIcon = (ImageButton) findViewById(R.id.event_stat_icon);
        id_screen_icon = (ImageButton) findViewById(R.id.id_screen_icon);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // Initial state: the add button and the home and calculator tabs are hidden, and only the
        // mood tab is shown.
        btnAdd.setVisibility(View.GONE);
        homeTab.setVisibility(View.GONE);
        calcTab.setVisibility(View.GONE);
        moodTab.setVisibility(View.VISIBLE);
        mEventStatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, EventStatisticsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        id_screen_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, MyIdScreenActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
        mTitleTv = (CircularTextView) findViewById(R.id.base_tilte_tv);
        stack = (RevealFrameLayout) findViewById(R.id.view_stack);
        // A click listener makes the panel clickable, so taps on its empty areas are consumed
        // instead of reaching views behind it.
        revealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mCurrentTab starts as HOME, so a home tap does nothing until another tab has
                // been selected.
                if (mCurrentTab != null && mCurrentTab != BaseTabs.HOME) {
                    selectTab(BaseTabs.HOME);
                    mEventStatIcon.setVisibility(View.VISIBLE);
                    id_screen_icon.setVisibility(View.VISIBLE);
                }
            }
        });
        // Read before revealViewInit runs at the end of initView, which queries the database with
        // this id; moving it below that call would query with a null id.
        userId = PrefManager.getStringPreferences(BaseActivity.this,"user_id");
        moodTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentTab != null && mCurrentTab != BaseTabs.MOOD) {
                    selectTab(BaseTabs.MOOD);
                    mEventStatIcon.setVisibility(View.GONE);
                    id_screen_icon.setVisibility(View.GONE);
                }
            }
        });
        calcTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentTab != null && mCurrentTab != BaseTabs.CALCULATOR) {
                    selectTab(BaseTabs.CALCULATOR);
                    mEventStatIcon.setVisibility(View.GONE);
                    id_screen_icon.setVisibility(View.GONE);
                }
            }
        });
        profileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentTab != null && mCurrentTab != BaseTabs.PROFILE) {
                    selectTab(BaseTabs.PROFILE);
                    mEventStatIcon.setVisibility(View.GONE);
                    id_screen_icon.setVisibility(View.GONE);
                }
            }
        });

        mHomeNotifBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, NotificationsScreen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAddClick();
            }
        });
        // Builds the panel once at startup; launchAnimation calls it again on every opening.
        revealViewInit();
    }

    /**
     * Public hook that the add button calls; by default it toggles the reveal panel.
     */
    public void btnAddClick() {
        launchAnimation();
    }

    /**
     * Writes into the header view mTitleTv instead of the window title.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleTv.setText(titleId);
    }

    /**
     * Resets the picker to now and collapses it, then reloads the metrics and binds a fresh
     * adapter, so values typed before this call are dropped.
     */
    public void revealViewInit() {
        date_time_picker = (CircularTextView) findViewById(R.id.date_time_picker);
        table_layout_reveal = (LinearLayout) findViewById(R.id.table_layout_reveal);
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
        final SingleDateAndTimePicker picker = (SingleDateAndTimePicker) findViewById(R.id.picker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        picker.selectDate(calendar);

        String dateText = simpleDateFormat.format(new Date());
        date_time_picker.setText(dateText);
        collapse(picker);
        // isNowDateExpanded is static, so this state is shared by every BaseActivity instance.
        isNowDateExpanded = false;
        table_layout_reveal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the table copies typed values into the items and then rebinds a new
                // adapter. The map is keyed by row position as a string. For example, {"1": "5"}
                // sets the item at position 1 to 5 and leaves the other items unchanged. The
                // keyboard is hidden afterwards.
                ArrayList<SalesLog> itemArrayList = mSalesLogAdapter.getSalesArrayList();
                HashMap<String, String> itemHashMap = mSalesLogAdapter.getSalesHashMap();
                if (itemHashMap.size() > 0) {
                    for (int i = 0; i < itemArrayList.size(); i++) {
                        SalesLog item = itemArrayList.get(i);
                        String valueOfText = itemHashMap.get(i + "");
                        if (valueOfText != null) {
                            // Integer.parseInt throws NumberFormatException for empty or
                            // non-numeric text.
                            item.setMatricvalue(Integer.parseInt(valueOfText));
                            itemArrayList.set(i, item);
                        }
                        System.out.println(valueOfText);
                    }
                }
                mSalesLogAdapter = new SalesLogEntryAdapter(BaseActivity.this, itemArrayList);
                metrics_sales_list.setAdapter(mSalesLogAdapter);
                onOutSideClick(metrics_sales_list);
            }
        });
        metrics_sales_list = (ListView) findViewById(R.id.metrics_sales_list);
        // FOCUS_AFTER_DESCENDANTS lets the input views inside rows take focus before the list
        // itself.
        metrics_sales_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        date_time_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNowDateExpanded) {
                    isNowDateExpanded = true;
                    expand(picker);
                } else {
                    isNowDateExpanded = false;
                    collapse(picker);

                }
            }
        });
        // Routes date changes from the picker to onDateChanged.
        picker.setListener(this);
        selectedDateAndTime = SalesAppCalenderUtils.getCurrentTimeLocal();
        if(mSalesLogList == null){
            mSalesLogList = new ArrayList<>();
        }
        if(mSalesEntryLogList == null){
            mSalesEntryLogList = new ArrayList<>();
        }
        // getSalesLogListArray appends to mSalesEntryLogList, so clearing it here keeps repeated
        // calls from duplicating rows.
        mSalesLogList.clear();
        mSalesEntryLogList.clear();
        mSalesLogList = getSalesLogListArray();
        // The panel list is bound to the entry rows, not to the summed totals in mSalesLogList.
        mSalesLogAdapter = new SalesLogEntryAdapter(BaseActivity.this, mSalesEntryLogList);
        metrics_sales_list.setAdapter(mSalesLogAdapter);
    }

    /**
     * Builds two SalesLog objects for each metric row of the cursor. The first, with no value, is
     * appended to mSalesEntryLogList. The second carries the sum of that metric's stored logs and
     * goes into a new mSalesLogList, which is also returned. An empty cursor yields an empty list.
     */
    public ArrayList<SalesLog> getSalesLogListArray() {
        mSalesLogList = new ArrayList<>();
        Cursor cursor = dbHelper.getSalesMetrics(userId);
        if (cursor.moveToFirst()) {
            do {
                String salesmetricsid = cursor.getString(0);
                String user_id = cursor.getString(1);
                String title = cursor.getString(2);
                String isactive = cursor.getString(3);
                String issynced = cursor.getString(4);
                String addedon = cursor.getString(5);
                String color = cursor.getString(6);
                // Column 7 is read but its value is discarded.
                cursor.getString(7);
                String groupId = cursor.getString(8);

                // A null or empty color becomes 0 so parseInt does not throw; the other numeric
                // columns are parsed with no such guard.
                if (color == null) {
                    color = "0";
                }

                if (color.isEmpty()) {
                    color = "0";
                }

                int colorInt = Integer.parseInt(color);
                SalesLog smList = new SalesLog();
                smList.setMetricTitle(title);
                smList.setAddedon(addedon);
                smList.setIsactive(Integer.parseInt(isactive));
                smList.setIssynced(Integer.parseInt(issynced));
                smList.setSalesmetricsid(Integer.parseInt(salesmetricsid));
                smList.setUserid(Integer.parseInt(user_id));
                smList.setColor(colorInt);
                smList.setGroupId(Integer.parseInt(groupId));
                mSalesEntryLogList.add(smList);

                smList = new SalesLog();
                smList.setMetricTitle(title);
                smList.setAddedon(addedon);
                smList.setIsactive(Integer.parseInt(isactive));
                smList.setIssynced(Integer.parseInt(issynced));
                smList.setSalesmetricsid(Integer.parseInt(salesmetricsid));
                smList.setUserid(Integer.parseInt(user_id));
                smList.setColor(colorInt);
                smList.setGroupId(Integer.parseInt(groupId));
                // Sums every stored log value for this metric; for example, logs of 3 and 4 give
                // 7, which is stored as both matricvalue and valueOfSales.
                int value = 0;
                ArrayList<SalesLog>logsListDB = dbHelper.getSalesLogBasedOnMetricsId(salesmetricsid+"", userId);
                if(logsListDB != null && logsListDB.size() > 0){
                    int length = logsListDB.size();
                    for(int i = 0;i < length;i++){
                        value = value + logsListDB.get(i).getMatricvalue();
                    }
                }
                smList.setMatricvalue(value);
                smList.setValueOfSales(value);
                mSalesLogList.add(smList);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return mSalesLogList;
    }

    /**
     * Hides the view and frees its space at once, with no animation.
     */
    public void collapse(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * Shows the view at once, with no animation.
     */
    public void expand(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the panel state without an animation; because it sets isPanelClosed to false, the next
     * launchAnimation takes the closing branch and saves the values.
     */
    public void showPlus() {
        btnAdd.setVisibility(View.VISIBLE);
        plusIcon.setVisibility(View.GONE);
        revealView.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.VISIBLE);
        isPanelClosed = false;
    }

    /**
     * Static, so this flag is shared across all instances of the activity.
     */
    static boolean isNowDateExpanded;

    /**
     * Opens or closes the panel, depending on isPanelClosed. The circle is centred horizontally and
     * sits 60 px above the parent's bottom edge.
     */
    public void launchAnimation() {
        view = (View) mContainerLayout.getParent();
        // Integer division happens before the float conversion; a width of 1081 gives 540, then
        // 540.0.
        float x = view.getWidth() / 2;
        int y = view.getBottom() - 60;

        int startRadius = 0;
        // The radius is the parent's diagonal, so the circle covers the parent from any centre;
        // 1080 by 1920 gives hypot ≈ 2202.9, which truncates to 2202.
        int endRadius = (int) Math.hypot(view.getWidth(), view.getHeight());
        if (isPanelClosed) {
            // Reloads the lists and resets the date on every opening.
            revealViewInit();
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) revealView.getLayoutParams();
            // Stretches the panel to the full height of the parent before it is revealed.
            frameLayoutParams.height = view.getHeight();
            revealView.setLayoutParams(frameLayoutParams);
            // Brings the next stacked child to the front and reveals it, growing the circle from
            // radius 0.
            View next = getNext();
            next.bringToFront();
            next.setVisibility(View.VISIBLE);

            Animator animator =
                    ViewAnimationUtils.createCircularReveal(next, (int) x, y, startRadius, endRadius);
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    view.setVisibility(View.VISIBLE);
                    revealView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    revealView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            btnAdd.setVisibility(View.VISIBLE);
            // The rotation is started, but the icon is hidden a few lines below.
            plusIcon.animate().rotation(45);

            revealView.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.VISIBLE);
            plusIcon.setVisibility(View.GONE);
            animator.start();

            isPanelClosed = false;
        } else {
            btnAdd.setVisibility(View.VISIBLE);
            plusIcon.animate().rotation(0);
            tv_ok.setVisibility(View.GONE);
            plusIcon.setVisibility(View.VISIBLE);
            // Closing shrinks revealView itself, from the full radius to 0, and then makes it
            // INVISIBLE when the animation ends.
            Animator animatorV11 = ViewAnimationUtils.createCircularReveal(revealView, (int) x, y, endRadius, startRadius);
            animatorV11.setDuration(300);
            animatorV11.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    revealView.setVisibility(View.INVISIBLE);

                }


                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorV11.start();
            isPanelClosed = true;
            // Values are saved as soon as the closing animation starts, using whatever date is
            // selected at that moment.
            insertLogSalesData(selectedDateAndTime);
        }
    }

    /**
     * Merges the typed values into the adapter's items in the same way as the table tap. It then
     * inserts one sales log row for each item whose value is positive, makes sure that day has
     * start and end events, and finally notifies mOnLogUpdate.
     */
    private void insertLogSalesData(String selectedDateAndTime) {
        ArrayList<SalesLog> itemArrayList = mSalesLogAdapter.getSalesArrayList();
        HashMap<String, String> itemHashMap = mSalesLogAdapter.getSalesHashMap();
        if (itemHashMap.size() > 0) {
            for (int i = 0; i < itemArrayList.size(); i++) {
                SalesLog item = itemArrayList.get(i);
                String valueOfText = itemHashMap.get(i + "");
                if (valueOfText != null) {
                    item.setMatricvalue(Integer.parseInt(valueOfText));
                    itemArrayList.set(i, item);
                }
                System.out.println(valueOfText);
            }
        }
        if (itemArrayList != null && itemArrayList.size() > 0) {
            String userId = PrefManager.getStringPreferences(BaseActivity.this,"user_id");

            for (int i = 0,length = itemArrayList.size(); i < length; i++) {
                SalesLog salesLog = itemArrayList.get(i);
                int value = salesLog.getMatricvalue();
                Log.d("value to add ", value + "");
                // Zero or negative values write nothing and leave isSalesLogChanged untouched.
                if (value > 0) {
                    isSalesLogChanged = true;
                    int salesMetricsId = salesLog.getSalesmetricsid();
                    String salesTitle = salesLog.getMetricTitle();
                    // The local id is the negated row count plus one; with 12 rows, it is -13.
                    long localSalesLogId = dbHelper.rowCountSalesLogTable() + 1;
                    localSalesLogId = localSalesLogId * -1L;

                    // uniqueId is the selected time in milliseconds, and endHour is the hour taken
                    // from it.
                    long uniqueId = SalesAppCalenderUtils.getDateInMillis(selectedDateAndTime);
                    int endHour = SalesAppCalenderUtils.getHoursFromDate(uniqueId);
                    String localTime = SalesAppCalenderUtils.getCurrentTimeLocal();
                    // The day part is the text before the first space, for example "yyyy-MM-dd"
                    // when the value comes from dateFormatForServer.
                    String dateE = selectedDateAndTime.split(" ")[0];

                    dbHelper.insertSalesLogData(localSalesLogId, salesMetricsId, userId, salesTitle, value,
                            "", "1", "0", localTime, selectedDateAndTime, uniqueId, endHour);

                    // A result of 0 means no START_DAY event exists for that day. One is then
                    // added at 00:00:00, or at the current time when the day is today.
                    long timestamp = dbHelper.getMinTimeForDayStartEvent(dateE, HomeStatisticsActivity.START_DAY, userId);
                    if (timestamp == 0) {
                        long eventLogId = dbHelper.rowCountEventLog() + 1;
                        eventLogId = eventLogId * -1L;
                        String timeForEventLog = dateE + " 00:00:00";
                        long uniqueStampMillis = SalesAppCalenderUtils.convertDateToMs(timeForEventLog);
                        String localTimeForEvent = SalesAppCalenderUtils.getCurrentTimeLocal();
                        String currentDate = SalesAppCalenderUtils.getCurrentDateLocal();
                        if (dateE.equalsIgnoreCase(currentDate)) {
                            Date date = new Date();
                            uniqueStampMillis = date.getTime();
                            timeForEventLog = SalesAppCalenderUtils.getCurrentTimeLocal();
                        }
                        // Uses the userId field, while the query above uses the local copy; both
                        // are read from the same "user_id" preference.
                        dbHelper.insertEventLog(eventLogId, this.userId, HomeStatisticsActivity.START_DAY, timeForEventLog, "",
                                localTimeForEvent, "", 0, 1, 0, uniqueStampMillis);


                    }

                    // When the END_DAY event is missing, one is added at 23:59:59, but only for
                    // days other than today.
                    long timestampEnd = dbHelper.getMaxTimeForDayEndEvent(dateE, HomeStatisticsActivity.END_DAY, userId);
                    if (timestampEnd == 0) {
                        long eventLogId = dbHelper.rowCountEventLog() + 1;
                        eventLogId = eventLogId * -1L;
                        String timeForEventLog = dateE + " 23:59:59";
                        long uniqueStampMillis = SalesAppCalenderUtils.convertDateToMs(timeForEventLog);
                        String localTimeForEvent = SalesAppCalenderUtils.getCurrentTimeLocal();
                        String currentDate = SalesAppCalenderUtils.getCurrentDateLocal();
                        if (!dateE.equalsIgnoreCase(currentDate)) {
                            dbHelper.insertEventLog(eventLogId, this.userId, HomeStatisticsActivity.END_DAY, timeForEventLog, "",
                                    localTimeForEvent, "", 0, 1, 0, uniqueStampMillis);
                        }

                    }

                }
            }

            // Called once after the loop whenever the list is non-empty, even when no value was
            // stored.
            if(mOnLogUpdate != null){
                mOnLogUpdate.onLogUpdate();
            }
        }
    }

    /**
     * Pre-increments currentViewIndex and returns the child at that index.
     */
    private View getNext() {
        return getViewAt(++currentViewIndex);
    }

    public enum BaseTabs {
        HOME,
        MOOD,
        CALCULATOR,
        PROFILE
    }

    /**
     * Only the local index wraps: values at or above the child count map to 0, and negative values
     * map to the last child. currentViewIndex itself keeps counting up, so once it reaches the
     * child count, every later call returns child 0.
     */
    private View getViewAt(int index) {
        if (index >= stack.getChildCount()) {
            index = 0;
        } else if (index < 0) {
            index = stack.getChildCount() - 1;
        }

        return stack.getChildAt(index);
    }

    /**
     * Defaults to HOME; the tab click handlers compare against this value.
     */
    public BaseTabs mCurrentTab = BaseTabs.HOME;

    /**
     * Records the tab and updates the highlight and icons. It then starts that tab's activity, and
     * the show methods close this activity through finishAffinity.
     */
    public void selectTab(BaseTabs mCurrentTab) {
        this.mCurrentTab = mCurrentTab;
        changeTabSelection(mCurrentTab);
        switch (mCurrentTab) {
            case HOME:
                showHome();
                // This case sets only id_screen_icon; changeTabSelection has already made
                // mEventStatIcon visible for HOME.
                id_screen_icon.setVisibility(View.VISIBLE);
                break;
            case MOOD:
                showMood();
                mEventStatIcon.setVisibility(View.GONE);
                id_screen_icon.setVisibility(View.GONE);
                break;
            case CALCULATOR:
                showCalculator();
                mEventStatIcon.setVisibility(View.GONE);
                id_screen_icon.setVisibility(View.GONE);
                break;
            case PROFILE:
                showProfile();
                mEventStatIcon.setVisibility(View.GONE);
                id_screen_icon.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onDateChanged(String displayed, Date date) {
        date_time_picker.setText(simpleDateFormat.format(date));
        selectedDateAndTime = dateFormatForServer.format(date);
    }

    /**
     * finishAffinity closes this activity and the activities below it in the task, so Back does
     * not return to them.
     */
    public void showHome() {
        startActivity(new Intent(BaseActivity.this, HomeStatisticsActivity.class));
        finishAffinity();
    }

    public void showMood() {
        startActivity(new Intent(BaseActivity.this, MoodStatisticsActivity.class));
        finishAffinity();
    }

    public void showCalculator() {
        startActivity(new Intent(BaseActivity.this, SalesCalculatorBaseActivity.class));
        finishAffinity();
    }

    public void showProfile() {
        startActivity(new Intent(BaseActivity.this, ProfileBaseActivity.class));
        finishAffinity();
    }

    /**
     * Marks exactly one tab as selected, and shows the event statistics and ID icons only on HOME.
     */
    public void changeTabSelection(BaseTabs newTabSelected) {
        switch (newTabSelected) {
            case HOME:
                homeTab.setSelected(true);
                moodTab.setSelected(false);
                calcTab.setSelected(false);
                profileTab.setSelected(false);
                mEventStatIcon.setVisibility(View.VISIBLE);
                id_screen_icon.setVisibility(View.VISIBLE);
                break;
            case MOOD:
                homeTab.setSelected(false);
                moodTab.setSelected(true);
                calcTab.setSelected(false);
                profileTab.setSelected(false);
                mEventStatIcon.setVisibility(View.GONE);
                id_screen_icon.setVisibility(View.GONE);
                break;
            case CALCULATOR:
                homeTab.setSelected(false);
                moodTab.setSelected(false);
                calcTab.setSelected(true);
                profileTab.setSelected(false);
                mEventStatIcon.setVisibility(View.GONE);
                id_screen_icon.setVisibility(View.GONE);
                break;
            case PROFILE:
                homeTab.setSelected(false);
                moodTab.setSelected(false);
                calcTab.setSelected(false);
                profileTab.setSelected(true);
                mEventStatIcon.setVisibility(View.GONE);
                id_screen_icon.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Callback run after insertLogSalesData has processed a non-empty list.
     */
    public interface OnLogUpdate{
        public void onLogUpdate();
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null disables the
     * callback.
     */
    public void setOnLogUpdate(OnLogUpdate onLogUpdate){
        mOnLogUpdate = onLogUpdate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard using the window token of the given view, which needs to be attached
     * to a window.
     */
    public void onOutSideClick(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
