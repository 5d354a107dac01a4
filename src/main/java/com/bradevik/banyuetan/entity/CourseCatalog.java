/*
 * Describes one entry of a course catalog: ordering, title, a nested teacher, live date and
 * status, video and cover strings, playing time, audition settings, viewing progress, a handout,
 * and boolean flags for cache and playing state. As a Parcelable it writes twenty-six fields in
 * one fixed order through writeToParcel and reads them back in that order in the Parcel
 * constructor, with the nested TeacherBean written as a Parcelable of its own. As a
 * MultiItemEntity it reports isbought as its item type, which CourseCatalogItem copies when
 * wrapping an entry. The only constructor reads from a Parcel, so no instance is built here with
 * default values.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseCatalog implements Parcelable, MultiItemEntity {

    private int id;
    private int courseid;
    private int sort;
    private String title;
    /**
     * Nested Parcelable, written and read as a whole object rather than field by field inside this
     * class's own sequence.
     */
    private TeacherBean teacher;
    private String livedate;
    private int livestatus;
    private String fileid;
    private String videourl;
    private String video;
    private String videoverify;
    private String coverurl;
    private String cover;
    private String coververify;
    private int playtime;
    private int isaudition;
    private int auditionTime; //试学时间
    private String banner; //备注
    private long lastLookTime;//最后一次观看时间，秒数
    private int lookLen;//已观看时长，秒数
    private String handout; //ppt课件
    private String handoutname; //ppt课件名字
    /**
     * Like isHandoutCache and isPlay, this boolean occupies a single byte in the parcel, since it
     * is written with writeByte rather than as an int.
     */
    private boolean isCache;  //是否已缓存
    private boolean isHandoutCache;  //是否已缓存ppt
    /**
     * Besides marking purchase, this value is the multi-item type returned by getItemType, so
     * changing it through setIsbought changes how any type-keyed list classifies this entry.
     */
    private int isbought;  //是否购买 0没买 1买了
    private boolean isPlay; //是否正在播放



    /**
     * Reads in the same order writeToParcel writes, including the nested teacher fifth and the
     * three boolean bytes at their exact positions. Moving any read shifts all later ones, so a
     * change here must be matched in writeToParcel.
     */
    protected CourseCatalog(Parcel in) {
        id = in.readInt();
        courseid = in.readInt();
        sort = in.readInt();
        title = in.readString();
        // The TeacherBean class loader lets readParcelable resolve the nested class named in the
        // parcel and find its CREATOR.
        teacher = in.readParcelable(TeacherBean.class.getClassLoader());
        livedate = in.readString();
        livestatus = in.readInt();
        fileid = in.readString();
        videourl = in.readString();
        video = in.readString();
        videoverify = in.readString();
        coverurl = in.readString();
        cover = in.readString();
        coververify = in.readString();
        playtime = in.readInt();
        isaudition = in.readInt();
        auditionTime = in.readInt();
        banner = in.readString();
        lastLookTime = in.readLong();
        lookLen = in.readInt();
        handout = in.readString();
        handoutname = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0, so true goes out as 1
        // and comes back true, and false as 0 comes back false.
        isCache = in.readByte() != 0;
        isHandoutCache = in.readByte() != 0;
        isbought = in.readInt();
        isPlay = in.readByte() != 0;
    }

    /**
     * Returns isbought unchanged, so by the field's own comment an entry reports type 0 or 1.
     * CourseCatalogItem uses 2 for categories, so the two kinds stay apart only while isbought
     * stays 0 or 1.
     */
    @Override
    public int getItemType() {
        return isbought;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(courseid);
        dest.writeInt(sort);
        dest.writeString(title);
        // writeParcelable records the object's class before its contents, which is what lets the
        // constructor's readParcelable rebuild a TeacherBean; flags are passed through to the
        // nested write.
        dest.writeParcelable(teacher,flags);
        dest.writeString(livedate);
        dest.writeInt(livestatus);
        dest.writeString(fileid);
        dest.writeString(videourl);
        dest.writeString(video);
        dest.writeString(videoverify);
        dest.writeString(coverurl);
        dest.writeString(cover);
        dest.writeString(coververify);
        dest.writeInt(playtime);
        dest.writeInt(isaudition);
        dest.writeInt(auditionTime);
        dest.writeString(banner);
        dest.writeLong(lastLookTime);
        dest.writeInt(lookLen);
        dest.writeString(handout);
        dest.writeString(handoutname);
        // Booleans become a byte of 1 or 0, matched by the != 0 checks in the constructor.
        dest.writeByte((byte) (isCache ? 1 : 0));
        dest.writeByte((byte) (isHandoutCache ? 1 : 0));
        dest.writeInt(isbought);
        dest.writeByte((byte) (isPlay ? 1 : 0));
    }
    /**
     * Android finds the factory by this exact static name; createFromParcel calls the Parcel
     * constructor and newArray returns a typed array of nulls.
     */
    public static final Creator<CourseCatalog> CREATOR = new Creator<CourseCatalog>() {
        @Override
        public CourseCatalog createFromParcel(Parcel in) {
            return new CourseCatalog(in);
        }

        @Override
        public CourseCatalog[] newArray(int size) {
            return new CourseCatalog[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public String getLivedate() {
        return livedate;
    }

    public void setLivedate(String livedate) {
        this.livedate = livedate;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoverify() {
        return videoverify;
    }

    public void setVideoverify(String videoverify) {
        this.videoverify = videoverify;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoververify() {
        return coververify;
    }

    public void setCoververify(String coververify) {
        this.coververify = coververify;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getIsaudition() {
        return isaudition;
    }

    public void setIsaudition(int isaudition) {
        this.isaudition = isaudition;
    }

    public int getAuditionTime() {
        return auditionTime;
    }

    public void setAuditionTime(int auditionTime) {
        this.auditionTime = auditionTime;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public long getLastLookTime() {
        return lastLookTime;
    }

    public void setLastLookTime(long lastLookTime) {
        this.lastLookTime = lastLookTime;
    }

    public int getLookLen() {
        return lookLen;
    }

    public void setLookLen(int lookLen) {
        this.lookLen = lookLen;
    }

    public String getHandout() {
        return handout;
    }

    public void setHandout(String handout) {
        this.handout = handout;
    }

    public String getHandoutname() {
        return handoutname;
    }

    public void setHandoutname(String handoutname) {
        this.handoutname = handoutname;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public boolean isHandoutCache() {
        return isHandoutCache;
    }

    public void setHandoutCache(boolean handoutCache) {
        isHandoutCache = handoutCache;
    }

    public int getIsbought() {
        return isbought;
    }

    public void setIsbought(int isbought) {
        this.isbought = isbought;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * The teacher is concatenated through TeacherBean's inherited Object toString, since that
     * class defines none, so the output shows its class name and hash rather than teacher fields.
     * lastLookTime is printed between quotes although it is a long.
     */
    @Override
    public String toString() {
        return "CourseCatalog{" +
                "id=" + id +
                ", courseid=" + courseid +
                ", sort=" + sort +
                ", title='" + title + '\'' +
                ", teacher=" + teacher +
                ", livedate='" + livedate + '\'' +
                ", livestatus=" + livestatus +
                ", fileid='" + fileid + '\'' +
                ", videourl='" + videourl + '\'' +
                ", video='" + video + '\'' +
                ", videoverify='" + videoverify + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", cover='" + cover + '\'' +
                ", coververify='" + coververify + '\'' +
                ", playtime=" + playtime +
                ", isaudition=" + isaudition +
                ", auditionTime=" + auditionTime +
                ", banner='" + banner + '\'' +
                ", lastLookTime='" + lastLookTime + '\'' +
                ", lookLen=" + lookLen +
                ", handout='" + handout + '\'' +
                ", handoutname='" + handoutname + '\'' +
                ", isCache=" + isCache +
                ", isHandoutCache=" + isHandoutCache +
                ", isbought=" + isbought +
                ", isPlay=" + isPlay +
                '}';
    }

    /**
     * Carries seven teacher fields as its own Parcelable; like the outer class, its only
     * constructor reads from a Parcel, and its read and write sequences must stay identical.
     */
    public static class TeacherBean implements Parcelable {

        private int id;
        private String nickname;
        private String name;
        private String headImage;
        private String major;
        private String rank;
        private String remarks;

        /**
         * Order matches writeToParcel in this nested class: the int id first, then the six strings
         * from nickname to remarks.
         */
        protected TeacherBean(Parcel in) {
            id = in.readInt();
            nickname = in.readString();
            name = in.readString();
            headImage = in.readString();
            major = in.readString();
            rank = in.readString();
            remarks = in.readString();
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * flags is not used here since all fields are an int or Strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(nickname);
            dest.writeString(name);
            dest.writeString(headImage);
            dest.writeString(major);
            dest.writeString(rank);
            dest.writeString(remarks);
        }

        /**
         * Returns 0 because the nested teacher holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by readParcelable in the outer constructor, which locates this field by name
         * after reading the class from the parcel.
         */
        public static final Creator<TeacherBean> CREATOR = new Creator<TeacherBean>() {
            @Override
            public TeacherBean createFromParcel(Parcel in) {
                return new TeacherBean(in);
            }

            @Override
            public TeacherBean[] newArray(int size) {
                return new TeacherBean[size];
            }
        };
    }
    /**
     * Returns 0 because no field, including the nested teacher, is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
