// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.builder;

import android.content.Context;

import lib.ui.pickerview.config.PickerParams;
import lib.ui.pickerview.listener.OnOptionsSelectListener;
import lib.ui.pickerview.view.OptionsPicker;

public class OptionsPickerBuilder extends BasePickerBuilder<OptionsPickerBuilder> {

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(new PickerParams(PickerParams.TYPE_OPTIONS));
        params.context = context;
        params.listener = listener;
    }

    public <T> OptionsPicker<T> build() {
        return new OptionsPicker<>(params);
    }
}
