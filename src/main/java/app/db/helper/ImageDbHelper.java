/*
 * Opens the single image database NEImage.db, which is not tied to any role, at version 1 and
 * exposes its one image DAO; the DAO field opens the database during construction, before the file
 * path is posted on the LiveDataBus.
 */
package app.db.helper;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.model.table.image.ImageTable;

import app.db.image.ImageDao;

public class ImageDbHelper extends DbHelper {

    ImageDao imageDao = new ImageDao(getDatabase(), ImageTable.class);

    private ImageDbHelper(Context context, String dbName, int version) {
        super(context, dbName, version);
        LiveDataBus.INSTANCE.getDbLiveData().postValue(Pair.create("NEImage.db", dbName));
    }


    public static ImageDbHelper getInstance(Context context) {
        return new ImageDbHelper(context, AppFileHelper.getDbDir() + "NEImage.db", 1);
    }

    @NonNull
    public ImageDao getImageDao() {
        return imageDao;
    }

}
