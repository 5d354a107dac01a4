/*
 * Generic greenDAO wrapper, one instance per entity, built from the entity class and its DAO.
 * Write methods catch every exception, log it with the entity's simple name and return false, so
 * callers learn of a failure only through the boolean. Query methods do not catch, so their errors
 * reach the caller. The two descending queries order by the primary key, which matches insertion
 * order for the auto-increment entities.
 */
package com.bradevik.banyuetan.greendao.utils;

import com.bradevik.banyuetan.utils.log.LogUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * 通用的数据库操作工具类，每个实体对应一个实例（见 DaoUtilsStore）
 */
public class CommonDaoUtils<T> {
    private static final String TAG = CommonDaoUtils.class.getSimpleName();

    /**
     * Used only to name the entity in log messages.
     */
    private Class<T> entityClass;
    private AbstractDao<T, ?> entityDao;

    public CommonDaoUtils(Class<T> entityClass, AbstractDao<T, ?> entityDao) {
        this.entityClass = entityClass;
        this.entityDao = entityDao;
    }

    /**
     * 插入记录，主键为空时由数据库生成
     */
    public boolean insert(T entity) {
        try {
            // insert returns the new row id and -1 is treated as failure, so a new row that gets
            // id 7 returns true.
            return entityDao.insert(entity) != -1;
        } catch (Exception e) {
            LogUtils.e(TAG, "insert " + entityClass.getSimpleName() + " 失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 插入记录，主键已存在时替换
     */
    public boolean insertOrReplace(T entity) {
        try {
            return entityDao.insertOrReplace(entity) != -1;
        } catch (Exception e) {
            LogUtils.e(TAG, "insertOrReplace " + entityClass.getSimpleName() + " 失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 按主键修改记录
     */
    public boolean update(T entity) {
        try {
            // update returns nothing, so success means no exception was thrown.
            entityDao.update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "update " + entityClass.getSimpleName() + " 失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 按主键删除记录
     */
    public boolean delete(T entity) {
        try {
            entityDao.delete(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "delete " + entityClass.getSimpleName() + " 失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 删除全部记录
     */
    public boolean deleteAll() {
        try {
            entityDao.deleteAll();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteAll " + entityClass.getSimpleName() + " 失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 删除满足全部条件的记录
     */
    public boolean deleteContentByQueryBuilder(WhereCondition cond, WhereCondition... condMore) {
        try {
            // cond and every condMore are joined with AND.
            entityDao.queryBuilder().where(cond, condMore).buildDelete().executeDeleteWithoutDetachingEntities();
            // 删除语句绕过了缓存，清掉缓存的实体以免再读到已删除的记录
            entityDao.detachAll();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteContentByQueryBuilder " + entityClass.getSimpleName() + " 失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * 查询满足全部条件的记录
     */
    public List<T> queryByQueryBuilder(WhereCondition cond, WhereCondition... condMore) {
        // Any query exception propagates to the caller; no match gives an empty list.
        return entityDao.queryBuilder().where(cond, condMore).list();
    }

    /**
     * 查询满足全部条件的记录，按插入先后倒序（最新的在前）
     */
    public List<T> queryByQueryOrderDescBuilder(WhereCondition cond, WhereCondition... condMore) {
        // Auto-increment keys make this newest first, so rows with ids 1, 2 and 3 come back as 3,
        // 2, 1.
        return entityDao.queryBuilder().where(cond, condMore).orderDesc(entityDao.getPkProperty()).list();
    }

    /**
     * 查询搜索历史，最近的在前
     */
    public List<T> queryBySearchHistory(WhereCondition cond, WhereCondition... condMore) {
        // Builds exactly the same query as queryByQueryOrderDescBuilder; the two differ only in
        // name.
        return entityDao.queryBuilder().where(cond, condMore).orderDesc(entityDao.getPkProperty()).list();
    }
}
