/*
 * Mutable bean with six string fields and no checks or parsing. Only the group id and group name
 * have getters. Because the fields are package-private, other classes in se.oblafen.model can also
 * read or write them directly.
 */
package se.oblafen.model;

/**
 * Plain holder for one company group row (table companygroups).
 */
public class CompanyGroups {

    String companygroupid;
    String companyid;
    String groupname;
    String status;
    String addedon;
    String updatedon;

    public String getCompanygroupid() {
        return companygroupid;
    }

    public void setCompanygroupid(String companygroupid) {
        this.companygroupid = companygroupid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }

    public void setUpdatedon(String updatedon) {
        this.updatedon = updatedon;
    }
}
