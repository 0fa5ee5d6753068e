package se.oblafen.webservices;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.events.EventLog;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.metrics.SetMetricsListData;
import se.oblafen.model.ReminderLog;
import se.oblafen.model.ReminderSetting;
import se.oblafen.mood.MoodLog;
import se.oblafen.mood.MoodMetrics;
import se.oblafen.profile.notifications.NotificationReminderActivity;
import se.oblafen.profile.UserData;
import se.oblafen.salescalc.SalesLog;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppUtils;

/**
 * Purpose : This class is used to push the pending local data of the user to
 * the server, one table after the other
 */
public class ServiceApiUtils {
	private Context mContext = null;
	private DBHelper dbHelper = null;

	private String internetIssue = null;

	private String userId = null;

	/**
	 * The offline message is read once here and reused by every step. Steps show Toasts and start
	 * AsyncTasks, so the public sync methods should be called on the main thread. onPostExecute
	 * already runs there, which lets each task start the next step directly.
	 */
	public ServiceApiUtils(Context mContext, String userId) {
		this.mContext = mContext;
		this.userId = userId;
		dbHelper = DBHelper.getInstance(this.mContext);
		internetIssue = this.mContext.getResources().getString(
				R.string.not_connected_internet);
	}
	
	// set pending users data to sync with the server
	public void startSyncPendingUsersTableData() {
		// get all the pending users data to sync from local database
		ArrayList<UserData> userPendingDataToSync = dbHelper
				.getPendingUsersDataToSync();
		// Only active users are collected. Inactive pending users are never added to the payload.
		ArrayList<UserData> userPendingActiveDataToSync = new ArrayList<UserData>();

		for (int i = 0; i < userPendingDataToSync.size(); i++) {
			// check for the active user entry
			if (userPendingDataToSync.get(i).getIsactive() == 1)
				userPendingActiveDataToSync.add(userPendingDataToSync.get(i));
		}

		JSONArray jsonarrayUsers = new JSONArray();

		// loop for the pending users data list items
		for (int jinitial = 0; jinitial < userPendingActiveDataToSync.size(); jinitial++) {
			// get each user data from the list
			UserData userData = userPendingActiveDataToSync.get(jinitial);
			JSONObject jsonobj = new JSONObject();
			try {
				jsonobj.put("userid", ""
						+ userData.getUserid());
				jsonobj.put(
						"salesfrequency",
						userData.getSalesFrequency());
				jsonobj.put(
						"moodfrequency", ""
								+ userData.getMoodFrequency());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarrayUsers.put(jsonobj);
		}

		JSONObject jsonObjMainUsers = new JSONObject();
		try {
			jsonObjMainUsers.put("resource",
					jsonarrayUsers);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (userPendingActiveDataToSync.size() > 0) {
			if (SalesAppUtils.ConnectionDetector(mContext)) {
				// post json to server
				new SetPendingUsersToSync(jsonObjMainUsers,
						userPendingActiveDataToSync).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Purpose : post pending users data to server
	 */
	private class SetPendingUsersToSync extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<UserData> pendingUsersArrayToAdd = new ArrayList<UserData>();

		public SetPendingUsersToSync(JSONObject jsonObj,
				ArrayList<UserData> pendingUsersArrayToAdd) {
			this.jsonObj = jsonObj;
			this.pendingUsersArrayToAdd = pendingUsersArrayToAdd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// post all the pending users data to server
			result = PostJsonToServer
					.postjsonDataToServer(
							this.jsonObj,
							"https://api.example:916/api/v2/salesapp/_table/users", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out
					.println("set sync pending users api response:  " + result);
			// With a null result no user row is updated.
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// mark each posted user as synced
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// This local userId shadows the field of the same name. It holds the id of
						// the posted user found at the same index as the response record, so the
						// server must return one record per posted user, in the order they were
						// sent.
						int userId = pendingUsersArrayToAdd.get(count)
								.getUserid();

						dbHelper.updateUsersAfterSyncToServer(userId + "", 1);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	
	 private boolean isEventLogRun;

	/**
	 * Purpose : User for sync pending event logs to server
	 */
	public void startSyncPendingEventLog() {

		ArrayList<EventLog> eventLogList = dbHelper
				.getPendingEventLogDataToSync(userId);
		
		ArrayList<EventLog> eventLogListToSync = new ArrayList<EventLog>();
		
		// loop for the event log pending items list
		for (int jinitial = 0; jinitial < eventLogList.size(); jinitial++) {
			EventLog eventLogData = eventLogList.get(jinitial);

			// if event log in New i.e.having local id
			if (eventLogData.getEventlogid() < 1) {
				// if event log is active then add event log to sync
				if (eventLogData.getIsactive() == 1)
					eventLogListToSync.add(eventLogData);
			}
		}
		
		Log.d("Eventlogs to add", eventLogListToSync.size()+"");
		
		JSONArray jsonArrayEventLogData = new JSONArray();
		
		// loop for pending event logs to add items list
		for (int jInitial = 0; jInitial < eventLogListToSync.size(); jInitial++) {
		
			EventLog eventLogData = eventLogListToSync.get(jInitial);
			String eventTypeToSend = "";
		      
        String eventType = eventLogData.getEventtype();
			// compare event type for start of the day
      if (eventType.equalsIgnoreCase("" + HomeStatisticsActivity.START_DAY)) {
			eventTypeToSend = "startday";
			}
    	// compare event type for end of day
	   	else if (eventType.equalsIgnoreCase("" + HomeStatisticsActivity.END_DAY)) {
           eventTypeToSend = "endday";
				}
    
    	// compare event type for start of break
       else if (eventType.equalsIgnoreCase("" + HomeStatisticsActivity.BREAK_START)) {
            eventTypeToSend = "breakstart";
				}
    
    	// compare event type for end of break
       else if (eventType.equalsIgnoreCase("" + HomeStatisticsActivity.END_BREAK)) {
           eventTypeToSend = "breakend";
				}
    
      JSONObject jsonObjEventLogData = new JSONObject();
      
      /*
			 * Convert date from Local to GMT. 
			 * Added on and event time will be in device local time.
			 * Addedon and event time will be converted to from local to GMT only before
			 * sync to server.
			 */
			String addedOnLocal = eventLogData.getAddedon();
			String eventTimeLocal = eventLogData.getEventtime();

			Log.d("Event time in bg", eventTimeLocal+"");
			// convert from Local time to GMT (i.e. server time)
			String addedOnTimeInGMT = SalesAppCalenderUtils.localToGMT(addedOnLocal);
			String eventTimeInGMT = SalesAppCalenderUtils.localToGMT(eventTimeLocal);

			try {
				// Every value is sent as a string. Prefixing with "" turns a null getter result
				// into the text "null". For example, an event log without notes is sent with
				// eventnotes "null".
				jsonObjEventLogData.put("userid", ""
						+ eventLogData.getUserid());
				jsonObjEventLogData.put("eventtype",
						"" + eventTypeToSend);
				jsonObjEventLogData.put("eventtime",
						"" + eventTimeInGMT);
				jsonObjEventLogData.put(
						"eventnotes",
						"" + eventLogData.getEventnotes());
				jsonObjEventLogData.put("isactive",
						"" + eventLogData.getIsactive());
				jsonObjEventLogData.put("addedon",
						"" + addedOnTimeInGMT);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArrayEventLogData.put(jsonObjEventLogData);

		}
		
		JSONObject jsonObjMain_EventLogData = new JSONObject();
		try {
			jsonObjMain_EventLogData.put("resource",
					jsonArrayEventLogData);
			// "fields" names the columns the server returns for each record. onPostExecute reads
			// "eventlogid" from every record, so that name has to stay in this list.
			jsonObjMain_EventLogData.put("fields",
					"eventlogid,updatedon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// When there is nothing to add, the chain skips straight to reminder logs. When offline,
		// it stops here after showing the message.
		if (eventLogListToSync.size() > 0) {

			if (SalesAppUtils.ConnectionDetector(mContext)) {
				// post json to server
				new SetSyncPendingEventLogApi(jsonObjMain_EventLogData,
						eventLogListToSync).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// if no data for event log is to sync , call update reminder log method
			 syncPendingReminderLogData();
		}

	}
	
	
	/**
	 * Purpose : post the pending event logs to server
	 * 
	 */
	private class SetSyncPendingEventLogApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<EventLog> pendingEventLogArrayListToAdd = new ArrayList<EventLog>();

		public SetSyncPendingEventLogApi(JSONObject jsonObj,
				ArrayList<EventLog> pendingEventLogArrayList) {
			this.jsonObj = jsonObj;
			this.pendingEventLogArrayListToAdd = pendingEventLogArrayList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// post all the pending event logs to server
			result = PostJsonToServer
					.postjsonDataToServer(
							this.jsonObj,
							"https://api.example:916/api/v2/salesapp/_table/eventlog", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out
					.println("set sync pending event log api response:  " + result);
			// A null result leaves every posted event log with its local id, and reminder logs are
			// not synced in this run.
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get new event log id from the response after adding
						// to server
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						String newEventLogId = jsonObjectRecord
								.getString("eventlogid");

						// Response records are matched to the posted rows by position only. The
						// server must answer with one record per event log, in the order they were
						// sent, so that each local id is replaced by the eventlogid returned at
						// the same index.
						long eventLogId = pendingEventLogArrayListToAdd.get(count)
								.getEventlogid();
						
						Log.d("eventLogId: ",eventLogId+" : newEventLogId "+newEventLogId);

						dbHelper.updateEventLogAfterSyncToServer(
								eventLogId+"", newEventLogId,
								1);

					}

					// call sync method for the data to sync reminder log table
					syncPendingReminderLogData();
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	
	/**
	 * method to sync pending sales metric data
	 */
	public void syncPendingSalesMetrics() {
		// Tables are synced one after another, each step starting the next once it has nothing to
		// send or its request has been handled. The order is: sales metrics, mood metrics, sales
		// logs, mood logs, event logs, reminder logs, reminder settings. When a step is offline,
		// gets a null response or hits a JSONException, the later tables are not attempted in this
		// run.
		ArrayList<SetMetricsListData> metricsListData = dbHelper
				.getPendingSetMetricsList(userId);

		ArrayList<SetMetricsListData> metricsListDataToAdd = new ArrayList<SetMetricsListData>();

		ArrayList<SetMetricsListData> metricsListDataToUpdate = new ArrayList<SetMetricsListData>();

		// loop for the salesMetrics pending items list
		for (int jinitial = 0; jinitial < metricsListData.size(); jinitial++) {
			SetMetricsListData setMetricsListData = metricsListData
					.get(jinitial);

			// if metrics is New i.e.having local id
			if (setMetricsListData.getSalesmetricsid() < 1) {
				// if sales metric is active
				if (setMetricsListData.getIsactive() == 1)
					metricsListDataToAdd.add(setMetricsListData);
			} else {
				// Rows that already have a server id are sent as updates. Inactive rows are left
				// out of both lists, so they are never sent from here.
				if (setMetricsListData.getIsactive() == 1)
					metricsListDataToUpdate.add(setMetricsListData);
			}
		}

		JSONArray jsonArraySalesMetricData = new JSONArray();

		// loop for pending sales metrics to add items list
		for (int jInitial = 0; jInitial < metricsListDataToAdd.size(); jInitial++) {

			SetMetricsListData setMetricsListData = metricsListDataToAdd
					.get(jInitial);

			JSONObject jsonObjSalesMetricData = new JSONObject();

			/*
			 * Convert date from Local to GMT. 
			 * Added on will be in device local time.
			 * Addedon will be converted to from local to GMT only before
			 * sync to server.
			 */
			String addedOnLocal = setMetricsListData.getAddedon();

			// convert from Local time to GMT (i.e. server time)
			String addedOnTimeInGMT = SalesAppCalenderUtils.localToGMT(addedOnLocal);
			
			
			Log.d("addedOn: ", addedOnLocal + "addedOnTimeInGMT: " + addedOnTimeInGMT );
			
			try {

				jsonObjSalesMetricData.put(
						"userid", ""
								+ setMetricsListData.getUserid());
				jsonObjSalesMetricData.put(
						"metrictitle",
						"" + setMetricsListData.getMetrictitle());
				jsonObjSalesMetricData.put(
						"isactive", ""
								+ setMetricsListData.getIsactive());
				jsonObjSalesMetricData.put(
						"addedon", ""
								+ addedOnTimeInGMT);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArraySalesMetricData.put(jsonObjSalesMetricData);

		}

		JSONArray jsonArrayToUpdateData = new JSONArray();
		// loop for pending sales metrics to update items list
		for (int jInitial = 0; jInitial < metricsListDataToUpdate.size(); jInitial++) {

			SetMetricsListData setMetricsListDataToUpdate = metricsListDataToUpdate
					.get(jInitial);

			JSONObject jsonObjSalesMetricDataToUpdate = new JSONObject();
			try {

				// An update is keyed by salesmetricsid and carries only the editable fields.
				// userid and addedon are sent only when the row is first added.
				jsonObjSalesMetricDataToUpdate
						.put("salesmetricsid",
								""
										+ setMetricsListDataToUpdate
												.getSalesmetricsid());
				jsonObjSalesMetricDataToUpdate
						.put("metrictitle",
								"" + setMetricsListDataToUpdate.getMetrictitle());
				jsonObjSalesMetricDataToUpdate
						.put("isactive",
								"" + setMetricsListDataToUpdate.getIsactive());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArrayToUpdateData.put(jsonObjSalesMetricDataToUpdate);

		}

		JSONObject jsonObjMainSalesMetricData = new JSONObject();
		try {
			jsonObjMainSalesMetricData.put("resource",
					jsonArraySalesMetricData);
			// onPostExecute of SetSalesMetricsApi reads both salesmetricsid and updatedon from
			// every returned record. Removing either one here makes getString throw JSONException
			// and ends the chain.
			jsonObjMainSalesMetricData.put("fields",
					"salesmetricsid,updatedon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject jsonObjMainSalesMetricDataToUpdate = new JSONObject();
		try {
			jsonObjMainSalesMetricDataToUpdate.put("resource",
					jsonArrayToUpdateData);
			// The update request needs only updatedon back, which is the one value
			// UpdateSalesMetricsApi reads.
			jsonObjMainSalesMetricDataToUpdate.put("fields",
					"updatedon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// When there are rows to add, the update payload travels with the add request and is sent
		// only after the add response has been stored. If the add fails, the updates wait as well.
		if (metricsListDataToAdd.size() > 0) {

			if (SalesAppUtils.ConnectionDetector(mContext)) {
				// post json to server
				new SetSalesMetricsApi(jsonObjMainSalesMetricData,
						metricsListDataToAdd, jsonObjMainSalesMetricDataToUpdate,
						metricsListDataToUpdate).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		} else if (metricsListDataToUpdate.size() > 0) {
			if (SalesAppUtils.ConnectionDetector(mContext)) {
				new UpdateSalesMetricsApi(jsonObjMainSalesMetricDataToUpdate,
						metricsListDataToUpdate).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		}
		// nothing to sync here, continue with the mood metrics
		 else {
			// Nothing to add or update here, so the chain moves on directly.
			syncPendingMoodMetricData();
		}

	}
	
	/**
	 * Purpose : class use to add the sales metrics into the server
	 * 
	 */
	private class SetSalesMetricsApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		JSONObject objectToUpdate;
		String result = null;
		ArrayList<SetMetricsListData> pendingSalesMetricsToAdd = new ArrayList<SetMetricsListData>();
		ArrayList<SetMetricsListData> pendingSalesMetricsToUpdate = new ArrayList<SetMetricsListData>();

		public SetSalesMetricsApi(JSONObject jsonObj,
				ArrayList<SetMetricsListData> pendingSalesMetricsToAdd,
				JSONObject objectToUpdate,
				ArrayList<SetMetricsListData> pendingSalesMetricsToUpdate) {
			this.jsonObj = jsonObj;
			this.pendingSalesMetricsToAdd = pendingSalesMetricsToAdd;
			this.objectToUpdate = objectToUpdate;
			this.pendingSalesMetricsToUpdate = pendingSalesMetricsToUpdate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			result = PostJsonToServer
					.postjsonDataToServer(
							this.jsonObj,
							"https://api.example:916/api/v2/salesapp/_table/salesmetrics", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out
					.println("set sales metrics api response:  " + result);
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get new sales metric id from the response after
						// adding to server
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						String id = jsonObjectRecord
								.getString("salesmetricsid");
						String update = jsonObjectRecord
								.getString("updatedon");

						// The local id is taken from the add list at the same index as the
						// response record. This relies on the server keeping the request order,
						// one returned record per added sales metric.
						long customMetricId = pendingSalesMetricsToAdd
								.get(count).getSalesmetricsid();

						dbHelper.updateSalesMetricAfterSyncAdd(
								customMetricId + "", id, update,
								1 + "");

					}

					// here call async task for update
					// checks whether the internet connection available or not
					if (pendingSalesMetricsToUpdate.size() > 0) {
						// Updates go out only after the newly added ids are stored. Mood metrics
						// are synced from UpdateSalesMetricsApi once that request returns.
						if (SalesAppUtils.ConnectionDetector(mContext)) {
							new UpdateSalesMetricsApi(objectToUpdate,
									pendingSalesMetricsToUpdate).execute();
						} else {

							// no internet message
							Toast.makeText(mContext,
									internetIssue,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Called for sync the mood metrics list to server
						syncPendingMoodMetricData();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Purpose : call api to update the sales metrics to server
	 * 
	 */
	private class UpdateSalesMetricsApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<SetMetricsListData> pendingSalesMetricsToUpdate = new ArrayList<SetMetricsListData>();

		public UpdateSalesMetricsApi(JSONObject jsonObj,
				ArrayList<SetMetricsListData> pendingSalesMetricsToUpdate) {
			this.jsonObj = jsonObj;
			this.pendingSalesMetricsToUpdate = pendingSalesMetricsToUpdate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			result = PostJsonToServer.httpPatchdataToServer(
					this.jsonObj, "https://api.example:916/api/v2/salesapp/_table/salesmetrics",
					mContext);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("update sales metrics api response:  "
					+ result);
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get the update time of each record
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						String update = jsonObjectRecord
								.getString("updatedon");

						long customMetricId = pendingSalesMetricsToUpdate
								.get(count).getSalesmetricsid();
						// Rows in the update list already carry their server id. The same id is
						// passed as both the old and the new id, so only updatedon and the flag
						// change.
						dbHelper.updateSalesMetricAfterSyncAdd(
								customMetricId + "", customMetricId + "", update,
								1 + "");

					}
					
					//Called for sync the mood metrics list to server
					syncPendingMoodMetricData();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	
	/**
	 * Purpose : method for sync pending mood metric data from local data base to
	 * server database
	 */
	public void syncPendingMoodMetricData() {
		ArrayList<MoodMetrics> pendingMoodMetricDataSync = dbHelper
				.getPendingMoodMetricSyncData(userId);

		ArrayList<MoodMetrics> pendingMoodMetricDataSyncToAdd = new ArrayList<MoodMetrics>();

		ArrayList<MoodMetrics> pendingMoodMetricDataSyncToUpdate = new ArrayList<MoodMetrics>();

		// loop for the mood metrics pending items list
		for (int jinitial = 0; jinitial < pendingMoodMetricDataSync.size(); jinitial++) {
			MoodMetrics moodmetrics = pendingMoodMetricDataSync.get(jinitial);

			// if mood metric is new
			if (moodmetrics.getMoodmetricsid() < 1) {
				// if mood metric is active
				if (moodmetrics.getIsactive() == 1)
					pendingMoodMetricDataSyncToAdd.add(moodmetrics);
			} else {
				if (moodmetrics.getIsactive() == 1)
					pendingMoodMetricDataSyncToUpdate.add(moodmetrics);
			}
		}

		JSONArray jsonArrayMoodMetricData = new JSONArray();

		// loop for pending mood metrics to add items list
		for (int jInitial = 0; jInitial < pendingMoodMetricDataSyncToAdd.size(); jInitial++) {

			MoodMetrics moodMetrics = pendingMoodMetricDataSyncToAdd
					.get(jInitial);

			JSONObject jsonObjMoodMetricData = new JSONObject();

			/*
			 * Convert date from Local to GMT. 
			 * Added on will be in device local time.
			 * Addedon will be converted to from local to GMT only before
			 * sync to server.
			 */
			String addedOnLocal = moodMetrics.getAddedon();

			// convert from Local time to GMT (i.e. server time)
			String addedOnTimeInGMT = SalesAppCalenderUtils.localToGMT(addedOnLocal);
			try {

				jsonObjMoodMetricData.put(
						"userid", ""
								+ moodMetrics.getUserid());
				jsonObjMoodMetricData.put(
						"moodreason",
						"" + moodMetrics.getMoodreason());
				jsonObjMoodMetricData.put(
						"isactive", ""
								+ moodMetrics.getIsactive());
				jsonObjMoodMetricData.put(
						"addedon", ""
								+ addedOnTimeInGMT);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArrayMoodMetricData.put(jsonObjMoodMetricData);
		}

		JSONArray jsonArrayToUpdateData = new JSONArray();
		// loop for pending mood metrics to update items list
		for (int jInitial = 0; jInitial < pendingMoodMetricDataSyncToUpdate
				.size(); jInitial++) {

			MoodMetrics moodMetricsToUpdate = pendingMoodMetricDataSyncToUpdate
					.get(jInitial);

			JSONObject jsonObjMoodMetricDataToUpdate = new JSONObject();
			try {

				jsonObjMoodMetricDataToUpdate
						.put("moodmetricsid",
								"" + moodMetricsToUpdate.getMoodmetricsid());
				jsonObjMoodMetricDataToUpdate
						.put("moodreason",
								"" + moodMetricsToUpdate.getMoodreason());
				jsonObjMoodMetricDataToUpdate
						.put("isactive",
								"" + moodMetricsToUpdate.getIsactive());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArrayToUpdateData.put(jsonObjMoodMetricDataToUpdate);

		}

		JSONObject jsonObjMainMoodMetricData = new JSONObject();
		try {
			jsonObjMainMoodMetricData.put("resource",
					jsonArrayMoodMetricData);
			// SetSyncMoodMetricsApi reads both moodmetricsid and updatedon from each returned
			// record, so both must be requested.
			jsonObjMainMoodMetricData.put("fields",
					"moodmetricsid,updatedon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject jsonObjMainMoodMetricDataToUpdate = new JSONObject();
		try {
			jsonObjMainMoodMetricDataToUpdate.put("resource",
					jsonArrayToUpdateData);
			jsonObjMainMoodMetricDataToUpdate.put("fields",
					"updatedon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Adds take priority. The update payload is handed to SetSyncMoodMetricsApi and sent after
		// the adds have been stored.
		if (pendingMoodMetricDataSyncToAdd.size() > 0) {

			if (SalesAppUtils.ConnectionDetector(mContext)) {
				// post json to server
				new SetSyncMoodMetricsApi(jsonObjMainMoodMetricData,
						pendingMoodMetricDataSyncToAdd,
						jsonObjMainMoodMetricDataToUpdate,
						pendingMoodMetricDataSyncToUpdate).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		} else if (pendingMoodMetricDataSyncToUpdate.size() > 0) {
			if (SalesAppUtils.ConnectionDetector(mContext)) {
				new UpdateSyncMoodMetricsApi(jsonObjMainMoodMetricDataToUpdate,
						pendingMoodMetricDataSyncToUpdate).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		}
		// for call the pendingsales log method
		 else {
			
			// No mood metrics to send, so sales logs come next.
			startSyncPendingSalesLog();
		}

	}

	/**
	 * Purpose : class used to add the mood metric data into the server
	 * 
	 */
	private class SetSyncMoodMetricsApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		JSONObject jsonObjectToUpdate;
		String result = null;
		ArrayList<MoodMetrics> pendingMoodMetricsToAdd = new ArrayList<MoodMetrics>();
		ArrayList<MoodMetrics> pendingMoodMetricsToUpdate = new ArrayList<MoodMetrics>();

		public SetSyncMoodMetricsApi(JSONObject jsonObj,
				ArrayList<MoodMetrics> pendingMoodMetricsToAdd,
				JSONObject jsonObjectToUpdate,
				ArrayList<MoodMetrics> pendingMoodMetricsToUpdate) {
			this.jsonObj = jsonObj;
			this.pendingMoodMetricsToAdd = pendingMoodMetricsToAdd;
			this.jsonObjectToUpdate = jsonObjectToUpdate;
			this.pendingMoodMetricsToUpdate = pendingMoodMetricsToUpdate;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			result = PostJsonToServer
					.postjsonDataToServer(
							this.jsonObj,
							"https://api.example:916/api/v2/salesapp/_table/moodmetrics", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out
					.println("set mood metrics api response:  " + result);
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get new mood metric id from the response after
						// adding to server
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						String id = jsonObjectRecord
								.getString("moodmetricsid");
						String update = jsonObjectRecord
								.getString("updatedon");

						// The response record at index count is paired with the mood metric at
						// index count in the add list. Its local id is swapped for the returned
						// moodmetricsid and updatedon.
						long customMetricId = pendingMoodMetricsToAdd.get(
								count).getMoodmetricsid();

						dbHelper.updateMoodmetricsAfterSynToServerAdd(
								customMetricId + "", id, update,
								1);

					}

					// here call async task for update
					// checks whether the internet connection available or not
					if (pendingMoodMetricsToUpdate.size() > 0) {
						if (SalesAppUtils.ConnectionDetector(mContext)) {
							new UpdateSyncMoodMetricsApi(jsonObjectToUpdate,
									pendingMoodMetricsToUpdate).execute();
						} else {

							// no internet message
							Toast.makeText(mContext,
									internetIssue,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						
						startSyncPendingSalesLog ();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	
	/**
	 * Purpose : call api to update the mood metrics to server
	 * 
	 */
	private class UpdateSyncMoodMetricsApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<MoodMetrics> pendingMoodMetricsToUpdate = new ArrayList<MoodMetrics>();

		public UpdateSyncMoodMetricsApi(JSONObject jsonObj,
				ArrayList<MoodMetrics> pendingMoodMetricsToUpdate) {
			this.jsonObj = jsonObj;
			this.pendingMoodMetricsToUpdate = pendingMoodMetricsToUpdate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			result = PostJsonToServer.httpPatchdataToServer(
					this.jsonObj, "https://api.example:916/api/v2/salesapp/_table/moodmetrics",
					mContext);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("set mood metrics api response:  "
					+ result);
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get the update time of each record
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						// Updated rows get only a fresh updatedon from the server, since their ids
						// do not change.
						String update = jsonObjectRecord
								.getString("updatedon");

						long customMetricId = pendingMoodMetricsToUpdate
								.get(count).getMoodmetricsid();
						// As with sales metrics, an updated mood metric keeps its server id. It is
						// passed twice, and only updatedon is refreshed.
						dbHelper.updateMoodmetricsAfterSynToServerAdd(
								customMetricId + "", customMetricId + "",
								update, 1);

					}

					// call for sync sales log data to server
					startSyncPendingSalesLog();
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	

	/**
	 * Purpose : This method is used to sync Sales log data to server after the
	 * new sales data added in sales log in database
	 */
	public void startSyncPendingSalesLog() {

		// get sales log data which are stored in the data base which are not
		// sync with the server
		ArrayList<SalesLog> pendingSalesLogData = dbHelper
				.pendingSalesLogToSyncToServer(userId);

		ArrayList<SalesLog> pendingSalesLogsToAdd = new ArrayList<SalesLog>();

		for (int i = 0; i < pendingSalesLogData.size(); i++) {
			// Only sales logs without a server id are sent. Sales logs are added here, never
			// patched.
			if (pendingSalesLogData.get(i).getSalesLogId() < 1) {
				if (pendingSalesLogData.get(i).getIsactive() == 1)
					pendingSalesLogsToAdd.add(pendingSalesLogData.get(i));
			}
		}

		// json array for the sales log
		JSONArray jsonArrayAddSalesLogData = new JSONArray();

		// run through pending sales log data to add array list
		for (int jInitial = 0; jInitial < pendingSalesLogsToAdd.size(); jInitial++) {

			SalesLog setSalesLogData = pendingSalesLogsToAdd.get(jInitial);

			JSONObject jsonObjSalesLogData = new JSONObject();

			// Sales log addedon and the log date are both stored as local date text, so both go
			// straight to localToGMT.
			String metricLogDate = setSalesLogData.getDate(), addedOnLocal = setSalesLogData
					.getAddedon();

			// convert from Local time to GMT (i.e. server time)
			String addedOnTimeInGMT = SalesAppCalenderUtils.localToGMT(addedOnLocal), metricLogDateGMT = SalesAppCalenderUtils
					.localToGMT(metricLogDate);
			
			try {
				jsonObjSalesLogData.put(
						"userid", ""
								+ setSalesLogData.getUserid());
				jsonObjSalesLogData.put(
						"salesmetricsid",
						"" + setSalesLogData.getSalesmetricsid());
				jsonObjSalesLogData.put(
						"metricvalue", ""
								+ setSalesLogData.getMatricvalue());
				jsonObjSalesLogData.put(
						"metricnote", ""
								+ setSalesLogData.getMetricnote());
				jsonObjSalesLogData.put(
						"logdate", ""
								+ metricLogDateGMT);
				jsonObjSalesLogData.put(
						"isactive", ""
								+ setSalesLogData.getIsactive());
				jsonObjSalesLogData.put(
						"addedon", addedOnTimeInGMT);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArrayAddSalesLogData.put(jsonObjSalesLogData);
		}

		JSONObject jsonObjMainSalesLogDataToAdd = new JSONObject();
		try {
			jsonObjMainSalesLogDataToAdd.put("resource",
					jsonArrayAddSalesLogData);
			// Only metricslogid is requested, and it is the only value SetSyncSalesLogApi reads
			// back.
			jsonObjMainSalesLogDataToAdd.put("fields",
					"metricslogid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// run if there are new sales logs to add
		if (pendingSalesLogsToAdd.size() > 0) {
			// Sales logs continue to mood logs when there is nothing to add. When offline, the
			// chain stops here.
			if (SalesAppUtils.ConnectionDetector(mContext)) {
				// post json to server
				new SetSyncSalesLogApi(jsonObjMainSalesLogDataToAdd,
						pendingSalesLogsToAdd).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// call method to sync mood log to server
			startSyncPendingMoodLog();
		}
	}
	
	/**
	 * Purpose : To post the sales log data to server
	 */
	private class SetSyncSalesLogApi extends AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<SalesLog> pendingSalesLogsToAdd = new ArrayList<SalesLog>();

		public SetSyncSalesLogApi(JSONObject jsonObj,
				ArrayList<SalesLog> pendingSalesLogsToAdd) {
			this.jsonObj = jsonObj;
			this.pendingSalesLogsToAdd = pendingSalesLogsToAdd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// post all the pending sales logs to server
			result = PostJsonToServer.postjsonDataToServer(this.jsonObj,
					"https://api.example:916/api/v2/salesapp/_table/saleslog", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("set sales log api response:  " + result);
			// With a null result no sales log is updated, and mood logs are not synced in this
			// run.
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get new sales log id from the response after adding
						// to server
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						String newSalesLogId = jsonObjectRecord
								.getString("metricslogid");

						// The sales log at the same index as the returned record gets the server's
						// metricslogid, so the response must keep the request order.
						long salesLogId = pendingSalesLogsToAdd.get(count)
								.getSalesLogId();

						dbHelper.updateSalesLogAfterSyncToAdd(salesLogId + "",
								newSalesLogId, 1);

					}

					// call method to sync mood log to server
					startSyncPendingMoodLog();

				} catch (Exception e) {
					// This catch takes every exception, not only JSONException. Any failure while
					// storing the returned ids is printed, and startSyncPendingMoodLog is then not
					// reached in this run.
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Purpose : This method is used to sync mood log data to server after the
	 * new mood data added in mood log in database
	 */

	public void startSyncPendingMoodLog() {

		// get the mood log data by the active user id
		ArrayList<MoodLog> moodLogData = dbHelper
				.pendingMoodLogDataToSync(userId);

		ArrayList<MoodLog> pendingMoodLogsToAdd = new ArrayList<MoodLog>();

		for (int i = 0; i < moodLogData.size(); i++) {
			// Only mood logs without a server id are sent. They are added, never patched.
			if (moodLogData.get(i).getMoodlogid() < 1) {
				if (moodLogData.get(i).getIsactive() == 1)
					pendingMoodLogsToAdd.add(moodLogData.get(i));
			}
		}

		JSONArray jsonArrayAddMoodLogData = new JSONArray();

		for (int jInitial = 0; jInitial < pendingMoodLogsToAdd.size(); jInitial++) {

			MoodLog moodLog = pendingMoodLogsToAdd.get(jInitial);
			JSONObject jsonObjMoodLogData = new JSONObject();

			/*
			 * Convert date from Local to GMT. 
			 * Added on will be in device local time.
			 * Addedon will be converted to from local to GMT only before
			 * sync to server.
			 */
			String addedOnLocal = moodLog.getAddedon();

			//converting into GMT
			String addedOnTimeInGMT = SalesAppCalenderUtils.localToGMT(addedOnLocal);
			try {
				jsonObjMoodLogData.put(
						"userid", ""
								+ moodLog.getUserid());
				jsonObjMoodLogData.put(
						"moodmetricsids",
						"" + moodLog.getMoodmetricsids());
				jsonObjMoodLogData.put(
						"moodstatus", ""
								+ moodLog.getMoodstatus());
				jsonObjMoodLogData.put(
						"moodnote", ""
								+ moodLog.getNoteText());
				jsonObjMoodLogData.put(
						"isactive", ""
								+ moodLog.getIsactive());
				jsonObjMoodLogData.put(
						"addedon", ""
								+ addedOnTimeInGMT);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArrayAddMoodLogData.put(jsonObjMoodLogData);
		}

		JSONObject jsonObjMainMoodLogDataToAdd = new JSONObject();
		try {
			jsonObjMainMoodLogDataToAdd.put("resource",
					jsonArrayAddMoodLogData);
			// Only moodlogid is requested back, and it is the only value SetSyncMoodLogApi reads.
			jsonObjMainMoodLogDataToAdd.put("fields",
					"moodlogid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (pendingMoodLogsToAdd.size() > 0) {
			if (SalesAppUtils.ConnectionDetector(mContext)) {
				// post json to server
				new SetSyncMoodLogApi(jsonObjMainMoodLogDataToAdd,
						pendingMoodLogsToAdd).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// No mood logs to add, so event logs come next.
			startSyncPendingEventLog();
		}

	}
	
	
	/**
	 * Purpose : To post the set sync mood log data to server
	 */
	private class SetSyncMoodLogApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<MoodLog> pendingMoodLogsDataToAdd = new ArrayList<MoodLog>();

		public SetSyncMoodLogApi(JSONObject jsonObj,
				ArrayList<MoodLog> pendingMoodLogsDataToAdd) {
			this.jsonObj = jsonObj;
			this.pendingMoodLogsDataToAdd = pendingMoodLogsDataToAdd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			result = PostJsonToServer
					.postjsonDataToServer(
							this.jsonObj,
							"https://api.example:916/api/v2/salesapp/_table/moodlog", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out
					.println("set mood log api response:  " + result);
			// With a null result the posted mood logs keep their local ids, and event logs are not
			// synced in this run.
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get new mood log id from the response after adding
						// to server
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						String newMoodLogId = jsonObjectRecord
								.getString("moodlogid");

						// The mood log at the same index as the returned record gets the server's
						// moodlogid, so the response must keep the request order.
						long moodLogId = pendingMoodLogsDataToAdd.get(count)
								.getMoodlogid();
						dbHelper.updateMoodLogAfterSyncToAdd(moodLogId + "",
								newMoodLogId, 1);

					}

					// call for sync event log data to server
					startSyncPendingEventLog();					
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Purpose : This method is used to sync sync pending reminder's setting
	 * data to server after the new reminder's setting data added in reminder's
	 * setting table in database
	 */
	public void startSyncPendingReminderSettings() {

		// get pending reminder settings to sync
		ArrayList<ReminderSetting> setReminderSettingsSyncData = dbHelper
				.pendingRemindersSettingsSyncData(userId);

		ArrayList<ReminderSetting> setReminderSettingsSyncDataToAdd = new ArrayList<ReminderSetting>();

		ArrayList<ReminderSetting> setReminderSettingsSyncDataToUpdate = new ArrayList<ReminderSetting>();

		// run through reminders setting sync data list
		for (int i = 0; i < setReminderSettingsSyncData.size(); i++) {
			if (setReminderSettingsSyncData.get(i).getRemindersettingid() < 1) {
				if (setReminderSettingsSyncData.get(i).getIsactive() == 1)
					setReminderSettingsSyncDataToAdd
							.add(setReminderSettingsSyncData.get(i));
			} else {
				if (setReminderSettingsSyncData.get(i).getIsactive() == 1)
					setReminderSettingsSyncDataToUpdate
							.add(setReminderSettingsSyncData.get(i));
			}
		}

		// json array for adding the reminders setting data
		JSONArray jsonArrayReminderSettingData = new JSONArray();

		// run through the reminder setting data to add list
		for (int jinitial = 0; jinitial < setReminderSettingsSyncDataToAdd
				.size(); jinitial++) {

			ReminderSetting reminderSetting = setReminderSettingsSyncDataToAdd
					.get(jinitial);

			JSONObject jsonObjReminderSetting = new JSONObject();

			try {
				jsonObjReminderSetting.put(
						"userid", ""
								+ reminderSetting.getUserid());

				String reminderType = null;

				// Reminder type code 1 is sent as "sales" and 2 as "mood". For any other code
				// reminderType stays null, and the "" prefix below sends the text "null".
				if (reminderSetting.getRemindertype() == NotificationReminderActivity.SALES) {
					reminderType = "sales";
				} else if (reminderSetting.getRemindertype() == NotificationReminderActivity.MOOD) {
					reminderType = "mood";
				}

				/*
				 * get added on value from the table and convert it from Local
				 * Time to GMT and pass to server add on will be in device local
				 * time. Addedon will be converted to from local to GMT only
				 * before sync to server.
				 */
				
				long reminderTime = reminderSetting.getReminderTime();

				// addedon is stored in device local time and converted to GMT only here, just
				// before sending.
				String addedOn = reminderSetting.getAddedon(), addedOnTime;
				// convert from Local time to GMT (i.e. server time)
				addedOnTime = SalesAppCalenderUtils.localToGMT(addedOn);
				jsonObjReminderSetting.put(
						"remindertype",
						"" + reminderType);
				jsonObjReminderSetting.put(
						"remindertime",
						reminderTime);
				jsonObjReminderSetting.put(
						"is_random", ""
								+ reminderSetting.getIsrandom());
				jsonObjReminderSetting.put(
						"isactive", ""
								+ reminderSetting.getIsactive());
				jsonObjReminderSetting.put(
						"addedon", ""
								+ addedOnTime);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArrayReminderSettingData.put(jsonObjReminderSetting);

		}

		JSONObject jsonObjMainReminderSettingData = new JSONObject();
		try {
			jsonObjMainReminderSettingData.put("resource",
					jsonArrayReminderSettingData);
			// SetSyncReminderSettingApi reads remindersettingid and updatedon from each returned
			// record.
			jsonObjMainReminderSettingData.put("fields",
					"remindersettingid,updatedon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray jsonArrayReminderSettingDataToUpdate = new JSONArray();

		for (int jinitial = 0; jinitial < setReminderSettingsSyncDataToUpdate
				.size(); jinitial++) {

			ReminderSetting reminderSetting = setReminderSettingsSyncDataToUpdate
					.get(jinitial);

			JSONObject jsonObjReminderSetting = new JSONObject();

			try {
				// An update is keyed by remindersettingid instead of userid.
				jsonObjReminderSetting.put(
						"remindersettingid",
						"" + reminderSetting.getRemindersettingid());
				String reminderType = null;

				if (reminderSetting.getRemindertype() == NotificationReminderActivity.SALES) {
					reminderType = "sales";
				} else if (reminderSetting.getRemindertype() == NotificationReminderActivity.MOOD) {
					reminderType = "mood";
				}

				// The update payload is keyed by remindersettingid and carries no userid or
				// addedon. Those are sent only on add.
				long reminderTime = reminderSetting
						.getReminderTime();

				jsonObjReminderSetting.put(
						"remindertype",
						"" + reminderType);
				jsonObjReminderSetting.put(
						"remindertime",
						"" + reminderTime);
				jsonObjReminderSetting.put(
						"is_random", ""
								+ reminderSetting.getIsrandom());
				jsonObjReminderSetting.put(
						"isactive", ""
								+ reminderSetting.getIsactive());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArrayReminderSettingDataToUpdate.put(jsonObjReminderSetting);

		}

		JSONObject jsonObjMainReminderSettingDataToUpdate = new JSONObject();
		try {
			jsonObjMainReminderSettingDataToUpdate.put("resource",
					jsonArrayReminderSettingDataToUpdate);
			jsonObjMainReminderSettingDataToUpdate.put("fields",
					"updatedon");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reminder settings are the last step of the chain, so nothing follows here whether or not
		// anything was sent.
		if (setReminderSettingsSyncDataToAdd.size() > 0) {

			if (SalesAppUtils.ConnectionDetector(mContext)) {
				// post json to server
				new SetSyncReminderSettingApi(jsonObjMainReminderSettingData,
						setReminderSettingsSyncDataToAdd,
						jsonObjMainReminderSettingDataToUpdate,
						setReminderSettingsSyncDataToUpdate).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		} else if (setReminderSettingsSyncDataToUpdate.size() > 0) {
			if (SalesAppUtils.ConnectionDetector(mContext)) {
				new UpdateSyncReminderSettingApi(jsonObjMainReminderSettingDataToUpdate,
						setReminderSettingsSyncDataToUpdate).execute();
			} else {

				// no internet message
				Toast.makeText(mContext, internetIssue,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Purpose : call api to sync the reminder setting to server
	 * 
	 */
	private class SetSyncReminderSettingApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		JSONObject jsonObjectToUpdate;
		String result = null;
		ArrayList<ReminderSetting> pendingReminderSettingSyncData = new ArrayList<ReminderSetting>();
		ArrayList<ReminderSetting> pendingReminderSettingSyncDataToUpdate = new ArrayList<ReminderSetting>();

		public SetSyncReminderSettingApi(JSONObject jsonObj,
				ArrayList<ReminderSetting> pendingReminderSettingSyncData,
				JSONObject jsonObjectToUpdate,
				ArrayList<ReminderSetting> pendingReminderSettingSyncDataToUpdate) {
			this.jsonObj = jsonObj;
			this.pendingReminderSettingSyncData = pendingReminderSettingSyncData;
			this.jsonObjectToUpdate = jsonObjectToUpdate;
			this.pendingReminderSettingSyncDataToUpdate = pendingReminderSettingSyncDataToUpdate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			result = PostJsonToServer
					.postjsonDataToServer(
							this.jsonObj,
							"https://api.example:916/api/v2/salesapp/_table/remindersetting", mContext);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out
					.println("set mood log api response:  " + result);
			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {

						// get new reminder setting id from the response after
						// adding to server
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);

						String id = jsonObjectRecord
								.getString("remindersettingid");
						String update = jsonObjectRecord
								.getString("updatedon");

						// The reminder setting at the same index as the returned record gets the
						// server's remindersettingid and updatedon.
						long reminderSettingId = pendingReminderSettingSyncData
								.get(count).getRemindersettingid();

						dbHelper.updateReminderSetting(reminderSettingId + "", id,
								1, update);

					}

					// here call async task for update
					// checks whether the internet connection available or not
					if (pendingReminderSettingSyncDataToUpdate.size() > 0) {
						if (SalesAppUtils.ConnectionDetector(mContext)) {
							// After the new settings are stored, pending updates are patched. When
							// there are none, the chain simply ends.
							new UpdateSyncReminderSettingApi(jsonObjectToUpdate,
									pendingReminderSettingSyncDataToUpdate)
									.execute();
						} else {

							// no internet message
							Toast.makeText(mContext,
									internetIssue,
									Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Purpose : call api to update the reminder setting to server
	 * 
	 */
	private class UpdateSyncReminderSettingApi extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<ReminderSetting> pendingReminderSettingSyncDataToUpdate = new ArrayList<ReminderSetting>();

		public UpdateSyncReminderSettingApi(JSONObject jsonObj,
				ArrayList<ReminderSetting> pendingReminderSettingSyncDataToUpdate) {
			this.jsonObj = jsonObj;
			this.pendingReminderSettingSyncDataToUpdate = pendingReminderSettingSyncDataToUpdate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			result = PostJsonToServer.httpPatchdataToServer(
					this.jsonObj, "https://api.example:916/api/v2/salesapp/_table/remindersetting",
					mContext);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("update remindersetting api response:  "
					+ result);

			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");

					// run through the entire response
					for (int count = 0; count < jsonArrayResource
							.length(); count++) {
						JSONObject jsonObjectRecord = jsonArrayResource
								.getJSONObject(count);
						String update = jsonObjectRecord
								.getString("updatedon");
						long reminderSettingId = pendingReminderSettingSyncDataToUpdate
								.get(count).getRemindersettingid();
						// An updated reminder setting keeps its server id, passed as both ids, and
						// only updatedon is refreshed.
						dbHelper.updateReminderSetting(reminderSettingId + "",
								reminderSettingId + "", 1,
								update);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Purpose : This method is used to sync the read state of reminder logs
	 * to server
	 */
	private void syncPendingReminderLogData() {
		// This step runs after event logs. It patches only the read flag of existing reminder
		// logs, identified by their server reminderlogid.
		ArrayList<ReminderLog> reminderLogData = dbHelper
				.getPendingRemindersLogToSync(userId);

		ArrayList<ReminderLog> reminderLogDataToSync = new ArrayList<ReminderLog>();

		for (int i = 0; i < reminderLogData.size(); i++) {
			// Only active rows are patched.
			if (reminderLogData.get(i).getReminderlogid() > 0) {
				if (reminderLogData.get(i).getIsactive() == 1)
					reminderLogDataToSync.add(reminderLogData.get(i));
			}
		}

		JSONArray jsonArrayReminderLogData = new JSONArray();

		for (int jInitial = 0; jInitial < reminderLogDataToSync.size(); jInitial++) {

			ReminderLog reminderLog = reminderLogDataToSync.get(jInitial);

			JSONObject jsonObjReminderLogData = new JSONObject();

			try {
				jsonObjReminderLogData
						.put("reminderlogid",
								"" + reminderLog.getReminderlogid());
				jsonObjReminderLogData.put(
						"isread",
						"" + reminderLog.getIsread());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArrayReminderLogData.put(jsonObjReminderLogData);
		}

		JSONObject jsonObjMainReminderLogData = new JSONObject();
		try {
			jsonObjMainReminderLogData.put("resource",
					jsonArrayReminderLogData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (reminderLogDataToSync.size() > 0) {
			new SetReminderLogsToSync(jsonObjMainReminderLogData,
					reminderLogDataToSync).execute();
		} else {
			// No reminder logs to patch, so reminder settings come next.
			startSyncPendingReminderSettings();
		}

	}
	
	/**
	 * Purpose : To patch the reminder log table on the server
	 */
	private class SetReminderLogsToSync extends
			AsyncTask<String, String, String> {
		JSONObject jsonObj;
		String result = null;
		ArrayList<ReminderLog> pendingReminderLogs = new ArrayList<ReminderLog>();

		public SetReminderLogsToSync(JSONObject jsonObj,
				ArrayList<ReminderLog> pendingReminderLogs) {
			this.jsonObj = jsonObj;
			this.pendingReminderLogs = pendingReminderLogs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			result = PostJsonToServer.httpPatchdataToServer(this.jsonObj,
					"https://api.example:916/api/v2/salesapp/_table/reminderlog", mContext);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out
					.println("set sync pending reminders log api response:  "
							+ result);

			if (result != null) {

				try {

					// parse the server response
					JSONObject jsonObjectResult = new JSONObject(result);

					// get the array of returned records
					JSONArray jsonArrayResource = jsonObjectResult
							.getJSONArray("resource");
					// Each returned reminder log is stored with the two flags set to 1.
					for (int i = 0; i < jsonArrayResource.length(); i++) {
						JSONObject jsonObject = jsonArrayResource
								.getJSONObject(i);
						// Reminder logs are matched by the reminderlogid read from each returned
						// record, not by position, so this step does not depend on the order of
						// the response.
						String reminderLogId = jsonObject
								.getString("reminderlogid");
						dbHelper.updateReminderLogs(reminderLogId, 1, 1);
					}
					

					// call sync method for the reminder setting table
					startSyncPendingReminderSettings();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
