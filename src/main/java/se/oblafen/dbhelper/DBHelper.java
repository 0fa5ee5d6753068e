/*
 * Keeps the app's local records in one SQLite database of nine tables: event log, mood log, mood
 * metrics, sales log, sales metrics, users, reminder settings, reminder log and company groups.
 * Callers get the shared instance from getInstance and call open(), which fetches a writable
 * database from the inner SQLiteOpenHelper; that helper creates every table the first time the
 * file is opened. Each table has insert, update, existence-check and read methods. Writes go
 * through ContentValues by column name. Most reads run "select *" and pick columns by position, so
 * they depend on the column order in the CREATE strings. Most rows carry isactive and issynced
 * flags: reads filter on isactive=1, the pending methods collect issynced=0 rows, and the
 * after-sync methods swap a row's local id for a new one and set the flag.
 */
package se.oblafen.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import se.oblafen.events.EventLog;
import se.oblafen.metrics.SetMetricsListData;
import se.oblafen.model.CompanyGroups;
import se.oblafen.model.ReminderLog;
import se.oblafen.model.ReminderSetting;
import se.oblafen.mood.MoodLog;
import se.oblafen.mood.MoodMetrics;
import se.oblafen.profile.UserData;
import se.oblafen.salescalc.SalesLog;

/**
 * Every data method uses the db field set by open(), so open() must run before any of them and
 * again after close(). Every column is declared text not null, so numbers written through
 * ContentValues are stored as text and read back with getString and parse calls.
 */
public class DBHelper {

	// ---------------------------- DBHelper Instance Creation ----------------------------------------------

	private static DBHelper mInstance = null;

	// ---------------------------- Database Variables Definition ----------------------------------------------

	public static final String _ID = "_id";
	/**
	 * SQLiteOpenHelper uses this file name. Every DBHelper instance opens the same database file
	 * through its own helper.
	 */
	private static final String DATABASE_NAME = "salesdb";
	/**
	 * When this number is raised, SQLiteOpenHelper calls onUpgrade on devices that hold the older
	 * file, and onUpgrade drops and recreates every table. The stored rows are lost.
	 */
	private static final int DATABASE_VERSION = 1;

	// ---------------------------- Event Log Table ----------------------------------------------
	public static final String EVENT_LOG_TABLE = "eventlog";
	/**
	 * This id is a separate text column from the autoincrement _id. The update, exists and
	 * after-sync methods look rows up by this column, and _id is never used as a key. The "select
	 * *" readers place it at index 1, right after _id at index 0.
	 */
	public static final String EVENT_LOG_ID = "event_log_id";
	public static final String EVENT_LOG_USERID = "user_id";
	public static final String EVENT_TYPE = "event_type";
	public static final String EVENT_TIME = "event_time";
	public static final String EVENT_NOTES = "event_notes";
	public static final String EVENT_ADDED_ON = "event_added_on";
	/**
	 * Three tables share this column name: event log, mood metrics and sales metrics. The
	 * after-sync methods for the metric tables write it under this one constant.
	 */
	public static final String UPDATEDON = "updatedon";
	/**
	 * The readers take this column from index 8. The min/max day methods return it as a long, and
	 * both day queries sort on it.
	 */
	public static final String EVENT_LOG_TIME_IN_MS = "event_log_time_in_ms";
	/**
	 * This column sits at index 9 of the event log. insertEventLog and updateEventLogByEventLogId
	 * take it as a long and store it as text, and the readers parse it back with Long.parseLong.
	 */
	public static final String EVENT_LOG_TOTAL_BREAK_TIME =  "total_break_time";
	public static final String EVENT_IS_ACTIVE = "event_is_active";
	public static final String EVENT_IS_SYNCED = "event_is_syced";

	// ---------------------------- Mood Log Table ----------------------------------------------

	public static final String MOOD_LOG_TABLE = "moodlog";
	/**
	 * The mood log columns in table order start at index 1 with this id: userid 2, metric ids 3,
	 * reasons 4, status 5, isactive 6, addedon 7, updatedon 8, issynced 9, note 10 and hour 11.
	 * The positional readers below follow that order.
	 */
	public static final String MOOD_LOG_ID = "moodlogid";
	public static final String MOOD_LOG_USERID = "userid";
	public static final String MOOD_LOG_METRICS_IDS = "moodmetricsids";
	public static final String MOOD_LOG_REASONS = "moodreasons";
	public static final String MOOD_LOG_MOOD_STATUS = "moodstatus";
	public static final String MOOD_LOG_ISACTIVE = "isactive";
	public static final String MOOD_LOG_ADDEDON = "addedon";
	public static final String MOOD_LOG_ISSYNCED = "issynced";
	public static final String MOOD_NOTE_TEXT = "noteText";
	/**
	 * The mood hour sits at index 11. getLeastHourForMoodLogPerDay reads it there, and
	 * getMoodLogPerHourData filters on it with the hour written straight into the SQL.
	 */
	public static final String MOOD_LOG_HOUR_TIME = "hourtime";
	public static final String MOOD_LOG_UPDATEDON = "updatedon";
	
	// ---------------------------- User Mood Metrics Table ----------------------------------------------

	public static final String MOOD_METRICS_TABLE = "moodmetrics";
	/**
	 * The mood metrics columns in table order are: id 1, userid 2, reason 3, isactive 4, issynced
	 * 5, addedon 6, color 7, reason text 8 and updatedon 9. getPendingMoodMetricSyncData reads
	 * them by these positions.
	 */
	public static final String MOOD_METRICS_ID = "moodmetricsid";
	public static final String MOOD_METRICS_USERID = "userid";
	public static final String MOOD_METRICS_MOOD_REASON = "moodreason";
	public static final String MOOD_METRICS_ISACTIVE = "isactive";
	public static final String MOOD_METRICS_ISSYNCED = "issynced";
	public static final String MOOD_METRICS_COLOR = "color";
	public static final String MOOD_METRICS_REASON_TEXT = "reasonText";
	public static final String MOOD_METRICS_ADDEDON= "addedon";
	
	// ---------------------------- Sales Log Table ----------------------------------------------

	public static final String SALES_LOG_TABLE = "saleslog";
	/**
	 * The sales log columns in table order are: id 1, metric id 2, userid 3, title 4, value 5,
	 * note 6, isactive 7, issynced 8, date 9, date in seconds 10, time 11 and addedon 12. The
	 * SalesLog readers fetch indices 1 to 9, 11 and 12 at these positions.
	 */
	public static final String SALES_LOG_ID = "saleslogid";
	/**
	 * This column has the same name as SALES_METRICS_ID, so a sales log row points to its metric
	 * by that shared column name. The sales log readers pass this value to
	 * getSalesMetricsBasedOnID to find the colour.
	 */
	public static final String SALES_LOG_METRIC_ID = "salesmetricsid";
	public static final String SALES_LOG_USERID = "userid";
	public static final String SALES_LOG_TITLE = "sales_title";
	public static final String SALES_LOG_METRIC_VALUE = "matricvalue";
	public static final String SALES_LOG_METRIC_NOTE = "metricnote";
	public static final String SALES_LOG_IS_ACTIVE = "isactive";
	public static final String SALES_LOG_ISSYNCED = "issynced";
	public static final String SALES_LOG_DATE = "sales_log_date";
	/**
	 * Only getMinDateFromSalesLogDate reads this column, and it does so through MIN(). The other
	 * readers skip index 10.
	 */
	public static final String SALES_LOG_DATE_IN_SECONDS = "log_date_in_secs";
	/**
	 * The hourly queries filter on this column with the hour written into the SQL. The least-hour
	 * methods read it at index 11 and parse it as an int.
	 */
	public static final String SALES_LOG_TIME = "sales_log_time";
	public static final String SALES_LOG_ADDEDON = "addedon";

	// ---------------------------- Sales Metrics Table ----------------------------------------------
	public static final String SALES_METRICS_TABLE = "salesmetrics";
	/**
	 * The sales metrics columns in table order are: id 1, userid 2, title 3, isactive 4, issynced
	 * 5, addedon 6, updatedon 7, color 8, title text 9 and group id 10. getPendingSetMetricsList
	 * reads by these positions. Projection-based reads use their own order instead.
	 */
	public static final String SALES_METRICS_ID = "salesmetricsid";
	public static final String SALES_METRICS_USERID = "userid";
	public static final String SALES_METRICS_TITLE = "metrictitle";
	public static final String SALES_METRICS_IS_ACTIVE = "isactive";
	public static final String SALES_METRICS_ISSYNCED = "issynced";
	public static final String SALES_METRICS_ADDEDON = "addedon";
	public static final String SALES_METRICS_COLOR = "color";
	public static final String SALES_METRICS_TITLE_TEXT = "titleText";
	/**
	 * insertSetMetrics and updateSetMetrics write the group id, and getSalesMetrics returns it as
	 * the last projected column, at index 8 of its cursor.
	 */
	public static final String GROUP_ID = "groupid";

	// ---------------------------- User Table ----------------------------------------------
	public static final String USERS_TABLE = "users";
	/**
	 * The users columns in table order are: userid 1, deviceid 2, email 3, password 4, facebookid
	 * 5, isactive 6, issynced 7, crossId 8, companyId 9, companyGroupId 10, moodFrequency 11,
	 * addedon 12, updatedon 13 and salesFrequency 14. getPendingUsersDataToSync reads them by
	 * these indices.
	 */
	public static final String USER_ID = "userid";
	public static final String DEVICE_ID = "deviceid";
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String FACEBOOK_ID = "facebookid";
	public static final String IS_ACTIVE = "isactive";
	public static final String IS_SYNCED = "issynced";
	public static final String CROSS_ID = "crossId";
	public static final String COMPANY_ID = "companyId";
	public static final String GROUP_COMPANYID = "companyGroupId";
	public static final String MOOD_FREQUENCY = "moodFrequency";
	public static final String USER_ADDED_ON = "addedon";
	public static final String USER_UPDATED_ON = "updatedon";
	public static final String SALES_FREQUENCY = "salesFrequency";
	
	// ---------------------------- Reminder Settings Table ----------------------------------------------

	public static final String REMINDER_SETTINGS_TABLE = "remindersettings";
	/**
	 * The reminder settings columns are: id 1, user 2, frequency 3, type 4, isactive 5, issynced
	 * 6, addedon 7, updatedon 8, israndom 9, time 10 and settingid1 11. The two ReminderSetting
	 * readers parse by these positions.
	 */
	public static final String REMINDER_SETTING_ID = "remindersettingid";
	public static final String REMINDER_SETTING_USER_ID = "reminderuserid";
	public static final String REMINDER_FREQUENCY = "reminderfrequency";
	public static final String REMINDER_TYPE = "remindertype";
	public static final String REMINDER_IS_ACTIVE = "isactive";
	public static final String REMINDER_IS_SYNCED = "issynced";
	public static final String REMINDER_ADDEDON = "addedon";
	public static final String REMINDER_UPDATED_ON = "updatedon";
	public static final String REMINDER_IS_RANDOM = "israndom";
	public static final String REMINDER_IS_REMINDER_TIME = "remindertime";
	/**
	 * Only the insert writes this second id. updateRemoveReminderSetting and
	 * updateReminderSettingForTime use it as their row key, and getSalesReminderSettingsData reads
	 * it at index 11.
	 */
	public static final String REMINDER_SETTING_ID_1 = "settingid1";
	
	// ---------------------------- Reminder Log Table ----------------------------------------------

	public static final String REMINDER_LOG_TABLE = "reminderlog";
	/**
	 * The reminder log columns are: id 1, userid 2, text 3, type 4, isread 5, isactive 6, issynced
	 * 7, addedon 8, updatedon 9 and time 10. The readers map indices 1 to 9. The time column at 10
	 * is used only for sorting in getReminderLogs.
	 */
	public static final String REMINDER_LOG_ID = "reminderlogid";
	public static final String REMINDER_LOG_USER_ID = "userid";
	public static final String REMINDER_LOG_TEXT = "remindertext";
	public static final String REMINDER_LOG_TYPE = "remindertype";
	public static final String REMINDER_LOG_IS_READ = "isread";
	public static final String REMINDER_LOG_IS_ACTIVE = "isactive";
	public static final String REMINDER_LOG_IS_SYNCED = "issynced";
	public static final String REMINDER_LOG_ADDEDON  = "addedon";
	public static final String REMINDER_LOG_UPDATED_ON = "updatedon";
	public static final String REMINDER_LOG_TIME = "reminderlogtime";
	
	// ---------------------------- Company Groups Table ----------------------------------------------

	public static final String COMPANY_GROUP_TABLE = "companygroups";
	/**
	 * Company group column names carry a cg_ prefix, so they stay distinct from the users columns
	 * companyId and companyGroupId.
	 */
	public static final String COMPANY_GROUP_ID = "cg_companygroupid";
	public static final String CG_COMPANY_ID = "cg_companyid";
	public static final String CG_GROUPNAME = "cg_groupname";
	public static final String CG_STATUS = "cg_status";
	public static final String CG_ADDEDON = "cg_addedon";
	public static final String CG_UPDATEDON = "cg_updatedon";
	/**
	 * The company groups table takes this column as its autoincrement key in place of _ID.
	 * getCompanyGroups still reads the data columns from index 1.
	 */
	public static final String C_G_ID = "cgid";

	// ---------------------------- Table Creation Statement ----------------------------------------------

    // ---------------------------- Event Log Table ----------------------------------------------
	
	private static final String CREATE_EVENT_LOG = 
			"create table "+EVENT_LOG_TABLE+
			"("+ _ID + " integer primary key autoincrement , "+ EVENT_LOG_ID +" text not null,"
			+ EVENT_LOG_USERID + " text not null,"+ EVENT_TYPE + " text not null,"+ EVENT_TIME + " text not null," 
			+EVENT_NOTES+" text not null,"+EVENT_ADDED_ON+" text not null,"+UPDATEDON+" text not null,"
			+EVENT_LOG_TIME_IN_MS+" text not null,"+EVENT_LOG_TOTAL_BREAK_TIME+" text not null,"+EVENT_IS_ACTIVE+" text not null,"
			+EVENT_IS_SYNCED+" text not null" +");";

	// ---------------------------- Mood Log Table ----------------------------------------------
	
	private static final String CREATE_MOOD_LOG =
			"create table "+MOOD_LOG_TABLE+
			"("+ _ID + " integer primary key autoincrement , "+ MOOD_LOG_ID +" text not null,"
			+ MOOD_LOG_USERID + " text not null,"+ MOOD_LOG_METRICS_IDS + " text not null,"+ MOOD_LOG_REASONS + " text not null,"
			+MOOD_LOG_MOOD_STATUS+" text not null,"+MOOD_LOG_ISACTIVE+" text not null,"+MOOD_LOG_ADDEDON+" text not null,"+MOOD_LOG_UPDATEDON+" text not null,"
			+MOOD_LOG_ISSYNCED+" text not null,"+MOOD_NOTE_TEXT+" text not null,"+MOOD_LOG_HOUR_TIME+" text not null"+");";

	// ---------------------------- User Mood Metrics Table ----------------------------------------------
	private static final String CREATE_MOOD_METRICS = "create table "+MOOD_METRICS_TABLE+"("+ _ID + " integer primary key autoincrement , "+ MOOD_METRICS_ID +" text not null,"
			+ MOOD_METRICS_USERID + " text not null,"+ MOOD_METRICS_MOOD_REASON + " text not null,"+ MOOD_METRICS_ISACTIVE + " text not null,"
			+MOOD_METRICS_ISSYNCED+" text not null,"+MOOD_METRICS_ADDEDON+" text not null,"+MOOD_METRICS_COLOR+" text not null,"
			+MOOD_METRICS_REASON_TEXT+" text not null,"+UPDATEDON+" text not null"+");";

	// ---------------------------- Sales Log Table ----------------------------------------------
	
	private static final String CREATE_SALES_LOG = 
			"create table "+SALES_LOG_TABLE+
			"("+ _ID + " integer primary key autoincrement , "+ SALES_LOG_ID +" text not null,"
			+ SALES_LOG_METRIC_ID + " text not null,"+ SALES_LOG_USERID + " text not null,"+ SALES_LOG_TITLE + " text not null,"
			+SALES_LOG_METRIC_VALUE+" text not null,"+SALES_LOG_METRIC_NOTE+" text not null,"+SALES_LOG_IS_ACTIVE+" text not null,"+SALES_LOG_ISSYNCED+" text not null,"
			+SALES_LOG_DATE+" text not null,"+SALES_LOG_DATE_IN_SECONDS+" text not null,"+SALES_LOG_TIME+" text not null,"+SALES_LOG_ADDEDON+" text not null"+");";

