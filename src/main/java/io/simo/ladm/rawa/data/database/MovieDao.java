/*
 * Room queries on the favorites table: a LiveData list that re-emits when the table changes, a
 * one-off lookup by id that gives null when nothing matches, an insert that replaces a row with
 * the same id, and a delete matched by primary key.
 */
package io.simo.ladm.rawa.data.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface MovieDao {
    @Query("SELECT * FROM favorites")
    LiveData<List<FavoriteMovie>> loadAllMovies();

    @Query("SELECT * FROM favorites WHERE id = :id")
    FavoriteMovie getMovieById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMovie(FavoriteMovie movie);

    @Delete
    void deleteMovie(FavoriteMovie movie);
}
