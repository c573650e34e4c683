// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.view;

import com.contrarywind.view.WheelView;

import java.util.List;

import lib.ui.pickerview.config.PickerParams;

/**
 * One to three linked wheels: the second wheel lists the children of the row chosen in the first,
 * the third those of the rows chosen in the first two.
 */
public class OptionsPicker<T> extends BasePickerView {
    private final WheelView wheel1, wheel2, wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPicker(PickerParams params) {
        super(params);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnItemSelectedListener(index -> {
            fillWheel2(index);
            fillWheel3(index, 0);
        });
        wheel2.setOnItemSelectedListener(index -> fillWheel3(wheel1.getCurrentItem(), index));
    }

    public void setOptions(List<T> options) {
        setData(options, null, null);
    }

    public void setData(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        wheel1.setAdapter(adapterOf(options1));
        setSelectOption(0, 0, 0);
    }

    public void setSelectOption(int option1) {
        setSelectOption(option1, 0, 0);
    }

    public void setSelectOption(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        fillWheel2(wheel1.getCurrentItem());
        wheel2.setCurrentItem(option2);
        fillWheel3(wheel1.getCurrentItem(), wheel2.getCurrentItem());
        wheel3.setCurrentItem(option3);
    }

    private void fillWheel2(int index1) {
        boolean has = options2 != null && index1 < options2.size();
        wheel2.setVisibility(options2 == null ? WheelView.GONE : WheelView.VISIBLE);
        wheel2.setAdapter(adapterOf(has ? options2.get(index1) : null));
    }

    private void fillWheel3(int index1, int index2) {
        boolean has = options3 != null && index1 < options3.size() && index2 < options3.get(index1).size();
        wheel3.setVisibility(options3 == null ? WheelView.GONE : WheelView.VISIBLE);
        wheel3.setAdapter(adapterOf(has ? options3.get(index1).get(index2) : null));
    }

    @Override
    public void submit() {
        if (params.listener != null) {
            params.listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem(), rootView);
        }
        dismiss();
    }
}
