/*
 * Reads and writes the IMAGE table, where each row pairs an image URL with an fp URL. queryAll
 * loads every row into a list, and saveAll turns a map into rows for the inherited insertAll.
 */
package app.db.image;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.model.table.image.ImageTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.db.table.TableDao;

public class ImageDao extends TableDao<ImageTable> {

    public ImageDao(SQLiteDatabase db, Class<ImageTable> clazz) {
        super(db, clazz);
        this.tableName = "IMAGE";
    }

    @Nullable
    private ImageTable toImage(Cursor cursor) {
        // Guards an empty result; queryAll calls this only after a successful move, so its list
        // never gets a null.
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }

        ImageTable image = new ImageTable();
        image.imageUrl = getString(cursor, "image_url");
        image.imageFPUrl = getString(cursor, "image_fp_url");
        return image;
    }

    public List<ImageTable> queryAll() {
        // Tables are created on first use, so this runs before the query.
        createTable(null);
        Cursor cursor = db.query(tableName, null, null, null, null, null, null, null);
        List<ImageTable> imageList = new ArrayList<>();
        // moveToFirst reads the first row and moveToNext walks the rest; an empty table yields an
        // empty list.
        if (cursor.moveToFirst()) {
            imageList.add(toImage(cursor));
            while (cursor.moveToNext()) {
                imageList.add(toImage(cursor));
            }
        }
        closeQuietly(cursor);
        return imageList;
    }

    public boolean saveAll(HashMap<String, String> imageMap) {
        // Null or empty input returns false without touching the database.
        if (imageMap == null || imageMap.isEmpty()) {
            return false;
        }
        List<ImageTable> imageList = new ArrayList<>();
        // Each key becomes image_url and its value image_fp_url, so a map {"a" -> "b"} makes one
        // row.
        for (Map.Entry<String, String> entry : imageMap.entrySet()) {
            ImageTable image = new ImageTable();
            image.imageUrl = entry.getKey();
            image.imageFPUrl = entry.getValue();
            imageList.add(image);
        }
        return insertAll(imageList);
    }


}
