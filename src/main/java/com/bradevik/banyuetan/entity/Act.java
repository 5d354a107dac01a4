/*
 * A serializable record whose fields are public and read or written directly, with identity
 * decided by id alone.
 */
package com.bradevik.banyuetan.entity;

import java.io.Serializable;

public class Act implements Serializable{
    public String activitydesc;
    public int activitytype;
    public int discountquota;

    public int goodsid;
    public int id;
    public int usequota;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Act act = (Act) o;
        // Only id is compared, so two Acts with the same id but different quotas or description
        // count as equal and collapse to one entry in a HashSet.
        return id == act.id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which also looks only at id.
        return id;
    }
}
