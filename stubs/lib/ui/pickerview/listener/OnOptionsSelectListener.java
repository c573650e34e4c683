// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.listener;

import android.view.View;

/**
 * Receives the chosen row of each column when the options picker is submitted.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
