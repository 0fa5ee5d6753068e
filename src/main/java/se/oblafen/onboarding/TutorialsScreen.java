/*
 * Runs the tutorial: a ten-page pager built by TutorialAdapter, ten dot views, and one circular
 * button that lets the user leave from any page after the first. Each page change goes through
 * onPageSelected, which hides the button on page 0 and calls changeProgressButton to move the
 * selected dot and choose the label: the skip label on earlier pages and the good-luck label on
 * the last. A click returns to the caller, or, when the "from" extra equals "splash", opens
 * MetricsActivityDummy with "from"="onboarding" and closes this screen.
 */
package se.oblafen.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.nihaskalam.progressbuttonlibrary.CircularProgressButton;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.metrics.MetricsActivityDummy;

public class TutorialsScreen extends AppCompatActivity {
    ArrayList<Integer> tutorialsImageList = new ArrayList<>();
    ViewPager tutorials_pager;
    TutorialAdapter tutorialAdapter;
    CircularProgressButton mCircularProgressButton;
    /**
     * One dot per page: mDot1Tv for page 0 up to mDot10Tv for page 9.
     */
    TextView mDot1Tv, mDot2Tv, mDot3Tv, mDot4Tv, mDot5Tv, mDot6Tv, mDot7Tv, mDot8Tv, mDot9Tv, mDot10Tv;
    /**
     * Holds the "from" extra; the code only checks whether it equals "splash", in the click
     * listener.
     */
    String fromScreen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);

        tutorials_pager = (ViewPager)findViewById(R.id.tutorials_pager);

        // The dots are found by fixed ids and used by name in changeProgressButton, so adding a
        // page needs a new dot view, a new field and a new branch.
        mDot1Tv = (TextView) findViewById(R.id.dot1);
        mDot2Tv = (TextView) findViewById(R.id.dot2);
        mDot3Tv = (TextView) findViewById(R.id.dot3);
        mDot4Tv = (TextView) findViewById(R.id.dot4);
        mDot5Tv = (TextView) findViewById(R.id.dot5);
        mDot6Tv = (TextView) findViewById(R.id.dot6);
        mDot7Tv = (TextView) findViewById(R.id.dot7);
        mDot8Tv = (TextView) findViewById(R.id.dot8);
        mDot9Tv = (TextView) findViewById(R.id.dot9);
        mDot10Tv = (TextView) findViewById(R.id.dot10);

        mCircularProgressButton = (CircularProgressButton) findViewById(R.id.textView_pb);
        mCircularProgressButton.setIndeterminateProgressMode(true);
        // Duration 0 makes label and progress changes show without the button's animation; unlike
        // the introduction screen, nothing raises the duration later.
        mCircularProgressButton.setAnimationDuration(0);
        // Clears any text transformation, such as all-caps from the theme, so labels show as
        // written in the resources.
        mCircularProgressButton.setTransformationMethod(null);

        fromScreen = getIntent().getStringExtra("from");

        // Ten ids give ten pages, matching the ten dots. The last page shows the welcome layout
        // instead of its image, so the repeated help_i in that slot is not drawn and only fills
        // the tenth place.
        tutorialsImageList.add(R.drawable.help_a);
        tutorialsImageList.add(R.drawable.help_b);
        tutorialsImageList.add(R.drawable.help_c);
        tutorialsImageList.add(R.drawable.help_d);
        tutorialsImageList.add(R.drawable.help_e);
        tutorialsImageList.add(R.drawable.help_f);
        tutorialsImageList.add(R.drawable.help_g);
        tutorialsImageList.add(R.drawable.help_h);
        tutorialsImageList.add(R.drawable.help_i);
        tutorialsImageList.add(R.drawable.help_i);

        // The adapter keeps this list and reads its size as the page count, so every id is added
        // before the adapter is built.
        tutorialAdapter = new TutorialAdapter(TutorialsScreen.this, tutorialsImageList);
        tutorials_pager.setAdapter(tutorialAdapter);

        tutorials_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // total is the last index, 9 for ten pages.
                int total = tutorialAdapter.getCount() - 1;
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between page 0 and page 1.
                if (position == 0){
                    mCircularProgressButton.setVisibility(View.INVISIBLE);
                }else {
                    mCircularProgressButton.setVisibility(View.VISIBLE);
                }

                if (position == total) {
                    changeProgressButton(true);
                } else {
                    changeProgressButton(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        // The listener hears only later selections, so the initial state (dot 1 selected, button
        // hidden, skip label) is applied here.
        changeProgressButton(false);
    }

    /**
     * Selects exactly one dot, chosen by the pager's current item; an item outside 0 to 9 leaves
     * the dots unchanged. Item 0 also hides the button, repeating what onPageSelected does on a
     * page change and covering the call from onCreate. The click listener is set again on every
     * call, replacing the earlier one with the same behaviour.
     */
    public void changeProgressButton(boolean isLastPage) {
        if (tutorials_pager.getCurrentItem() == 0) {
            mDot1Tv.setSelected(true);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
            mCircularProgressButton.setVisibility(View.INVISIBLE);
        } else if (tutorials_pager.getCurrentItem() == 1) {
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(true);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
        } else if (tutorials_pager.getCurrentItem() == 2) {
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(true);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
        } else if (tutorials_pager.getCurrentItem() == 3) {
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(true);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
        } else if (tutorials_pager.getCurrentItem() == 4) {
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(true);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
        } else if (tutorials_pager.getCurrentItem() == 5) {
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(true);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
        } else if (tutorials_pager.getCurrentItem() == 6) {
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(true);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
        }else if (tutorials_pager.getCurrentItem() == 7){
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(true);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(false);
        }else if (tutorials_pager.getCurrentItem() == 8){
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(true);
            mDot10Tv.setSelected(false);
        }else if (tutorials_pager.getCurrentItem() == 9){
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(false);
            mDot3Tv.setSelected(false);
            mDot4Tv.setSelected(false);
            mDot5Tv.setSelected(false);
            mDot6Tv.setSelected(false);
            mDot7Tv.setSelected(false);
            mDot8Tv.setSelected(false);
            mDot9Tv.setSelected(false);
            mDot10Tv.setSelected(true);
        }

        // Both branches set progress 100, so only the label differs. Earlier pages show
        // R.string.skip_demo at once; the last page shows R.string.good_luck after 600 ms, if it
        // is still the page shown.
        if (isLastPage) {
            mCircularProgressButton.setProgress(100);

            mCircularProgressButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tutorials_pager.getCurrentItem() == tutorialAdapter.getCount() - 1)
                        mCircularProgressButton.setText(R.string.good_luck);
                }
            }, 600);
        } else {
            mCircularProgressButton.setProgress(100);
            mCircularProgressButton.setText(R.string.skip_demo);
        }

        // Leaving works the same from every page: outside the splash flow it returns to the
        // caller, and from it it moves on to metrics.
        mCircularProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fromScreen.equals("splash")) {
                    onBackPressed();
                } else {
                    startMetricsActivity();
                }
            }
        });
    }

    /**
     * Passes "from"="onboarding" to the metrics screen, then closes this screen through
     * onBackPressed, so going back from metrics does not return to the tutorial.
     */
    private void startMetricsActivity() {
        Intent metricActivity = new Intent(TutorialsScreen.this, MetricsActivityDummy.class);
        metricActivity.putExtra("from", "onboarding");
        startActivity(metricActivity);

        onBackPressed();
    }
}
