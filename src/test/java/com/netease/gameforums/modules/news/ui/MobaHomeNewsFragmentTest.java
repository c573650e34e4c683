package com.netease.gameforums.modules.news.ui;

import static com.netease.gameforums.modules.AppStart.clickRow;
import static com.netease.gameforums.modules.AppStart.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.ui.NEWebActivity;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.router.modules.NewsFragmentProvider;
import com.netease.gameforums.ui.widget.banner.Banner;
import com.netease.jzpajzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobaHomeNewsFragmentTest {

    @Before
    public void startTheApp() throws Exception {
        AppStart.start();
    }

    @Test
    public void categoryTabsComeFromTheServerAndAnArticleOpensInTheWebPage() throws Exception {
        Fragment tab = ModuleManager.INSTANCE.getService(NewsFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity activity = AppStart.show(tab);

        ViewPager pages = tab.getView().findViewById(R.id.vp_content);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("News", pages.getAdapter().getPageTitle(0));
        assertEquals("Guides", pages.getAdapter().getPageTitle(1));

        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        assertNotNull("the sticky article comes first", findText(page, "[img1]Season 3 begins"));
        clickRow(page, "Club league sign-ups open");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(NEWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/13", AppStart.webUrl(web));

        Banner banner = page.findViewById(R.id.banner);
        banner.findViewById(R.id.iv_cover).performClick();
        assertEquals("the category's banner heads its list", "https://news.example/12",
                AppStart.webUrl(shadowOf(activity).getNextStartedActivity()));
    }
}
