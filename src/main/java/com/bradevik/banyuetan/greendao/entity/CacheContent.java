package com.bradevik.banyuetan.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存实体类
 */
@Entity
public class CacheContent {
    @Id(autoincrement = true)
    private Long _id;

    /**
     * 唯一标识
     */
    private String cache_key;
    /**
     * 缓存内容
     */
    private String cache_content;

    @Generated(hash = 1176263259)
    public CacheContent(Long _id, String cache_key, String cache_content) {
        this._id = _id;
        this.cache_key = cache_key;
        this.cache_content = cache_content;
    }

    @Generated(hash = 1539004004)
    public CacheContent() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCache_key() {
        return this.cache_key;
    }

    public void setCache_key(String cache_key) {
        this.cache_key = cache_key;
    }

    public String getCache_content() {
        return this.cache_content;
    }

    public void setCache_content(String cache_content) {
        this.cache_content = cache_content;
    }

    @Override
    public String toString() {
        return "CacheContent{" +
                "_id=" + _id +
                ", cache_key='" + cache_key + '\'' +
                ", cache_content='" + cache_content + '\'' +
                '}';
    }
}
