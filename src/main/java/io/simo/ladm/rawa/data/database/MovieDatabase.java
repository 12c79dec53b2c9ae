/*
 * Holds one lazily built Room database file named "movies" for the whole process. A synchronized
 * getter makes threads racing on first use share a single instance, and it builds from the
 * application context so that no activity is kept alive by the static field.
 */
package io.simo.ladm.rawa.data.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * The local database of favorite movies, one for the whole app.
 */
@Database(entities = {FavoriteMovie.class}, version = 1, exportSchema = false)
public abstract class MovieDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "movies";
    private static MovieDatabase sInstance;

    public static synchronized MovieDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), MovieDatabase.class,
                    DATABASE_NAME).build();
        }
        return sInstance;
    }

    public abstract MovieDao movieDao();
}
