/*
 * Shows, finds and replaces fragments, using each fragment's simple class name as its tag.
 * findFragmentByClass therefore only finds fragments added under that same tag, as
 * showDialogFragment and replaceFragment do. The helpers that take a FragmentManager do nothing,
 * or return null, when it is null.
 */
package com.netease.cc.utils;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {

    /**
     * Shows the dialog with its class name as tag, unless a fragment with that tag is already present.
     */
    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialogFragment) {
        // Two instances of the same dialog class share this tag, so a second one is not shown
        // while the first is still registered.
        final String dialogTag = dialogFragment.getClass().getSimpleName();
        if (fragmentManager != null && fragmentManager.findFragmentByTag(dialogTag) == null) {
            dialogFragment.show(fragmentManager, dialogTag);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T findFragmentByClass(FragmentManager fragmentManager, Class<T> clazz) {
        String tag = clazz.getSimpleName();
        if (fragmentManager != null) {
            // The cast is unchecked. If a fragment of another class with the same simple name sits
            // under this tag, it surfaces as a ClassCastException at the caller.
            return (T) fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragment) {
        if (fragmentManager == null || fragment == null) {
            return;
        }

        final String fragmentTag = fragment.getClass().getSimpleName();
        // commitAllowingStateLoss lets the replace go through even after the activity's state is
        // saved, though the change may then be lost on restore.
        fragmentManager.beginTransaction().replace(containerViewId, fragment, fragmentTag).commitAllowingStateLoss();
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && !fragment.isDetached() && fragment.getActivity() != null
                && fragment.getFragmentManager() != null;
    }

    public static void showDialogSafely(Activity activity, final FragmentManager fragmentManager,
                                        final DialogFragment dialogFragment,
                                        final String tag) {
        if (fragmentManager == null || dialogFragment == null || tag == null || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialogFragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the queued add at once, so the dialog is in the manager when this method returns.
        fragmentManager.executePendingTransactions();
    }
}
