/*
 * Holds one points history record: creation time, person id, points change, operation type, record
 * id and a source description. Each field has a plain getter and setter.
 */
package com.bradevik.banyuetan.entity;

public class PointsHistoryInfo {

    private String createtime;
    private int peopleid;
    /**
     * A plain int with no sign or range limit in this class. operationtype is stored separately
     * and is not checked against it.
     */
    private int changepoints;
    private int operationtype;
    private int id;
    /**
     * Kept as free text; nothing here builds it from the other fields.
     */
    private String sourcedescription;

    public int getChangepoints() {
        return changepoints;
    }

    public void setChangepoints(int changepoints) {
        this.changepoints = changepoints;
    }

    public String getSourcedescription() {
        return sourcedescription;
    }

    public void setSourcedescription(String sourcedescription) {
        this.sourcedescription = sourcedescription;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOperationtype() {
        return operationtype;
    }

    public void setOperationtype(int operationtype) {
        this.operationtype = operationtype;
    }

    public int getPeopleid() {
        return peopleid;
    }

    public void setPeopleid(int peopleid) {
        this.peopleid = peopleid;
    }
}
