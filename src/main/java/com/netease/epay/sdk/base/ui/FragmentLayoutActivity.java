package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.ErrorCode;

/**
 * A screen made of pages shown one at a time in FRAGMENT_LAYOUT_ID. Back leaves the current
 * page; on the first page it asks before leaving when getExitDialogMsg gives a question.
 */
public abstract class FragmentLayoutActivity extends SdkActivity {
    public static final int FRAGMENT_LAYOUT_ID = R.id.fragment_content;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_fragment_layout);
        Fragment first = getFirstFragment();
        if (first != null && savedInstanceState == null) {
            setContentFragment(first);
        }
    }

    public abstract Fragment getFirstFragment();

    /**
     * Shows the page; the one it replaces comes back with the back key.
     */
    public void setContentFragment(Fragment fragment) {
        boolean first = getSupportFragmentManager().findFragmentById(FRAGMENT_LAYOUT_ID) == null;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(FRAGMENT_LAYOUT_ID, fragment, fragment.getClass().getSimpleName());
        if (!first) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void back(View view) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (getExitDialogMsg() == null) {
            realExit();
        } else {
            TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public String getMsg() {
                    return getExitDialogMsg();
                }

                @Override
                public String getLeft() {
                    return interceptExitDialogLeft();
                }

                @Override
                public String getRight() {
                    return interceptExitDialogRight();
                }

                @Override
                public void leftClick() {
                    exitDialogLeftClick();
                }

                @Override
                public void rightClick() {
                    exitDialogRightClick();
                }
            }).show(getSupportFragmentManager(), "exitDialog");
        }
    }

    /**
     * Ends the screen as abandoned by the user.
     */
    protected void realExit() {
        exitNotify(ErrorCode.CUSTOM_CODE.USER_ABORT);
        finish();
    }

    public void exitNotify(ErrorCode.CUSTOM_CODE result) {
    }

    protected String getExitDialogMsg() {
        return null;
    }

    protected String interceptExitDialogLeft() {
        return getString(R.string.epaysdk_exit);
    }

    protected String interceptExitDialogRight() {
        return getString(R.string.epaysdk_cancel);
    }

    protected void exitDialogLeftClick() {
        realExit();
    }

    protected void exitDialogRightClick() {
    }
}
