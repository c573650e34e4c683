package ui.wheel.text;

/**
 * 可自定义Pickerview显示文字的interface
 */
public interface PickerTextItem {
    /**
     * @return PickerView上展示的String
     */
    String getPickerViewText();
}
