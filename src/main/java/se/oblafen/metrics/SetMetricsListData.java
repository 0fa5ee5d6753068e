/*
 * Holds one metric row's data as plain fields, with a getter and setter for every field except
 * isVisible. No method does more than read or write its own field.
 */
package se.oblafen.metrics;

public class SetMetricsListData {
    /**
     * Text fields start as "" rather than null, so their getters return empty strings until a
     * setter stores something else.
     */
    String title = "";
    /**
     * Numeric fields stay 0 until set.
     */
    int color;
    long salesmetricsid;
    int userid;
    String metrictitle = "";
    int isactive;
    int issynced;
    String addedon = "";
    String updatedon = "";
    /**
     * These flags are public and default to false. isVisible has no accessor and is reached only
     * as a field.
     */
    public boolean isEditMode;
    public boolean isAddNewItem;
    public boolean isVisible;
    int GroupId;

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public boolean isAddNewItem() {
        return isAddNewItem;
    }

    public void setAddNewItem(boolean addNewItem) {
        isAddNewItem = addNewItem;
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

    public long getSalesmetricsid() {
        return salesmetricsid;
    }

    public void setSalesmetricsid(long salesmetricsid) {
        this.salesmetricsid = salesmetricsid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getMetrictitle() {
        return metrictitle;
    }

    public void setMetrictitle(String metrictitle) {
        this.metrictitle = metrictitle;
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
