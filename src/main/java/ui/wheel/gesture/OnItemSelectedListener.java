/*
 * Callback that receives the index of the item the wheel selected.
 */
package ui.wheel.gesture;

/**
 * 选择监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
