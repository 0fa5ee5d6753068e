/*
 * Plain data holder for one mood metric, combining id, title, reason, color and date fields with
 * four boolean flags, all reached through getter and setter pairs with no logic.
 */
package se.oblafen.mood;

public class MoodMetrics {

	long moodmetricsid;
	int userid;
	/**
	 * Initialised to an empty string, so its getter returns empty rather than null before any set;
	 * moodreason has no initialiser and starts as null.
	 */
	String moodtitle = "";
	String moodreason;
	int isactive;
	int issynced;
	/**
	 * Stored as a plain int with no range or format check.
	 */
	int color;
	String title = "";
	String addedon = "";
	String updatedon = "";
	/**
	 * This flag, isEditMode and isAddNewItem are public and also have accessors, so they can
	 * change without going through a setter.
	 */
	public boolean isVisible;
	public boolean isEditMode;
	/**
	 * Unlike the three public flags, this one is package-private, so code outside the package
	 * reaches it only through isSelected and setSelected.
	 */
	boolean selected;
	public boolean isAddNewItem;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public long getMoodmetricsid() {
		return moodmetricsid;
	}

	public void setMoodmetricsid(long moodmetricsid) {
		this.moodmetricsid = moodmetricsid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getMoodtitle() {
		return moodtitle;
	}

	public void setMoodtitle(String moodtitle) {
		this.moodtitle = moodtitle;
	}

	public String getMoodreason() {
		return moodreason;
	}

	public void setMoodreason(String moodreason) {
		this.moodreason = moodreason;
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

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public boolean isAddNewItem() {
		return isAddNewItem;
	}

	public void setAddNewItem(boolean isAddNewItem) {
		this.isAddNewItem = isAddNewItem;
	}

}
