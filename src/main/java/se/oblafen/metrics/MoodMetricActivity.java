/*
 * Shows the mood metrics stored for the user whose id is saved under the "user_id" preference, as
 * a vertical list of inflated rows, and lets the user add, rename and delete them. onCreate loads
 * rows from DBHelper into mMetricsList through setListData, then inflateListViewMetrics rebuilds
 * every row view from that list. Each handler changes the list and the database, then calls
 * inflateListViewMetrics again. Every view in a row is tagged with its list index, which the
 * handlers read to find their item, and the shared isInEdit field locks row swiping while an add
 * or edit is open.
 */
package se.oblafen.metrics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.mood.MoodMetrics;
import se.oblafen.swipereveallayout.SwipeRevealLayout;
import se.oblafen.ui.CircularEditTextView;
import se.oblafen.ui.CustomToastMessage;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppColorUtils;
import se.oblafen.utils.SalesAppUtils;

public class MoodMetricActivity extends AppCompatActivity {

    private ImageView back_mood_metrics;
    private LinearLayout mood_metrics_list_layout;
    private ImageButton add_mood_metrics_btn;

    /**
     * Rows in display order, and each row's view tags hold its index here. setListData must fill
     * it before any rendering or touch handling reads it.
     */
    ArrayList<MoodMetrics> mMetricsList;
    private DBHelper dbHelper;
    private String userId;

    /**
     * Set when an add or edit starts and cleared by done; while it is true, every row's swipe drag
     * is locked on the next render.
     */
    private boolean isInEdit;

