// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable decodes GIFs in native code,
// which cannot load on the JVM). It decodes the image with BitmapFactory and shows its first frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, check(BitmapFactory.decodeResource(res, id), "resource " + id));
    }

    public GifDrawable(File file) throws IOException {
        super(null, check(BitmapFactory.decodeFile(file.getPath()), file.getPath()));
    }

    private static Bitmap check(Bitmap bitmap, String source) throws IOException {
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        return bitmap;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    public boolean isRecycled() {
        return getBitmap().isRecycled();
    }
}
