/*
 * Opens the greenDAO database and handles schema upgrades. Each upgrade goes through
 * MigrationHelper for the nine listed DAO tables: MigrationHelper copies their rows aside, then
 * drops and recreates all tables through the DaoMaster calls in the listener, and then restores
 * the rows. A new entity therefore needs its DAO class added to the list below for its rows to
 * survive an upgrade.
 */
package com.bradevik.banyuetan.Helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.centran.greendao.gen.ArticleCollectDao;
import cn.centran.greendao.gen.CacheContentDao;
import cn.centran.greendao.gen.CourseDao;
import cn.centran.greendao.gen.CourseHoursHandoutDao;
import cn.centran.greendao.gen.CourseHoursVideoDao;
import cn.centran.greendao.gen.DaoMaster;
import cn.centran.greendao.gen.PlanDurationDao;
import cn.centran.greendao.gen.PushMessageDao;
import cn.centran.greendao.gen.QuestionPagerDao;
import cn.centran.greendao.gen.SearchHistoryDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    /**
     * oldVersion and newVersion are not consulted, so every upgrade step runs the same full
     * migration.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        // MigrationHelper chooses the ifNotExists and ifExists flags; the listener
                        // passes them through to DaoMaster unchanged.
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                },
                ArticleCollectDao.class,
                CacheContentDao.class,
                CourseDao.class,
                CourseHoursHandoutDao.class,
                CourseHoursVideoDao.class,
                PlanDurationDao.class,
                PushMessageDao.class,
                QuestionPagerDao.class,
                SearchHistoryDao.class);
    }
}
