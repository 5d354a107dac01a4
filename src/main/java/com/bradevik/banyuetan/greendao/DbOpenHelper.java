/*
 * Opens the greenDAO database and, when the schema version rises, migrates the search history
 * table through MigrationHelper rather than running the parent helper's upgrade.
 */
package com.bradevik.banyuetan.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.centran.greendao.gen.DaoMaster;
import cn.centran.greendao.gen.SearchHistoryDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

/**
 * 自定义 OpenHelper
 *
 */
public class DbOpenHelper extends DaoMaster.DevOpenHelper{

    DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Migration runs only when the new version is higher; an equal or lower version leaves
        // every table unchanged here.
        if (oldVersion<newVersion){
            MigrationHelper.migrate(db,
                    SearchHistoryDao.class);
        }
    }
}
