/*
 * Holds one diary entry as a list item through MultiItemEntity from BaseRecyclerViewAdapterHelper.
 * getItemType picks the item's view type: 2 when imgFiles is non-null and 1 otherwise. Besides the
 * data fields, isExpand is extra state that starts at 0 and changes only through setIsExpand. The
 * inner Star class is a separate record that carries its own diaryid.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DiaryInfo implements MultiItemEntity {

    private int id;
    private int peopleid;
    private String peoplename;
    private int barid;
    private String barname;
    private int subjectid;
    private String subjectname;
    private String content;
    private int userpublicstatus;
    private int planpeopledetailid;
    private int sysispublic;
    private int learnstatus;
    private String teachercomment;
    private int audiotime;
    private int orderseq;
    private String createtime;
    private String audioFile;
    private int recommend;
    /**
     * Only whether this is null matters to getItemType. An empty array still counts as non-null
     * and yields type 2.
     */
    private String[] imgFiles;
    private String peopleimg;
    private String audituser;
    private int isjoin;
    /**
     * starNum and isStar are independent ints. Setting one does not update the other.
     */
    private int starNum;
    private int isStar;

    // 是否展开隐藏内容
    private int isExpand = 0;

    /**
     * Starts at 0 from the field initializer. Any other value comes only from setIsExpand.
     */
    public int getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(int isExpand) {
        this.isExpand = isExpand;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPeopleid() {
        return peopleid;
    }

    public void setPeopleid(int peopleid) {
        this.peopleid = peopleid;
    }

    public String getPeoplename() {
        return peoplename;
    }

    public void setPeoplename(String peoplename) {
        this.peoplename = peoplename;
    }

    public int getBarid() {
        return barid;
    }

    public void setBarid(int barid) {
        this.barid = barid;
    }

    public String getBarname() {
        return barname;
    }

    public void setBarname(String barname) {
        this.barname = barname;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserpublicstatus() {
        return userpublicstatus;
    }

    public void setUserpublicstatus(int userpublicstatus) {
        this.userpublicstatus = userpublicstatus;
    }

    public int getPlanpeopledetailid() {
        return planpeopledetailid;
    }

    public void setPlanpeopledetailid(int planpeopledetailid) {
        this.planpeopledetailid = planpeopledetailid;
    }

    public int getSysispublic() {
        return sysispublic;
    }

    public void setSysispublic(int sysispublic) {
        this.sysispublic = sysispublic;
    }

    public int getLearnstatus() {
        return learnstatus;
    }

    public void setLearnstatus(int learnstatus) {
        this.learnstatus = learnstatus;
    }

    public String getTeachercomment() {
        return teachercomment;
    }

    public void setTeachercomment(String teachercomment) {
        this.teachercomment = teachercomment;
    }

    public int getAudiotime() {
        return audiotime;
    }

    public void setAudiotime(int audiotime) {
        this.audiotime = audiotime;
    }

    public int getOrderseq() {
        return orderseq;
    }

    public void setOrderseq(int orderseq) {
        this.orderseq = orderseq;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String[] getImgFiles() {
        return imgFiles;
    }

    /**
     * Stores the caller's array itself, not a copy, so later edits to that array change this
     * entry. Passing null switches getItemType back to 1.
     */
    public void setImgFiles(String[] imgFiles) {
        this.imgFiles = imgFiles;
    }

    public String getPeopleimg() {
        return peopleimg;
    }

    public void setPeopleimg(String peopleimg) {
        this.peopleimg = peopleimg;
    }

    public String getAudituser() {
        return audituser;
    }

    public void setAudituser(String audituser) {
        this.audituser = audituser;
    }

    public int getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(int isjoin) {
        this.isjoin = isjoin;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getIsStar() {
        return isStar;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this.
     */
    public void setIsStar(int star) {
        isStar = star;
    }

    @Override
    public int getItemType() {
        int itemType;
        if (imgFiles != null) {
            itemType = 2;
        } else {
            itemType = 1;
        }
        return itemType;
    }

    /**
     * A non-static inner class, so each Star needs an enclosing DiaryInfo instance. It can be
     * created with new Star() inside DiaryInfo, or with diaryInfo.new Star() from outside.
     */
    public class Star {
        private int id;
        private int peopleid;
        private int barid;
        private int subjectid;
        /**
         * This diaryid is separate from the outer id field. Nothing in this class keeps the two
         * equal.
         */
        private int diaryid;
        private String peoplenick;
        private String peopleheadimg;
        private String createtime;

        public int getBarid() {
            return barid;
        }

        public void setBarid(int barid) {
            this.barid = barid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getDiaryid() {
            return diaryid;
        }

        public void setDiaryid(int diaryid) {
            this.diaryid = diaryid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPeopleheadimg() {
            return peopleheadimg;
        }

        public void setPeopleheadimg(String peopleheadimg) {
            this.peopleheadimg = peopleheadimg;
        }

        public int getPeopleid() {
            return peopleid;
        }

        public void setPeopleid(int peopleid) {
            this.peopleid = peopleid;
        }

        public String getPeoplenick() {
            return peoplenick;
        }

        public void setPeoplenick(String peoplenick) {
            this.peoplenick = peoplenick;
        }

        public int getSubjectid() {
            return subjectid;
        }

        public void setSubjectid(int subjectid) {
            this.subjectid = subjectid;
        }
    }

}