    private CustomToastMessage customToastMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_mood_metrics);
        dbHelper = DBHelper.getInstance(MoodMetricActivity.this);

        back_mood_metrics = (ImageView) findViewById(R.id.back_mood_metrics);
        mood_metrics_list_layout = (LinearLayout) findViewById(R.id.mood_metrics_list_layout);
        add_mood_metrics_btn = (ImageButton) findViewById(R.id.add_mood_metrics_btn);
        // Kept as text here, but the done handler parses it with Integer.parseInt, so it must hold
        // an integer string or saving throws NumberFormatException.
        userId = PrefManager.getStringPreferences(MoodMetricActivity.this,"user_id");
        customToastMessage = new CustomToastMessage(MoodMetricActivity.this);

        back_mood_metrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Returning true consumes every touch event, so the button acts on ACTION_UP instead of
        // through a click listener. The DOWN and UP tints give pressed feedback, and mutate()
        // keeps the tint off other users of the same drawable.
        add_mood_metrics_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    add_mood_metrics_btn.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.dark_green), PorterDuff.Mode.MULTIPLY);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    add_mood_metrics_btn.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
                    // Appending at size() puts the blank placeholder last. Its addNewItem flag
                    // makes the next render show it as an open edit row, and done stores it later.
                    int position = mMetricsList.size();
                    MoodMetrics sMoodMetrics = new MoodMetrics();
                    sMoodMetrics.setTitle("");
                    sMoodMetrics.setAddNewItem(true);
                    mMetricsList.add(position, sMoodMetrics);
                    SalesAppUtils.showKeyboard(MoodMetricActivity.this);
                    isInEdit = true;
                    inflateListViewMetrics();
                }
                return true;
            }
        });

        // setListData must run first because both inflateListViewMetrics and the add handler read
        // mMetricsList.
        setListData();
        inflateListViewMetrics();
    }

    private void inflateListViewMetrics() {
        // Rows are rebuilt from scratch and the old views and listeners are dropped, so tags
        // always match the current list indices.
        mood_metrics_list_layout.removeAllViews();
        boolean isInAddorEditMode = false;
        for(int counter = 0; counter < mMetricsList.size(); counter++) {
            View view = LayoutInflater.from(MoodMetricActivity.this).inflate(R.layout.dummy_metric_inflate, null, false);
            TextView metrics_dot_tv = (TextView) view.findViewById(R.id.metrics_dot_tv);
            TextView metrics_title_tv = (TextView) view.findViewById(R.id.metrics_title_tv);
            LinearLayout edit_layout = (LinearLayout) view.findViewById(R.id.edit_layout);
            LinearLayout metrics_item_layout = (LinearLayout) view.findViewById(R.id.metrics_item_layout);
            CircularTextView done = (CircularTextView) view.findViewById(R.id.done);
            final CircularEditTextView titleEditView = (CircularEditTextView) view.findViewById(R.id.metrics_set);
            CircularTextView editView = (CircularTextView) view.findViewById(R.id.edit_tv_metric);
            final CircularTextView deleteView = (CircularTextView) view.findViewById(R.id.delete_tv_metric);
            final SwipeRevealLayout swipeLayout  = (SwipeRevealLayout) view.findViewById(R.id.swipe_layout_metrics);

            metrics_dot_tv.setTag(counter);
            metrics_title_tv.setTag(counter);
            edit_layout.setTag(counter);
            metrics_item_layout.setTag(counter);
            titleEditView.setTag(counter);
            done.setTag(counter);
            editView.setTag(counter);
            deleteView.setTag(counter);
            swipeLayout.setTag(counter);

            MoodMetrics sMetrics = mMetricsList.get(counter);
            int metricsColor = sMetrics.getColor();
            String metricsTitle = sMetrics.getTitle();

            if (metricsTitle == null)
                metricsTitle = "";

            // A color of 0 is drawn as red; setListData also stores 0 when the color column is
            // null or empty.
            if(metricsColor == 0)
                metricsColor = Color.RED;

            metrics_title_tv.setText(metricsTitle);

            Drawable dotDrawable = SalesAppColorUtils.getCircleBorderDotColorDrawable(getResources(), metricsColor);

            // setBackground exists from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                metrics_dot_tv.setBackground(dotDrawable);
            } else {
                metrics_dot_tv.setBackgroundDrawable(dotDrawable);
            }

            boolean isAddedNewItem = sMetrics.isAddNewItem();
            boolean isEditMode = sMetrics.isEditMode();

            // Once any row is new or being edited, isInAddorEditMode stays true for the rest of
            // the loop. That keeps the keyboard shown and the add button disabled after later rows.
            if (isAddedNewItem || isEditMode) {
                isInAddorEditMode = true;
                add_mood_metrics_btn.setEnabled(false);
                metrics_item_layout.setVisibility(View.GONE);
                edit_layout.setVisibility(View.VISIBLE);
                // The current title becomes only a hint, so the field starts empty, and done
                // treats an empty field as keeping that title.
                if (!sMetrics.getTitle().isEmpty()) {
                    titleEditView.setHint(sMetrics.getTitle());
                }
                SalesAppUtils.showKeyboard(MoodMetricActivity.this);
            }
            else {
                // A plain row re-enables the button only if no earlier row was open, and any later
                // open row disables it again. After the loop the button is disabled exactly when
                // some row is being added or edited; an empty list leaves it as it was.
                add_mood_metrics_btn.setEnabled(!isInAddorEditMode);
                metrics_item_layout.setVisibility(View.VISIBLE);
                edit_layout.setVisibility(View.GONE);
            }

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos comes from the tag set at render time, which matches the list because
                    // every change re-renders.
                    int pos = (int) v.getTag();
                    MoodMetrics sMetrics = mMetricsList.get(pos);
                    String metricsTitle = sMetrics.getTitle();

                    // A new item takes whatever was typed, while an existing one keeps its title
                    // unless something was typed. For example, "Calm" with an empty field stays
                    // "Calm", and with "Tired" typed it becomes "Tired".
                    if (metricsTitle.isEmpty()) {
                        metricsTitle = titleEditView.getText().toString();
                    }
                    else {
                        if (!titleEditView.getText().toString().isEmpty()) {
                            metricsTitle = titleEditView.getText().toString();
                        }
                    }
                    isInEdit = false;
                    // An empty result saves nothing and leaves the row open, because no re-render
                    // happens.
                    if (!metricsTitle.isEmpty()) {
                        DBHelper dbHelper = DBHelper.getInstance(MoodMetricActivity.this);
                        String userId = PrefManager.getStringPreferences(MoodMetricActivity.this,"user_id");
                        sMetrics.setMoodtitle(metricsTitle);
                        sMetrics.setTitle(metricsTitle);
                        sMetrics.setUserid(Integer.parseInt(userId));

                        // An existing row is updated in place and reset to issynced 0. A new row
                        // takes the else branch and is inserted.
                        if (sMetrics.isEditMode) {
                            String currentTime = SalesAppCalenderUtils.getCurrentTimeLocal();
                            sMetrics.setUpdatedon(SalesAppCalenderUtils.getCurrentTimeLocal());
                            sMetrics.setEditMode(false);
                            sMetrics.setIssynced(0);
                            sMetrics.setUpdatedon(currentTime);
                            //updated db
                            dbHelper.updateMoodMetrics(sMetrics);
                        }
                        else {
                            // New items get a negative local id below every id in the table.
                            long metricsId = dbHelper.newLocalId(DBHelper.MOOD_METRICS_TABLE, DBHelper.MOOD_METRICS_ID);
                            String currentTime = SalesAppCalenderUtils.getCurrentTimeLocal();
                            // A new metric gets its id and color only when it is first saved.
                            int color = SalesAppColorUtils.getColor();
                            sMetrics.setMoodmetricsid(metricsId);
                            sMetrics.setColor(color);
                            sMetrics.setAddedon(currentTime);
                            sMetrics.setUpdatedon(currentTime);
                            sMetrics.setIsactive(1);
                            sMetrics.setIssynced(0);
                            // Clearing the flag makes the next render show this as a normal row.
                            sMetrics.setAddNewItem(false);
                            //updated db
                            dbHelper.insertMoodMetrics(sMetrics);
                        }
                        mMetricsList.set(pos, sMetrics);
                        SalesAppUtils.hideKeyBoard(MoodMetricActivity.this);
                        inflateListViewMetrics();
                    }
                }
            });

            // Opening an edit only flags the item and redraws. The title is written when done is
            // pressed.
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    MoodMetrics sMetrics = mMetricsList.get(pos);
                    sMetrics.setEditMode(true);
                    mMetricsList.set(pos, sMetrics);
                    SalesAppUtils.showKeyboard(MoodMetricActivity.this);
                    isInEdit = true;
                    inflateListViewMetrics();
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position, item and size are captured at click time and used when the dialog
                    // is confirmed.
                    final int pos = (int) v.getTag();
                    final MoodMetrics sMetrics = mMetricsList.get(pos);
                    final int size = mMetricsList.size();
                    String metricsTitle = sMetrics.getTitle();

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MoodMetricActivity.this);
                    alertDialog.setMessage(getResources().getString(R.string.delete_metric) + " \"" + metricsTitle + "\" ?");
                    alertDialog.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Deletion needs more than two items, so this path never leaves fewer
                            // than two. With 3 items one is removed; with 2 the toast is shown and
                            // nothing changes.
                            if (size > 2) {
                                long metricsid = sMetrics.getMoodmetricsid();
                                // The database row is deleted by id first, then the list entry is
                                // removed and the list redrawn, so later rows get shifted tags.
                                dbHelper.deleteMoodMetrics(String.valueOf(metricsid));
                                mMetricsList.remove(pos);
                                inflateListViewMetrics();
                            }
                            else {
                                customToastMessage.setMessage(getResources().getString(R.string.cant_delete_metric) , true);
                            }
                        }
                    });

                    alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

            mood_metrics_list_layout.addView(view);

            if (isInAddorEditMode) {
                SalesAppUtils.showKeyboard(MoodMetricActivity.this);
            }
            else{
                SalesAppUtils.hideKeyBoard(MoodMetricActivity.this);
            }

            // While an edit is open, locking drag keeps every row from being swiped open.
            if (isInEdit) {
                swipeLayout.setLockDrag(true);
            }
            else {
                swipeLayout.setLockDrag(false);
            }
        }
    }

    /**
     * Replaces mMetricsList with the user's rows from dbHelper.getMoodMetrics and reads columns by
     * position: id, user id, title, active flag, synced flag, added time, color, updated time. A
     * null cursor or no rows gives an empty list, and the cursor is closed after reading.
     */
    private void setListData() {
        mMetricsList = new ArrayList<>();
        Cursor cursor = dbHelper.getMoodMetrics(userId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MoodMetrics sMetrics = new MoodMetrics();
                    String moodmetricsid = cursor.getString(0);
                    String userid = cursor.getString(1);
                    String title = cursor.getString(2);
                    String isactive = cursor.getString(3);
                    String issynced = cursor.getString(4);
                    String addedon = cursor.getString(5);
                    String color = cursor.getString(6);
                    String updatedon = cursor.getString(7);

                    // A null or empty color becomes "0" so parseInt succeeds, and the renderer
                    // later draws it as red.
                    if(color == null) {
                        color = "0";
                    }

                    if(color.isEmpty()) {
                        color = "0";
                    }

                    sMetrics.setColor(Integer.parseInt(color));
                    sMetrics.setMoodtitle(title);
                    sMetrics.setAddedon(addedon);
                    // These columns must hold integer text, or parseInt throws. The id is also
                    // parsed as an int before it is stored.
                    sMetrics.setIsactive(Integer.parseInt(isactive));
                    sMetrics.setIssynced(Integer.parseInt(issynced));
                    sMetrics.setMoodmetricsid(Integer.parseInt(moodmetricsid));
                    sMetrics.setTitle(title);
                    sMetrics.setUserid(Integer.parseInt(userid));
                    mMetricsList.add(sMetrics);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after super.onBackPressed so it applies to this
        // activity's closing transition. The keyboard is then hidden in case an edit was open.
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        SalesAppUtils.hideKeyBoard(MoodMetricActivity.this);
    }
}
