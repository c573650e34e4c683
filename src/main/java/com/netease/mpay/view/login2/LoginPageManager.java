/*
 * Keeps login pages in a SparseArray keyed by index, creating each on first request through the
 * subclass's createPage and reusing it afterwards; showPage shows the chosen page and hides every
 * other cached one.
 */
package com.netease.mpay.view.login2;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.netease.mpay.view.widget.FloatEditorManager;

public abstract class LoginPageManager {

    int currentIndex;
    SparseArray<BaseView> pages = new SparseArray<>();

    public abstract BaseView createPage(int index);

    public void showPage(int index) {
        // The shared floating editor is released before any page changes visibility.
        FloatEditorManager.getInstance().release();
        currentIndex = index;
        BaseView targetPage = pages.get(index);
        // A null from createPage is stored too, so a later call finds null and tries createPage
        // again.
        if (targetPage == null) {
            targetPage = createPage(index);
            pages.put(index, targetPage);
        }

        if (targetPage != null) {
            targetPage.show();
        }

        for (int i = 0; i < pages.size(); i ++) {
            int key = pages.keyAt(i);
            if (key != index) {
                BaseView page = pages.valueAt(i);
                if (page != null) {
                    page.hide();
                }
            }
        }
    }

    @Nullable
    public BaseView getPage(int i) {
        return pages != null ? pages.get(i) : null;
    }

}
