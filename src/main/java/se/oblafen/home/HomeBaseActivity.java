/*
 * Home tab screen: it puts the activity_home layout into the base activity's container, marks HOME
 * as the current tab and opens HomeStatisticsActivity when the view with id start_day is clicked.
 */
package se.oblafen.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import se.oblafen.BaseActivity;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;

/**
 * Activity for the home tab.
 */


public class HomeBaseActivity extends BaseActivity implements View.OnClickListener{
	private DBHelper dbHelper;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		dbHelper = DBHelper.getInstance(this);
		mCurrentTab = BaseTabs.HOME;
		changeTabSelection(mCurrentTab);
	}

	private void initViews() {
		View v= LayoutInflater.from(this).inflate(R.layout.activity_home,null,false);
		inflateContainer(v);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.start_day) {
			goToEmptyScore();
		}
	}

	private void goToEmptyScore() {
		Intent intent = new Intent(HomeBaseActivity.this, HomeStatisticsActivity.class);
		startActivity(intent);
		// Passing 0, 0 switches screens with no animation; onBackPressed does the same on the way
		// back.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}
}
