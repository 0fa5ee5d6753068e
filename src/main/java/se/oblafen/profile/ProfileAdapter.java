/*
 * Draws each profile setting as a text row with its icon on the left and routes a tap on a row to
 * its screen or action. A row position is first mapped to an action index that follows the entry
 * order built in ProfileBaseActivity. The last action asks for confirmation and then runs
 * RefreshUserData. That task posts the user id and language to the server, then wipes stored
 * preferences and local tables, logs out of Facebook and finishes the host activity. A single
 * non-cancelable ProgressDialog built in the constructor covers the request.
 */
package se.oblafen.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import se.oblafen.R;
import se.oblafen.activity.WebViewActivity;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.metrics.MetricsActivityDummy;
import se.oblafen.metrics.MoodMetricActivity;
import se.oblafen.onboarding.TutorialsScreen;
import se.oblafen.profile.notifications.NotificationReminderActivity;
import se.oblafen.utils.PrefManager;
import se.oblafen.webservices.PostJsonToServer;

public class ProfileAdapter extends BaseAdapter{
	private Activity mContext;
	private ArrayList<ProfileBaseActivity.ProfileSetting> profileArray;
	LayoutInflater inflater;
	private DBHelper dbHelper;
	/**
	 * Created once per adapter and shown only while RefreshUserData runs; it cannot be dismissed
	 * by the user.
	 */
	private ProgressDialog pd;

	public ProfileAdapter(Activity context,
			ArrayList<ProfileBaseActivity.ProfileSetting> array) {
		mContext = context;
		profileArray = array;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dbHelper = DBHelper.getInstance(mContext);

		pd = new ProgressDialog(mContext);
		pd.setMessage(mContext.getResources().getString(R.string.please_wait));
		pd.setCancelable(false);
	}

	@Override
	public int getCount() {
		return profileArray.size();
	}

	@Override
	public Object getItem(int position) {
		return profileArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.profile_list_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mProfileSetting = (TextView) convertView.findViewById(R.id.profile_setting);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		Drawable icon = profileArray.get(position).getIcon();
		mHolder.mProfileSetting.setText(profileArray.get(position).getSettingName());
		// The icon goes in the start slot, drawn at its own size, and the other three slots are
		// cleared.
		mHolder.mProfileSetting.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

		// Set on the text view on each bind so the captured position matches the row currently
		// shown.
		mHolder.mProfileSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = 0;
				//0 - LoginSignUp  1- Metrics, 2- Moods, 3- Notifications, 4- Rate Us,5- Terms,6- Privacy ,7- Help ,8-Support,9- Clear and Reset
				if (position == 1) {
					index = 2;
				} else if (position > 1) {
					index = position + 1;
				} else {
					index = position;
				}

				if (index == 0) {
					Intent intent = new Intent(mContext, LoginSignUpActivity.class);
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				} else if (index == 1) {
					Intent intent = new Intent(mContext, MetricsActivityDummy.class);
					intent.putExtra("from","profile");
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				} else if (index == 2) {
					Intent intent = new Intent(mContext, MoodMetricActivity.class);
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				}

				else if (index == 3) {
					Intent intent = new Intent(mContext, NotificationReminderActivity.class);
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				}

				else if (index == 4) {
					// Hands the store page to whichever installed app handles a view intent for
					// that URI.
					Intent i = new Intent(Intent.ACTION_VIEW);

					i.setData(Uri.parse("https://play.google.com/store/apps/details?id=se.maptify.mood"));
					mContext.startActivity(i);
				}

				else if (index == 5) {
					// WebViewActivity receives the page address through the "link" extra, taken
					// from a string resource.
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("link", mContext.getResources().getString(R.string.terms_link));
					mContext.startActivity(intent);
				}

				else if (index == 6) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("link", mContext.getResources().getString(R.string.privacy_link));
					mContext.startActivity(intent);
				}
				else if (index == 7) {
					Intent intent = new Intent(mContext, TutorialsScreen.class);
					intent.putExtra("from", "profile");
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				}

				else if (index == 8) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("link", mContext.getResources().getString(R.string.support_link));
					mContext.startActivity(intent);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
				}

				else if (index == 9) {
					clearAndResetDialog();
				}
			}
		});

		return convertView;

	}

	/**
	 * The positive button is the one labelled cancel and only closes the dialog. The negative
	 * button, labelled clear, starts the reset.
	 */
	private void clearAndResetDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.clear_reset));
		builder.setMessage(mContext.getResources().getString(R.string.clear_reset_alert_msg));

		builder.setPositiveButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(mContext.getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs the reset request off the main thread; the dialog closes right away while
				// the progress dialog takes over.
				new RefreshUserData().execute();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	class ViewHolder {
		TextView mProfileSetting ;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around the network call made in
	 * doInBackground.
	 */
	private class RefreshUserData extends AsyncTask<String, String, String> {
		String result = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			JSONObject jsonObj = new JSONObject();
			String userId = PrefManager.getStringPreferences(mContext,"user_id");


			String on_login_language = null;

			// getDisplayLanguage names the language in the default locale's own language. An
			// English device gives "English" and so "en", while a German one gives "Deutsch",
			// which falls through to "sv".
			String systemLanguage = Locale.getDefault().getDisplayLanguage();
			if(systemLanguage.equals("English")) {
				on_login_language = "en";
			}else {
				on_login_language = "sv";
			}

			try {
				jsonObj.put("userid",userId);
				jsonObj.put("lang",on_login_language);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The response is returned unread and is only printed in onPostExecute.
			result = PostJsonToServer.postjsonDataToServer(jsonObj,
					"https://api.example:916/api/v2/salesappphp/refreshUserData", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String response) {
			System.out.println("refresh user data api response:  "+ response);
			pd.dismiss();
			// The local reset runs whatever the server returned, including a null result: session,
			// user and company values are blanked.
			PrefManager.saveBooleanPreferences(mContext, "loggedin",false);
			PrefManager.saveStringPreferences(mContext, "session_token", "");
			PrefManager.saveStringPreferences(mContext, "user_id", "");
			PrefManager.saveStringPreferences(mContext, "company_id", "");
			PrefManager.saveStringPreferences(mContext, "session_token", "");
			PrefManager.saveStringPreferences(mContext, "email_address", "");
			PrefManager.saveStringPreferences(mContext, "timestamp", "");
			PrefManager.saveBooleanPreferences(mContext, "isFirstTime",false);
			// Drops all local tables, so reminder logs and any other cached data are gone after
			// the reset.
			dbHelper.removeAllTables();

			if(LoginManager.getInstance() != null){
				LoginManager.getInstance().logOut();
			}
			// Finishes the activity passed to the constructor, which is the profile screen.
			mContext.finish();
		}
	}

}
