/*
 * Plain data holder for one mood log entry, with getter and setter pairs and no logic;
 * MoodScoreBoardAdapter reads these objects to build each score board row.
 */
package se.oblafen.mood;

public class MoodLog {
	
	int moodlogid;
	int userid;
	/**
	 * The adapter splits this on commas and looks up each piece as a reason id, so a null value
	 * makes its getView throw.
	 */
	String moodmetricsids;
	/**
	 * The adapter maps 0, 1 and 2 to the good, ok and bad titles and icons, and other values get
	 * no title.
	 */
	int moodstatus;
	String moodnote,moodReasons;
	int isactive;
	int issynced;
	/**
	 * The adapter parses this with SalesAppCalenderUtils.convertDateToMs, so it must be in the
	 * format that parser expects.
	 */
	String addedon;
	String updatedon;
	String metricValue;
	/**
	 * The adapter calls isEmpty on this without a null check, so it must be set, even to an empty
	 * string, before the row is displayed.
	 */
	String noteText;


	public String getMoodReasons() {
		return moodReasons;
	}

	public void setMoodReasons(String moodReasons) {
		this.moodReasons = moodReasons;
	}

	public int getMoodlogid() {
		return moodlogid;
	}

	public void setMoodlogid(int moodlogid) {
		this.moodlogid = moodlogid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getMoodmetricsids() {
		return moodmetricsids;
	}

	public void setMoodmetricsids(String moodmetricsids) {
		this.moodmetricsids = moodmetricsids;
	}

	public int getMoodstatus() {
		return moodstatus;
	}

	public void setMoodstatus(int moodstatus) {
		this.moodstatus = moodstatus;
	}

	public String getMoodnote() {
		return moodnote;
	}

	public void setMoodnote(String moodnote) {
		this.moodnote = moodnote;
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

	public String getMetricValue() {
		return metricValue;
	}

	public void setMetricValue(String metricValue) {
		this.metricValue = metricValue;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}
}
