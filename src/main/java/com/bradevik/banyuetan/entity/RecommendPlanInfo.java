/*
 * Carries one recommended study plan record as plain fields with a getter and setter each, and has
 * no logic of its own. The sample block above the fields shows the key names and the kind of value
 * each takes. integralflag and updatetime are typed Object, so whatever is stored in them, null
 * included, is kept without conversion, and callers must check the runtime type before using it.
 */
package com.bradevik.banyuetan.entity;

public class RecommendPlanInfo {

    /**
     * id : 9
     * title : 个人题测试
     * courseid : 3
     * daycount : 0
     * status : 1
     * limitsharetarget : VIP
     * createtime : 2021-06-20 12:19:28
     * barid : 1
     * unlocktype : 1
     * delflag : 0
     * createusername : 管理员
     * bonusflag : 0
     * integralflag : null
     * updatetime : null
     * imgurl :
     */

    private int id;
    private String title;
    private int courseid;
    private int daycount;
    private int status;
    /**
     * Kept as a text tag rather than a number, so any comparison against it is by string content.
     */
    private String limitsharetarget;
    /**
     * Creation time stays as text; nothing in this class parses it into a date.
     */
    private String createtime;
    private int barid;
    private int unlocktype;
    /**
     * Plain int flag; this class attaches no meaning to its values and accepts any number.
     */
    private int delflag;
    private String createusername;
    private int bonusflag;
    /**
     * Typed Object and null in the sample, so readers must allow for null as well as for a value
     * of any type.
     */
    private Object integralflag;
    private Object updatetime;
    private String imgurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getDaycount() {
        return daycount;
    }

    public void setDaycount(int daycount) {
        this.daycount = daycount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLimitsharetarget() {
        return limitsharetarget;
    }

    public void setLimitsharetarget(String limitsharetarget) {
        this.limitsharetarget = limitsharetarget;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getBarid() {
        return barid;
    }

    public void setBarid(int barid) {
        this.barid = barid;
    }

    public int getUnlocktype() {
        return unlocktype;
    }

    public void setUnlocktype(int unlocktype) {
        this.unlocktype = unlocktype;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }

    public String getCreateusername() {
        return createusername;
    }

    public void setCreateusername(String createusername) {
        this.createusername = createusername;
    }

    public int getBonusflag() {
        return bonusflag;
    }

    public void setBonusflag(int bonusflag) {
        this.bonusflag = bonusflag;
    }

    public Object getIntegralflag() {
        return integralflag;
    }

    public void setIntegralflag(Object integralflag) {
        this.integralflag = integralflag;
    }

    public Object getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Object updatetime) {
        this.updatetime = updatetime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
