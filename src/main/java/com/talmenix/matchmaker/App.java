/*
 * Runs once per process before any activity and fills static fields that the rest of the app reads
 * as globals. It also starts the Sugar ORM database and ThreeTen time zone data;
 * SugarContext.terminate in onTerminate pairs with that init.
 */
package com.talmenix.matchmaker;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.orm.SugarContext;

public class App extends Application {

    /**
     * These statics stay null or 0 until onCreate has run.
     */
    public static Gson GSON;
    public static Context CONTEXT;
    public static Resources RESOURCES;
    public static int VERSION_CODE;
    public static String VERSION_NAME;


    @Override
    public void onCreate() {
        super.onCreate();

        CONTEXT = this;
        RESOURCES = getResources();
        GSON = new Gson();
        // The database must be initialised before any SugarRecord, such as Match or Scoreboard, is
        // saved or queried.
        SugarContext.init(this);
        AndroidThreeTen.init(this);

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            VERSION_NAME = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VERSION_CODE = 14;
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    public static void log(String tag, String message) {
    }
}
