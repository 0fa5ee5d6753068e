/*
 * Keeps the local database and stored preferences in step with the server for this device, using
 * three AsyncTasks that start one another. registerDevice picks the entry point. With no stored
 * session token it saves ten colors and starts RegisterDeviceTask, whose reply starts
 * RefreshTokenTask; with a token it goes straight to RefreshTokenTask. RefreshTokenTask stores the
 * new token and user id and then starts FetchDataApi, which fetchDataApiMethod can also start on
 * its own; FetchDataApi upserts each returned section by id and then advances the stored
 * timestamp. The tasks share no fields of their own: they pass state through PrefManager keys such
 * as session_token, user_id and timestamp, read in doInBackground and written in onPostExecute.
 */
package se.oblafen.webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.metrics.SetMetricsListData;
import se.oblafen.mood.MoodMetrics;
import se.oblafen.profile.notifications.NotificationReminderActivity;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppColorUtils;
import se.oblafen.utils.SalesAppUtils;

/**
 * Registers the device if there is no session token yet, otherwise refreshes
 * the session token. After that the user's data is fetched from the server
 * and stored in the local database.
 */

public class ServiceFetchdataUtils {
    /**
     * Context used by every task for preferences, string resources, toasts and the network call;
     * the tasks are inner classes and reach it through the enclosing instance.
     */
    private Context mContext;
    private DBHelper dbHelper;
    private String internetIssue;
    ServiceApiUtils serviceApiUtils;
    public boolean isShowing;
    private ProgressDialog pd;
    private String userId;
    /**
     * Reads the offline message once from resources, so every offline branch below shows the same
     * localized text; the database helper comes from DBHelper.getInstance rather than being built
     * here.
     */
    public ServiceFetchdataUtils(Context context, boolean showDialog) {
        this.mContext = context;
        dbHelper = DBHelper.getInstance(mContext);
        internetIssue=mContext.getResources().getString(R.string.not_connected_internet);


    }

