/*
 * Shows a two-page introduction pager with page dots, a circular progress button that advances or
 * ends it, rocket and icon animations, and links to privacy and terms pages. onCreate fills
 * mOnBoardingsList from string resources, hands it to OnBoardingPagerAdapter, and sends every page
 * change through changeProgressButton. That method moves the selected dot and switches the button
 * between a spinner with a next icon and a labelled button on the last page. The "from" intent
 * extra decides how the screen ends: when it equals "splash" the button opens TutorialsScreen and
 * the links stay visible; otherwise the button goes back and the links are hidden.
 */
package se.oblafen.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nihaskalam.progressbuttonlibrary.CircularProgressButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.oblafen.R;
import se.oblafen.activity.WebViewActivity;
import se.oblafen.webservices.OKHttpHandler;

public class OnBoardingActivity extends AppCompatActivity {
    ViewPager mOBPager;
    TextView mDot1Tv, mDot2Tv, mTermsTv, mPrivacyTv;

    ArrayList<OnBoarding> mOnBoardingsList = new ArrayList<>();
    OnBoardingPagerAdapter mOnBoardingPagerAdapter;
    CircularProgressButton mCircularProgressButton;
    ImageView mCircle1IV, mCircle2IV, mCircle3IV, mCircleIconIV, mRocketIV, mRocketSmokeIV;
    FrameLayout mCircleRocketLayout;
    LinearLayout mRocketLayout;
    /**
     * Holds the "from" extra, which is compared with "splash" in onCreate, in changeProgressButton
     * and in the button listener.
     */
    String fromScreen;
    private List<Pair<String, String>> mGetHeaders;
    private OKHttpHandler okhttp;
    private List<Pair<String, String>> pairs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // Must run before the adapter is built further down, because it replaces mOnBoardingsList
        // with a new list; the adapter keeps whichever list it is given, so building it first
        // would leave it with the empty starting list.
        setOnBoardingPagerItem();
        mCircularProgressButton = (CircularProgressButton) findViewById(R.id.get_started_pb);
        mOBPager = (ViewPager) findViewById(R.id.ob_pager);
        okhttp = new OKHttpHandler();

        mCircle1IV = (ImageView) findViewById(R.id.circle1_iv);
        mCircle2IV = (ImageView) findViewById(R.id.circle2_iv);
        mCircle3IV = (ImageView) findViewById(R.id.circle3_iv);
        mCircleIconIV = (ImageView) findViewById(R.id.circle_icon_iv);
        mRocketIV = (ImageView) findViewById(R.id.rocket_iv);
        mRocketSmokeIV = (ImageView) findViewById(R.id.rocket_smoke_iv);

        mDot1Tv = (TextView) findViewById(R.id.dot1_tv);
        mDot2Tv = (TextView) findViewById(R.id.dot2_tv);
        mPrivacyTv = (TextView) findViewById(R.id.ob_privacy_policy_tv);
        mTermsTv = (TextView) findViewById(R.id.ob_terms_service_tv);

