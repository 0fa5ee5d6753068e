/*
 * Bean filled field by field through setters, with no checks or parsing of any value. Only the id,
 * the active flag and the two frequency strings have getters. Other classes in se.oblafen.profile
 * can still read the package-private fields directly. The id and flags are ints, and everything
 * else, timestamps included, is kept as text.
 */
package se.oblafen.profile;

/**
 * Plain holder for one row of the users table, as the sync reads it.
 */
public class UserData {

    int userid;
    String deviceid;
    String email;
    String password;
    String facebookid;
    /**
     * isactive and issynced are ints rather than booleans, and this class does not limit them to 0
     * or 1.
     */
    int isactive;
    int issynced;
    String crossId;
    String companyId;
    String companyGroupId;
    /**
     * The frequencies are kept as text, so any interpretation of them belongs to the code that
     * reads them.
     */
    String moodFrequency;
    String salesFrequency;
    /**
     * addedon and updatedon are plain strings, and this class enforces no date format on them.
     */
    String addedon;
    String updatedon;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFacebookid(String facebookid) {
        this.facebookid = facebookid;
    }

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public void setIssynced(int issynced) {
        this.issynced = issynced;
    }

    public void setCrossId(String crossId) {
        this.crossId = crossId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyGroupId(String companyGroupId) {
        this.companyGroupId = companyGroupId;
    }

    public String getMoodFrequency() {
        return moodFrequency;
    }

    public void setMoodFrequency(String moodFrequency) {
        this.moodFrequency = moodFrequency;
    }

    public String getSalesFrequency() {
        return salesFrequency;
    }

    public void setSalesFrequency(String salesFrequency) {
        this.salesFrequency = salesFrequency;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    public void setUpdatedon(String updatedon) {
        this.updatedon = updatedon;
    }
}
