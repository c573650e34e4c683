/*
 * Picker data for provinces: the picker shows each province's name, and each city holds its own
 * name and area strings.
 */
package com.netease.gameforums.common.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvincesInfo implements IPickerViewData {

    public String name;
    public List<CityInfo> city;

    @Override
    public String getPickerViewText() {
        return name;
    }


    public static class CityInfo{
        public String name;
        public List<String> area;
    }
}
