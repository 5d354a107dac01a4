/*
 * Groups the detail of one compact into three parts: a status block, the compact itself as a
 * CompactsInfo, and a list of answer records. The status block holds retake and revive permissions
 * and card counts. StatusInfoBean and Record are static nested data classes with plain getters and
 * setters, and nothing in the file computes or checks a value.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class CompactsDetailInfo {

    private StatusInfoBean statusInfo;
    private CompactsInfo compactInfo;
    /**
     * Null until set. Each Record is one answering attempt, and its sort gives the attempt number,
     * 11 in the sample below.
     */
    private List<Record> recordList;

    public StatusInfoBean getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(StatusInfoBean statusInfo) {
        this.statusInfo = statusInfo;
    }

    public CompactsInfo getCompactInfo() {
        return compactInfo;
    }

    public void setCompactInfo(CompactsInfo compactInfo) {
        this.compactInfo = compactInfo;
    }

    public List<Record> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Record> recordList) {
        this.recordList = recordList;
    }

    /**
     * Every status value is an int. The two can- fields are 0 or 1 flags, the other four are
     * counts, and all six are zero in the sample.
     */
    public static class StatusInfoBean {
        /**
         * canAgain : 0
         * canRevive : 0
         * againCardCount : 0
         * reviveCardCount : 0
         * useAgainCardCount : 0
         * useReviveCardCount : 0
         */

        private int canAgain;//    是否可重考：0、否；1、是
        private int canRevive;//    是否可复活：0、否；1、是
        private int againCardCount;//    重考卡数量
        private int reviveCardCount;//    复活卡数量
        /**
         * Each used count sits beside its card count, and the class neither subtracts nor compares
         * them.
         */
        private int useAgainCardCount;//    已使用重考卡数量
        private int useReviveCardCount;//    已使用复活卡数量

        public int getCanAgain() {
            return canAgain;
        }

        public void setCanAgain(int canAgain) {
            this.canAgain = canAgain;
        }

        public int getCanRevive() {
            return canRevive;
        }

        public void setCanRevive(int canRevive) {
            this.canRevive = canRevive;
        }

        public int getAgainCardCount() {
            return againCardCount;
        }

        public void setAgainCardCount(int againCardCount) {
            this.againCardCount = againCardCount;
        }

        public int getReviveCardCount() {
            return reviveCardCount;
        }

        public void setReviveCardCount(int reviveCardCount) {
            this.reviveCardCount = reviveCardCount;
        }

        public int getUseAgainCardCount() {
            return useAgainCardCount;
        }

        public void setUseAgainCardCount(int useAgainCardCount) {
            this.useAgainCardCount = useAgainCardCount;
        }

        public int getUseReviveCardCount() {
            return useReviveCardCount;
        }

        public void setUseReviveCardCount(int useReviveCardCount) {
            this.useReviveCardCount = useReviveCardCount;
        }
    }

    /**
     * One answer record, keyed by id and linked by compactid to its compact and by peopleid to the
     * person who answered.
     */
    public static class Record {

        /**
         * id : 3
         * compactid : 9
         * peopleid : 224
         * consumetime : 185
         * rightrate : 0
         * createtime : 2018-02-08 11:19:33
         * errlist : 9-1-0;0;0;0-618-491-465-455
         * qlist : 5-9
         * paperno : tiku9-test5-jh1-1
         * sort : 11
         */

        private int id;// 编号
        private int compactid;// 关联约战
        private int peopleid;// 答题人id
        private int consumetime;// 消耗时间
        /**
         * A double; the sample gives 0, and no scale for it is fixed here.
         */
        private double rightrate;// 正确率
        private String createtime;//     创建时间
        /**
         * errlist and qlist stay raw strings because the class does no splitting, so any reader
         * must parse the separators described beside each field.
         */
        private String errlist;// 答对错的集合:对应题目个数，中间用分号隔开，值为0答错，值为1答对，值为2未做
        private String qlist;// 题目id列表，中间用减号隔开
        private String paperno;// 区域题库试卷号
        private int sort;// 表示是第几次

        /**
         * A long kept alongside the string createtime. The two are set separately and never
         * reconciled here.
         */
        private long answerdate;

        public long getAnswerdate() {
            return answerdate;
        }

        public void setAnswerdate(long answerdate) {
            this.answerdate = answerdate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompactid() {
            return compactid;
        }

        public void setCompactid(int compactid) {
            this.compactid = compactid;
        }

        public int getConsumetime() {
            return consumetime;
        }

        public void setConsumetime(int consumetime) {
            this.consumetime = consumetime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getErrlist() {
            return errlist;
        }

        public void setErrlist(String errlist) {
            this.errlist = errlist;
        }

        public String getPaperno() {
            return paperno;
        }

        public void setPaperno(String paperno) {
            this.paperno = paperno;
        }

        public int getPeopleid() {
            return peopleid;
        }

        public void setPeopleid(int peopleid) {
            this.peopleid = peopleid;
        }

        public String getQlist() {
            return qlist;
        }

        public void setQlist(String qlist) {
            this.qlist = qlist;
        }

        public double getRightrate() {
            return rightrate;
        }

        public void setRightrate(double rightrate) {
            this.rightrate = rightrate;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
