package com.pelnotix.playercore.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelnotix.playercore.model.Category;
import com.pelnotix.playercore.model.Config;
import com.pelnotix.playercore.model.User;
import com.pelnotix.playercore.model.Video;

import java.sql.SQLException;

/**
 * The local database behind every @OrmLiteDao. OpenHelperManager builds it through the (Context)
 * constructor and shares one instance until the last user releases it.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "playercore.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The entities whose DAOs are asked for: the logged-in user, favourite and watched videos, the
     * local settings and the categories.
     */
    private static final Class<?>[] TABLES = {User.class, Video.class, Config.class, Category.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    /**
     * Keeps the stored rows: only tables that do not exist yet are created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createTables(connectionSource);
    }

    private void createTables(ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Cannot create the tables", e);
            throw new RuntimeException(e);
        }
    }
}
