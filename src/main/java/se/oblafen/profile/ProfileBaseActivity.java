/*
 * Builds the profile tab screen, a list of nine settings each shown with an icon tinted by a color
 * stored in preferences. The layout is inflated into the container provided by BaseActivity, and
 * setupListView fills the list before ProfileAdapter is built over it. The entry order is fixed,
 * and the adapter turns a row position into an action by that order, so adding, removing or moving
 * an entry changes what each row does.
 */
package se.oblafen.profile;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import se.oblafen.BaseActivity;
import se.oblafen.R;
import se.oblafen.utils.PrefManager;

public class ProfileBaseActivity extends BaseActivity {

	private ProfileAdapter adapter;
	private ListView profile_listview;
	private ArrayList<ProfileSetting> profileSettingArrayList;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.manage));
		initViews();

		// Marks the profile tab as selected in the shared tab bar.
		mCurrentTab = BaseTabs.PROFILE;
		changeTabSelection(mCurrentTab);

	}

	private void initViews() {
		// Inflated without a parent; inflateContainer then attaches it to the base screen.
		View inflatedView = LayoutInflater.from(this).inflate(R.layout.profile_screen, null, false);
		inflateContainer(inflatedView);

		profile_listview = (ListView) inflatedView.findViewById(R.id.profile_list);

		// Must run before the adapter is created, because it builds the list that the adapter
		// reads.
		setupListView();

		adapter = new ProfileAdapter(ProfileBaseActivity.this,profileSettingArrayList);
		profile_listview.setAdapter(adapter);

	}

	private void setupListView() {
		profileSettingArrayList = new ArrayList<>();

		// Ten stored colors, one per icon; MULTIPLY mode multiplies each icon pixel by its color.
		int color1 = PrefManager.getIntPreferences(this, "color1");
		int color2 = PrefManager.getIntPreferences(this, "color2");
		int color3 = PrefManager.getIntPreferences(this, "color3");
		int color4 = PrefManager.getIntPreferences(this, "color4");
		int color5 = PrefManager.getIntPreferences(this, "color5");
		int color6 = PrefManager.getIntPreferences(this, "color6");
		int color7 = PrefManager.getIntPreferences(this, "color7");
		int color8 = PrefManager.getIntPreferences(this, "color8");
		int color9 = PrefManager.getIntPreferences(this, "color9");
		int color10 = PrefManager.getIntPreferences(this, "color10");

		Drawable mProfile = getResources().getDrawable(R.drawable.ic_profile_default);
		mProfile.setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.MULTIPLY));

		Drawable mActivity = getResources().getDrawable(R.drawable.ic_activity_default);
		mActivity.setColorFilter(new PorterDuffColorFilter(color2, PorterDuff.Mode.MULTIPLY));

		Drawable mMood = getResources().getDrawable(R.drawable.ic_mood_default);
		mMood.setColorFilter(new PorterDuffColorFilter(color3, PorterDuff.Mode.MULTIPLY));

		Drawable mBell = getResources().getDrawable(R.drawable.ic_bell_default);
		mBell.setColorFilter(new PorterDuffColorFilter(color4, PorterDuff.Mode.MULTIPLY));

		Drawable mStar = getResources().getDrawable(R.drawable.ic_star_default);
		mStar.setColorFilter(new PorterDuffColorFilter(color5, PorterDuff.Mode.MULTIPLY));

		Drawable mTerms = getResources().getDrawable(R.drawable.ic_terms);
		mTerms.setColorFilter(new PorterDuffColorFilter(color6, PorterDuff.Mode.MULTIPLY));

		// Terms and privacy load the same drawable resource. mutate gives the privacy icon its own
		// state, so its tint does not overwrite the terms icon's tint.
		Drawable mPrivacy = getResources().getDrawable(R.drawable.ic_terms).mutate();
		mPrivacy.setColorFilter(new PorterDuffColorFilter(color7, PorterDuff.Mode.MULTIPLY));

		Drawable mHelp = getResources().getDrawable(R.drawable.ic_help_default);
		mHelp.setColorFilter(new PorterDuffColorFilter(color8, PorterDuff.Mode.MULTIPLY));

		Drawable mSupport = getResources().getDrawable(R.drawable.ic_support_default);
		mSupport.setColorFilter(new PorterDuffColorFilter(color9, PorterDuff.Mode.MULTIPLY));

		Drawable mError = getResources().getDrawable(R.drawable.ic_error_default);
		mError.setColorFilter(new PorterDuffColorFilter(color10, PorterDuff.Mode.MULTIPLY));


		// Entries are added in the order ProfileAdapter maps. For example, the ninth entry, clear
		// and reset at position 8, maps to index 9 and opens the reset dialog.
		ProfileSetting profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.my_profile));
		profileSetting.setIcon(mProfile);
		profileSettingArrayList.add(profileSetting);

		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.mood_metrics));
		profileSetting.setIcon(mMood);
		profileSettingArrayList.add(profileSetting);

		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.notification_reminders));
		profileSetting.setIcon(mBell);
		profileSettingArrayList.add(profileSetting);


		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.rate_us));
		profileSetting.setIcon(mStar);
		profileSettingArrayList.add(profileSetting);

		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.terms_of_service));
		profileSetting.setIcon(mTerms);
		profileSettingArrayList.add(profileSetting);

		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.privacy_policy));
		profileSetting.setIcon(mPrivacy);
		profileSettingArrayList.add(profileSetting);

		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.help));
		profileSetting.setIcon(mHelp);
		profileSettingArrayList.add(profileSetting);

		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.support));
		profileSetting.setIcon(mSupport);
		profileSettingArrayList.add(profileSetting);

		profileSetting = new ProfileSetting();
		profileSetting.setSettingName(getResources().getString(R.string.clear_reset));
		profileSetting.setIcon(mError);
		profileSettingArrayList.add(profileSetting);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing 0 for both animations makes the screen close with no transition.
		overridePendingTransition(0, 0);
	}


	/**
	 * Pairs a label with its tinted icon for one row; ProfileAdapter reads both when it draws the
	 * row.
	 */
	public class ProfileSetting {

		Drawable icon ;
		String settingName;

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public String getSettingName() {
			return settingName;
		}

		public void setSettingName(String settingName) {
			this.settingName = settingName;
		}
	}

}
