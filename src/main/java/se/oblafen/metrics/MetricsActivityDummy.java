/*
 * Lets the user review, add, rename and delete the sales metrics stored for them, drawn as a
 * hand-built list of inflated rows. setListData loads the metrics from DBHelper into mMetricsList
 * sorted by group id, and inflateListViewMetrics rebuilds every row from that list. Each handler
 * changes the list or the database and then calls the rebuild again, so the list is the one state
 * the screen draws from. Each row's views carry their list index as a tag, which is how the edit,
 * done and delete handlers find their entry. The "from" extra decides whether the screen is left
 * through the done button or the back arrow.
 */
package se.oblafen.metrics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.Collections;
import java.util.Comparator;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.swipereveallayout.SwipeRevealLayout;
import se.oblafen.ui.CircularEditTextView;
import se.oblafen.ui.CustomToastMessage;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppColorUtils;
import se.oblafen.utils.SalesAppUtils;

public class MetricsActivityDummy extends AppCompatActivity {
    private DBHelper dbHelper;
    private String userId;
    private CircularTextView mDoneTv;
    private ImageView back_button;
    private ImageButton addImage;
    private LinearLayout metrics_list_layout;

    /**
     * True while a row is being added or edited; each rebuild locks swiping on every row while it
     * is set, so edit and delete stay out of reach until done saves the row.
     */
    private boolean isInEdit;

    private CustomToastMessage customToastMessage;

