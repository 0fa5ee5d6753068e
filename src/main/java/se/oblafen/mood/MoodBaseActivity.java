/*
 * Base activity for mood screens: once BaseActivity's own onCreate has run, it marks the mood tab
 * as current and selects it.
 */
package se.oblafen.mood;

import android.os.Bundle;
import android.support.annotation.Nullable;

import se.oblafen.BaseActivity;

public class MoodBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCurrentTab = BaseTabs.MOOD;
		changeTabSelection(mCurrentTab);
	}

}
