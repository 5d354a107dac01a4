/*
 * A plain holder for one assignment row of a plan: identifying ids, four display titles (titleone
 * to titlefour), and several task slots. Each slot keeps a course-hour or question-bank id plus
 * its title, count, time, status or paper number. It also carries an overall status, share
 * targets, start, last-update and end times as strings, bar-subject and diary fields, and a
 * news-practice slot. Every getter returns its field unchanged, so String fields may be null or
 * empty, as titlefour is in the sample. No method links or validates fields against each other.
 */
package com.bradevik.banyuetan.entity;

/**
 * @判断 作业实体类
 */

public class AssignmentInfo {
    /**
     * titleone : 前期
     * titletwo : 训练
     * titlethree : 已达标
     * titlefour :
     */
    private String titleone;
    private String titletwo;
    private String titlethree;
    private String titlefour;
    /**
     * id : 141565
     * sortid : 1
     * planid : 51000
     * peopleid : 10327
     * plandetailid : 283656
     * coursehourxc : 36662
     * coursehourtitlexc : 课程导言
     * coursehourtimexc : 5
     * coursehourviewtimexc : 0
     * coursehourstatusxc : 0
     * coursehoursl : 0
     * coursehourtitlesl :
     * coursehourviewtimesl : 0
     * coursehourtimesl : 0
     * coursehourstatussl : 0
     * questionbankxc : 9807
     * questionbankcountxc : 19
     * questionbankpapernoxc : 3C5AE4FEF6AA262DF1C9EF536B0BBA23
     * questionbanksl : 0
     * questionbankcountsl : 0
     * questionbankpapernosl :
     * questionbankzx : 11490
     * questionbankcountzx : 20
     * questionbankpapernozx : 0277675A171E9CF43B22D37205EDE7D9
     * status : 2
     * sharetarget : 0
     * limitsharetarget : 0
     * starttime : 2019-09-16T00:00:00
     * lastupdatetime : 2019-09-16T00:00:00
     * endtime : 2019-09-16T00:00:00
     * barid : 3
     * barsubjectid : 1068
     * barsubjectname : 综合知识
     * diarystaus : 4
     * diaryteachercomment :
     * newspracticeid : 0
     * newspracticetitle :
     * newspracticecount : 0
     * newspracticepaperno :
     */

    private int id;
    private int sortid;
    /**
     * planid, plandetailid and peopleid tie this row to a plan, a plan detail and a person as
     * plain ints. They default to 0 when a value is never set.
     */
    private int planid;
    private int peopleid;
    private int plandetailid;
    //教学任务
    private int coursehourxc;
    /**
     * The course-hour slot with suffix xc keeps five values that belong together: id, title, time,
     * view time and status. The sample shows id 36662 with time 5 and view time 0. time and view
     * time are separate ints, and this class derives nothing from them.
     */
    private String coursehourtitlexc;
    private int coursehourtimexc;
    private int coursehourviewtimexc;
    private int coursehourstatusxc;
    //课后实训
    private int coursehoursl;
    /**
     * This slot has the same five values with suffix sl, but view time is declared before time, so
     * map them by name, not position. The sample pairs id 0 with an empty title and zeros.
     */
    private String coursehourtitlesl;
    private int coursehourviewtimesl;
    private int coursehourtimesl;
    private int coursehourstatussl;
    //课前预热
    private int questionbankxc;
    /**
     * Each question-bank slot, with suffix xc, sl or zx, keeps a bank id, a question count and a
     * paper number string. In the sample, xc is bank 9807 with 19 questions and zx is bank 11490
     * with 20, while sl has bank 0, count 0 and an empty paper number.
     */
    private int questionbankcountxc;
    private String questionbankpapernoxc;
    //自适应测试
    private int questionbanksl;
    private int questionbankcountsl;
    private String questionbankpapernosl;
    //阶段考试
    private int questionbankzx;
    private int questionbankcountzx;
    private String questionbankpapernozx;