	// ---------------------------- Sales Metrics Table ----------------------------------------------
	
	private static final String CREATE_SALES_METRICS = 
			"create table "+SALES_METRICS_TABLE+
			"("+ _ID + " integer primary key autoincrement , "+ SALES_METRICS_ID +" text not null,"
			+ SALES_METRICS_USERID + " text not null,"+ SALES_METRICS_TITLE + " text not null,"+ SALES_METRICS_IS_ACTIVE + " text not null,"
			+SALES_METRICS_ISSYNCED+" text not null,"+SALES_METRICS_ADDEDON+" text not null,"+UPDATEDON+" text not null,"
			+SALES_METRICS_COLOR+" text not null,"+SALES_METRICS_TITLE_TEXT+" text not null,"+GROUP_ID+" text not null"+");";

	// ---------------------------- User Table ----------------------------------------------
	
    private static final String CREATE_USERS=
    		"create table "+USERS_TABLE+
			"("+ _ID + " integer primary key autoincrement , "+ USER_ID +" text not null,"
			+ DEVICE_ID + " text not null,"+ EMAIL + " text not null,"+ PASSWORD + " text not null,"
			+FACEBOOK_ID+" text not null,"+IS_ACTIVE+" text not null,"+IS_SYNCED+" text not null,"+CROSS_ID+" text not null,"
			+COMPANY_ID+" text not null,"+GROUP_COMPANYID+" text not null,"+MOOD_FREQUENCY+" text not null,"
			+USER_ADDED_ON+" text not null,"+USER_UPDATED_ON+" text not null,"+SALES_FREQUENCY+" text not null"+");";

	// ---------------------------- Reminder Settings Table ----------------------------------------------
	
	private static final String CREATE_REMINDER_SETTING = "create table "+REMINDER_SETTINGS_TABLE+"("+ _ID + " integer primary key autoincrement , "+ REMINDER_SETTING_ID +" text not null,"
			+ REMINDER_SETTING_USER_ID + " text not null,"+ REMINDER_FREQUENCY + " text not null,"+ REMINDER_TYPE + " text not null,"
			+REMINDER_IS_ACTIVE+" text not null,"+REMINDER_IS_SYNCED+" text not null,"+REMINDER_ADDEDON+" text not null,"+REMINDER_UPDATED_ON+" text not null,"
			+REMINDER_IS_RANDOM+" text not null,"+REMINDER_IS_REMINDER_TIME+" text not null,"+REMINDER_SETTING_ID_1+" text not null"+");";

	// ---------------------------- Reminder Log Table ----------------------------------------------
	
	private static final String CREATE_REMINDER_LOG = "create table "+REMINDER_LOG_TABLE+"("+ _ID + " integer primary key autoincrement , "+ REMINDER_LOG_ID +" text not null,"
			+ REMINDER_LOG_USER_ID + " text not null,"+ REMINDER_LOG_TEXT + " text not null,"+ REMINDER_LOG_TYPE + " text not null,"
			+REMINDER_LOG_IS_READ+" text not null,"+REMINDER_LOG_IS_ACTIVE+" text not null,"+REMINDER_LOG_IS_SYNCED+" text not null,"+REMINDER_LOG_ADDEDON+" text not null,"
			+REMINDER_LOG_UPDATED_ON+" text not null,"+REMINDER_LOG_TIME+" text not null"+");";

	// ---------------------------- Company Groups Table ----------------------------------------------

	private static final String CREATE_COMPANY_GROUP_TABLE = "create table "+COMPANY_GROUP_TABLE+
			"("+ C_G_ID + " integer primary key autoincrement , "+ COMPANY_GROUP_ID +" text not null,"
			+ CG_COMPANY_ID + " text not null,"+ CG_GROUPNAME + " text not null,"+ CG_STATUS + " text not null,"
			+CG_ADDEDON+" text not null,"+CG_UPDATEDON+" text not null"+");";
	
	// ---------------------------- All Classes Variables To Be Initated Here ----------------------------------------------

	private final Context context; 
	/**
	 * This is the SQLiteOpenHelper built in the constructor. open() asks it for the writable
	 * database, and close() closes that database.
	 */
	private DataBhelper dataHelper;
	/**
	 * This stays null until open() runs. Every query goes through this field, so calling any data
	 * method before open() throws a NullPointerException.
	 */
	private SQLiteDatabase db;
	
	// ---------------------------- Initializing Context Here ----------------------------------------------

    public DBHelper(Context ctx){
        this.context = ctx;
        // Building the helper does not touch the database file. The file is created or opened on
        // the first getWritableDatabase call in open().
        dataHelper = new DataBhelper(context);
	}

	// ---------------------------- Method will return if the instance is null then new is created else old is returned ----------------------------------------------
	
	public static DBHelper getInstance(Context ctx) {
        // The instance is created from the first context passed in and kept in a static field.
        // Later calls ignore their ctx argument and return that same object until removeInstance
        // clears it.
        if (mInstance == null) {
            mInstance = new DBHelper(ctx);
        }
        return mInstance;
    }
	
	public void removeInstance(){
		// After this, the next getInstance builds a fresh DBHelper with a new helper. Any caller
		// still holding the old object keeps using its own db field.
		mInstance = null;
		System.out.println(mInstance);
	}

	// ---------------------------- Method for checking if DB is open or not ----------------------------------------------
	
	public boolean isDbOpen() {
		// This only reports on the handle stored by open(). Before open() the field is null, so
		// open() must have run first.
		return db.isOpen();
	}

	// ---------------------------- Method to open database connection ----------------------------------------------

	public synchronized DBHelper open() throws SQLException {

		// getWritableDatabase creates the file and runs DataBhelper.onCreate when the database
		// does not exist yet. It runs onUpgrade when the stored version is lower than
		// DATABASE_VERSION. It throws when the database cannot be opened for writing.
		db = dataHelper.getWritableDatabase();
		// Returning this lets callers chain, as in getInstance(ctx).open().
		return this;   
	}

	// ---------------------------- Method to close database connection ----------------------------------------------

	public synchronized void close() {
		// Closing the helper closes the database held in db, so queries fail until open() is
		// called again.
		dataHelper.close();
	}

	
	// ---------------------------- Event Log Table Methods Start Here ----------------------------------------------
	
	// ---------------------------- Method to insert event log entry ----------------------------------------------
	
    public long insertEventLog(long event_log_id,String event_user_id,int event_type,String event_time,
    		String event_notes,String event_added_on,String event_updated_on,long event_total_break_time,
    		int event_is_active,int event_is_synced,long event_log_time_in_ms) {
        // Each argument goes to its column by name, so the order of the put calls does not matter.
        // Ints and longs end up as text because every column is declared text.
        ContentValues eventLogValues = new ContentValues();
        
        eventLogValues.put(EVENT_LOG_ID, event_log_id);
        eventLogValues.put(EVENT_LOG_USERID, event_user_id);
        eventLogValues.put(EVENT_TYPE, event_type);
        eventLogValues.put(EVENT_TIME, event_time);
        eventLogValues.put(EVENT_NOTES, event_notes);
        eventLogValues.put(EVENT_ADDED_ON, event_added_on);
        eventLogValues.put(UPDATEDON, event_updated_on);
        eventLogValues.put(EVENT_LOG_TIME_IN_MS, event_log_time_in_ms);
        eventLogValues.put(EVENT_LOG_TOTAL_BREAK_TIME,event_total_break_time);
        eventLogValues.put(EVENT_IS_ACTIVE, event_is_active);
        eventLogValues.put(EVENT_IS_SYNCED, event_is_synced);
        // insert returns the new _id, or -1 if the row could not be inserted, for example when a
        // not null column is left unset.
        return db.insert(EVENT_LOG_TABLE, null, eventLogValues);
    }    
	

    // ---------------------------- Method to update event log entry by event log id ----------------------------------------------
    
    public long updateEventLogByEventLogId(long event_log_id,String event_user_id,int event_type,String event_time,
    		String event_notes,String event_added_on,String event_updated_on,long event_total_break_time,
    		int event_is_active,int event_is_synced,long event_log_time_in_ms) {
    	// Every column is rewritten, including the id itself with the same value. The numeric id
    	// is also written directly into the WHERE clause, and every row whose event_log_id matches
    	// it is changed.
    	ContentValues eventLogValues=new ContentValues();
    	 eventLogValues.put(EVENT_LOG_ID, event_log_id);
         eventLogValues.put(EVENT_LOG_USERID, event_user_id);
         eventLogValues.put(EVENT_TYPE, event_type);
         eventLogValues.put(EVENT_TIME, event_time);
         eventLogValues.put(EVENT_NOTES, event_notes);
         eventLogValues.put(EVENT_ADDED_ON, event_added_on);
         eventLogValues.put(UPDATEDON, event_updated_on);
         eventLogValues.put(EVENT_LOG_TIME_IN_MS, event_log_time_in_ms);
         eventLogValues.put(EVENT_LOG_TOTAL_BREAK_TIME,event_total_break_time);
         eventLogValues.put(EVENT_IS_ACTIVE, event_is_active);
         eventLogValues.put(EVENT_IS_SYNCED, event_is_synced);
	 // The result is the number of rows updated. It is 0 when no row has this id.
	 return db.update(EVENT_LOG_TABLE,eventLogValues,EVENT_LOG_ID+"="+event_log_id,null);
    	
    }
   
    // ---------------------------- Method to check if the entry exists in event log table ----------------------------------------------
    
    public boolean checkEventLogExists(String event_log_id,String event_log_user_id){
    	// A row counts only when both the id and the user match. The same id stored under another
    	// user returns false.
    	String createQuery="Select * from "+EVENT_LOG_TABLE+" where "+EVENT_LOG_ID+" = ? and "+EVENT_LOG_USERID+"=?";
  		Cursor cursor=db.rawQuery(createQuery, new String[]{event_log_id, event_log_user_id});
  		// Both branches close the cursor before returning, so no cursor stays open whichever
  		// answer comes back.
  		if(cursor.getCount() > 0){
  			cursor.close();
  			return true;
  		}else{
  			cursor.close();
  			return false;
  		}
    }
 
    // ---------------------------- Method to get event log data on daily basis ----------------------------------------------
    
