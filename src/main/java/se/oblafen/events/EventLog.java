/*
 * Plain holder for one logged event: rows are filled in elsewhere in the package and read back
 * through the getters by the statistics screen and its list adapter.
 */
package se.oblafen.events;

/**
 * Holds one event row. eventtype is read as "0" day started, "1" day finished, "2" break taken and
 * "3" break over by EventStatAdapter and EventStatisticsActivity. Fields are package-private, so
 * code in se.oblafen.events may set them without the setters.
 */
public class EventLog {
    /**
     * Kept as a String and compared with equalsIgnoreCase by both readers, so a row whose type is
     * null makes EventStatAdapter.getView and EventStatisticsActivity.getEventStatForDay throw a
     * NullPointerException.
     */
    String eventtype;
    String eventtime;
    String eventnotes;
    String addedon;
    int isactive;
    int issynced;
    String updatedon;
    /**
     * Event time in epoch milliseconds. EventStatAdapter formats it for display, and
     * EventStatisticsActivity subtracts pairs of these values to get break lengths, then takes
     * that sum from a total built from DBHelper day start and end times, so both must be in the
     * same unit.
     */
    long event_log_time_in_ms;
    long total_break_time;
    /**
     * An int here, while EventStatisticsActivity passes the user id to DBHelper as the String it
     * reads from preferences.
     */
    int userid;
    int eventlogid;

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getEventtime() {
        return eventtime;
    }

    public void setEventtime(String eventtime) {
        this.eventtime = eventtime;
    }

    public String getEventnotes() {
        return eventnotes;
    }

    public void setEventnotes(String eventnotes) {
        this.eventnotes = eventnotes;
    }

    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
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

    public String getUpdatedon() {
        return updatedon;
    }

    public void setUpdatedon(String updatedon) {
        this.updatedon = updatedon;
    }

    public long getEvent_log_time_in_ms() {
        return event_log_time_in_ms;
    }

    public void setEvent_log_time_in_ms(long event_log_time_in_ms) {
        this.event_log_time_in_ms = event_log_time_in_ms;
    }

    public long getTotal_break_time() {
        return total_break_time;
    }

    public void setTotal_break_time(long total_break_time) {
        this.total_break_time = total_break_time;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getEventlogid() {
        return eventlogid;
    }

    public void setEventlogid(int eventlogid) {
        this.eventlogid = eventlogid;
    }
}
