/*
 * Holds one greenDAO connection for the app: init opens byt.db through DbOpenHelper and builds the
 * DaoMaster and session, getDaoSession hands out that session and reopens it if it is null, and
 * closeConnection only clears the session cache. All three methods synchronize on the instance, so
 * opening and replacing the helper never overlap.
 */
package com.bradevik.banyuetan.greendao;

import android.content.Context;

import cn.centran.greendao.gen.DaoMaster;
import cn.centran.greendao.gen.DaoSession;

/**
 * 数据库管理（单例）：应用启动时用 init(Context) 打开数据库，之后通过 getDaoSession() 取会话。
 */
public class DaoManager {
    private static final String DB_NAME = "byt.db";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile DaoManager instance;

    private Context context;
    private DbOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用应用 Context 打开数据库（在 Application.onCreate 中调用）；再次调用时先关闭之前的连接
     */
    public synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        // Keeping only the application context means the manager never holds on to an Activity.
        this.context = context.getApplicationContext();
        open();
    }

    private void open() {
        helper = new DbOpenHelper(context, DB_NAME, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * 取数据库会话；连接已关闭时重新打开。必须先调用 init(Context)。
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // Without a stored context the database cannot be opened, so this throws with a
            // message that names init.
            if (context == null) {
                throw new IllegalStateException("DaoManager.init(Context) must be called first");
            }
            open();
        }
        return daoSession;
    }

    /**
     * 清空会话缓存；数据库连接保持打开，DaoUtilsStore 中的 DAO 还在用它
     */
    public synchronized void closeConnection() {
        if (daoSession != null) {
            daoSession.clear();
        }
    }
}