    public ArrayList<EventLog> getEventLogPerDay(String date,String event_user_id) throws SQLException{
    	ArrayList<EventLog> alEventLog=new ArrayList<EventLog>();
    	// On an empty table this returns the empty list without running the select. The count
    	// itself is a separate COUNT(*) query.
    	long rowCount=rowCountEventLog();
    	if(rowCount>0){
    	
    	Cursor cursor;
    	// The LIKE pattern wraps the date in %, so any event_time that contains the date text
    	// anywhere matches. The ORDER BY sorts the millisecond column as text, which gives numeric
    	// order only when all values have the same number of digits.
    	String selectQuery="select * from "+EVENT_LOG_TABLE+" where "+EVENT_TIME+" like ? and "+EVENT_IS_ACTIVE+"=1"+" and user_id=?"+" ORDER BY "+EVENT_LOG_TIME_IN_MS+" ASC";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+date+"%", event_user_id});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
                EventLog eventlog = new EventLog();
                // Indices follow the CREATE column order: 1 id, 2 user, 3 type, 4 time, 5 notes, 6
                // added, 7 updated, 8 time in ms, 9 break time, 10 active, 11 synced. Index 0, the
                // _id, is skipped.
                String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);
                String columnval9 = cursor.getString(9);
                String columnval10 = cursor.getString(10);
                String columnval11 = cursor.getString(11);
                
                
                // The id and user are parsed as int although the id is inserted as a long. A
                // stored value that is not a decimal int, or that is outside the int range, makes
                // parseInt throw NumberFormatException and ends the whole read.
                eventlog.setEventlogid(Integer.parseInt(columnval1));
                eventlog.setUserid(Integer.parseInt(columnval2));
                eventlog.setEventtype(columnval3);
                eventlog.setEventtime(columnval4);
                eventlog.setEventnotes(columnval5);
                eventlog.setAddedon(columnval6);
                eventlog.setUpdatedon(columnval7);
                eventlog.setIsactive(Integer.parseInt(columnval10));  
                eventlog.setIssynced(Integer.parseInt(columnval11));
                // The millisecond time and the break time are parsed as long. A row whose text in
                // these columns is not a number stops the loop with an exception.
                eventlog.setEvent_log_time_in_ms(Long.parseLong(columnval8));
                eventlog.setTotal_break_time(Long.parseLong(columnval9));
                alEventLog.add(eventlog);
                
            } while (cursor.moveToNext());
        }
        cursor.close();
    	
    }
    	return alEventLog;
    }
    // ---------------------------- Add To Sync Later Method To Push Unsynced Events To Server On Condition ----------------------------------------------
    
    public ArrayList<EventLog> getPendingEventLogDataToSync(String event_logs_user_id) throws SQLException{
	
    	ArrayList<EventLog> alEventLog=new ArrayList<EventLog>();
        Cursor cursor;
        // This selects the user's active rows that are not yet synced, with no ordering. The table
        // is not counted first, unlike getEventLogPerDay.
        String selectQuery="select * from "+EVENT_LOG_TABLE+" where "+EVENT_IS_SYNCED+"=0 and "+EVENT_IS_ACTIVE+"=1"+" and user_id=?";
        cursor = db.rawQuery(selectQuery, new String[]{event_logs_user_id});
        if (cursor.moveToFirst()) {
            do {
            	
                EventLog eventlog = new EventLog();
                String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);
                String columnval9 = cursor.getString(9);
                String columnval10 = cursor.getString(10);
                String columnval11 = cursor.getString(11);
                
                
                eventlog.setEventlogid(Integer.parseInt(columnval1));
                eventlog.setUserid(Integer.parseInt(columnval2));
                eventlog.setEventtype(columnval3);
                eventlog.setEventtime(columnval4);
                eventlog.setEventnotes(columnval5);
                eventlog.setAddedon(columnval6);
                eventlog.setUpdatedon(columnval7);
                eventlog.setIsactive(Integer.parseInt(columnval10));  
                eventlog.setIssynced(Integer.parseInt(columnval11));
                eventlog.setEvent_log_time_in_ms(Long.parseLong(columnval8));
                eventlog.setTotal_break_time(Long.parseLong(columnval9));
                alEventLog.add(eventlog);
                
            } while (cursor.moveToNext());
        }    	
      cursor.close();
      return alEventLog;
    }
    
    // ---------------------------- Method to call when event is synced to server ----------------------------------------------
   
    public long updateEventLogAfterSyncToServer(String old_event_log_id,String new_event_log_id,int event_is_synced){
    	ContentValues eventLogValues=new ContentValues();
    	// The id column is the match key, and it is rewritten in the same update. After this call
    	// the row can be found only by new_event_log_id.
    	eventLogValues.put(EVENT_LOG_ID, new_event_log_id);
    	eventLogValues.put(EVENT_IS_SYNCED, event_is_synced+"");
    	 // Only rows whose id equals old_event_log_id as text change. If the old id is not
    	 // present, the count is 0 and nothing happens.
    	 return db.update(EVENT_LOG_TABLE,eventLogValues,EVENT_LOG_ID+"=?",new String[]{old_event_log_id});
    }
    
    // ---------------------------- Method to get least time selected on daily basis ----------------------------------------------
    
    public long getMinTimeForDayStartEvent(String currentDay,int eventType,String event_log_user_id)throws SQLException{
    	// The result stays 0 when the table is empty or no row matches, so a caller cannot tell
    	// "no event" apart from a real value of 0.
    	long retVal=0;
    	String strTotalBreakTime=null;
    	long totalRowCount=rowCountEventLog();
    	if(totalRowCount>0){
    		Cursor cursor;
    		boolean isTimeGot=false;
    		// The event type is written into the SQL as a number. The date and user go in as bound
    		// arguments, and the date is wrapped in % for a substring match.
    		String selectQuery="select * from "+EVENT_LOG_TABLE+" where "+EVENT_TIME+" like ? and "+EVENT_IS_ACTIVE+"=1"+" and event_type="+eventType+" and "+EVENT_LOG_USERID+"=?"+" ORDER BY "+EVENT_LOG_TIME_IN_MS+" ASC";
            cursor = db.rawQuery(selectQuery, new String[]{"%"+currentDay+"%", event_log_user_id});
            if (cursor.moveToFirst()) {
                do {
                	// The loop visits every row but stores only the first one. With the ascending
                	// sort, that is the smallest millisecond value of the day for this event type.
                	if(isTimeGot==false){
                	strTotalBreakTime=cursor.getString(8);
                	isTimeGot=true;}
                } while (cursor.moveToNext());
            }
            cursor.close();
    		
    		
    	}
    	
    	// Index 8 is the millisecond time column, so the value returned is that row's time in ms.
    	// For example, a first row holding "1000" gives 1000.
    	if(strTotalBreakTime!=null){
    		retVal=Long.parseLong(strTotalBreakTime);
    	}
    	return retVal;
    }
    
    // ---------------------------- Method to get highest time selected on daily basis ----------------------------------------------
    
    public long getMaxTimeForDayEndEvent(String currentDay,int eventType,String event_log_user_id)throws SQLException{
    	// This is the same as getMinTimeForDayStartEvent except that the sort is descending, so
    	// the first row kept is the largest millisecond value. The result is still 0 when nothing
    	// matches.
    	long retVal=0;
    	String strTotalBreakTime=null;
    	long totalRowCount=rowCountEventLog();
    	if(totalRowCount>0){
    		Cursor cursor;
    		boolean isTimeGot=false;
    		String selectQuery="select * from "+EVENT_LOG_TABLE+" where "+EVENT_TIME+" like ? and "+EVENT_IS_ACTIVE+"=1"+" and event_type="+eventType+" and "+EVENT_LOG_USERID+"=?"+" ORDER BY "+EVENT_LOG_TIME_IN_MS+" DESC";
            cursor = db.rawQuery(selectQuery, new String[]{"%"+currentDay+"%", event_log_user_id});
            if (cursor.moveToFirst()) {
                do {
                	if(isTimeGot==false){
                	strTotalBreakTime=cursor.getString(8);
                	isTimeGot=true;}
                } while (cursor.moveToNext());
            }
            cursor.close();
    		
    		
    	}
    	
    	if(strTotalBreakTime!=null){
    		retVal=Long.parseLong(strTotalBreakTime);
    	}
    	return retVal;
    }
    
    // ---------------------------- Method to get row count from table ----------------------------------------------
    
    public long rowCountEventLog() {
    	// DatabaseUtils.queryNumEntries runs SELECT COUNT(*) on the whole table, covering every
    	// user and both active and inactive rows.
    	return android.database.DatabaseUtils.queryNumEntries(db, EVENT_LOG_TABLE);
    }
    
    // ---------------------------- Event Log Table Methods End Here ----------------------------------------------
    
    // ---------------------------- Sales Metrics Table Methods Start Here ----------------------------------------------

	// ---------------------------- Method to insert a sales metric ---------------------------
	
	/*
	 * @param: SetMetricsListData
	 * Its sales metrics list data class and we have used that class for inserting metrics in this table
	 * SetMetricsListData is object of sales metrics which stores data of pojos
	 */
	public long insertSetMetrics(SetMetricsListData setmetricsdata) {

		// The numeric getters have "" appended, so each number is stored as its decimal text. The
		// title and date getters are stored as they are.
		ContentValues initialValues = new ContentValues();
		initialValues.put(SALES_METRICS_ID, setmetricsdata.getSalesmetricsid()+"");
		initialValues.put(SALES_METRICS_USERID, setmetricsdata.getUserid()+"");
		initialValues.put(SALES_METRICS_TITLE, setmetricsdata.getMetrictitle());
		initialValues.put(SALES_METRICS_IS_ACTIVE, setmetricsdata.getIsactive()+"");
		initialValues.put(SALES_METRICS_ISSYNCED, setmetricsdata.getIssynced()+"");
		initialValues.put(SALES_METRICS_ADDEDON, setmetricsdata.getAddedon());
		initialValues.put(UPDATEDON, setmetricsdata.getUpdatedon());
		initialValues.put(SALES_METRICS_COLOR, setmetricsdata.getColor()+"");
		initialValues.put(SALES_METRICS_TITLE_TEXT, setmetricsdata.getTitle());
		initialValues.put(GROUP_ID, setmetricsdata.getGroupId());
		// This returns the new _id, or -1 on failure. It does not check for an existing metric id,
		// so callers use checkMetricExists to choose between insert and update.
		return db.insert(SALES_METRICS_TABLE, null, initialValues);
	}

	
	// ---------------------------- Method to check if that metric is  exists or not ---------------------------

	public boolean checkMetricExists(String metricid){
		// The check matches on the metric id alone, across all users and whether the row is active
		// or not.
		String createQuery="Select * from "+SALES_METRICS_TABLE+" where "+SALES_METRICS_ID+" = ?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{metricid});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}
	
	// ---------------------------- Method to update sales metrics table ---------------------------

	public long updateSetMetrics(SetMetricsListData setmetricsdata) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(SALES_METRICS_ID, setmetricsdata.getSalesmetricsid()+"");
		initialValues.put(SALES_METRICS_USERID, setmetricsdata.getUserid()+"");
		initialValues.put(SALES_METRICS_TITLE, setmetricsdata.getMetrictitle());
		initialValues.put(SALES_METRICS_IS_ACTIVE, setmetricsdata.getIsactive()+"");
		initialValues.put(SALES_METRICS_ISSYNCED, setmetricsdata.getIssynced()+"");
		initialValues.put(SALES_METRICS_ADDEDON, setmetricsdata.getAddedon());
		initialValues.put(UPDATEDON, setmetricsdata.getUpdatedon());
		initialValues.put(SALES_METRICS_COLOR, setmetricsdata.getColor()+"");
		initialValues.put(SALES_METRICS_TITLE_TEXT, setmetricsdata.getTitle());
		initialValues.put(GROUP_ID, setmetricsdata.getGroupId());
		// The metric id from the object is written into the WHERE clause, and the same id is also
		// rewritten in the SET list. The return value is the number of rows changed.
		return db.update(SALES_METRICS_TABLE, initialValues,SALES_METRICS_ID+"="+setmetricsdata.getSalesmetricsid(),null);
	}

	// ---------------------------- Method to delete a sales metric ---------------------------
	
	public long deleteSetMetrics(String salesMetricsId) {
		// This is a hard delete of every row with this id, for any user. The other tables hide
		// rows through isactive instead.
		return db.delete(SALES_METRICS_TABLE, SALES_METRICS_ID + "=?", new String[]{salesMetricsId});
	}
	
	// ---------------------------- Method to get row count of table ---------------------------
	
	 public long rowCountSalesMetrics() {
     	return android.database.DatabaseUtils.queryNumEntries(db, SALES_METRICS_TABLE);
     }

	// ---------------------------- Method to get a negative local id that no row of a table holds ---------------------------

	public long newLocalId(String table, String idColumn) {
		// The inner aggregate min finds the lowest id cast to integer, or 0 when the table is
		// empty. The two-argument min caps that at 0, and subtracting 1 gives a value below every
		// id present. For ids 5 and 12 the result is -1; for -1 and 7 it is -2; for an empty table
		// it is -1. Text without leading digits casts to 0.
		return android.database.DatabaseUtils.longForQuery(db,
				"select min(0, ifnull(min(cast(" + idColumn + " as integer)), 0)) - 1 from " + table, null);
	}
	 
	// ---------------------------- Method to get metrics list data ---------------------------
	
	public ArrayList<SetMetricsListData> getAllSalesMetricsList() throws SQLException {
		ArrayList<SetMetricsListData> smd=new ArrayList<SetMetricsListData>();
		// The projection has eight columns, so the cursor indices here are 0 to 7 in that order,
		// not the table order. Only active rows are returned, for every user.
		Cursor cursor = db.query(SALES_METRICS_TABLE, new String[] {SALES_METRICS_ID,SALES_METRICS_USERID,SALES_METRICS_TITLE,SALES_METRICS_IS_ACTIVE,SALES_METRICS_ISSYNCED,SALES_METRICS_ADDEDON,SALES_METRICS_COLOR,SALES_METRICS_TITLE_TEXT},SALES_METRICS_IS_ACTIVE + "=" + "?", new String[] {"1"}, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				String columnval1 = cursor.getString(0); 
				String columnval2 = cursor.getString(1);
				String columnval3 = cursor.getString(2);
				String columnval4 = cursor.getString(3);
				String columnval5 = cursor.getString(4);
				String columnval6 = cursor.getString(5);
				String columnval7 = cursor.getString(6);
				String columntitletext=cursor.getString(7);
				
				// The colour text is normalised before parsing: null or "" becomes "0". For
				// example, "" becomes "0" and gives colour 0, while "16711680" parses as it is.
				if(columnval7==null){
					columnval7="0";
				}
				if(columnval7.isEmpty()==true){
					columnval7="0";
				}
				int color=0;
				color=Integer.parseInt(columnval7);

				SetMetricsListData asalesmetricslist = new SetMetricsListData();
				asalesmetricslist.setColor(color);
				asalesmetricslist.setMetrictitle(columnval3);
				asalesmetricslist.setAddedon(columnval6);
				asalesmetricslist.setIsactive(Integer.parseInt(columnval4));
				asalesmetricslist.setIssynced(Integer.parseInt(columnval5));
				asalesmetricslist.setSalesmetricsid(Integer.parseInt(columnval1));
				// The title here comes from the metric title column (index 2). The separate title
				// text column read into columntitletext is not used in this method.
				asalesmetricslist.setTitle(columnval3);
				asalesmetricslist.setUserid(Integer.parseInt(columnval2));
				smd.add(asalesmetricslist);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return smd;
	}

	// ---------------------------- Method to get metrics list data along with user id  ---------------------------
	
	public Cursor getSalesMetrics(String currentuserid) throws SQLException {
		// The caller owns this cursor and must close it. Its columns are in projection order, with
		// the metric id at 0 and the group id at 8, and it covers the user's active metrics only.
		Cursor cursor = db.query(SALES_METRICS_TABLE, new String[] {SALES_METRICS_ID,SALES_METRICS_USERID,SALES_METRICS_TITLE,SALES_METRICS_IS_ACTIVE,SALES_METRICS_ISSYNCED,SALES_METRICS_ADDEDON,SALES_METRICS_COLOR,SALES_METRICS_TITLE_TEXT,GROUP_ID},SALES_METRICS_IS_ACTIVE + "=" + "? and "+SALES_METRICS_USERID+"=?", new String[] {"1",currentuserid}, null, null, null);
		return cursor;
	}
	
    // ---------------------------- Method to get metrics data based on id  ---------------------------
	
	public SetMetricsListData getSalesMetricsBasedOnID(String setmetricsid,String currentuserid) throws SQLException {
		SetMetricsListData sdata=new SetMetricsListData();
		// The id, isactive=1 and user are all bound arguments. If nothing matches, the method
		// still returns the fresh object it created, so it never returns null.
		Cursor cursor = db.query(SALES_METRICS_TABLE, new String[] {SALES_METRICS_ID,SALES_METRICS_USERID,SALES_METRICS_TITLE,SALES_METRICS_IS_ACTIVE,SALES_METRICS_ISSYNCED,SALES_METRICS_ADDEDON,SALES_METRICS_COLOR,SALES_METRICS_TITLE_TEXT},SALES_METRICS_ID + "=" + "? and "+SALES_METRICS_IS_ACTIVE+"=? and "+SALES_METRICS_USERID+"=?", new String[]{setmetricsid,"1",currentuserid}, null, null, null);

		if(cursor!=null){
			// If several rows match, each one overwrites the same object, so the last row read
			// wins.
			if (cursor.moveToFirst()) {
				do {
					String columnval1 = cursor.getString(0); 
					String columnval2 = cursor.getString(1);
					String columnval3 = cursor.getString(2);
					String columnval4 = cursor.getString(3);
					String columnval5 = cursor.getString(4);
					String columnval6 = cursor.getString(5);
					String columnval7 = cursor.getString(6);
					String columntitletext=cursor.getString(7);
					
					if(columnval7==null){
						columnval7="0";
					}
					if(columnval7.isEmpty()==true){
						columnval7="0";
					}
					
					sdata.setColor(Integer.parseInt(columnval7));
					sdata.setMetrictitle(columnval3);
					sdata.setAddedon(columnval6);
					sdata.setIsactive(Integer.parseInt(columnval4));
					sdata.setIssynced(Integer.parseInt(columnval5));
					sdata.setSalesmetricsid(Integer.parseInt(columnval1));
					// Unlike getAllSalesMetricsList, the title is set from the title text column
					// at projection index 7.
					sdata.setTitle(columntitletext);
					sdata.setUserid(Integer.parseInt(columnval2));
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return sdata;
	}
	
	// ---------------------------- Method to get metrics title based on id  ---------------------------
	
	public String getSalesMetricTitle(String setmetricsid,String currentuserid)throws SQLException{
		String title="";
		// This does not filter on isactive, so a deactivated metric still gives its title. With no
		// match the result is "", and with several matches it is the last one read.
		Cursor cursor = db.query(SALES_METRICS_TABLE, new String[] {SALES_METRICS_TITLE},SALES_METRICS_ID + "=" + "? and "+SALES_METRICS_USERID+"=?", new String[]{setmetricsid,currentuserid}, null, null, null);

		if(cursor!=null){
			if (cursor.moveToFirst()) {
				do {
					title=cursor.getString(0);
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

		return title;
	}
	
	
	// ---------------------------- Sales Metrics Table Methods End Here ----------------------------------------------
	
    // ---------------------------- Mood Metrics Table Methods Start Here ----------------------------------------------	
	
    // ---------------------------- Method to insert Mood Metrics Table ----------------------------------------------	
    
	public long insertMoodMetrics(MoodMetrics moodMetrics) {

		// The colour is stored as given, with no string conversion, while the other numbers have
		// "" appended. The reason text column is filled from getMoodreason.
		ContentValues initialValues = new ContentValues();
		initialValues.put(MOOD_METRICS_ID, moodMetrics.getMoodmetricsid()+"");
		initialValues.put(MOOD_METRICS_USERID, moodMetrics.getUserid()+"");
		initialValues.put(MOOD_METRICS_MOOD_REASON, moodMetrics.getMoodtitle());
		initialValues.put(MOOD_METRICS_ISACTIVE, moodMetrics.getIsactive()+"");
		initialValues.put(MOOD_METRICS_ISSYNCED, moodMetrics.getIssynced()+"");
		initialValues.put(MOOD_METRICS_ADDEDON, moodMetrics.getAddedon());
		initialValues.put(UPDATEDON, moodMetrics.getUpdatedon());
		initialValues.put(MOOD_METRICS_COLOR, moodMetrics.getColor());
		initialValues.put(MOOD_METRICS_REASON_TEXT, moodMetrics.getMoodreason()+"");
		
		return db.insert(MOOD_METRICS_TABLE, null, initialValues);
	}
	
	// ---------------------------- Method to update mood metrics table ---------------------------
	
	public long updateMoodMetrics(MoodMetrics moodMetrics) {

		// updatedon is not written here, so it keeps its inserted value. The reason text column is
		// filled from getTitle, where the insert used getMoodreason.
		ContentValues initialValues = new ContentValues();
		initialValues.put(MOOD_METRICS_ID, moodMetrics.getMoodmetricsid()+"");
		initialValues.put(MOOD_METRICS_USERID, moodMetrics.getUserid()+"");
		initialValues.put(MOOD_METRICS_MOOD_REASON, moodMetrics.getMoodtitle());
		initialValues.put(MOOD_METRICS_ISACTIVE, moodMetrics.getIsactive()+"");
		initialValues.put(MOOD_METRICS_ISSYNCED, moodMetrics.getIssynced()+"");
		initialValues.put(MOOD_METRICS_ADDEDON, moodMetrics.getAddedon());
		initialValues.put(MOOD_METRICS_COLOR, moodMetrics.getColor()+"");
		initialValues.put(MOOD_METRICS_REASON_TEXT, moodMetrics.getTitle());
		
		// The id is written into the WHERE clause and also rewritten with the same value in the
		// SET list. The return value is the number of rows changed.
		return db.update(MOOD_METRICS_TABLE, initialValues,MOOD_METRICS_ID+"="+moodMetrics.getMoodmetricsid(),null);
	}
 
	// ---------------------------- Method to get mood reason based on mood reason id ---------------------------
	
	public String getMoodReasonForId(String moodmetricsid){
		String moodReason="";
		// The lookup matches on the metric id only, with no user or isactive filter. The result is
		// "" when nothing matches, and the last row's reason when several do.
		Cursor cursor = db.query(MOOD_METRICS_TABLE, new String[] {MOOD_METRICS_MOOD_REASON},MOOD_METRICS_ID + "=?", new String[] {moodmetricsid}, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				moodReason=cursor.getString(0);
				
			} while (cursor.moveToNext());
		}
		
				cursor.close();
		return moodReason;
	}
	
	// ---------------------------- Method to check mood metric from mood metrics table ---------------------------	
	
	public boolean checkMoodMetricExists(String moodmetricid,String userId){
		// A row counts only when both the id and the user match. The cursor is closed on both
		// paths.
		String createQuery="Select * from "+MOOD_METRICS_TABLE+" where "+MOOD_METRICS_ID+" = ? and "+MOOD_METRICS_USERID+"=?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{moodmetricid, userId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}

	// ---------------------------- Method to get all mood metrics data from table ---------------------------
	
	public Cursor getMoodMetrics(String currentuserid) throws SQLException {
		// The caller must close this cursor. Its columns follow the projection, with the color at
		// 6 and the reason text at 7. Inactive rows are included, since only the user is filtered.
		Cursor cursor = db.query(MOOD_METRICS_TABLE, new String[] {MOOD_METRICS_ID,MOOD_METRICS_USERID,MOOD_METRICS_MOOD_REASON,MOOD_METRICS_ISACTIVE,MOOD_METRICS_ISSYNCED,MOOD_METRICS_ADDEDON,MOOD_METRICS_COLOR,MOOD_METRICS_REASON_TEXT},MOOD_METRICS_USERID + "=" + "?", new String[] {currentuserid}, null, null, null);
		return cursor;
	}
	

	// ---------------------------- Method to get row count from mood metrics table ---------------------------
	
	public long rowCountMoodMetrics() {
		return android.database.DatabaseUtils.queryNumEntries(db, MOOD_METRICS_TABLE);
	}

	// ---------------------------- Method to delete a mood metric ---------------------------

	public long deleteMoodMetrics(String moodMetricsId) {
		// This is a hard delete by metric id for every user, the same as deleteSetMetrics.
		return db.delete(MOOD_METRICS_TABLE, MOOD_METRICS_ID + "=?", new String[]{moodMetricsId});
	}
	
    // ---------------------------- Mood Metrics Table Methods End Here ----------------------------------------------	
	
    // ---------------------------- Sales Log Table Methods Start Here ---------------------------------------------	
    
	// ---------------------------- Method to insert Sales Log Table ---------------------------
	
	public long insertSalesLogData(long saleslogid, int salesmetricsid, String userid, String sales_title, int sales_metric_value,
			String sales_metric_note, String isactive, String issynced, String addedon, String salesLogDate,long logDateInSecs,int salesLogTime){

		// The date is stored as the caller's text, and the same day is also stored as seconds. The
		// hour goes in as an int, and the hourly queries later compare it as text.
		ContentValues initialValues = new ContentValues();
		initialValues.put(SALES_LOG_ID, saleslogid);
		initialValues.put(SALES_LOG_METRIC_ID, salesmetricsid);
		initialValues.put(SALES_LOG_USERID, userid);
		initialValues.put(SALES_LOG_TITLE, sales_title);
		initialValues.put(SALES_LOG_METRIC_VALUE, sales_metric_value);
		initialValues.put(SALES_LOG_METRIC_NOTE, sales_metric_note);
		initialValues.put(SALES_LOG_IS_ACTIVE, isactive);
		initialValues.put(SALES_LOG_ISSYNCED, issynced);
		initialValues.put(SALES_LOG_ADDEDON, addedon);
		initialValues.put(SALES_LOG_DATE, salesLogDate);
		initialValues.put(SALES_LOG_DATE_IN_SECONDS, logDateInSecs);
		initialValues.put(SALES_LOG_TIME, salesLogTime);
		// This returns the new _id or -1. Callers check checkSalesLogExists first to decide
		// between insert and update.
		return db.insert(SALES_LOG_TABLE, null, initialValues);
	}

	// ---------------------------- Method to update Sales Log Table ---------------------------
	
	public long updateSalesLogData(long saleslogid, int salesmetricsid, String userid, String sales_title, int sales_metric_value,
			String sales_metric_note, String isactive, String issynced, String addedon, String salesLogDate,long logDateInSecs,int salesLogTime){

		ContentValues initialValues = new ContentValues();
		initialValues.put(SALES_LOG_ID, saleslogid);
		initialValues.put(SALES_LOG_METRIC_ID, salesmetricsid);
		initialValues.put(SALES_LOG_USERID, userid);
		initialValues.put(SALES_LOG_TITLE, sales_title);
		initialValues.put(SALES_LOG_METRIC_VALUE, sales_metric_value);
		initialValues.put(SALES_LOG_METRIC_NOTE, sales_metric_note);
		initialValues.put(SALES_LOG_IS_ACTIVE, isactive);
		initialValues.put(SALES_LOG_ISSYNCED, issynced);
		initialValues.put(SALES_LOG_ADDEDON, addedon);
		initialValues.put(SALES_LOG_DATE, salesLogDate);
		initialValues.put(SALES_LOG_DATE_IN_SECONDS, logDateInSecs);
		initialValues.put(SALES_LOG_TIME, salesLogTime);

		// Every column is rewritten, and the WHERE clause matches the numeric saleslogid written
		// into the SQL.
		return db.update(SALES_LOG_TABLE, initialValues,SALES_LOG_ID+"="+saleslogid,null);
	}
	
	// ---------------------------- get the min date in seconds of sales log table ---------------------------
	
	public long getMinDateFromSalesLogDate(){
		// MIN runs on a text column, so it compares values as strings. That agrees with numeric
		// order only when every value has the same number of digits. The aggregate always returns
		// one row, even for an empty table.
		SQLiteStatement s= db.compileStatement("SELECT MIN(log_date_in_secs) FROM saleslog");
		return s.simpleQueryForLong();
	}
	
	// ---------------------------- Method to check sales log table entry exists from table or not ---------------------------
	
	public boolean checkSalesLogExists(String saleslogid,String userid){
		// A row counts only when both the id and the user match. The cursor is closed on both
		// paths.
		String createQuery="Select * from "+SALES_LOG_TABLE+" where "+SALES_LOG_ID+" = ? and "+SALES_LOG_USERID+"=?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{saleslogid, userid});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}
	
	// ---------------------------- Method to get row count from table ---------------------------
	
	public long rowCountSalesLogTable() {
		return android.database.DatabaseUtils.queryNumEntries(db, SALES_LOG_TABLE);
	}
	
	// ---------------------------- Method to get Sales Log Table ---------------------------
	
	public Cursor getSalesLog() throws SQLException {
		// The caller must close this cursor. It holds active rows of every user, with ten
		// projected columns starting at the log id at index 0.
		Cursor cursor = db.query(SALES_LOG_TABLE, new String[] {SALES_LOG_ID,SALES_LOG_METRIC_ID,SALES_LOG_USERID,SALES_LOG_TITLE,SALES_LOG_METRIC_VALUE,SALES_LOG_METRIC_NOTE,SALES_LOG_IS_ACTIVE,SALES_LOG_ISSYNCED,SALES_LOG_ADDEDON,SALES_LOG_DATE},SALES_LOG_IS_ACTIVE + "=" + "?", new String[] {"1"}, null, null, null);
		return cursor;
	}        
	
	// ---------------------------- Method to get Sales Log Table Data based on metrics id ---------------------------
	
    public ArrayList<SalesLog> getHourlySalesLogBasedOnMetricsId(String salesmetricsid,String currentday,String userid) throws SQLException{
    	
    	
    	ArrayList<SalesLog> alSalesLog=new ArrayList<SalesLog>();
    	
    	// On an empty table this returns the empty list without running the select.
    	long totalRowCount=rowCountSalesLogTable();
    	
    	if(totalRowCount>0){
    	
    	Cursor cursor;
    	// The day is matched as a substring of the date text, and the rows come back in no set
    	// order. The metric id and user are bound arguments.
    	String selectQuery="select * from "+SALES_LOG_TABLE+" where "+SALES_LOG_DATE+" like ? and "+SALES_LOG_METRIC_ID+"=? and isactive=1 and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+currentday+"%", salesmetricsid, userid});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
            	SalesLog asaleslog=new SalesLog();
            	String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);
                String columnval9 = cursor.getString(9);
                String columnval12 = cursor.getString(12);

                int salesmetriccolor=0;
                // The metric lookup runs once for every row, and all rows share the same metric id
                // and user. getSalesMetricsBasedOnID never returns null, so the colour comes from
                // the active metric, or from a fresh object if there is none.
                SetMetricsListData queriedSalesMetrics=getSalesMetricsBasedOnID(salesmetricsid,userid);
                if(queriedSalesMetrics!=null){
    				salesmetriccolor=queriedSalesMetrics.getColor();
    			}
				
				// Indices follow the table order: 1 log id, 2 metric id, 3 user, 4 title, 5 value,
				// 6 note, 7 active, 8 synced, 9 date, 12 addedon. The value is parsed as int, so
				// non-integer text throws NumberFormatException.
				asaleslog.setUserid(Integer.parseInt(columnval3));
				asaleslog.setSalesmetricsid(Integer.parseInt(columnval2));
				asaleslog.setIsactive(Integer.parseInt(columnval7));
				asaleslog.setAddedon(columnval12);
				asaleslog.setDate(columnval9);
				asaleslog.setIssynced(Integer.parseInt(columnval8));
				asaleslog.setMatricvalue(Integer.parseInt(columnval5));
				asaleslog.setMetricnote(columnval6);
				asaleslog.setMetricTitle(columnval4);
				asaleslog.setSalesLogId(Integer.parseInt(columnval1));
				asaleslog.setColor(salesmetriccolor);
            	alSalesLog.add(asaleslog);

            } while (cursor.moveToNext());
        }
        
    	cursor.close();
    	}
    	return alSalesLog;
    }
    
    // ---------------------------- Method to get Sales Log Table Data based on metrics id and on time from sales log table ---------------------------
    
    public ArrayList<SalesLog> getHourlySalesLogBasedOnMetricsIdPerHr(String salesmetricsid,String currentday,int currentTime,String userid) throws SQLException{
    	
    	
    	ArrayList<SalesLog> alSalesLog=new ArrayList<SalesLog>();
    	
    	long totalRowCount=rowCountSalesLogTable();
    	
    	if(totalRowCount>0){
    	
    	Cursor cursor;
    	// This adds an exact hour filter to the daily query. The hour is written into the SQL as a
    	// number, and the text column takes it as text, so 9 matches "9" but not "09".
    	String selectQuery="select * from "+SALES_LOG_TABLE+" where "+SALES_LOG_DATE+" like ? and "+SALES_LOG_METRIC_ID+"=? and isactive=1 and "+ SALES_LOG_TIME+"="+currentTime+" and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+currentday+"%", salesmetricsid, userid});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
            	SalesLog asaleslog=new SalesLog();
            	String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);
                String columnval9 = cursor.getString(9);
                String columnval12 = cursor.getString(12);

                int salesmetriccolor=0;
                SetMetricsListData queriedSalesMetrics=getSalesMetricsBasedOnID(salesmetricsid,userid);
                if(queriedSalesMetrics!=null){
    				salesmetriccolor=queriedSalesMetrics.getColor();
    			}
				
				asaleslog.setUserid(Integer.parseInt(columnval3));
				asaleslog.setSalesmetricsid(Integer.parseInt(columnval2));
				asaleslog.setIsactive(Integer.parseInt(columnval7));
				asaleslog.setAddedon(columnval12);
				asaleslog.setDate(columnval9);
				asaleslog.setIssynced(Integer.parseInt(columnval8));
				asaleslog.setMatricvalue(Integer.parseInt(columnval5));
				asaleslog.setMetricnote(columnval6);
				asaleslog.setMetricTitle(columnval4);
				asaleslog.setSalesLogId(Integer.parseInt(columnval1));
				asaleslog.setColor(salesmetriccolor);
            	alSalesLog.add(asaleslog);
            	


            } while (cursor.moveToNext());
        }
        
    	cursor.close();
    	}
    	return alSalesLog;
    }
    
    // ---------------------------- Method to get data from sales log table based on particular date ranges ---------------------------
    
    public ArrayList<SalesLog> getSalesLogBetweenDates(String salesmetricsid,String startDate,String endDate,String userid) throws SQLException{
    	
    	
    	ArrayList<SalesLog> alSalesLog=new ArrayList<SalesLog>();
    	
    	long totalRowCount=rowCountSalesLogTable();
    	
    	if(totalRowCount>0){
    	
    	Cursor cursor;
    	// The date bounds are compared as strings, so the range is lexical. It matches calendar
    	// order only when every date string uses fixed-width fields, with the largest unit first.
    	// Both ends are inclusive.
    	String selectQuery="SELECT "+SALES_LOG_TABLE+".* FROM "+SALES_LOG_TABLE
    			+" WHERE "+SALES_LOG_DATE + ">= ?"+
    			" AND "+SALES_LOG_DATE + "<= ?"+" AND "+SALES_LOG_METRIC_ID+"=?"+" and isactive=1 and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{startDate, endDate, salesmetricsid, userid});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
            	SalesLog asaleslog=new SalesLog();
            	String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 String columnval7 = cursor.getString(7);
                 String columnval8 = cursor.getString(8);
                 String columnval9 = cursor.getString(9);
                 String columnval12 = cursor.getString(12);

                 int salesmetriccolor=0;
                 SetMetricsListData queriedSalesMetrics=getSalesMetricsBasedOnID(salesmetricsid,userid);
                 if(queriedSalesMetrics!=null){
                     salesmetriccolor=queriedSalesMetrics.getColor();
                 }
                 
                 asaleslog.setUserid(Integer.parseInt(columnval3));
 				asaleslog.setSalesmetricsid(Integer.parseInt(columnval2));
 				asaleslog.setIsactive(Integer.parseInt(columnval7));
 				asaleslog.setAddedon(columnval12);
 				asaleslog.setDate(columnval9);
 				asaleslog.setIssynced(Integer.parseInt(columnval8));
 				asaleslog.setMatricvalue(Integer.parseInt(columnval5));
 				asaleslog.setMetricnote(columnval6);
 				asaleslog.setMetricTitle(columnval4);
 				asaleslog.setSalesLogId(Integer.parseInt(columnval1));
 				asaleslog.setColor(salesmetriccolor);
            	alSalesLog.add(asaleslog);
            	

            } while (cursor.moveToNext());
        }
    	cursor.close();
    	}
    	return alSalesLog;
    }
    
    // ---------------------------- Method to get data from sales log table based on metrics id particular time and date ---------------------------
    
    public ArrayList<SalesLog> getSalesHourlyBetweenDates(String salesmetricsid,String startDate,String endDate,int sales_log_time,String userid) throws SQLException{
    	
    	
    	ArrayList<SalesLog> alSalesLog=new ArrayList<SalesLog>();
    	
    	long totalRowCount=rowCountSalesLogTable();
    	
    	if(totalRowCount>0)
    	{
    	Cursor cursor;
    	// This is the same inclusive lexical date range with an exact hour filter added. The hour
    	// is written into the SQL, and the other values are bound.
    	String selectQuery="SELECT "+SALES_LOG_TABLE+".* FROM "+SALES_LOG_TABLE
    			+" WHERE "+SALES_LOG_DATE + ">= ?"+
    			" AND "+SALES_LOG_DATE + "<= ?"+" AND "+SALES_LOG_METRIC_ID+"=?"
    			+" AND "+SALES_LOG_TIME+"="+sales_log_time+" and isactive=1 and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{startDate, endDate, salesmetricsid, userid});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) 
        {
            do {
            	
            	SalesLog asaleslog=new SalesLog();
            	String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);
                String columnval9 = cursor.getString(9);
                String columnval12 = cursor.getString(12);

                int salesmetriccolor=0;
                SetMetricsListData queriedSalesMetrics=getSalesMetricsBasedOnID(salesmetricsid,userid);
                if(queriedSalesMetrics!=null){
    				salesmetriccolor=queriedSalesMetrics.getColor();
    			}
				
				asaleslog.setUserid(Integer.parseInt(columnval3));
				asaleslog.setSalesmetricsid(Integer.parseInt(columnval2));
				asaleslog.setIsactive(Integer.parseInt(columnval7));
				asaleslog.setAddedon(columnval12);
				asaleslog.setDate(columnval9);
				asaleslog.setIssynced(Integer.parseInt(columnval8));
				asaleslog.setMatricvalue(Integer.parseInt(columnval5));
				asaleslog.setMetricnote(columnval6);
				asaleslog.setMetricTitle(columnval4);
				asaleslog.setSalesLogId(Integer.parseInt(columnval1));
				asaleslog.setColor(salesmetriccolor);
            	alSalesLog.add(asaleslog);
            	
            } while (cursor.moveToNext());
        }
        
        cursor.close();
    	}
    	return alSalesLog;
    }
    
    // ---------------------------- Method to get least hour selected on daily basis from sales log table ---------------------------
    
    public int getLeastHourForSalesLogPerDay(String minDate,String maxDate,String salesmetricsid,String userid){
    	// The result is 0 when the table is empty or no row matches, so a real hour 0 cannot be
    	// told apart from no data.
    	int returnVal=0;
    	long totalRowCount=rowCountSalesLogTable();
    	
    	if(totalRowCount>0)
    	{
    	Cursor cursor;
    	String selectQuery="SELECT "+SALES_LOG_TABLE+".* FROM "+SALES_LOG_TABLE
    			+" WHERE "+SALES_LOG_DATE + ">= ? AND "+SALES_LOG_DATE + "<= ?"+" AND "+SALES_LOG_METRIC_ID+"=?"+" AND isactive=1 AND userid=?"+" ORDER BY "+SALES_LOG_TIME+" ASC";
        cursor = db.rawQuery(selectQuery, new String[]{minDate, maxDate, salesmetricsid, userid});

        boolean isIntegerset=false;

        // the hour column is text, so the order puts "14" before "9": the lowest hour is kept
        if (cursor.moveToFirst()) {
            do {
            	// The first row always sets the value, and later rows replace it only when their
            	// parsed hour is lower. That makes the result a numeric minimum whatever order the
            	// text sort gives.
            	if(isIntegerset==false || Integer.parseInt(cursor.getString(11))<returnVal){

            		String columnval1 = cursor.getString(11); 
            		returnVal=Integer.parseInt(columnval1);
            		isIntegerset=true;
            	}
            } while (cursor.moveToNext());
        }
        
        cursor.close();
    	}
    	
    	return returnVal;
    }
    
    // ---------------------------- Method to get least time selected on daily basis from sales log table ---------------------------
    
    public int getLeastHourForSalesToDay(String currentDay,String userId){
    	// -1 means "no active log for this user on this day". It is returned both for an empty
    	// table and when no row matches.
    	int returnVal=-1;
    	long totalRowCount=rowCountSalesLogTable();
    	
    	if(totalRowCount>0)
    	{
    	Cursor cursor;
    	// Every metric is included for the day, since only the date substring, isactive and the
    	// user are filtered.
    	String selectQuery="select * from "+SALES_LOG_TABLE+" where "+SALES_LOG_DATE+
    			" like ? and isactive=1 and userid=?"+" ORDER BY "+SALES_LOG_TIME+" ASC";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+currentDay+"%", userId});

        boolean isIntegerset=false;

        // the hour column is text, so the order puts "14" before "9": the lowest hour is kept
        if (cursor.moveToFirst()) {
            do {
            	// The minimum is worked out in Java. For example, hours "14", "9" and "10" give 14
            	// first, then 9, and the 10 is kept out because it is not lower.
            	if(isIntegerset==false || Integer.parseInt(cursor.getString(11))<returnVal){

            		String columnval1 = cursor.getString(11); 
            		returnVal=Integer.parseInt(columnval1);
            		isIntegerset=true;
            		
            	}
            } while (cursor.moveToNext());
            
        }
        
        cursor.close();
    	}
        return returnVal;
    }
    
    // ---------------------------- Method to get sales Log Table Data based on metric id ---------------------------
    
    public ArrayList<SalesLog> getSalesLogBasedOnMetricsId(String metricsid,String userId) throws SQLException{
	

    	ArrayList<SalesLog> alSalesLog=new ArrayList<SalesLog>();

    	Cursor cursor;
    	// This returns every active log of this metric for the user on all dates. There is no row
    	// count check first, so the query runs even on an empty table.
    	String selectQuery="select * from "+SALES_LOG_TABLE+" where "+SALES_LOG_METRIC_ID+"=? and isactive=1 and userid=?";
    	cursor = db.rawQuery(selectQuery, new String[]{metricsid, userId});

    	// looping through all rows and adding to list
    	if (cursor.moveToFirst()) {
    		do {

    			SalesLog asaleslog=new SalesLog();
    			String columnval1 = cursor.getString(1); 
    			String columnval2 = cursor.getString(2);
    			String columnval3 = cursor.getString(3);
    			String columnval4 = cursor.getString(4);
    			String columnval5 = cursor.getString(5);
    			String columnval6 = cursor.getString(6);
    			String columnval7 = cursor.getString(7);
    			String columnval8 = cursor.getString(8);
    			String columnval9 = cursor.getString(9);
    			String columnval12 = cursor.getString(12);

    			int salesmetriccolor=0;
    			// The colour comes from the metric's active row for this user. The lookup repeats
    			// for each row with the same arguments.
    			SetMetricsListData queriedSalesMetrics=getSalesMetricsBasedOnID(metricsid,userId);
    			if(queriedSalesMetrics!=null){
    				salesmetriccolor=queriedSalesMetrics.getColor();
    			}
				
				asaleslog.setUserid(Integer.parseInt(columnval3));
				asaleslog.setSalesmetricsid(Integer.parseInt(columnval2));
				asaleslog.setIsactive(Integer.parseInt(columnval7));
				asaleslog.setAddedon(columnval12);
				asaleslog.setDate(columnval9);
				asaleslog.setIssynced(Integer.parseInt(columnval8));
				asaleslog.setMatricvalue(Integer.parseInt(columnval5));
				asaleslog.setMetricnote(columnval6);
				asaleslog.setMetricTitle(columnval4);
				asaleslog.setSalesLogId(Integer.parseInt(columnval1));	
				asaleslog.setColor(salesmetriccolor);
 			alSalesLog.add(asaleslog);

    		} while (cursor.moveToNext());
    	}
    	cursor.close();

    	return alSalesLog;
    }
    
    // ---------------------------- Method to get 1 Day Sales Log Table Data based on metrics id ---------------------------
    
    public ArrayList<SalesLog> get1DaySalesLogBasedOnMetricsId(String salesmetricsid,String currentday,String userId) throws SQLException{
    	
    	
    	ArrayList<SalesLog> alSalesLog=new ArrayList<SalesLog>();
    	
    	Cursor cursor;
    	// This is the same as getHourlySalesLogBasedOnMetricsId except that no row count is done
    	// first. The day is matched as a substring, and rows come back in no set order.
    	String selectQuery="select * from "+SALES_LOG_TABLE+" where "+SALES_LOG_DATE+" like ? and "+SALES_LOG_METRIC_ID+"=? and isactive=1 and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+currentday+"%", salesmetricsid, userId});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
            	SalesLog asaleslog=new SalesLog();
            	String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);
                String columnval9 = cursor.getString(9);
                String columnval12 = cursor.getString(12);

                int salesmetriccolor=0;
                SetMetricsListData queriedSalesMetrics=getSalesMetricsBasedOnID(salesmetricsid,userId);
                if(queriedSalesMetrics!=null){
					salesmetriccolor=queriedSalesMetrics.getColor();
				}
				
				asaleslog.setUserid(Integer.parseInt(columnval3));
				asaleslog.setSalesmetricsid(Integer.parseInt(columnval2));
				asaleslog.setIsactive(Integer.parseInt(columnval7));
				asaleslog.setAddedon(columnval12);
				asaleslog.setDate(columnval9);
				asaleslog.setIssynced(Integer.parseInt(columnval8));
				asaleslog.setMatricvalue(Integer.parseInt(columnval5));
				asaleslog.setMetricnote(columnval6);
				asaleslog.setMetricTitle(columnval4);
				asaleslog.setSalesLogId(Integer.parseInt(columnval1));
				asaleslog.setColor(salesmetriccolor);
            	alSalesLog.add(asaleslog);

            } while (cursor.moveToNext());
        }
        
    	cursor.close();
    	return alSalesLog;
    }
    
    // ---------------------------- Sales Log Table Methods End Here ------------------------------------------------
    
    // ---------------------------- Mood Log Table Methods Start Here ------------------------------------------------

    // ---------------------------- Method to insert mood log table data from mood log table ---------------------------
    
	public long insertMoodLogEntry(long moodlogid,int moodlog_userid,String moodmetricsids,String moodreasons,int moodstatus,int moodisactive
			,String moodlogaddedon,int moodlogissynced,String moodNoteText,String moodLogUpdatedOn,int moodlogHourTime){
        // Every argument is written by column name. The hour is stored as text, which is what the
        // hourly mood queries compare against.
        ContentValues moodLogInitialValues = new ContentValues();
        
        moodLogInitialValues.put(MOOD_LOG_ID, moodlogid);
        moodLogInitialValues.put(MOOD_LOG_USERID, moodlog_userid);
        moodLogInitialValues.put(MOOD_LOG_METRICS_IDS, moodmetricsids);
        moodLogInitialValues.put(MOOD_LOG_REASONS, moodreasons);
        moodLogInitialValues.put(MOOD_LOG_MOOD_STATUS, moodstatus);
        moodLogInitialValues.put(MOOD_LOG_ISACTIVE, moodisactive);
        moodLogInitialValues.put(MOOD_LOG_ADDEDON, moodlogaddedon);
        moodLogInitialValues.put(MOOD_LOG_ISSYNCED,moodlogissynced);
        moodLogInitialValues.put(MOOD_NOTE_TEXT,moodNoteText);
        moodLogInitialValues.put(MOOD_LOG_UPDATEDON, moodLogUpdatedOn);
        moodLogInitialValues.put(MOOD_LOG_HOUR_TIME, moodlogHourTime);
        return db.insert(MOOD_LOG_TABLE, null, moodLogInitialValues);
	}
	
	/**
	 * COUNT(*) over all mood log rows. The mood readers use it to skip the select when the table
	 * is empty.
	 */
	public long rowCountMoodLogTable() {
    	return android.database.DatabaseUtils.queryNumEntries(db, MOOD_LOG_TABLE);
	}
	
    // ---------------------------- Method to update mood log table data from mood log table ---------------------------
	
	public long updateMoodLogEntry(long moodlogid,int moodlog_userid,String moodmetricsids,String moodreasons,int moodstatus,int moodisactive
			,String moodlogaddedon,int moodlogissynced,String moodNoteText,String moodLogUpdatedOn){
        // The hour column is not written here, so an update keeps the hour given at insert.
        ContentValues moodLogInitialValues = new ContentValues();
        
        moodLogInitialValues.put(MOOD_LOG_ID, moodlogid);
        moodLogInitialValues.put(MOOD_LOG_USERID, moodlog_userid);
        moodLogInitialValues.put(MOOD_LOG_METRICS_IDS, moodmetricsids);
        moodLogInitialValues.put(MOOD_LOG_REASONS, moodreasons);
        moodLogInitialValues.put(MOOD_LOG_MOOD_STATUS, moodstatus);
        moodLogInitialValues.put(MOOD_LOG_ISACTIVE, moodisactive);
        moodLogInitialValues.put(MOOD_LOG_ADDEDON, moodlogaddedon);
        moodLogInitialValues.put(MOOD_LOG_ISSYNCED,moodlogissynced);
        moodLogInitialValues.put(MOOD_NOTE_TEXT,moodNoteText);
        moodLogInitialValues.put(MOOD_LOG_UPDATEDON, moodLogUpdatedOn);
        
        // The WHERE clause uses the numeric id written into the SQL. Every row with that mood log
        // id is changed, for any user.
        return db.update(MOOD_LOG_TABLE,moodLogInitialValues,MOOD_LOG_ID+"="+moodlogid,null);
	}
	
	/**
	 * Only the metric ids, reasons, note and updatedon change. The status, flags and hour stay as
	 * they were.
	 */
	public long updateMoodLogWithReason(long moodlogid,String moodmetricsids,String moodreasons,String moodNoteText,String moodLogUpdatedOn){
        ContentValues moodLogInitialValues = new ContentValues();
        
        moodLogInitialValues.put(MOOD_LOG_METRICS_IDS, moodmetricsids);
        moodLogInitialValues.put(MOOD_LOG_REASONS, moodreasons);
        moodLogInitialValues.put(MOOD_NOTE_TEXT,moodNoteText);
        moodLogInitialValues.put(MOOD_LOG_UPDATEDON, moodLogUpdatedOn);
        
        return db.update(MOOD_LOG_TABLE,moodLogInitialValues,MOOD_LOG_ID+"="+moodlogid,null);
	}
	
    // ---------------------------- Method to check mood table entry exists from database method ---------------------------
	
	public boolean checkMoodLogExists(String moodlogid,String userId){
		String createQuery="Select * from "+MOOD_LOG_TABLE+" where "+MOOD_LOG_ID+" = ? and "+MOOD_LOG_USERID+"=?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{moodlogid, userId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	
	}
	
	// ---------------------------- Method to get least hour from mood log table on a day ---------------------------
	
	public int getLeastHourForMoodLogPerDay(String moodlogaddedon, String userId){
    	// -1 means there is no active mood row for this user whose addedon contains the given
    	// text.
    	int returnVal=-1;
    	long totalRowCount=rowCountMoodLogTable();
    	
    	if(totalRowCount>0)
    	{
    	Cursor cursor;
    	String selectQuery="select * from "+MOOD_LOG_TABLE+" where "+MOOD_LOG_ADDEDON+
    			" like ? and "+MOOD_LOG_ISACTIVE+"=1 and "+MOOD_LOG_USERID+"=?"+" ORDER BY "+MOOD_LOG_HOUR_TIME+" ASC";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+moodlogaddedon+"%", userId});

        boolean isIntegerset=false;

        // the hour column is text, so the order puts "14" before "9": the lowest hour is kept
        if (cursor.moveToFirst()) {
            do {
            	if(isIntegerset==false || Integer.parseInt(cursor.getString(11))<returnVal){

            		String columnval1 = cursor.getString(11); 
            		returnVal=Integer.parseInt(columnval1);
            		isIntegerset=true;
            		
            	}
            } while (cursor.moveToNext());
        }
        
        cursor.close();
    	}
        return returnVal;
    }
	
    // ---------------------------- Method to get all mood records on each day ---------------------------
	
	public ArrayList<MoodLog> getMoodLogDailyData(String moodlogaddedon,String userId) throws SQLException{
	
    	ArrayList<MoodLog> alMoodLog=new ArrayList<MoodLog>();
    	
    	long totalRowCount=rowCountMoodLogTable();
    	
    	if(totalRowCount>0){
    	
    	Cursor cursor;
    	// addedon is matched as a substring, so whether a day string selects the right rows
    	// depends on how the caller formats addedon.
    	String selectQuery="select * from "+MOOD_LOG_TABLE+" where "+MOOD_LOG_ADDEDON+" like ? and "+MOOD_LOG_ISACTIVE+"=1 and "+MOOD_LOG_USERID+"=?";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+moodlogaddedon+"%", userId});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
            	MoodLog moodlog = new MoodLog();
            	
            	 String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 String columnval7 = cursor.getString(7);
                 // updatedon sits at index 8 between addedon and issynced. That is why the
                 // columnval numbering shifts here: columnval8 reads index 9 and columnval9 reads
                 // index 10.
                 String updatedOn=cursor.getString(8);
                 String columnval8 = cursor.getString(9);
                 String columnval9 = cursor.getString(10);
                 
                 moodlog.setMoodlogid(Integer.parseInt(columnval1));
                 moodlog.setUserid(Integer.parseInt(columnval2));
                 moodlog.setMoodmetricsids(columnval3);
                 moodlog.setMoodReasons(columnval4);
                 moodlog.setMoodstatus(Integer.parseInt(columnval5));
                 moodlog.setIsactive(Integer.parseInt(columnval6));
                 moodlog.setAddedon(columnval7);
                 moodlog.setIssynced(Integer.parseInt(columnval8));
                 moodlog.setNoteText(columnval9);
                 moodlog.setUpdatedon(updatedOn);

                 alMoodLog.add(moodlog);

            } while (cursor.moveToNext());
        }
    	cursor.close();
    	}
    	return alMoodLog;
	}
	
    // ---------------------------- Method to get all mood records on daily with hour specification ---------------------------
     
	public ArrayList<MoodLog> getMoodLogPerHourData(String moodlogaddedon,int hourTime,int moodStatus,String userId) throws SQLException{
	
    	ArrayList<MoodLog> alMoodLog=new ArrayList<MoodLog>();
    	
    	long totalRowCount=rowCountMoodLogTable();
    	
    	if(totalRowCount>0){
    	
    	Cursor cursor;
    	// The hour and mood status are written into the SQL as numbers. Only the day text and user
    	// are bound.
    	String selectQuery="select * from "+MOOD_LOG_TABLE+" where "+MOOD_LOG_ADDEDON+" like ? and "+MOOD_LOG_ISACTIVE+"=1"+
    			" and "+MOOD_LOG_HOUR_TIME+"="+hourTime+" and "+MOOD_LOG_MOOD_STATUS+"="+moodStatus+" and "+MOOD_LOG_USERID+"=?";
        cursor = db.rawQuery(selectQuery, new String[]{"%"+moodlogaddedon+"%", userId});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

            	MoodLog moodlog = new MoodLog();
            	
            	 String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 String columnval7 = cursor.getString(7);
                 String updatedOn=cursor.getString(8);
                 String columnval8 = cursor.getString(9);
                 String columnval9 = cursor.getString(10);
                 
                 moodlog.setMoodlogid(Integer.parseInt(columnval1));
                 moodlog.setUserid(Integer.parseInt(columnval2));
                 moodlog.setMoodmetricsids(columnval3);
                 moodlog.setMoodReasons(columnval4);
                 moodlog.setMoodstatus(Integer.parseInt(columnval5));
                 moodlog.setIsactive(Integer.parseInt(columnval6));
                 moodlog.setAddedon(columnval7);
                 moodlog.setIssynced(Integer.parseInt(columnval8));
                 moodlog.setNoteText(columnval9);
                 moodlog.setUpdatedon(updatedOn);

                 alMoodLog.add(moodlog);

            } while (cursor.moveToNext());
        }
    	cursor.close();
    	}
    	return alMoodLog;
	}
	
    // ---------------------------- Method to get mood records for weekly and monthly ranges ---------------------------
    
	public ArrayList<MoodLog> getMoodLogForWeeklyAndMonthly(String calendarstartdate,String calendarenddate,String userId) throws SQLException{
		
		ArrayList<MoodLog> alMoodLog=new ArrayList<MoodLog>();
		
		long totalRowCount=rowCountMoodLogTable();
		
		if(totalRowCount>0){
			
			Cursor cursor;
			// The addedon bounds are compared as strings, inclusive at both ends. The range
			// follows calendar order only for fixed-width, largest-unit-first date text.
			String selectQuery="SELECT "+MOOD_LOG_TABLE+".* FROM "+MOOD_LOG_TABLE
					+" WHERE "+MOOD_LOG_ADDEDON + ">= ?"+
					" AND "+MOOD_LOG_ADDEDON + "<= ? and "+MOOD_LOG_ISACTIVE+"=1 and "+MOOD_LOG_USERID+"=?";
			cursor = db.rawQuery(selectQuery, new String[]{calendarstartdate, calendarenddate, userId});
			
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	
	            	MoodLog moodlog = new MoodLog();
	            	
	            	 String columnval1 = cursor.getString(1); 
	                 String columnval2 = cursor.getString(2);
	                 String columnval3 = cursor.getString(3);
	                 String columnval4 = cursor.getString(4);
	                 String columnval5 = cursor.getString(5);
	                 String columnval6 = cursor.getString(6);
	                 String columnval7 = cursor.getString(7);
	                 String updatedOn=cursor.getString(8);
	                 String columnval8 = cursor.getString(9);
	                 String columnval9 = cursor.getString(10);
	                 
	                 moodlog.setMoodlogid(Integer.parseInt(columnval1));
	                 moodlog.setUserid(Integer.parseInt(columnval2));
	                 moodlog.setMoodmetricsids(columnval3);
	                 moodlog.setMoodReasons(columnval4);
	                 moodlog.setMoodstatus(Integer.parseInt(columnval5));
	                 moodlog.setIsactive(Integer.parseInt(columnval6));
	                 moodlog.setAddedon(columnval7);
	                 moodlog.setIssynced(Integer.parseInt(columnval8));
	                 moodlog.setNoteText(columnval9);
	                 moodlog.setUpdatedon(updatedOn);

	                alMoodLog.add(moodlog);

	            } while (cursor.moveToNext());
	        }
			cursor.close();
		}
		

		return alMoodLog;
	}

	// ---------------------------- Method to get all mood log data ---------------------------
	
	public Cursor getMoodLog() {
		// The caller must close this cursor. It covers every row of every user, active or not,
		// with six projected columns in the order listed.
		Cursor cursor = db.query(MOOD_LOG_TABLE, new String[] {MOOD_LOG_ID,MOOD_LOG_USERID,MOOD_LOG_ADDEDON,
				MOOD_LOG_ISSYNCED,MOOD_LOG_ISACTIVE,MOOD_NOTE_TEXT}, null, null, null, null, null);
		return cursor;
	}
	// ---------------------------- Mood Log Table Methods End Here ---------------------------
	
	
	// ---------------------------- Add To Sync Later Method To Push Unsynced Data / Events To Server On Condition ----------------------------------------------

	// ---------------------------- Add To Sync Later Methods 1. To get Set Metrics Data which need to be synced to server ----------------------------------------------
	
    public ArrayList<SetMetricsListData> getPendingSetMetricsList(String metricsUserId) throws SQLException {
    	
    	ArrayList<SetMetricsListData> alSetMetricsList=new ArrayList<SetMetricsListData>();
    	
    	Cursor cursor;
    	// This is not guarded by a row count. It returns the user's active metrics that are not
    	// yet synced, read from "select *", so it uses table positions rather than a projection.
    	String selectQuery="select * from "+SALES_METRICS_TABLE+" where "+SALES_METRICS_ISSYNCED+"=0 and "+SALES_METRICS_IS_ACTIVE+"=1 and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{metricsUserId});
        
        if (cursor.moveToFirst()) {
            do {
  
                String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                // In table order, updatedon is index 7, the color is index 8 and the title text is
                // index 9. These positions differ from the projection-based readers above.
                String updatedOn=cursor.getString(7);
                String columnval7 = cursor.getString(8);
                String titleText=cursor.getString(9);

                
				if(columnval7==null){
					columnval7="0";
				}
				if(columnval7.isEmpty()==true){
					columnval7="0";
				}
				
				int color=0;
				color=Integer.parseInt(columnval7);

				SetMetricsListData asalesmetricslist = new SetMetricsListData();
				asalesmetricslist.setColor(color);
				asalesmetricslist.setMetrictitle(columnval3);
				asalesmetricslist.setAddedon(columnval6);
				asalesmetricslist.setIsactive(Integer.parseInt(columnval4));
				asalesmetricslist.setIssynced(Integer.parseInt(columnval5));
				asalesmetricslist.setSalesmetricsid(Integer.parseInt(columnval1));
				// The title is set from the metric title at index 3. The titleText read at index 9
				// is not used in the object that gets built.
				asalesmetricslist.setTitle(columnval3);
				asalesmetricslist.setUserid(Integer.parseInt(columnval2));
				alSetMetricsList.add(asalesmetricslist);
	
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        
    	return alSetMetricsList;
    }
    
	// ---------------------------- Add To Sync Later Methods 2. To get Mood Metric Data which need to be synced to server ----------------------------------------------
    
    public ArrayList<MoodMetrics> getPendingMoodMetricSyncData(String moodUserId) throws SQLException{
    	
    	ArrayList<MoodMetrics> moodMetricsData=new ArrayList<MoodMetrics>();
    	
    	// On an empty mood metrics table this returns an empty list without running the select.
    	long moodMetricsTableRows=rowCountMoodMetrics();
    	if(moodMetricsTableRows>0){
    		
    	Cursor cursor;
    	String selectQuery="select * from "+MOOD_METRICS_TABLE+" where "+MOOD_METRICS_ISSYNCED+"=0 and "+MOOD_METRICS_ISACTIVE+
    			"=1 and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{moodUserId});
        
        if (cursor.moveToFirst()) {
            do {
  
                String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);

                
				if(columnval7==null){
					columnval7="0";
				}
				if(columnval7.isEmpty()==true){
					columnval7="0";
				}
				
				MoodMetrics moodMetrics=new MoodMetrics();
				moodMetrics.setMoodmetricsid(Integer.parseInt(columnval1));
				moodMetrics.setUserid(Integer.parseInt(columnval2));
				moodMetrics.setMoodreason(columnval3);
				moodMetrics.setIsactive(Integer.parseInt(columnval4));
				moodMetrics.setIssynced(Integer.parseInt(columnval5));
				moodMetrics.setAddedon(columnval6);
				moodMetrics.setColor(Integer.parseInt(columnval7));
				moodMetrics.setTitle(columnval8);
				
				moodMetricsData.add(moodMetrics);
	
            } while (cursor.moveToNext());
        }
        
        cursor.close();
    	}

    	
    	return moodMetricsData;
    }
    
	// ---------------------------- Add To Sync Later Methods 3. To get Sales Log Data which need to be synced to server ----------------------------------------------
    
    public ArrayList<SalesLog> pendingSalesLogToSyncToServer(String saleslogUserId) throws SQLException {
    	
    	ArrayList<SalesLog> alSalesLog=new ArrayList<SalesLog>();
    	
    	long totalRowCount=rowCountSalesLogTable();
    	
    	if(totalRowCount>0){
    	
    	Cursor cursor;
    	// This returns the user's active, unsynced sales logs in table order. No metric lookup is
    	// done here, so the colour is left unset.
    	String selectQuery="select * from "+SALES_LOG_TABLE+" where "+SALES_LOG_ISSYNCED+"=0 and "+SALES_LOG_IS_ACTIVE+"=1 and userid=?";
        cursor = db.rawQuery(selectQuery, new String[]{saleslogUserId});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
            	SalesLog asaleslog=new SalesLog();
            	String columnval1 = cursor.getString(1); 
                String columnval2 = cursor.getString(2);
                String columnval3 = cursor.getString(3);
                String columnval4 = cursor.getString(4);
                String columnval5 = cursor.getString(5);
                String columnval6 = cursor.getString(6);
                String columnval7 = cursor.getString(7);
                String columnval8 = cursor.getString(8);
                String columnval9 = cursor.getString(9);
                String columnval12 = cursor.getString(12);
                
				
				asaleslog.setUserid(Integer.parseInt(columnval3));
				asaleslog.setSalesmetricsid(Integer.parseInt(columnval2));
				asaleslog.setIsactive(Integer.parseInt(columnval7));
				asaleslog.setAddedon(columnval12);
				asaleslog.setDate(columnval9);
				asaleslog.setIssynced(Integer.parseInt(columnval8));
				asaleslog.setMatricvalue(Integer.parseInt(columnval5));
				asaleslog.setMetricnote(columnval6);
				asaleslog.setMetricTitle(columnval4);
				asaleslog.setSalesLogId(Integer.parseInt(columnval1));

            	alSalesLog.add(asaleslog);

            } while (cursor.moveToNext());
        }
        
    	cursor.close();
    	}
       	
    	return alSalesLog;
    }
    
	// ---------------------------- Add To Sync Later Methods 4. To get Mood Log Data which need to be synced to server ----------------------------------------------
    
    public ArrayList<MoodLog> pendingMoodLogDataToSync(String moodLogUserid) throws SQLException{
    	
    	
    	ArrayList<MoodLog> alMoodLog=new ArrayList<MoodLog>();
    	long totalRowCount=rowCountMoodLogTable();
    	
    	if(totalRowCount>0){
    	
    	Cursor cursor;
    	// This returns the user's active, unsynced mood rows. The parse steps are the same as in
    	// the daily mood readers.
    	String selectQuery="select * from "+MOOD_LOG_TABLE+" where "+MOOD_LOG_ISSYNCED+"=0 and "+MOOD_LOG_ISACTIVE+"=1 and "+MOOD_LOG_USERID+"=?";
        cursor = db.rawQuery(selectQuery, new String[]{moodLogUserid});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	
            	MoodLog moodlog = new MoodLog();
            	
            	 String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 String columnval7 = cursor.getString(7);
                 String updatedOn=cursor.getString(8);
                 String columnval8 = cursor.getString(9);
                 String columnval9 = cursor.getString(10);
                 
                 moodlog.setMoodlogid(Integer.parseInt(columnval1));
                 moodlog.setUserid(Integer.parseInt(columnval2));
                 moodlog.setMoodmetricsids(columnval3);
                 moodlog.setMoodReasons(columnval4);
                 moodlog.setMoodstatus(Integer.parseInt(columnval5));
                 moodlog.setIsactive(Integer.parseInt(columnval6));
                 moodlog.setAddedon(columnval7);
                 moodlog.setIssynced(Integer.parseInt(columnval8));
                 moodlog.setNoteText(columnval9);
                 moodlog.setUpdatedon(updatedOn);

                 alMoodLog.add(moodlog);
                 
            } while (cursor.moveToNext());
        }
    	
    	cursor.close();
    	}
    	
    	return alMoodLog;
    }
    
	// ---------------------------- Add To Sync Later Methods 5. To update Sales Metrics after it's synced to server ----------------------------------------------
    
    public long updateSalesMetricAfterSyncAdd(String oldmetricsid,String newmetricsid,String updatedOn,String issynced){
    	ContentValues initialValues = new ContentValues();

    	// The id column is the match key and is rewritten in the same call. After it, the metric
    	// is known only by newmetricsid.
    	initialValues.put(SALES_METRICS_ID, newmetricsid);
    	initialValues.put(SALES_METRICS_ISSYNCED, issynced);
    	initialValues.put(UPDATEDON,updatedOn);

    	// The update matches the old id as a bound text argument. Sales log rows that point to the
    	// old metric id are not changed here.
    	return db.update(SALES_METRICS_TABLE, initialValues,SALES_METRICS_ID+"=?",new String[]{oldmetricsid});

    }
    
	// ---------------------------- Add To Sync Later Methods 6. To update Mood Metrics Table after it's synced to server ----------------------------------------------
    
    public long updateMoodmetricsAfterSynToServerAdd(String oldmoodmetricsid,String newmoodmetricsid,String updatedOn,int issynced){
    	
    	ContentValues initialValues = new ContentValues();
    	
    	// The new id replaces the old one in the same statement that matches on the old one. The
    	// synced flag is stored as text, for example 1 becomes "1".
    	initialValues.put(MOOD_METRICS_ID, newmoodmetricsid);
    	initialValues.put(MOOD_METRICS_ISSYNCED, issynced+"");
    	initialValues.put(UPDATEDON,updatedOn);

    	
    	return db.update(MOOD_METRICS_TABLE, initialValues,MOOD_METRICS_ID+"=?",new String[]{oldmoodmetricsid});
    }
    
	// ---------------------------- Add To Sync Later Methods 7. To update Sales Log Table after it's synced to server ----------------------------------------------
    
    public long updateSalesLogAfterSyncToAdd(String oldsaleslogid,String newsaleslogid,int issynced){
                	
    	ContentValues initialValues = new ContentValues();
	
    	// The log id is swapped and the flag set in one update. If no row has the old id, the
    	// return value is 0.
    	initialValues.put(SALES_LOG_ID, newsaleslogid);
    	initialValues.put(SALES_LOG_ISSYNCED, issynced+"");
	
    	return db.update(SALES_LOG_TABLE, initialValues,SALES_LOG_ID+"=?",new String[]{oldsaleslogid});
    }
    
	// ---------------------------- Add To Sync Later Methods 8. To update Mood Log Table after it's synced to server ----------------------------------------------
  
    public long updateMoodLogAfterSyncToAdd(String oldmoodlogid,String newmoodlogid,int issynced){
        ContentValues initialValues = new ContentValues();

        // This is a swap from the old mood log id to the new one. It does not touch updatedon,
        // unlike the metric after-sync methods.
        initialValues.put(MOOD_LOG_ID, newmoodlogid);
        initialValues.put(MOOD_LOG_ISSYNCED, issynced+"");

        return db.update(MOOD_LOG_TABLE, initialValues,MOOD_LOG_ID+"=?",new String[]{oldmoodlogid});
    }
    
    // ---------------------------- Add To Sync Later Methods End Here --------------------------------------------------------------
     
    // ---------------------------- Reminder Settings Table Methods Start Here ----------------------------------------------
    
    public long insertReminderSettingData(long reminderSettingId, String reminderUserId, int reminderFrequency, int reminderType, int isActive, int isSynced,String addedon,String updatedon,int isRandom,long remindertime,long reminderSettingId1){
        // Both ids are written here: reminderSettingId goes to the main id column and
        // reminderSettingId1 goes to settingid1. The other reminder methods key on one or the
        // other.
        ContentValues insertReminderValues = new ContentValues();
        
        insertReminderValues.put(REMINDER_SETTING_ID, reminderSettingId);
        insertReminderValues.put(REMINDER_SETTING_USER_ID, reminderUserId);
        insertReminderValues.put(REMINDER_FREQUENCY, reminderFrequency);
        insertReminderValues.put(REMINDER_TYPE, reminderType);
        insertReminderValues.put(REMINDER_IS_ACTIVE, isActive);
        insertReminderValues.put(REMINDER_IS_SYNCED, isSynced);
        insertReminderValues.put(REMINDER_ADDEDON, addedon);
        insertReminderValues.put(REMINDER_UPDATED_ON, updatedon);
        insertReminderValues.put(REMINDER_IS_RANDOM,isRandom);
        insertReminderValues.put(REMINDER_IS_REMINDER_TIME,remindertime);
        insertReminderValues.put(REMINDER_SETTING_ID_1,reminderSettingId1);
     	return db.insert(REMINDER_SETTINGS_TABLE, null, insertReminderValues);
    }

    public long updateReminderSettingData(long reminderSettingId, String reminderUserId, int reminderFrequency, int reminderType, int isActive, int isSynced,String addedon,String updatedon,int isRandom,long remindertime){
        // settingid1 is not written here, so it keeps its inserted value.
        ContentValues updateReminderValues = new ContentValues();
        
        updateReminderValues.put(REMINDER_SETTING_ID, reminderSettingId);
        updateReminderValues.put(REMINDER_SETTING_USER_ID, reminderUserId);
        updateReminderValues.put(REMINDER_FREQUENCY, reminderFrequency);
        updateReminderValues.put(REMINDER_TYPE, reminderType);
        updateReminderValues.put(REMINDER_IS_ACTIVE, isActive);
        updateReminderValues.put(REMINDER_IS_SYNCED, isSynced);
        updateReminderValues.put(REMINDER_ADDEDON, addedon);
        updateReminderValues.put(REMINDER_UPDATED_ON, updatedon);
        updateReminderValues.put(REMINDER_IS_RANDOM,isRandom);
        updateReminderValues.put(REMINDER_IS_REMINDER_TIME,remindertime);
     	// The numeric id is written into the WHERE clause. The return value is the number of rows
     	// changed.
     	return db.update(REMINDER_SETTINGS_TABLE, updateReminderValues,REMINDER_SETTING_ID+"="+ reminderSettingId, null);
    }
    
    public boolean checkReminderExists(String reminderId,String reminderUserId){
		String createQuery="Select * from "+REMINDER_SETTINGS_TABLE+" where "+REMINDER_SETTING_ID+" = ? and "+REMINDER_SETTING_USER_ID+"=?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{reminderId, reminderUserId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}

	}
    
    public boolean checkReminderTimeExists(int timeInHours,String reminderUserId,int reminderType){
		// The hour and type are written into the SQL as numbers, while the user is bound. Only
		// active settings count, so a deactivated reminder at the same time does not block a new
		// one.
		String createQuery="Select * from "+REMINDER_SETTINGS_TABLE+" where "+REMINDER_IS_REMINDER_TIME+" = "+timeInHours+" and "+REMINDER_SETTING_USER_ID+"=?"+" and "+REMINDER_IS_ACTIVE+"=1 and "+REMINDER_TYPE+"="+reminderType;

		Cursor cursor=db.rawQuery(createQuery, new String[]{reminderUserId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}

	}
    
    /**
     * The long id is written into the SQL directly, and only the user is a bound argument.
     */
    public boolean checkReminderWithIdExists(long reminderId,String reminderUserId){
		String createQuery="Select * from "+REMINDER_SETTINGS_TABLE+" where "+REMINDER_SETTING_ID+" = "+reminderId+" and "+REMINDER_SETTING_USER_ID+"=?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{reminderUserId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}

	}
    
    public long rowCountReminderSettingTable() {
    	// COUNT(*) over the whole settings table. The two reader methods use it to return an empty
    	// list early.
    	return android.database.DatabaseUtils.queryNumEntries(db, REMINDER_SETTINGS_TABLE);
    }
    
    public  ArrayList<ReminderSetting> getSalesReminderSettingsData(int reminderType,String reminderUserId) throws SQLException{
    	 ArrayList<ReminderSetting> alReminderSettings=new  ArrayList<ReminderSetting>();
    	 long reminderRowsCount=rowCountReminderSettingTable();
    	 if(reminderRowsCount>0){
    	 Cursor cursor;
         // The reminder type is written into the SQL, and only the user's active settings are
         // returned.
         String selectQuery="select * from "+REMINDER_SETTINGS_TABLE+" where "+REMINDER_TYPE+"="+reminderType+" and "+REMINDER_IS_ACTIVE+"=1 and "+REMINDER_SETTING_USER_ID+"=?";
         cursor = db.rawQuery(selectQuery, new String[]{reminderUserId});

         // number counts the rows as they are read, starting at 1. Each setting gets its 1-based
         // place in this result through setCount.
         int number=0; // for count
         // looping through all rows and adding to list
         if (cursor.moveToFirst()) {
             do {
            	 ReminderSetting reminderSetting=new ReminderSetting();
                 
                 String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 String columnval7 = cursor.getString(7);
                 String columnval8 = cursor.getString(8);
                 String columnval9 = cursor.getString(9);
                 String columnval10 = cursor.getString(10);
                 String columnval11 = cursor.getString(11);

                 number++; //number count incremented 
                 reminderSetting.setRemindersettingid(Integer.parseInt(columnval1));
                 reminderSetting.setUserid(Integer.parseInt(columnval2));
                 reminderSetting.setReminderfrequency(Integer.parseInt(columnval3));
                 reminderSetting.setRemindertype(Integer.parseInt(columnval4));
                 reminderSetting.setIsactive(Integer.parseInt(columnval5));
                 reminderSetting.setIssynced(Integer.parseInt(columnval6));
                 reminderSetting.setAddedon(columnval7);
                 reminderSetting.setUpdatedon(columnval8);
                 reminderSetting.setIsrandom(Integer.parseInt(columnval9));
                 reminderSetting.setReminderTime(Long.parseLong(columnval10));
                 reminderSetting.setCount(number);
                 reminderSetting.setSettingid1(Long.parseLong(columnval11));
                 
                 alReminderSettings.add(reminderSetting);
                 
             } while (cursor.moveToNext());
         }
         cursor.close();
    	 }
    	 return alReminderSettings;
     }
    
    public  ArrayList<ReminderSetting> pendingRemindersSettingsSyncData(String reminderUserId) throws SQLException{
	   	 ArrayList<ReminderSetting> alReminderSettings=new  ArrayList<ReminderSetting>();
    	 long reminderRowsCount=rowCountReminderSettingTable();
    	 if(reminderRowsCount>0){
	    	 Cursor cursor;
	         // This selects the user's active, unsynced settings. Only indices 1 to 10 are read,
	         // so settingid1 is not set on these objects.
	         String selectQuery="select * from "+REMINDER_SETTINGS_TABLE+" where "+REMINDER_IS_SYNCED+"=0"+" and "+REMINDER_IS_ACTIVE+"=1 and "+REMINDER_SETTING_USER_ID+"=?";
	         cursor = db.rawQuery(selectQuery, new String[]{reminderUserId});
	
	         int number=0; // for count
	         // looping through all rows and adding to list
	         if (cursor.moveToFirst()) {
	             do {
	            	 ReminderSetting reminderSetting=new ReminderSetting();
	                 
	                 String columnval1 = cursor.getString(1); 
	                 String columnval2 = cursor.getString(2);
	                 String columnval3 = cursor.getString(3);
	                 String columnval4 = cursor.getString(4);
	                 String columnval5 = cursor.getString(5);
	                 String columnval6 = cursor.getString(6);
	                 String columnval7 = cursor.getString(7);
	                 String columnval8 = cursor.getString(8);
	                 String columnval9 = cursor.getString(9);
	                 String columnval10 = cursor.getString(10);
	
	                 number++; //number count incremented 
	                 reminderSetting.setRemindersettingid(Integer.parseInt(columnval1));
	                 reminderSetting.setUserid(Integer.parseInt(columnval2));
	                 reminderSetting.setReminderfrequency(Integer.parseInt(columnval3));
	                 reminderSetting.setRemindertype(Integer.parseInt(columnval4));
	                 reminderSetting.setIsactive(Integer.parseInt(columnval5));
	                 reminderSetting.setIssynced(Integer.parseInt(columnval6));
	                 reminderSetting.setAddedon(columnval7);
	                 reminderSetting.setUpdatedon(columnval8);
	                 reminderSetting.setIsrandom(Integer.parseInt(columnval9));
	                 reminderSetting.setReminderTime(Long.parseLong(columnval10));
	                 reminderSetting.setCount(number);
	                 
	                 alReminderSettings.add(reminderSetting);
	                 
	             } while (cursor.moveToNext());
	         }
	         cursor.close();
    	 }
    	 return alReminderSettings;
    }
    
    public long updateRemoveReminderSetting(String remindersettingid1,int isActive,String updatedOn){
        ContentValues updateReminderValues = new ContentValues();

        // This is a soft removal. isactive is set from the argument and every row sharing this
        // settingid1 is changed, which hides them from the readers that filter on isactive=1.
        updateReminderValues.put(REMINDER_IS_ACTIVE, isActive+"");
        updateReminderValues.put(REMINDER_UPDATED_ON, updatedOn);
        return db.update(REMINDER_SETTINGS_TABLE, updateReminderValues,REMINDER_SETTING_ID_1+"=?", new String[]{remindersettingid1});
    }
    
    public long updateReminderSetting(String reminderOldSettingId,String reminderNewSettingId,int reminderIssynced,String updatedOn){
        ContentValues updateReminderValues = new ContentValues();

        // The main id column is both the match key and the value rewritten. Once this runs, the
        // setting is found only by the new id.
        updateReminderValues.put(REMINDER_SETTING_ID, reminderNewSettingId+"");
        updateReminderValues.put(REMINDER_IS_SYNCED, reminderIssynced+"");
        updateReminderValues.put(REMINDER_UPDATED_ON, updatedOn);
        return db.update(REMINDER_SETTINGS_TABLE, updateReminderValues,REMINDER_SETTING_ID+"=?", new String[]{reminderOldSettingId});
    }
    
    public long updateReminderSettingForTime(String remindersettingid1,int isRandom,long remindertime){
        ContentValues updateReminderValues = new ContentValues();
        
        // Only the random flag and the time change. Rows are matched by settingid1, so every
        // setting that shares it gets the same time.
        updateReminderValues.put(REMINDER_IS_RANDOM,isRandom+"");
        updateReminderValues.put(REMINDER_IS_REMINDER_TIME,remindertime+"");
        System.out.println("update method to reminder time");
     	return db.update(REMINDER_SETTINGS_TABLE, updateReminderValues,REMINDER_SETTING_ID_1+"=?", new String[]{remindersettingid1});
    }
    
    // ---------------------------- Reminder Settings Table Methods End Here ----------------------------------------------
    
    // ---------------------------- Reminder Sent Log Table Methods Start Here ---------------------------------------------
    
    public long insertReminderLogData(long reminderLogId, String reminderLogUserId, String reminderLogText, int reminderLogType, int isRead, int isActive,int isSynced,String addedon,String updatedon,long reminderShowTimeInMS){
        // The display time in milliseconds goes into reminderlogtime, which getReminderLogs sorts
        // on.
        ContentValues insertReminderLogValues = new ContentValues();
        
        insertReminderLogValues.put(REMINDER_LOG_ID, reminderLogId);
        insertReminderLogValues.put(REMINDER_LOG_USER_ID, reminderLogUserId);
        insertReminderLogValues.put(REMINDER_LOG_TEXT, reminderLogText);
        insertReminderLogValues.put(REMINDER_LOG_TYPE, reminderLogType);
        insertReminderLogValues.put(REMINDER_LOG_IS_READ, isRead);
        insertReminderLogValues.put(REMINDER_LOG_IS_ACTIVE, isActive);
        insertReminderLogValues.put(REMINDER_LOG_IS_SYNCED, isSynced);
        insertReminderLogValues.put(REMINDER_LOG_ADDEDON, addedon);
        insertReminderLogValues.put(REMINDER_LOG_UPDATED_ON, updatedon);
        insertReminderLogValues.put(REMINDER_LOG_TIME, reminderShowTimeInMS);

     	return db.insert(REMINDER_LOG_TABLE, null, insertReminderLogValues);
    }
    
    public long updateReminderLogData(long reminderLogId, String reminderLogUserId, String reminderLogText, int reminderLogType, int isRead, int isActive,int isSynced,String addedon,String updatedon){
        ContentValues updateReminderLogValues = new ContentValues();
        
        // reminderlogtime is not written, so the update keeps the original time and sort position.
        updateReminderLogValues.put(REMINDER_LOG_ID, reminderLogId);
        updateReminderLogValues.put(REMINDER_LOG_USER_ID, reminderLogUserId);
        updateReminderLogValues.put(REMINDER_LOG_TEXT, reminderLogText);
        updateReminderLogValues.put(REMINDER_LOG_TYPE, reminderLogType);
        updateReminderLogValues.put(REMINDER_LOG_IS_READ, isRead);
        updateReminderLogValues.put(REMINDER_LOG_IS_ACTIVE, isActive);
        updateReminderLogValues.put(REMINDER_LOG_IS_SYNCED, isSynced);
        updateReminderLogValues.put(REMINDER_LOG_ADDEDON, addedon);
        updateReminderLogValues.put(REMINDER_LOG_UPDATED_ON, updatedon);
        
     	return db.update(REMINDER_LOG_TABLE, updateReminderLogValues,REMINDER_LOG_ID+"="+ reminderLogId, null);
    }
    
    public long updateReminderLogs(String reminderLogId, int isReadReminder, int isSynced){
        ContentValues updateReminderLogValues = new ContentValues();
       
        // The id is written back with its own value. Only the read and synced flags actually
        // change, on rows matched by the same id.
        updateReminderLogValues.put(REMINDER_LOG_ID, reminderLogId+"");
        updateReminderLogValues.put(REMINDER_LOG_IS_READ, isReadReminder+"");
        updateReminderLogValues.put(REMINDER_LOG_IS_SYNCED, isSynced+"");
     	return db.update(REMINDER_LOG_TABLE, updateReminderLogValues,REMINDER_LOG_ID+"=?", new String[]{reminderLogId});
    }

    public boolean checkReminderLogIdExists(long reminderLogId,String reminderLogUserId){
		// The long log id is written into the SQL directly, and the user is bound.
		String createQuery="Select * from "+REMINDER_LOG_TABLE+" where "+REMINDER_LOG_ID+" = "+reminderLogId+" and "+REMINDER_LOG_USER_ID+"=?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{reminderLogUserId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}

    public long rowCountReminderLogTable() {
    	return android.database.DatabaseUtils.queryNumEntries(db, REMINDER_LOG_TABLE);
    }
    
    public  ArrayList<ReminderLog> getReminderLogs(String remindersUserId) throws SQLException{
    	 ArrayList<ReminderLog> alReminderLogs=new  ArrayList<ReminderLog>();
    	 long reminderLogRowsCount=rowCountReminderLogTable();
    	 if(reminderLogRowsCount>0){
    	 Cursor cursor;
         // The sort on reminderlogtime is done on text, so it is newest-first only when every time
         // value has the same number of digits.
         String selectQuery="select * from "+REMINDER_LOG_TABLE+" where "+REMINDER_LOG_USER_ID+"=?"+" and "+REMINDER_LOG_IS_ACTIVE+"=1"+" ORDER BY "+REMINDER_LOG_TIME+" DESC";
         cursor = db.rawQuery(selectQuery, new String[]{remindersUserId});

         // looping through all rows and adding to list
         if (cursor.moveToFirst()) {
             do {
            	 ReminderLog reminderLog=new ReminderLog();
                 
                 String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 String columnval7 = cursor.getString(7);
                 String columnval8 = cursor.getString(8);
                 String columnval9 = cursor.getString(9);


                 reminderLog.setReminderlogid(Integer.parseInt(columnval1));
                 reminderLog.setUserId(Integer.parseInt(columnval2));
                 reminderLog.setRemindertext(columnval3);
                 reminderLog.setReminderType(columnval4);
                 reminderLog.setIsread(Integer.parseInt(columnval5));
                 reminderLog.setIsactive(Integer.parseInt(columnval6));
                 reminderLog.setIssynced(Integer.parseInt(columnval7));
                 reminderLog.setAddedon(columnval8);
                 reminderLog.setUpdatedon(columnval9);

                 alReminderLogs.add(reminderLog);             

             } while (cursor.moveToNext());
         }
         cursor.close();
    	 }
    	 return alReminderLogs;
     }
    
    public  ArrayList<ReminderLog> getPendingRemindersLogToSync(String reminderLogUserId) throws SQLException{
	   	 ArrayList<ReminderLog> alReminderLogs=new  ArrayList<ReminderLog>();
	   	long reminderLogRowCount=rowCountReminderLogTable();
    	 if(reminderLogRowCount>0){
	    	 Cursor cursor;
	         // Only logs that are active, unsynced and already marked read are returned. Unread
	         // reminders stay out of the sync batch until updateReminderLogs sets isread.
	         String selectQuery="select * from "+REMINDER_LOG_TABLE+" where "+REMINDER_LOG_USER_ID+"=?"+" and "+REMINDER_LOG_IS_ACTIVE
	        		 +"=1"+" and "+REMINDER_LOG_IS_SYNCED+"=0 and "+REMINDER_LOG_IS_READ+"=1";
	         cursor = db.rawQuery(selectQuery, new String[]{reminderLogUserId});
	
	         // looping through all rows and adding to list
	         if (cursor.moveToFirst()) {
	             do {
	            	 ReminderLog reminderLog=new ReminderLog();
	                 
	                 String columnval1 = cursor.getString(1); 
	                 String columnval2 = cursor.getString(2);
	                 String columnval3 = cursor.getString(3);
	                 String columnval4 = cursor.getString(4);
	                 String columnval5 = cursor.getString(5);
	                 String columnval6 = cursor.getString(6);
	                 String columnval7 = cursor.getString(7);
	                 String columnval8 = cursor.getString(8);
	                 String columnval9 = cursor.getString(9);	                 

	                 reminderLog.setReminderlogid(Integer.parseInt(columnval1));
	                 reminderLog.setUserId(Integer.parseInt(columnval2));
	                 reminderLog.setRemindertext(columnval3);
	                 reminderLog.setReminderType(columnval4);
	                 reminderLog.setIsread(Integer.parseInt(columnval5));
	                 reminderLog.setIsactive(Integer.parseInt(columnval6));
	                 reminderLog.setIssynced(Integer.parseInt(columnval7));
	                 reminderLog.setAddedon(columnval8);
	                 reminderLog.setUpdatedon(columnval9);

	
	                 alReminderLogs.add(reminderLog);             
	
	             } while (cursor.moveToNext());
	         }
	         cursor.close();
    	 }
    	 return alReminderLogs;
    }
    
    // ---------------------------- Reminder Sent Log Table Methods End Here ----------------------------------------------
    
    // ---------------------------- User Table Methods Start Here ------------------------------------ 
    
    public long insertUserData(String userId, String deviceId, String email, String password, String facebookId,int isActive,int isSynced,String crossId,
			String companyId,String companyGroupId,String moodFrequency, String salesFrequency,String userAddedOn,String userUpdatedOn){
        // Fourteen values are written by column name. The put order differs from the table order,
        // which the positional reader uses, but ContentValues does not depend on put order.
        ContentValues insertUserValues = new ContentValues();
        
        insertUserValues.put(USER_ID, userId);
        insertUserValues.put(DEVICE_ID, deviceId);
        insertUserValues.put(EMAIL,email);
        insertUserValues.put(PASSWORD, password);
        insertUserValues.put(FACEBOOK_ID, facebookId);
        insertUserValues.put(IS_ACTIVE, isActive);
        insertUserValues.put(IS_SYNCED, isSynced);
        insertUserValues.put(CROSS_ID, crossId);
        insertUserValues.put(COMPANY_ID,companyId);
        insertUserValues.put(GROUP_COMPANYID, companyGroupId);
        insertUserValues.put(MOOD_FREQUENCY,moodFrequency);
        insertUserValues.put(SALES_FREQUENCY,salesFrequency);
        insertUserValues.put(USER_ADDED_ON,userAddedOn);
        insertUserValues.put(USER_UPDATED_ON, userUpdatedOn);
        return db.insert(USERS_TABLE, null, insertUserValues);
    }

	public long updateUserData(String userId, String deviceId, String email, String password, String facebookId,int isActive,int isSynced,
	String crossId,String companyId,String companyGroupId,String moodFrequency,String salesFrequency, String userAddedOn,String userUpdatedOn){
        ContentValues updateUsersValues = new ContentValues();
        
        updateUsersValues.put(USER_ID, userId);
        updateUsersValues.put(DEVICE_ID, deviceId);
        updateUsersValues.put(EMAIL, email);
        updateUsersValues.put(PASSWORD, password);
        updateUsersValues.put(FACEBOOK_ID, facebookId);
        updateUsersValues.put(IS_ACTIVE, isActive);
        updateUsersValues.put(IS_SYNCED,isSynced);
        updateUsersValues.put(CROSS_ID, crossId);
        updateUsersValues.put(COMPANY_ID,companyId);
        updateUsersValues.put(GROUP_COMPANYID, companyGroupId);
        updateUsersValues.put(MOOD_FREQUENCY,moodFrequency);
        updateUsersValues.put(SALES_FREQUENCY,salesFrequency);
        updateUsersValues.put(USER_ADDED_ON,userAddedOn);
        updateUsersValues.put(USER_UPDATED_ON, userUpdatedOn);
     	// The user id is both the match key and a written value. Passing the same id leaves it
     	// unchanged and rewrites the other columns.
     	return db.update(USERS_TABLE, updateUsersValues,USER_ID+"=?", new String[]{userId});
    }
    
    public long updateUserGroupIdData(String userId, String companyGroupId){
        ContentValues updateUsersValues = new ContentValues();
        
        // Only the company group id really changes. The user id is written back with the value it
        // is matched on.
        updateUsersValues.put(USER_ID, userId);
        updateUsersValues.put(GROUP_COMPANYID, companyGroupId);
     	return db.update(USERS_TABLE, updateUsersValues,USER_ID+"=?", new String[]{userId});
    }
    
    public boolean checkUserIdExists(String userId){
		String createQuery="Select * from "+USERS_TABLE+" where "+USER_ID+" = ?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{userId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}
    
    public ArrayList<UserData> getPendingUsersDataToSync() throws SQLException{
    	ArrayList<UserData> alUsers=new ArrayList<UserData>();
    	// This is not filtered by user: every unsynced, active user row is returned. The query has
    	// no bound arguments.
    	Cursor cursor=db.rawQuery("select * from "+USERS_TABLE+" where "
    	+IS_SYNCED+"=0"+" and "+IS_ACTIVE+"=1", null);
        
    	// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	UserData userData=new UserData();
                 // Indices follow the table order, and index 14 holds salesFrequency, the last
                 // column. The user id at index 1 must be int text, or parseInt throws.
                 String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 String columnval7 = cursor.getString(7);
                 String columnval8 = cursor.getString(8);
                 String columnval9 = cursor.getString(9);	   
                 String columnval10 = cursor.getString(10);	   
                 String columnval11 = cursor.getString(11);
                 String columnval12 = cursor.getString(12);
                 String columnval13 = cursor.getString(13);	                 
                 String columnval14 = cursor.getString(14);	 

                 userData.setUserid(Integer.parseInt(columnval1));
                 userData.setDeviceid(columnval2);
                 userData.setEmail(columnval3);
                 userData.setPassword(columnval4);
                 userData.setFacebookid(columnval5);
                 userData.setIsactive(Integer.parseInt(columnval6));
                 userData.setIssynced(Integer.parseInt(columnval7));
                 userData.setCrossId(columnval8);
                 userData.setCompanyId(columnval9);
                 userData.setCompanyGroupId(columnval10);
                 userData.setMoodFrequency(columnval11);
                 userData.setAddedon(columnval12);
                 userData.setUpdatedon(columnval13);
                 userData.setSalesFrequency(columnval14);
                 
                 alUsers.add(userData);             
	
             } while (cursor.moveToNext());
         }
         cursor.close();
    	return alUsers;
    }
    
    public long updateUsersAfterSyncToServer(String userId,int isSynced){
        ContentValues updateUsersValues = new ContentValues();

        updateUsersValues.put(IS_SYNCED, isSynced+"");
        // Only issynced changes, matched by user id. The count is 0 if the id is missing.
        return db.update(USERS_TABLE, updateUsersValues, USER_ID+"=?", new String[]{userId});
    }
    
    // ---------------------------- User Table Methods End Here ------------------------------------
    
    // ---------------------------- Company Group Table Methods Start Here ------------------------------------
    
    public long insertCompanyGroupsData(String companyGroupId,String companyId,String groupName,String status,String addedon,String updatedOn){
    	// There is no existence check here. Callers use checkCompanyGroupIdExists to decide
    	// between this insert and updateCompanyGroupsData.
    	ContentValues insertCompanyGroupValues = new ContentValues();
    	
    	insertCompanyGroupValues.put(COMPANY_GROUP_ID, companyGroupId);
    	insertCompanyGroupValues.put(CG_COMPANY_ID, companyId);
    	insertCompanyGroupValues.put(CG_GROUPNAME, groupName);
    	insertCompanyGroupValues.put(CG_STATUS, status);
    	insertCompanyGroupValues.put(CG_ADDEDON, addedon);
    	insertCompanyGroupValues.put(CG_UPDATEDON, updatedOn);
    	return db.insert(COMPANY_GROUP_TABLE, null, insertCompanyGroupValues);
    	
    }
    
    public long updateCompanyGroupsData(String companyGroupId,String companyId,String groupName,String status,String addedon,String updatedOn){
    	ContentValues updateCompanyGroupValues = new ContentValues();
    	
    	updateCompanyGroupValues.put(COMPANY_GROUP_ID, companyGroupId);
    	updateCompanyGroupValues.put(CG_COMPANY_ID, companyId);
    	updateCompanyGroupValues.put(CG_GROUPNAME, groupName);
    	updateCompanyGroupValues.put(CG_STATUS, status);
    	updateCompanyGroupValues.put(CG_ADDEDON, addedon);
    	updateCompanyGroupValues.put(CG_UPDATEDON, updatedOn);
    	// The group id is both the key and a rewritten value. The other five columns are
    	// overwritten.
    	return db.update(COMPANY_GROUP_TABLE, updateCompanyGroupValues, COMPANY_GROUP_ID+"=?", new String[]{companyGroupId});
    }
    
    public long rowCountCompanyGroupsTable() {
    	return android.database.DatabaseUtils.queryNumEntries(db, COMPANY_GROUP_TABLE);
    }
    
    public ArrayList<CompanyGroups> getCompanyGroups() throws SQLException{
    
    	ArrayList<CompanyGroups> alcompanygroups=new ArrayList<CompanyGroups>();
    	long companyGroupTableRows=rowCountCompanyGroupsTable();
    	if(companyGroupTableRows>0){
    	// This returns every group in the table with no status filter. All values stay strings,
    	// and the column at index 0 is skipped.
    	Cursor cursor=db.rawQuery("select * from "+COMPANY_GROUP_TABLE, null);
    	
    	 if (cursor.moveToFirst()) {
             do {
            

                 String columnval1 = cursor.getString(1); 
                 String columnval2 = cursor.getString(2);
                 String columnval3 = cursor.getString(3);
                 String columnval4 = cursor.getString(4);
                 String columnval5 = cursor.getString(5);
                 String columnval6 = cursor.getString(6);
                 
                 CompanyGroups companyGroup=new CompanyGroups();
                 companyGroup.setCompanygroupid(columnval1);
                 companyGroup.setCompanyid(columnval2);
                 companyGroup.setGroupname(columnval3);
                 companyGroup.setStatus(columnval4);
                 companyGroup.setAddedon(columnval5);
                 companyGroup.setUpdatedon(columnval6);
                 alcompanygroups.add(companyGroup);             
	
             } while (cursor.moveToNext());
         }
         cursor.close();
    	}
    	return alcompanygroups;
    }
    
    public boolean checkCompanyGroupIdExists(String companyGroupId){
		String createQuery="Select * from "+COMPANY_GROUP_TABLE+" where "+COMPANY_GROUP_ID+" = ?";

		Cursor cursor=db.rawQuery(createQuery, new String[]{companyGroupId});

		if(cursor.getCount() > 0){
			cursor.close();
			return true;
		}else{
			cursor.close();
			return false;
		}
	}
    
    // ---------------------------- Company Group Table Methods End Here ------------------------------------
    
    // ---------------------------- Method To Remove Table Data ----------------------------------------------
    
    public void removeAllTables(){
    	
    	// This deletes the rows of eight tables one statement at a time, with no transaction. The
    	// company groups table is not in this list, so its rows stay.
    	db.execSQL("delete from "+ EVENT_LOG_TABLE);
    	db.execSQL("delete from "+ SALES_LOG_TABLE);
    	db.execSQL("delete from "+ USERS_TABLE);
    	db.execSQL("delete from "+ SALES_METRICS_TABLE);
    	db.execSQL("delete from "+ MOOD_METRICS_TABLE);
    	db.execSQL("delete from "+ MOOD_LOG_TABLE);
    	db.execSQL("delete from "+ REMINDER_SETTINGS_TABLE);
    	db.execSQL("delete from "+ REMINDER_LOG_TABLE);
    }
    
    
	/**
	 * This is the SQLiteOpenHelper that holds DATABASE_NAME and DATABASE_VERSION. It creates the
	 * schema on first open and rebuilds it when the version goes up.
	 */
	private static class DataBhelper extends SQLiteOpenHelper {
	
		DataBhelper(Context context) {
			// The null argument uses the default cursor factory. Nothing is opened until
			// getWritableDatabase is called.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

        @Override
        public void onCreate(SQLiteDatabase db) {
        	
        	// The framework runs this once, when the database file is created, and all nine CREATE
        	// statements run inside that call.
        	db.execSQL(CREATE_EVENT_LOG);
        	db.execSQL(CREATE_MOOD_LOG);
        	db.execSQL(CREATE_MOOD_METRICS);
        	db.execSQL(CREATE_SALES_LOG);
        	db.execSQL(CREATE_SALES_METRICS);
        	db.execSQL(CREATE_USERS);
        	db.execSQL(CREATE_REMINDER_SETTING);
        	db.execSQL(CREATE_REMINDER_LOG);
        	db.execSQL(CREATE_COMPANY_GROUP_TABLE);

        }
    	@Override
    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    		
    		// Each table is dropped with IF EXISTS, so the upgrade also works when some tables are
    		// missing. All stored data is discarded.
    		db.execSQL("DROP TABLE IF EXISTS " + EVENT_LOG_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + MOOD_LOG_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + MOOD_METRICS_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + SALES_LOG_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + SALES_METRICS_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + USERS_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + REMINDER_SETTINGS_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + REMINDER_LOG_TABLE);
    		db.execSQL("DROP TABLE IF EXISTS " + COMPANY_GROUP_TABLE);

    		
            // Recreating the tables through onCreate keeps the upgraded schema identical to a
            // fresh install.
            onCreate(db);

    	}    
	}
}
