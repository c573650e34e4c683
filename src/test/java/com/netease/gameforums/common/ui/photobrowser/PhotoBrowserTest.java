package com.netease.gameforums.common.ui.photobrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.ui.manager.imageloader.ImageLoadHooks;
import com.netease.gameforums.ui.widget.bigimage.WidgetImageLoader;
import com.netease.gameforums.ui.widget.bigimageviewer.view.ImageViewer;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.jzpajzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoBrowserTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // What MobaApplication sets up for the gallery: app context, folders, the image downloader.
        AppContext.init(app);
        AppFileHelper.init();
        WidgetImageLoader.initialize(ImageLoadHooks.getInstance(ImageLoaderManager.getGlide(app), null));
    }

    private static String photo(String name, int color) throws Exception {
        File file = new File(AppFileHelper.getImageDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    @Test
    public void opensAtTheChosenPhotoShowsItAndReportsThePageOnBack() throws Exception {
        List<IPhotoBrowserProvider> photos = new ArrayList<>();
        photos.add(new PhotoBrowserImpl(photo("a.png", Color.RED)));
        photos.add(new PhotoBrowserImpl(photo("b.png", Color.GREEN)));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        PhotoBrowser.fromPhotos(photos).setStartPosition(1).start(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NEPhotoBrowserActivity browser = Robolectric.buildActivity(NEPhotoBrowserActivity.class, intent).setup().get();
        ControllableViewPager pager = browser.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        ImageViewer shown = (ImageViewer) browser.pagerAdapter.primaryView.getParent();
        ImageView image = (ImageView) shown.getShowingImageView();
        long deadline = System.currentTimeMillis() + 10_000;
        while (image.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the photo is shown", image.getDrawable() != null);

        browser.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(1, shadowOf(browser).getResultIntent().getIntExtra("index", -1));
        assertTrue(browser.isFinishing());
    }
}
