/*
 * Holds one sales metric record as plain fields, with a getter and setter for each and no logic of
 * its own. In the calculator, groupId sets the row order, metricTitle labels the row, and
 * ValueOfSales is the number that the plus, minus and typed edits rescale in place.
 */
package se.oblafen.salescalc;

import java.util.ArrayList;

import se.oblafen.home.HomeStatisticsActivity;

public class SalesLog {

    /**
     * The fields are package-private, so code in this package can read and write them directly
     * without the accessors.
     */
    String metricTitle, metricnote, addedon, updatedon, date;
    long salesLogId;
    /**
     * matricvalue is an int kept apart from the float ValueOfSales that the calculator edits.
     */
    int userid, salesmetricsid, matricvalue, isactive, issynced, groupId;
    int color;
    /**
     * ValueOfSales is a float so proportional rescaling keeps fractions; the calculator truncates
     * it to an int only for display.
     */
    float averageValue, ValueOfSales;
    /**
     * Stays null until setSalesLogHourlyArrayList is called; the getter returns the stored list
     * itself.
     */
    ArrayList<HomeStatisticsActivity.SalesLogHourly> salesLogHourlyArrayList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public float getValueOfSales() {
        return ValueOfSales;
    }

    /**
     * Stores the value as given with no range check, so zero and negative values are kept.
     */
    public void setValueOfSales(float valueOfSales) {
        ValueOfSales = valueOfSales;
    }

    public ArrayList<HomeStatisticsActivity.SalesLogHourly> getSalesLogHourlyArrayList() {
        return salesLogHourlyArrayList;
    }

    public void setSalesLogHourlyArrayList(ArrayList<HomeStatisticsActivity.SalesLogHourly> salesLogHourlyArrayList) {
        this.salesLogHourlyArrayList = salesLogHourlyArrayList;
    }

    public float getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getSalesLogId() {
        return salesLogId;
    }

    public void setSalesLogId(long salesLogId) {
        this.salesLogId = salesLogId;
    }

    public String getMetricTitle() {
        return metricTitle;
    }

    public void setMetricTitle(String metricTitle) {
        this.metricTitle = metricTitle;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getSalesmetricsid() {
        return salesmetricsid;
    }

    public void setSalesmetricsid(int salesmetricsid) {
        this.salesmetricsid = salesmetricsid;
    }

    public int getMatricvalue() {
        return matricvalue;
    }

    public void setMatricvalue(int matricvalue) {
        this.matricvalue = matricvalue;
    }

    public String getMetricnote() {
        return metricnote;
    }

    public void setMetricnote(String metricnote) {
        this.metricnote = metricnote;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
