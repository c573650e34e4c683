// Stand-in for Android-PickerView (com.contrarywind), which no registry serves: an item that
// gives the text a wheel shows for it.
package com.contrarywind.interfaces;

import ui.wheel.text.PickerTextItem;

public interface IPickerViewData extends PickerTextItem {
}