    /**
     * status, sharetarget and diarystaus are raw ints with no constants or range checks here. In
     * the sample, status is 2 and diarystaus is 4.
     */
    private int status;
    private int sharetarget;
    /**
     * limitsharetarget is held as a String while sharetarget is an int. Both show 0 in the sample,
     * and the getters never convert between them.
     */
    private String limitsharetarget;
    /**
     * starttime, lastupdatetime and endtime are kept as text in the sample's date-T-time form and
     * are never parsed here. Comparing or formatting them is left to callers, and each may be
     * null.
     */
    private String starttime;
    private String lastupdatetime;
    private String endtime;
    /**
     * barid, barsubjectid and barsubjectname travel together for one bar subject. In the sample
     * they are 3, 1068 and a subject name, and the name is returned as stored.
     */
    private int barid; //日报id
    private int barsubjectid;
    private String barsubjectname;
    private int diarystaus;
    /**
     * diaryteachercomment is returned as stored, and it is empty in the sample.
     */
    private String diaryteachercomment;
    //热点练习
    private int newspracticeid;
    /**
     * The news-practice slot has the same id, count and paper-number shape as a question-bank
     * slot, plus a title. The sample shows all four at 0 or empty.
     */
    private String newspracticetitle;
    private int newspracticecount;
    private String newspracticepaperno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getPlanid() {
        return planid;
    }

    public void setPlanid(int planid) {
        this.planid = planid;
    }

    public int getPeopleid() {
        return peopleid;
    }

    public void setPeopleid(int peopleid) {
        this.peopleid = peopleid;
    }

    public int getPlandetailid() {
        return plandetailid;
    }

    public void setPlandetailid(int plandetailid) {
        this.plandetailid = plandetailid;
    }

    public int getCoursehourxc() {
        return coursehourxc;
    }

    public void setCoursehourxc(int coursehourxc) {
        this.coursehourxc = coursehourxc;
    }

    public String getCoursehourtitlexc() {
        return coursehourtitlexc;
    }

    public void setCoursehourtitlexc(String coursehourtitlexc) {
        this.coursehourtitlexc = coursehourtitlexc;
    }

    public int getCoursehourtimexc() {
        return coursehourtimexc;
    }

    public void setCoursehourtimexc(int coursehourtimexc) {
        this.coursehourtimexc = coursehourtimexc;
    }

    public int getCoursehourviewtimexc() {
        return coursehourviewtimexc;
    }

    public void setCoursehourviewtimexc(int coursehourviewtimexc) {
        this.coursehourviewtimexc = coursehourviewtimexc;
    }

    public int getCoursehourstatusxc() {
        return coursehourstatusxc;
    }

    public void setCoursehourstatusxc(int coursehourstatusxc) {
        this.coursehourstatusxc = coursehourstatusxc;
    }

    public int getCoursehoursl() {
        return coursehoursl;
    }

    public void setCoursehoursl(int coursehoursl) {
        this.coursehoursl = coursehoursl;
    }

    public String getCoursehourtitlesl() {
        return coursehourtitlesl;
    }

    public void setCoursehourtitlesl(String coursehourtitlesl) {
        this.coursehourtitlesl = coursehourtitlesl;
    }

    public int getCoursehourviewtimesl() {
        return coursehourviewtimesl;
    }

    public void setCoursehourviewtimesl(int coursehourviewtimesl) {
        this.coursehourviewtimesl = coursehourviewtimesl;
    }

    public int getCoursehourtimesl() {
        return coursehourtimesl;
    }

    public void setCoursehourtimesl(int coursehourtimesl) {
        this.coursehourtimesl = coursehourtimesl;
    }

    public int getCoursehourstatussl() {
        return coursehourstatussl;
    }

    public void setCoursehourstatussl(int coursehourstatussl) {
        this.coursehourstatussl = coursehourstatussl;
    }

    public int getQuestionbankxc() {
        return questionbankxc;
    }

    public void setQuestionbankxc(int questionbankxc) {
        this.questionbankxc = questionbankxc;
    }

    public int getQuestionbankcountxc() {
        return questionbankcountxc;
    }

    public void setQuestionbankcountxc(int questionbankcountxc) {
        this.questionbankcountxc = questionbankcountxc;
    }