    /**
     * Entry point for a full sync. An empty stored session token is taken to mean the device has
     * not registered yet. On that path saveColors runs before the connectivity check, so the
     * colors are saved even when offline. With a token, registration and saveColors are both
     * skipped and only the token is refreshed. Offline, either branch only shows the toast: no
     * task is started and nothing is retried later.
     */
    public void registerDevice(){
        String sessionToken = PrefManager.getStringPreferences(mContext,"session_token");
        if(sessionToken.equalsIgnoreCase("")){
            saveColors();
            if(SalesAppUtils.ConnectionDetector(mContext)){
                new RegisterDeviceTask().execute();
            }else{
                Toast.makeText(mContext,internetIssue,Toast.LENGTH_SHORT).show();
            }
        }else{
            if(SalesAppUtils.ConnectionDetector(mContext)){
                new RefreshTokenTask().execute();
            }else{
                Toast.makeText(mContext,internetIssue,Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Draws ten values from SalesAppColorUtils.getColor and stores them under the keys color1 to
     * color10, in that order. A second call replaces all ten; registerDevice calls it only on the
     * no-token path.
     */
    public void saveColors(){
        int color1 = SalesAppColorUtils.getColor();
        int color2 = SalesAppColorUtils.getColor();
        int color3 = SalesAppColorUtils.getColor();
        int color4 = SalesAppColorUtils.getColor();
        int color5 = SalesAppColorUtils.getColor();
        int color6 = SalesAppColorUtils.getColor();
        int color7 = SalesAppColorUtils.getColor();
        int color8 = SalesAppColorUtils.getColor();
        int color9 = SalesAppColorUtils.getColor();
        int color10 = SalesAppColorUtils.getColor();
        PrefManager.saveIntPreferences(mContext,"color1",color1);
        PrefManager.saveIntPreferences(mContext,"color2",color2);
        PrefManager.saveIntPreferences(mContext,"color3",color3);
        PrefManager.saveIntPreferences(mContext,"color4",color4);
        PrefManager.saveIntPreferences(mContext,"color5",color5);
        PrefManager.saveIntPreferences(mContext,"color6",color6);
        PrefManager.saveIntPreferences(mContext,"color7",color7);
        PrefManager.saveIntPreferences(mContext,"color8",color8);
        PrefManager.saveIntPreferences(mContext,"color9",color9);
        PrefManager.saveIntPreferences(mContext,"color10",color10);
    }

    /**
     * Starts a data fetch without refreshing the session token first, so it sends whatever user_id
     * and timestamp are already stored; offline it only shows the toast.
     */
    public void fetchDataApiMethod() {
        if (SalesAppUtils.ConnectionDetector(mContext)) {
            new FetchDataApi().execute();
        }else{
            Toast.makeText(mContext,internetIssue,Toast.LENGTH_SHORT).show();
        }
    }

   /**
    * Sends the stored user id and session token and, on a reply that parses, stores the new token
    * and user id and then starts FetchDataApi. Both registerDevice and RegisterDeviceTask start
    * this task, so every full sync passes through a token refresh before the fetch.
    */
   private class RefreshTokenTask extends AsyncTask<String, String, String> {
        String mResponse = null;
        String result = null;
        JSONObject jsonResponse = new JSONObject();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("userid", PrefManager.getStringPreferences(mContext,"user_id"));
                jsonRequest.put("sessiontoken",PrefManager.getStringPreferences(mContext,"session_token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs on the background thread; the reply, or null, goes to onPostExecute, which does
            // nothing at all on null, so a failed call ends the chain without a toast.
            result = PostJsonToServer.postjsonDataToServer(jsonRequest,"https://api.service.example:916/api/v2/salesappphp/refreshSession",mContext);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // the response carries the session token, so only its presence is logged
            System.out.println("refresh token api response:  "+(null!=result ? "received" : "null"));
            if(null!=result){
                try {
                    // The reply must contain is_error, message and result, and result must contain
                    // userid, did and new_session_token; getString throws JSONException on any
                    // missing key, which skips both the saves and the fetch.
                    JSONObject jsonObject = new JSONObject(result);
                    String isError = jsonObject.getString("is_error");
                    String message =  jsonObject.getString("message");
                    JSONObject resultObject = jsonObject.getJSONObject("result");
                    String userId = resultObject.getString("userid");
                    String deviceId = resultObject.getString("did");
                    String newSessionToken = resultObject.getString("new_session_token");
                    // Saved before FetchDataApi starts because that task reads user_id from
                    // preferences in its doInBackground.
                    PrefManager.saveStringPreferences(mContext,"session_token",newSessionToken);
                    PrefManager.saveStringPreferences(mContext,"user_id",userId);
                    // Connectivity is checked again because the network may have dropped during
                    // the refresh call. onPostExecute runs on the main thread, so the toast and
                    // the new execute can be issued directly from here.
                    if(SalesAppUtils.ConnectionDetector(mContext)){
                        new FetchDataApi().execute();
                    }else{
                        Toast.makeText(mContext,internetIssue,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
       }
   }


    /**
     * Pulls the data the server returns for the stored timestamp and writes it locally. Sections
     * run in a fixed order: user information, sales metrics, mood metrics, sales history, mood
     * history, event log, reminder settings, reminder logs, company groups, then the preferences.
     * One try block covers them all, so a JSONException or NumberFormatException in any item stops
     * everything after it. Rows already written stay, but the timestamp is not advanced, so the
     * next fetch sends the same timestamp and the exists-check before each write sends repeated
     * ids to the update calls.
     */
    private class FetchDataApi extends AsyncTask<String, String, String> {
        String result = null;
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONObject jsonRequest = new JSONObject();
            String timeStamp=PrefManager.getStringPreferences(mContext,"timestamp");
            // An empty stored timestamp means no fetch has finished yet, so the request sends the
            // fixed date 1-1-1990 instead; after a full pass the current GMT time is stored and
            // sent next time.
            if(timeStamp.equalsIgnoreCase("")) timeStamp="1-1-1990";
            try {
                jsonRequest.put("userid", PrefManager.getStringPreferences(mContext,"user_id"));
                jsonRequest.put("timestamp", timeStamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = PostJsonToServer.postjsonDataToServer(jsonRequest,"https://api.service.example:916/api/v2/salesappphp/fetchData",mContext);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // the response carries the session token and password, so only its presence is logged
            System.out.println("fetch data api response:  "+(null!=result ? "received" : "null"));
            if(null!=result){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String isError = jsonObject.getString("is_error");
                    String message =  jsonObject.getString("message");

                    JSONObject resultObject = jsonObject.getJSONObject("result");

                    // Read first, but its userId, sessionToken, companyId, companyGroupId and
                    // editGroup are only written to preferences at the very end, after every later
                    // section has parsed.
                    JSONObject userObject = resultObject.getJSONObject("userInformation");
                   String  userId = userObject.getString("userid");
                   String  did = userObject.getString("did");
                   String  deviceId = userObject.getString("deviceid");
                   String  companyId = userObject.getString("companyid");
                   String  companyGroupId = userObject.getString("companygroupid");
                   String  sessionToken = userObject.getString("sessiontoken");
                   String  sessionExpiry = userObject.getString("sessionexpiry");
                   String  email = userObject.getString("email");
                   String  password = userObject.getString("password");
                   String  facebookId = userObject.getString("facebookid");
                   String  isActive = userObject.getString("isactive");
                   String  salesFrequency = userObject.getString("salesfrequency");
                   String  moodFrequency = userObject.getString("moodfrequency");
                   String  addedToGMT = userObject.getString("addedon");
                   String  updatedToGMT = userObject.getString("updatedon");
                   String  editGroup = userObject.getString("editgroup");
                    // Server dates arrive in GMT and are converted to local form before storage;
                    // most sections below do the same, company groups being the exception.
                    String addedon=SalesAppCalenderUtils.gmtToLocalDate(addedToGMT);
                    String updatedon=SalesAppCalenderUtils.gmtToLocalDate(updatedToGMT);
                    // Only the string 1, in any case, counts as active; 0, true or a JSON null all
                    // give 0.
                    int activeflag = (isActive.equalsIgnoreCase("1")? 1:0);

                    // getString returns the literal text null when a field holds JSON null, so
                    // these four fields are blanked rather than storing that word; other fields
                    // such as companyId keep it as is.
                    if("null".equals(email)) email = "";
                    if("null".equals(password)) password = "";
                    if("null".equals(facebookId)) facebookId = "";
                    // The access level is not read from the reply; every user row is written with
                    // 2.
                    String accessLevel = "2";
                    if(accessLevel == "null") accessLevel = "";
                    if("null".equals(deviceId)) deviceId = "";
                    // Upsert keyed by user id alone: an existing row is updated, otherwise a row
                    // is inserted, with the same arguments in both calls.
                    if(dbHelper.checkUserIdExists(userId)) {
                        dbHelper.updateUserData(userId, deviceId, email, password, facebookId, activeflag, 0, accessLevel, companyId,
                                companyGroupId, moodFrequency, salesFrequency, addedon, updatedon);
                    }else {
                        dbHelper.insertUserData(userId, deviceId, email, password, facebookId, activeflag, 0, accessLevel, companyId,
                                companyGroupId, moodFrequency, salesFrequency, addedon, updatedon);
                    }

                // Each section array must be present, even when empty: a missing key throws and
                // ends the pass here, while an empty array just skips the loop.
                JSONArray salesMetricsArr = resultObject.getJSONArray("salesMetrics");

                    for(int i=0;i<salesMetricsArr.length();i++){
                        JSONObject salesMetricsObj = salesMetricsArr.getJSONObject(i);

                        String salesmetricsid = salesMetricsObj.getString("salesmetricsid");
                        String salesMetricUserId = salesMetricsObj.getString("userid");
                        String metricTitle = salesMetricsObj.getString("metrictitle");
                        String salesMetricsIsActive = salesMetricsObj.getString("isactive");
                        String  salesMetricsAddedToGMT = salesMetricsObj.getString("addedon");
                        String  salesMetricsUpdatedToGMT = salesMetricsObj.getString("updatedon");
                        String  salesMetricsGroupId = salesMetricsObj.getString("groupid");
                        String salesMetricsAddedon=SalesAppCalenderUtils.gmtToLocalDate(salesMetricsAddedToGMT);
                        String salesMetricsUpdatedon=SalesAppCalenderUtils.gmtToLocalDate(salesMetricsUpdatedToGMT);

                        SetMetricsListData metricsData = new SetMetricsListData();
                        // Metric id, user id and group id are parsed as numbers; a non-numeric
                        // value, such as the text null, throws NumberFormatException, which is
                        // caught at the end and abandons all remaining items and sections.
                        Long salesMetricsId = Long.parseLong(salesmetricsid);
                        int userIdSalesm = Integer.parseInt(salesMetricUserId);
                        int isActiveSalesm = (salesMetricsIsActive.equalsIgnoreCase("1")? 1:0);
                        // A new color is drawn for each metric on every fetch and set on the
                        // object passed to both the update and the insert; rows are marked synced
                        // with 1 because they came from the server.
                        int colorSalesm = SalesAppColorUtils.getColor();
                        int isSyncedSalesm = 1;
                        int groupIdSalesm = Integer.parseInt(salesMetricsGroupId);

                        metricsData.setSalesmetricsid(salesMetricsId);
                        metricsData.setUserid(userIdSalesm);
                        metricsData.setMetrictitle(metricTitle);
                        metricsData.setIsactive(isActiveSalesm);
                        metricsData.setAddedon(salesMetricsAddedon);
                        metricsData.setUpdatedon(salesMetricsUpdatedon);
                        metricsData.setIssynced(isSyncedSalesm);
                        metricsData.setColor(colorSalesm);
                        metricsData.setGroupId(groupIdSalesm);
                        // Existence is checked by metric id alone, whereas the mood metrics below
                        // are matched by metric id together with user id.
                        if(dbHelper.checkMetricExists(salesmetricsid)){
                            dbHelper.updateSetMetrics(metricsData);
                        }else {
                            dbHelper.insertSetMetrics(metricsData);
                        }

                  }

                JSONArray moodMetricsArr = resultObject.getJSONArray("moodMetrics");

                    for(int i=0;i<moodMetricsArr.length();i++){
                        JSONObject moodMetricsObj = moodMetricsArr.getJSONObject(i);

                        String moodmetricsid = moodMetricsObj.getString("moodmetricsid");
                        String userIdMood = moodMetricsObj.getString("userid");
                        String moodReason = moodMetricsObj.getString("moodreason");
                        String moodMetricsIsActive = moodMetricsObj.getString("isactive");
                        String  moodMetricsAddedToGMT = moodMetricsObj.getString("addedon");
                        String  moodMetricsUpdatedToGMT = moodMetricsObj.getString("updatedon");
                        String moodMetricsAddedon=SalesAppCalenderUtils.gmtToLocalDate(moodMetricsAddedToGMT);
                        String moodMetricsUpdatedon=SalesAppCalenderUtils.gmtToLocalDate(moodMetricsUpdatedToGMT);

                        int isActiveMm = (moodMetricsIsActive.equalsIgnoreCase("1")? 1:0);
                        // As with sales metrics, a fresh color is drawn for every mood metric on
                        // each fetch.
                        int colorMm = SalesAppColorUtils.getColor();

                        // Title, mood title and mood reason all receive the same moodreason text.
                        MoodMetrics moodData = new MoodMetrics();
                        moodData.setColor(colorMm);
                        moodData.setTitle(moodReason);
                        moodData.setMoodtitle(moodReason);
                        moodData.setUserid(Integer.parseInt(userIdMood));
                        moodData.setMoodmetricsid(Integer.parseInt(moodmetricsid));
                        moodData.setAddedon(moodMetricsAddedon);
                        moodData.setUpdatedon(moodMetricsUpdatedon);
                        moodData.setIsactive(isActiveMm);
                        moodData.setIssynced(1);
                        moodData.setMoodreason(moodReason);

                        // Matched by mood metric id and user id, so the same id under two user ids
                        // gives two separate rows.
                        if(dbHelper.checkMoodMetricExists(moodmetricsid,userIdMood)){
                            dbHelper.updateMoodMetrics(moodData);
                        }else {
                            dbHelper.insertMoodMetrics(moodData);
                        }
                    }

                        // Runs after both metric sections, so the title lookup by metric id and
                        // user id below happens once this pass's metrics have already been
                        // written.
                        JSONArray salesHistoryArr = resultObject.getJSONArray("salesHistory");
                        for(int i=0;i<salesHistoryArr.length();i++) {
                            JSONObject salesHistoryObj = salesHistoryArr.getJSONObject(i);

                            String metricslogid = salesHistoryObj.getString("metricslogid");
                            String userIdHis = salesHistoryObj.getString("userid");
                            String salesMetricId_his = salesHistoryObj.getString("salesmetricsid");
                            String metricvalue_his = salesHistoryObj.getString("metricvalue");
                            String metricnote_his = salesHistoryObj.getString("metricnote");
                            String isactive_his = salesHistoryObj.getString("isactive");
                            String logdate_his = salesHistoryObj.getString("logdate");
                            String addedon_his_gmt = salesHistoryObj.getString("addedon");
                            String updatedon_his_gmt = salesHistoryObj.getString("updatedon");
                            // The log date goes from GMT to local text, then to milliseconds, then
                            // to an hour value from getHoursFromDate; the local text, the
                            // milliseconds and the hour are all stored with the entry.
                            String  logdate_his_local=SalesAppCalenderUtils.gmtToLocalDate(logdate_his);
                            String  addedon_his=SalesAppCalenderUtils.gmtToLocalDate(addedon_his_gmt);
                            SalesAppCalenderUtils.gmtToLocalDate(updatedon_his_gmt);
                            long logged_date = SalesAppCalenderUtils.getDateInMillis(logdate_his_local);
                            int time_h = SalesAppCalenderUtils.getHoursFromDate(logged_date);
                            // The active flag stays a string, 1 or 0, here, unlike the int flags
                            // in the other sections.
                            String isactive_user_his = (isactive_his.equalsIgnoreCase("1")? "1":"0");
                            String metricTitleHis= dbHelper.getSalesMetricTitle(salesMetricId_his,userIdHis);

                            // metricvalue is parsed with Integer.parseInt, so a value such as 2.5
                            // throws NumberFormatException and ends the whole pass at this item.
                            boolean salesLogExists = dbHelper.checkSalesLogExists(metricslogid,userIdHis);
                            if(salesLogExists)
                                dbHelper.updateSalesLogData(Long.parseLong(metricslogid),Integer.parseInt(salesMetricId_his),userIdHis,
                                        metricTitleHis,Integer.parseInt(metricvalue_his),metricnote_his,isactive_user_his,"1",addedon_his,
                                        logdate_his_local,logged_date,time_h);
                            else
                                dbHelper.insertSalesLogData(Long.parseLong(metricslogid),Integer.parseInt(salesMetricId_his),userIdHis,
                                        metricTitleHis,Integer.parseInt(metricvalue_his),metricnote_his,isactive_user_his,"1",addedon_his,logdate_his_local,logged_date,time_h);

                        }

                        // Mood history is matched by log id and user id; moodmetricsids is stored
                        // as the raw string it arrives in.
                        JSONArray moodHistoryArr = resultObject.getJSONArray("moodHistory");
                        for(int i=0;i<moodHistoryArr.length();i++) {
                            JSONObject moodHistoryObj = moodHistoryArr.getJSONObject(i);
                            String moodlogid_m = moodHistoryObj.getString("moodlogid");
                            String userid_m = moodHistoryObj.getString("userid");
                            String moodmetricsids_m = moodHistoryObj.getString("moodmetricsids");
                            String moodstatus_m = moodHistoryObj.getString("moodstatus");
                            String moodNote_m = moodHistoryObj.getString("moodnote");
                            String isactive_user_m = moodHistoryObj.getString("isactive");
                            String addedon_m = moodHistoryObj.getString("addedon");
                            String updatedon_m = moodHistoryObj.getString("updatedon");
                            String  addedon_his = SalesAppCalenderUtils.gmtToLocalDate(addedon_m);
                            String  updatedon_his = SalesAppCalenderUtils.gmtToLocalDate(updatedon_m);
                            // No log date is read for mood entries, so the hour comes from the
                            // local added date; only the insert receives that hour.
                            long time_m = SalesAppCalenderUtils.getDateInMillis(addedon_his);
                            int time_hm = SalesAppCalenderUtils.getHoursFromDate(time_m);
                            int isactive_m = (isactive_user_m.equalsIgnoreCase("1")? 1:0);

                            // moodstatus and userid must parse as ints, and the log id as a long,
                            // before either call runs.
                            if(dbHelper.checkMoodLogExists(moodlogid_m,userid_m))
                                dbHelper.updateMoodLogEntry(Long.parseLong(moodlogid_m),Integer.parseInt(userid_m),
                                    moodmetricsids_m,"",Integer.parseInt(moodstatus_m),isactive_m,addedon_his,1,moodNote_m,updatedon_his);
                            else
                                dbHelper.insertMoodLogEntry(Long.parseLong(moodlogid_m),Integer.parseInt(userid_m),
                                    moodmetricsids_m,"",Integer.parseInt(moodstatus_m),isactive_m,addedon_his,1,moodNote_m,updatedon_his,time_hm);

                        }

                        JSONArray eventLogArr = resultObject.getJSONArray("eventLog");
                        for(int i=0;i<eventLogArr.length();i++) {
                            JSONObject eventLogObj = eventLogArr.getJSONObject(i);

                            String eventlogid_el = eventLogObj.getString("eventlogid");
                            String userid_el = eventLogObj.getString("userid");
                            String eventtype_el = eventLogObj.getString("eventtype");
                            String eventtime_el = eventLogObj.getString("eventtime");
                            String eventnotes_el = eventLogObj.getString("eventnotes");
                            String addedon_el = eventLogObj.getString("addedon");
                            String updatedon_el = eventLogObj.getString("updatedon");
                            String isactive_el = eventLogObj.getString("isactive");
                            String  eventime=SalesAppCalenderUtils.gmtToLocalDate(eventtime_el);
                            String  addedon_ev=SalesAppCalenderUtils.gmtToLocalDate(addedon_el);
                            String  updatedon_ev=SalesAppCalenderUtils.gmtToLocalDate(updatedon_el);
                            // The local event time is also converted to milliseconds and stored
                            // next to its text form.
                            long start_time_ms = SalesAppCalenderUtils.convertDateToMs(eventime);
                            int isactive_ul = (isactive_el.equalsIgnoreCase("1")? 1:0);

                            // Event type names are matched ignoring case, so BreakStart maps to
                            // BREAK_START; any other name leaves 0, and the entry is still written
                            // with it.
                            int eventTypeInt = 0;
                            if(eventtype_el.equalsIgnoreCase("startday")) eventTypeInt = HomeStatisticsActivity.START_DAY;
                            else if(eventtype_el.equalsIgnoreCase("endday")) eventTypeInt = HomeStatisticsActivity.END_DAY;
                            else if(eventtype_el.equalsIgnoreCase("breakstart")) eventTypeInt = HomeStatisticsActivity.BREAK_START;
                            else if(eventtype_el.equalsIgnoreCase("breakend")) eventTypeInt = HomeStatisticsActivity.END_BREAK;

                            // Same upsert by event log id and user id as the other sections, with
                            // the branches in the opposite order.
                            boolean evLogExists = dbHelper.checkEventLogExists(eventlogid_el,userid_el);
                            if(!evLogExists)
                                dbHelper.insertEventLog(Long.parseLong(eventlogid_el),userid_el,eventTypeInt,eventime,"",
                                    addedon_ev,updatedon_ev,0,isactive_ul,1,start_time_ms);
                            else
                                dbHelper.updateEventLogByEventLogId(Long.parseLong(eventlogid_el),userid_el,
                                    eventTypeInt,eventime,"",addedon_ev,updatedon_ev,0,isactive_ul,1,start_time_ms);
                        }

                        JSONArray reminderDetailsArr = resultObject.getJSONArray("reminderDetails");
                        for(int i=0;i<reminderDetailsArr.length();i++) {
                            JSONObject reminderDetailsObj = reminderDetailsArr.getJSONObject(i);
                            String remindersettingId_f = reminderDetailsObj.getString("remindersettingid");
                            String userid_f = reminderDetailsObj.getString("userid");
                            String remindertype_f = reminderDetailsObj.getString("remindertype");
                            String is_random_f = reminderDetailsObj.getString("is_random");
                            String remindertime_f = reminderDetailsObj.getString("remindertime");
                            String isActive_f = reminderDetailsObj.getString("isactive");
                            String addedon_f = reminderDetailsObj.getString("addedon");
                            String updatedon_f = reminderDetailsObj.getString("updatedon");

                            String addedon_f_local=SalesAppCalenderUtils.gmtToLocalDate(addedon_f);
                            String updatedon_f_local=SalesAppCalenderUtils.gmtToLocalDate(updatedon_f);

                            // Any reminder type other than the exact text mood becomes SALES;
                            // matching is case-sensitive, so Mood also maps to SALES.
                            int remindertypeInt_f = NotificationReminderActivity.SALES;
                            if (remindertype_f.equals("mood")) {
                                remindertypeInt_f = NotificationReminderActivity.MOOD;
                            }

                            int isactiveInt_f = isActive_f.equals("1") ? 1 : 0;

                            Log.d("reminder time in fetch", remindertime_f);

                            // is_random and remindertime must parse as numbers; the insert also
                            // receives the setting id a second time as its final argument, which
                            // the update does not.
                            if (dbHelper.checkReminderExists(remindersettingId_f, userid_f))
                                dbHelper.updateReminderSettingData(Long.parseLong(remindersettingId_f), userid_f, 0,
                                        remindertypeInt_f, isactiveInt_f, 1, addedon_f_local, updatedon_f_local, Integer.parseInt(is_random_f)
                                        , Long.parseLong(remindertime_f));
                            else
                                dbHelper.insertReminderSettingData(Long.parseLong(remindersettingId_f), userid_f, 0,
                                        remindertypeInt_f, isactiveInt_f, 1, addedon_f_local, updatedon_f_local
                                        , Integer.parseInt(is_random_f), Long.parseLong(remindertime_f), Long.parseLong(remindersettingId_f));

                        }


                JSONArray reminderLogDetailsArr = resultObject.getJSONArray("reminderLogDetails");
                        for(int i=0;i<reminderLogDetailsArr.length();i++) {
                            JSONObject reminderLogDetailsObj = reminderLogDetailsArr.getJSONObject(i);

                            String reminderlogid_f = reminderLogDetailsObj.getString("reminderlogid");
                            String remindersettingid = reminderLogDetailsObj.getString("remindersettingid");
                            String userid_f = reminderLogDetailsObj.getString("userid");
                            String remindertext_f = reminderLogDetailsObj.getString("remindertext");
                            String remindertype_f = reminderLogDetailsObj.getString("remindertype");
                            String isread_f = reminderLogDetailsObj.getString("isread");
                            String addedon_f = reminderLogDetailsObj.getString("addedon");
                            String updatedon_f = reminderLogDetailsObj.getString("updatedon");
                            String addedon_f_local = SalesAppCalenderUtils.gmtToLocalDate(addedon_f);
                            String updatedon_f_local = SalesAppCalenderUtils.gmtToLocalDate(updatedon_f);

                            // The added date in milliseconds is passed only to the insert.
                            long timeInMS_f = SalesAppCalenderUtils.convertDateToMs(addedon_f_local);

                            // Read state defaults to 1: only the exact text false gives 0, so
                            // true, 0 or null all count as read.
                            int isreadInt_f = 1;
                            if (isread_f.equals("false")) {
                                isreadInt_f = 0;
                            }
                            // Unlike reminder settings, a type that is neither sales nor mood,
                            // including different case, stays 0 here instead of falling back to
                            // SALES.
                            int remTypeInt_f = 0;
                            if (remindertype_f.equals("sales")) {
                                remTypeInt_f = NotificationReminderActivity.SALES;
                            } else if (remindertype_f.equals("mood")) {
                                remTypeInt_f = NotificationReminderActivity.MOOD;
                            }

                            // Existence is checked with the log id parsed to a long plus the user
                            // id, so a non-numeric id throws before the check runs.
                            if (dbHelper.checkReminderLogIdExists(Long.parseLong(reminderlogid_f), userid_f))
                                dbHelper.updateReminderLogData(Long.parseLong(reminderlogid_f), userid_f, remindertext_f,
                                        remTypeInt_f, isreadInt_f, 1, 0, addedon_f_local, updatedon_f_local);
                            else
                                dbHelper.insertReminderLogData(Long.parseLong(reminderlogid_f), userid_f, remindertext_f,
                                        remTypeInt_f, isreadInt_f, 1, 0, addedon_f_local, updatedon_f_local, timeInMS_f);

                        }

                 // Company group fields, dates included, are stored exactly as received, with no
                 // GMT conversion or number parsing, and are matched by group id alone.
                 JSONArray companyGroupsArr = resultObject.getJSONArray("companyGroups");
                        for(int i=0;i<companyGroupsArr.length();i++) {
                            JSONObject companyGroupsObj = companyGroupsArr.getJSONObject(i);
                            String companygroupid = companyGroupsObj.getString("companygroupid");
                            String companyid_cp = companyGroupsObj.getString("companyid");
                            String groupname_cp = companyGroupsObj.getString("groupname");
                            String status_cp = companyGroupsObj.getString("status");
                            String addedon_cp = companyGroupsObj.getString("addedon");
                            String updatedon_cp = companyGroupsObj.getString("updatedon");
                                    if (dbHelper.checkCompanyGroupIdExists(companygroupid))
                                        dbHelper.updateCompanyGroupsData( companygroupid, companyid_cp, groupname_cp, status_cp,
                                                addedon_cp, updatedon_cp);
                                    else
                                        dbHelper.insertCompanyGroupsData(companygroupid, companyid_cp, groupname_cp, status_cp,
                                                addedon_cp, updatedon_cp);
                        }

                    // Reached only when every section above has parsed without an exception. The
                    // timestamp is the device's current time in GMT and becomes the next request's
                    // timestamp. The session token and user id from userInformation overwrite the
                    // ones RefreshTokenTask saved.
                    PrefManager.saveStringPreferences(mContext,"timestamp",SalesAppCalenderUtils.getCurrentTimeInGMT());
                    PrefManager.saveStringPreferences(mContext,"session_token",sessionToken);
                    PrefManager.saveStringPreferences(mContext,"user_id",userId);
                    PrefManager.saveStringPreferences(mContext,"company_id",companyId);
                    PrefManager.saveStringPreferences(mContext,"is_edit_group",editGroup);
                    PrefManager.saveStringPreferences(mContext,"cg_group_id",companyGroupId);

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }

    }

 /**
  * Registers this device and stores the returned session token, user id and company id, then
  * starts RefreshTokenTask rather than FetchDataApi, so a newly registered device refreshes its
  * token before its first fetch.
  */
 private class RegisterDeviceTask extends AsyncTask<String, String, String> {
     String result = null;

     @Override
     protected String doInBackground(String... args) {
         JSONObject jsonRequest = new JSONObject();
         Log.d("deviceid", SalesAppUtils.getDeviceId(mContext));
         // The language comes from the default locale's display name: only the name English gives
         // en, and every other name, for example svenska or Deutsch, sends sv.
         String locSelected=Locale.getDefault().getDisplayLanguage();
         String language="en";
         if(locSelected.equals("English")){
             language="en";
         }else{
             language="sv";
         }
         try {
             jsonRequest.put("deviceid", SalesAppUtils.getDeviceId(mContext));
             jsonRequest.put("lang",language);
             jsonRequest.put("cid","3");
         } catch (JSONException e) {
             e.printStackTrace();
         }
         // As in the other tasks, a null reply makes onPostExecute do nothing, so registration is
         // not retried and no token is stored.
         result = PostJsonToServer.postjsonDataToServer(jsonRequest, "https://api.service.example:916/api/v2/salesappphp/registerDevice",mContext);
         return result;
     }

     @Override
     protected void onPostExecute(String result) {
         // the response carries the session token, so only its presence is logged
         System.out.println("register api response:  "+(null!=result ? "received" : "null"));
         if(null!=result){
             try {
                 JSONObject jsonObject = new JSONObject(result);
                 String isError = jsonObject.getString("is_error");
                 String message =  jsonObject.getString("message");
                 // The registration reply uses other key names than the refresh reply, user_id and
                 // session_token instead of userid and new_session_token; all of these must be
                 // present, or JSONException skips the saves and the chained refresh.
                 JSONObject resultObject = jsonObject.getJSONObject("result");
                 String userId = resultObject.getString("user_id");
                 String deviceId = resultObject.getString("did");
                 String sessionToken = resultObject.getString("session_token");
                 String companyId = resultObject.getString("company_id");
                 // Saved before RefreshTokenTask starts because that task reads session_token and
                 // user_id from preferences in doInBackground; without them the refresh would send
                 // empty values.
                 PrefManager.saveStringPreferences(mContext,"session_token",sessionToken);
                 PrefManager.saveStringPreferences(mContext,"user_id",userId);
                 PrefManager.saveStringPreferences(mContext,"company_id",companyId);
                 if(SalesAppUtils.ConnectionDetector(mContext)){
                     new RefreshTokenTask().execute();
                 }else{
                     Toast.makeText(mContext,internetIssue,Toast.LENGTH_SHORT).show();
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
     }
 }
}