        // Both links open WebViewActivity with a "link" extra read from a string resource; they
        // differ only in which string.
        mPrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnBoardingActivity.this, WebViewActivity.class);
                intent.putExtra("link", getResources().getString(R.string.privacy_link));
                startActivity(intent);
            }
        });
        mTermsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnBoardingActivity.this, WebViewActivity.class);
                intent.putExtra("link", getResources().getString(R.string.terms_link));
                startActivity(intent);
            }
        });

        mCircleRocketLayout = (FrameLayout) findViewById(R.id.circle_rocket_layout);
        mRocketLayout = (LinearLayout) findViewById(R.id.rocket_layout);

        // The code calls equals on this value below, so callers pass a "from" extra.
        fromScreen = getIntent().getStringExtra("from");

        // GONE hides the privacy and terms links and also frees their layout space when the screen
        // is not reached from the splash flow.
        if (!fromScreen.equals("splash")) {
            mPrivacyTv.setVisibility(View.GONE);
            mTermsTv.setVisibility(View.GONE);
        }

        // Duration 0 makes the first state set by changeProgressButton at the end of onCreate
        // appear without animating; the task posted after 100 ms then restores a 300 ms duration.
        mCircularProgressButton.setIndeterminateProgressMode(true);
        mCircularProgressButton.setAnimationDuration(0);

        mOnBoardingPagerAdapter = new OnBoardingPagerAdapter(OnBoardingActivity.this, mOnBoardingsList);
        mOBPager.setAdapter(mOnBoardingPagerAdapter);

        // Turns the icon from 270 to 359 degrees about its centre once, over one second at
        // constant speed, since no repeat count is set.
        RotateAnimation anim = new RotateAnimation(270f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);

        LinearInterpolator interp = new LinearInterpolator();
        anim.setInterpolator(interp);

        mCircleIconIV.startAnimation(anim);

        mOBPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With the two-item list getCount() - 1 is 1, so page 1 gets the labelled button
                // and page 0 the spinner.
                if (position == mOnBoardingPagerAdapter.getCount() - 1) {
                    changeProgressButton(true);
                } else {
                    changeProgressButton(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener was added only just above and hears only later selections, so the first
        // page's dot and button state are applied here directly.
        changeProgressButton(false);

        mCircularProgressButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCircularProgressButton.setAnimationDuration(300);
                mCircularProgressButton.setIcon(R.drawable.ic_next);
                mCircularProgressButton.setClickable(true);
            }
        }, 100);

        mCircularProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 is the last of the two pages: it returns to the caller, or from the
                // splash flow it moves on to the tutorials. Page 0 steps forward one page.
                int position = mOBPager.getCurrentItem();

                if (position == 1) {
                    if (!fromScreen.equals("splash")) {
                        onBackPressed();
                    } else {
                        startTutorialsScreen();
                    }
                } else {
                    mOBPager.setCurrentItem(position + 1);
                }
            }
        });

        mCircleRocketLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCircleLayoutUpAnimation();
            }
        }, 300);
    }

    /**
     * Selects the dot for the pager's current item; only items 0 and 1 have dots. On the last page
     * it sets progress 100, removes the icon and calls showIdle, then 600 ms later sets the label
     * "done" or "get started" depending on fromScreen. On other pages it clears the text, shows
     * progress and adds the next icon 600 ms later.
     */
    public void changeProgressButton(boolean isLastPage) {
        if (mOBPager.getCurrentItem() == 0) {
            mDot1Tv.setSelected(true);
            mDot2Tv.setSelected(false);
        } else if (mOBPager.getCurrentItem() == 1) {
            mDot1Tv.setSelected(false);
            mDot2Tv.setSelected(true);
        }

        if (isLastPage) {
            mCircularProgressButton.setProgress(100);
            mCircularProgressButton.removeIcon();
            mCircularProgressButton.showIdle();

            mCircularProgressButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!fromScreen.equals("splash")) {
                        mCircularProgressButton.setText(R.string.done);
                    } else {
                        mCircularProgressButton.setText(R.string.get_started);
                    }
                }
            }, 600);
        } else {
            mCircularProgressButton.setText("");
            mCircularProgressButton.showProgress();

            mCircularProgressButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCircularProgressButton.setIcon(R.drawable.ic_next);
                }
            }, 600);
        }
    }

    /**
     * Builds exactly two OnBoarding items, pairing title i with description i. The array size is
     * fixed at two, so the title resource may hold at most two strings. Each description needs a
     * title at the same index, because desc is set on the object created in the first loop. Any
     * slot without a title stays null in the list.
     */
    private void setOnBoardingPagerItem() {
        String obTitleList[] = getResources().getStringArray(R.array.onboarding_slider_title);
        String obDescList[] = getResources().getStringArray(R.array.onboarding_slider_desc);
        OnBoarding[] onBoardings = new OnBoarding[2];
        if (obTitleList != null && obTitleList.length > 0) {
            for (int i = 0; i < obTitleList.length; i++) {
                onBoardings[i] = new OnBoarding();
                onBoardings[i].title = obTitleList[i];
            }
        }

        if (obDescList != null && obDescList.length > 0) {
            for (int j = 0; j < obDescList.length; j++) {
                onBoardings[j].desc = obDescList[j];
            }
        }

        mOnBoardingsList = new ArrayList<>(Arrays.asList(onBoardings));
    }

    private void startCircleLayoutUpAnimation() {
        startRocketAnimation();
        startRocketSmokeAnimation();
    }

    private void startRocketAnimation() {
        Animation rocketAnim = AnimationUtils.loadAnimation(OnBoardingActivity.this, R.anim.translate_rocket);
        mRocketLayout.startAnimation(rocketAnim);
    }

    private void startRocketSmokeAnimation() {
        Animation rocketSmokeAnim = AnimationUtils.loadAnimation(OnBoardingActivity.this, R.anim.rocket_smoke_alpha);
        mRocketSmokeIV.startAnimation(rocketSmokeAnim);
        mRocketSmokeIV.setVisibility(View.VISIBLE);
    }

    private void startCircleScaleAnimation() {
        Animation circleScaleAnim = AnimationUtils.loadAnimation(OnBoardingActivity.this, R.anim.circle_scale_out);
        mCircle1IV.startAnimation(circleScaleAnim);
        mCircle1IV.setVisibility(View.VISIBLE);
    }

    /**
     * Passes "from"="splash" so the tutorial ends in the metrics screen, then closes this activity
     * through onBackPressed, which also plays the slide transition.
     */
    private void startTutorialsScreen() {
        Intent tutorialsIntent = new Intent(OnBoardingActivity.this, TutorialsScreen.class);
        tutorialsIntent.putExtra("from", "splash");
        startActivity(tutorialsIntent);

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition comes after super.onBackPressed closes the activity, so the
        // slide animations apply to this exit; button clicks end up here too.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


}
