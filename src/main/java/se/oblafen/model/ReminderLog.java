/*
 * Plain data holder for one reminder log record: package-private fields, each paired with a public
 * getter and setter, with no logic or validation, so every field keeps its Java default of zero or
 * null until set.
 */
package se.oblafen.model;

public class ReminderLog {

    /**
     * Fields have package access, so other classes in se.oblafen.model can read and write them
     * directly without going through the setters.
     */
    int reminderlogid;
    /**
     * Held as an int here, while ReminderSetting keeps its setting id as a long, so copying that
     * id in needs a narrowing cast.
     */
    int  remindersettingid;
    String remindertext;
    int isread;
    int  isactive;
    int issynced;
    int userId;
    String addedon;
    String updatedon;
    /**
     * A String here, unlike the int remindertype in ReminderSetting.
     */
    String reminderType;

    public String getReminderType() {
        return reminderType;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getReminderlogid() {
        return reminderlogid;
    }

    public void setReminderlogid(int reminderlogid) {
        this.reminderlogid = reminderlogid;
    }

    public int getRemindersettingid() {
        return remindersettingid;
    }

    public void setRemindersettingid(int remindersettingid) {
        this.remindersettingid = remindersettingid;
    }

    public String getRemindertext() {
        return remindertext;
    }

    public void setRemindertext(String remindertext) {
        this.remindertext = remindertext;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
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
}