    public String getQuestionbankpapernoxc() {
        return questionbankpapernoxc;
    }

    public void setQuestionbankpapernoxc(String questionbankpapernoxc) {
        this.questionbankpapernoxc = questionbankpapernoxc;
    }

    public int getQuestionbanksl() {
        return questionbanksl;
    }

    public void setQuestionbanksl(int questionbanksl) {
        this.questionbanksl = questionbanksl;
    }

    public int getQuestionbankcountsl() {
        return questionbankcountsl;
    }

    public void setQuestionbankcountsl(int questionbankcountsl) {
        this.questionbankcountsl = questionbankcountsl;
    }

    public String getQuestionbankpapernosl() {
        return questionbankpapernosl;
    }

    public void setQuestionbankpapernosl(String questionbankpapernosl) {
        this.questionbankpapernosl = questionbankpapernosl;
    }

    public int getQuestionbankzx() {
        return questionbankzx;
    }

    public void setQuestionbankzx(int questionbankzx) {
        this.questionbankzx = questionbankzx;
    }

    public int getQuestionbankcountzx() {
        return questionbankcountzx;
    }

    public void setQuestionbankcountzx(int questionbankcountzx) {
        this.questionbankcountzx = questionbankcountzx;
    }

    public String getQuestionbankpapernozx() {
        return questionbankpapernozx;
    }

    public void setQuestionbankpapernozx(String questionbankpapernozx) {
        this.questionbankpapernozx = questionbankpapernozx;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSharetarget() {
        return sharetarget;
    }

    public void setSharetarget(int sharetarget) {
        this.sharetarget = sharetarget;
    }

    public String getLimitsharetarget() {
        return limitsharetarget;
    }

    public void setLimitsharetarget(String limitsharetarget) {
        this.limitsharetarget = limitsharetarget;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getBarid() {
        return barid;
    }

    public void setBarid(int barid) {
        this.barid = barid;
    }

    public int getBarsubjectid() {
        return barsubjectid;
    }

    public void setBarsubjectid(int barsubjectid) {
        this.barsubjectid = barsubjectid;
    }

    public String getBarsubjectname() {
        return barsubjectname;
    }

    public void setBarsubjectname(String barsubjectname) {
        this.barsubjectname = barsubjectname;
    }

    public int getDiarystaus() {
        return diarystaus;
    }

    public void setDiarystaus(int diarystaus) {
        this.diarystaus = diarystaus;
    }

    public String getDiaryteachercomment() {
        return diaryteachercomment;
    }

    public void setDiaryteachercomment(String diaryteachercomment) {
        this.diaryteachercomment = diaryteachercomment;
    }

    public int getNewspracticeid() {
        return newspracticeid;
    }

    public void setNewspracticeid(int newspracticeid) {
        this.newspracticeid = newspracticeid;
    }

    public String getNewspracticetitle() {
        return newspracticetitle;
    }

    public void setNewspracticetitle(String newspracticetitle) {
        this.newspracticetitle = newspracticetitle;
    }

    public int getNewspracticecount() {
        return newspracticecount;
    }

    public void setNewspracticecount(int newspracticecount) {
        this.newspracticecount = newspracticecount;
    }

    public String getNewspracticepaperno() {
        return newspracticepaperno;
    }

    public void setNewspracticepaperno(String newspracticepaperno) {
        this.newspracticepaperno = newspracticepaperno;
    }

    /**
     * Like every accessor in this class, the title getters return null when a field was never set.
     * There is no empty-string default as in AnswerRecordInfo.
     */
    public String getTitleone() {
        return titleone;
    }

    public void setTitleone(String titleone) {
        this.titleone = titleone;
    }

    public String getTitletwo() {
        return titletwo;
    }

    public void setTitletwo(String titletwo) {
        this.titletwo = titletwo;
    }

    public String getTitlethree() {
        return titlethree;
    }

    public void setTitlethree(String titlethree) {
        this.titlethree = titlethree;
    }

    public String getTitlefour() {
        return titlefour;
    }

    public void setTitlefour(String titlefour) {
        this.titlefour = titlefour;
    }
}
