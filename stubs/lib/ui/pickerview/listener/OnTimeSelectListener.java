// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the chosen date when the time picker is submitted.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
