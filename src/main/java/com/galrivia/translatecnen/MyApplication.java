/*
 * Multidex-enabled application object that stores itself in a static field on creation and opens
 * the "notes-db" database through greenDAO's DevOpenHelper. It keeps the writable database, one
 * DaoSession and its TranslatedDataDao for other code to fetch through the getters. The getters
 * and both static accessors return null until onCreate has run.
 */
package com.galrivia.translatecnen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.galrivia.translatecnen.gen.DaoMaster;
import com.galrivia.translatecnen.gen.DaoSession;
import com.galrivia.translatecnen.gen.TranslatedDataDao;

public class MyApplication extends MultiDexApplication {
    public static MyApplication instances;

    private DaoMaster.DevOpenHelper mHelper;//数据库帮助对象
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private TranslatedDataDao translatedDataDao;


    @Override
    public void onCreate() {
        super.onCreate();
        // getInstances returns this static field.
        instances = this;
        //初始化数据库
        setDatabase();
        mContext = getApplicationContext();
    }
    //唯一实例对象
    public static MyApplication getInstances(){
        return instances;
    }
    /**
     * 配置数据库
     */
    private void setDatabase() {
        // 通过DaoMaster 的内部类 DevOpenHelper 得到 SQLiteOpenHelper 对象
        mHelper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        // Opens or creates the database synchronously on the main thread during startup. One
        // session is created, so every caller shares the same DAO.
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
        translatedDataDao  =  mDaoSession.getTranslatedDataDao();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
    public SQLiteDatabase getDb() {
        return db;
    }

    public TranslatedDataDao getTranslatedDataDao() {
        return translatedDataDao;
    }

    /**
     * Assigned in onCreate after the database is set up.
     */
    private static Context mContext;
    public static Context getContext() {
        return mContext;
    }
}