    /**
     * Source for every rebuild; a row's tag is its index here, so the list must not change order
     * or size without a following rebuild.
     */
    ArrayList<SetMetricsListData> mMetricsList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dummy_metrics);
        dbHelper = DBHelper.getInstance(this);

        Intent intent = getIntent();


        userId = PrefManager.getStringPreferences(this,"user_id");

        mDoneTv = (CircularTextView) findViewById(R.id.set_metrics_done);
        back_button = (ImageView) findViewById(R.id.back);
        addImage = (ImageButton)findViewById(R.id.add_metrics_btn);
        metrics_list_layout = (LinearLayout) findViewById(R.id.metrics_list_layout);

        mDoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMetrics();
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        customToastMessage = new CustomToastMessage(this);

        String fromActivity = intent.getStringExtra("from");

        // Only the text "profile", in any case, shows the back arrow and hides done; every other
        // value shows done, which leads to HomeStatisticsActivity.
        if(fromActivity.equalsIgnoreCase("profile")){
            mDoneTv.setVisibility(View.GONE);
            back_button.setVisibility(View.VISIBLE);
        }else {
            mDoneTv.setVisibility(View.VISIBLE);
            back_button.setVisibility(View.GONE);
        }
        // The listener tints the button on press and release and does the add work on release;
        // returning true consumes every event, so no click listener on this button would fire.
        addImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    addImage.getDrawable().mutate()
                            .setColorFilter(getResources().getColor(R.color.dark_green), PorterDuff.Mode.MULTIPLY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    addImage.getDrawable().mutate()
                            .setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);

                    // The blank entry goes after all sorted rows and stays out of the database
                    // until its done button saves a non-empty title.
                    int pos = mMetricsList.size();

                    SetMetricsListData setMetricsListData = new SetMetricsListData();
                    setMetricsListData.setTitle("");
                    setMetricsListData.setAddNewItem(true);

                    mMetricsList.add(pos,setMetricsListData);

                    isInEdit = true;

                    inflateListViewMetrics();

                    SalesAppUtils.showKeyboard(MetricsActivityDummy.this);


                }
                return true;
            }
        });

        // Loading must come before the first rebuild and before any tap on the add button, because
        // both read mMetricsList.
        setListData();
        inflateListViewMetrics();
    }

    private void inflateListViewMetrics(){


        // Every row is discarded and rebuilt from mMetricsList, so edit state, hints and tags
        // follow the current list order.
        metrics_list_layout.removeAllViews();

        // Turns true at the first row that is new or in edit mode and stays true for the rest of
        // the loop, which keeps the add button disabled and the keyboard requested for all later
        // rows.
        boolean showKeyBoard = false;


        for (int i=0;i<mMetricsList.size();i++){

            View view1;
            LayoutInflater layoutInflater
                    = LayoutInflater.from(MetricsActivityDummy.this);
            // With a null parent the row root's layout params are ignored, and addView below gives
            // it the LinearLayout defaults.
            view1 = layoutInflater.inflate(R.layout.dummy_metric_inflate, null, false);

            final TextView dot_tv = (TextView) view1.findViewById(R.id.metrics_dot_tv);
            final TextView title_tv = (TextView)view1.findViewById(R.id.metrics_title_tv);
            final LinearLayout edit_layout = (LinearLayout) view1.findViewById(R.id.edit_layout);

            final LinearLayout itemLayout = (LinearLayout) view1.findViewById(R.id.metrics_item_layout);

            final CircularTextView done_tv = (CircularTextView) view1.findViewById(R.id.done);
            final CircularEditTextView metrics_create = (CircularEditTextView) view1.findViewById(R.id.metrics_set);

            final CircularTextView edit_tv = (CircularTextView) view1.findViewById(R.id.edit_tv_metric);
            final CircularTextView delete_tv = (CircularTextView) view1.findViewById(R.id.delete_tv_metric);

            SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout)view1.findViewById(R.id.swipe_layout_metrics);

            //Tags

            dot_tv.setTag(i);
            // Each clickable view stores its row index; the handlers read it back with getTag, and
            // it stays valid until the next rebuild.
            title_tv.setTag(i);
            edit_layout.setTag(i);
            itemLayout.setTag(i);

            metrics_create.setTag(i);

            done_tv.setTag(i);
            edit_tv.setTag(i);
            delete_tv.setTag(i);

            SetMetricsListData setMetricsListData = mMetricsList.get(i);

            int color = setMetricsListData.getColor();
            String metricTitle = setMetricsListData.getTitle();
            // A missing title shows as empty, and a color of 0, which setListData also stores for
            // a null or empty column, falls back to red.
            if(metricTitle == null){
                metricTitle = "";
            }
            if (color == 0){
                color = Color.RED;
            }
            // Only the last entry gets the "(SEK)" suffix; since the add button appends a row,
            // adding one moves the suffix from the previous last row to the blank row.
            if(i == mMetricsList.size()-1){
                title_tv.setText(metricTitle+"(SEK)");
            }else {
                title_tv.setText(metricTitle);
            }

            Drawable drawable = SalesAppColorUtils.getCircleBorderDotColorDrawable(getResources(), color);

            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                dot_tv.setBackground(drawable);
            } else {
                dot_tv.setBackgroundDrawable(drawable);
            }

            //If new item, disable add button
            boolean isNewItem = setMetricsListData.isAddNewItem();
            boolean isEditMode = setMetricsListData.isEditMode();

            // The add button's enabled state is rewritten for every row; once a row is new or
            // being edited, the later rows keep it disabled.
            if(isNewItem || isEditMode){
                addImage.setEnabled(false);
                itemLayout.setVisibility(View.GONE);
                edit_layout.setVisibility(View.VISIBLE);

                // In edit mode the current title is offered as the hint, so pressing done with an
                // empty field keeps that title.
                String metricHint = setMetricsListData.getMetrictitle();

                if (!metricHint.isEmpty())
                    metrics_create.setHint(metricHint);

                showKeyBoard = true;

                SalesAppUtils.showKeyboard(MetricsActivityDummy.this);



            }else {
                addImage.setEnabled(!showKeyBoard);
                itemLayout.setVisibility(View.VISIBLE);
                edit_layout.setVisibility(View.GONE);
            }


            done_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position comes from the tag set during the last rebuild, not from the
                    // loop variable, which has moved on by the time of the click.
                    int pos = (int)v.getTag();
                    SetMetricsListData setMetricsListData = mMetricsList.get(pos);

                    String metricTitle = setMetricsListData.getTitle();

                    // A new row takes whatever was typed; an existing row keeps its title unless
                    // something was typed. For example, "Revenue" with an empty field stays
                    // "Revenue", while typing "Leads" renames it.
                    if(metricTitle.isEmpty()){
                        metricTitle = metrics_create.getText().toString();
                    }else {
                        if (!(metrics_create.getText().toString().isEmpty()))
                            metricTitle = metrics_create.getText().toString();
                    }

                    isInEdit = false;

                    // An empty result saves nothing and does not rebuild, so the row stays open
                    // for input.
                    if (!(metricTitle.isEmpty())){
                        //Database INSERT LOGIC
                        DBHelper dbHelper1 = DBHelper.getInstance(MetricsActivityDummy.this);
                        String userId = PrefManager.getStringPreferences(MetricsActivityDummy.this,"user_id");
                        setMetricsListData.setMetrictitle(metricTitle);
                        setMetricsListData.setTitle(metricTitle);
                        setMetricsListData.setUserid(Integer.parseInt(userId));
                        // Rows opened with edit are updated in place with a new updated-on time
                        // and their synced flag set to 0; every other row is treated as new and
                        // inserted.
                        if (setMetricsListData.isEditMode){
                            setMetricsListData.setUpdatedon(SalesAppCalenderUtils.getCurrentTimeLocal());
                            setMetricsListData.setEditMode(false);
                            setMetricsListData.setIssynced(0);
                            dbHelper1.updateSetMetrics(setMetricsListData);
                        }else {
                            //INSERT NEW DATA
                            // New ids are always negative and below every id in the table, so
                            // one left by a delete is not taken again.
                            long id = dbHelper1.newLocalId(DBHelper.SALES_METRICS_TABLE, DBHelper.SALES_METRICS_ID);
                            String date = SalesAppCalenderUtils.getCurrentTimeLocal();
                            int color = SalesAppColorUtils.getColor();
                            setMetricsListData.setSalesmetricsid(id);
                            setMetricsListData.setColor(color);
                            setMetricsListData.setAddedon(date);
                            setMetricsListData.setIsactive(1);
                            setMetricsListData.setIssynced(0);
                            // Group id 0 places the new metric, after the sort below, ahead of any
                            // metric with a larger group id.
                            setMetricsListData.setGroupId(0);
                            setMetricsListData.setAddNewItem(false);

                            dbHelper1.insertSetMetrics(setMetricsListData);

                        }

                        mMetricsList.set(pos, setMetricsListData);
                        SalesAppUtils.hideKeyBoard(MetricsActivityDummy.this);

                        // Sorting by group id before the rebuild reorders the tags too;
                        // Collections.sort is stable, so rows with equal group ids keep their
                        // relative order.
                        Collections.sort(mMetricsList, new Comparator<SetMetricsListData>() {
                            @Override
                            public int compare(SetMetricsListData metrics1, SetMetricsListData metrics2) {
                                return metrics1.getGroupId()-metrics2.getGroupId();
                            }
                        });

                        inflateListViewMetrics();


                    }//If end


                }
            });

            edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int)v.getTag();

                    SetMetricsListData setMetricsListData = mMetricsList.get(pos);

                    // Edit mode makes the rebuild swap this row to its input layout and disable
                    // adding, while isInEdit locks swiping on every row until done is pressed.
                    setMetricsListData.setEditMode(true);
                    mMetricsList.set(pos, setMetricsListData);
                    metrics_create.requestFocus();
                    SalesAppUtils.showKeyboard(MetricsActivityDummy.this);
                    isInEdit = true;

                    inflateListViewMetrics();

                }
            });

            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position, entry and list size are captured when delete is tapped and used
                    // later in the dialog's callback.
                    final int pos = (int)v.getTag();
                    final SetMetricsListData setMetricsListData = mMetricsList.get(pos);

                    final int size = mMetricsList.size();

                    String metricTitle = setMetricsListData.getTitle();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            MetricsActivityDummy.this);

                    // set alert_dialog message
                    alertDialogBuilder
                            .setMessage(getResources().getString(R.string.delete_metric)+" \""+metricTitle+"\" ?")
                                .setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // The delete goes ahead only when more than two metrics exist, so
                                // it never leaves fewer than two: with 3 rows one can go, with 2 a
                                // toast is shown instead.
                                if(size > 2){
                                    long salesMetricId = setMetricsListData.getSalesmetricsid();
                                    // The database row is removed by its metric id and the list
                                    // entry by position, then the rebuild renumbers the tags.
                                    dbHelper.deleteSetMetrics(String.valueOf(salesMetricId));
                                    mMetricsList.remove(pos);
                                    inflateListViewMetrics();
                                }else {
                                    customToastMessage.setMessage(getResources().getString(R.string.cant_delete_metric),true);
                                }

                            }

                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        dialog.dismiss();
                                    }
                                });
               AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

                }
            });


            metrics_list_layout.addView(view1);


            // Rows before the first edited row hide the keyboard and later rows show it again, so
            // the keyboard ends up shown whenever any row is in edit mode.
            if(showKeyBoard){
                SalesAppUtils.showKeyboard(MetricsActivityDummy.this);
                metrics_create.requestFocus();


            }else {
                SalesAppUtils.hideKeyBoard(MetricsActivityDummy.this);
                metrics_create.clearFocus();
            }


            if(isInEdit){
                swipeRevealLayout.setLockDrag(true);
            }else {
                swipeRevealLayout.setLockDrag(false);
            }



        }

    }

    private void setListData(){

        mMetricsList = new ArrayList<>();
        Cursor cursor = dbHelper.getSalesMetrics(userId);
        SetMetricsListData setMetricsListData;

        // A null cursor leaves the list empty; otherwise each row is read by column index 0 to 8,
        // so the query's column order must match these positions.
        if (cursor!= null){

            if (cursor.moveToFirst()) {
                do {
                    setMetricsListData = new SetMetricsListData();
                    String salesMetricsId, metricUserId, title, isActive, isSynced, addedOn, color, groupId;
                    salesMetricsId = cursor.getString(0);
                    metricUserId = cursor.getString(1);
                    title = cursor.getString(2);
                    isActive = cursor.getString(3);
                    isSynced = cursor.getString(4);
                    addedOn = cursor.getString(5);
                    color = cursor.getString(6);
                    cursor.getString(7);
                    groupId = cursor.getString(8);

                    // A null or empty color is stored as 0, which the rebuild later draws as red.
                    if(color == null)
                        color = "0";

                    if(color.isEmpty())
                        color="0";

                    setMetricsListData.setColor(Integer.parseInt(color));
                    setMetricsListData.setMetrictitle(title);
                    setMetricsListData.setAddedon(addedOn);
                    setMetricsListData.setIsactive(Integer.parseInt(isActive));
                    setMetricsListData.setIssynced(Integer.parseInt(isSynced));
                    setMetricsListData.setSalesmetricsid(Integer.parseInt(salesMetricsId));
                    setMetricsListData.setTitle(title);
                    setMetricsListData.setUserid(Integer.parseInt(metricUserId));
                    setMetricsListData.setGroupId(Integer.parseInt(groupId));

                    mMetricsList.add(setMetricsListData);


                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // The same group-id order is applied here and after each save, so rows keep one order
        // across loads and edits.
        Collections.sort(mMetricsList, new Comparator<SetMetricsListData>() {
            @Override
            public int compare(SetMetricsListData metrics1, SetMetricsListData metrics2) {
                return metrics1.getGroupId()-metrics2.getGroupId();
            }
        });
    }

    /**
     * Done opens HomeStatisticsActivity and finishes this screen, so back from there does not
     * return here.
     */
    private void setMetrics(){

        startActivity(new Intent(MetricsActivityDummy.this, HomeStatisticsActivity.class));
        SalesAppUtils.hideKeyBoard(MetricsActivityDummy.this);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();


    }

    @Override
    public void onBackPressed() {
        // The transition is set after super.onBackPressed, which finishes the activity, so it
        // applies to that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        SalesAppUtils.hideKeyBoard(this);
    }

}
