/*
 * Plain data holder for one reminder setting, with public getter and setter pairs and no logic or
 * validation; numeric fields default to zero, the flag to false and the strings to null until set.
 */
package se.oblafen.model;

public class ReminderSetting {

	/**
	 * The id is a long here but an int in ReminderLog, so values above Integer.MAX_VALUE cannot
	 * pass between the two without loss.
	 */
	long remindersettingid;
	int userid;
	int reminderfrequency;
	int remindertype;
	int israndom;
	int isactive;
	int issynced;
	String addedon;
	String updatedon;
	long settingid1;
	int count;
	/**
	 * Stored as a long with no unit or range check, and the setter accepts any value.
	 */
	long reminderTime;
	/**
	 * The field shares its name with the isHeader() accessor, which Java allows; because the
	 * setter is named setHeader, bean tools see a property called header.
	 */
	boolean isHeader;

	public long getSettingid1() {
		return settingid1;
	}

	public void setSettingid1(long settingid1) {
		this.settingid1 = settingid1;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean header) {
		isHeader = header;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getRemindersettingid() {
		return remindersettingid;
	}

	public void setRemindersettingid(long remindersettingid) {
		this.remindersettingid = remindersettingid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getReminderfrequency() {
		return reminderfrequency;
	}

	public void setReminderfrequency(int reminderfrequency) {
		this.reminderfrequency = reminderfrequency;
	}

	public int getRemindertype() {
		return remindertype;
	}

	public void setRemindertype(int remindertype) {
		this.remindertype = remindertype;
	}

	public int getIsactive() {
		return isactive;
	}

	public void setIsactive(int isactive) {
		this.isactive = isactive;
	}

	public int getIssynced() {
		return issynced;
	}

	public void setIssynced(int issynced) {
		this.issynced = issynced;
	}

	public String getAddedon() {
		return addedon;
	}

	public void setAddedon(String addedon) {
		this.addedon = addedon;
	}

	public String getUpdatedon() {
		return updatedon;
	}

	public void setUpdatedon(String updatedon) {
		this.updatedon = updatedon;
	}

	public int getIsrandom() {
		return israndom;
	}

	public void setIsrandom(int israndom) {
		this.israndom = israndom;
	}

	public long getReminderTime() {
		return reminderTime;
	}

	public void setReminderTime(long reminderTime) {
		this.reminderTime = reminderTime;
	}

}
