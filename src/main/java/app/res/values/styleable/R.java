package app.res.values.styleable;

public final class R {
    public static final int[] AbilityChartView = com.netease.jzpajzs.R.styleable.AbilityChartView;
    public static final int AbilityChartView_attr_cursor_color = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_cursor_color;
    public static final int AbilityChartView_attr_cursor_radius = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_cursor_radius;
    public static final int AbilityChartView_attr_cursor_type = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_cursor_type;
    public static final int AbilityChartView_attr_layer_count = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_layer_count;
    public static final int AbilityChartView_attr_line_color = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_line_color;
    public static final int AbilityChartView_attr_line_width = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_line_width;
    public static final int AbilityChartView_attr_start_degree = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_start_degree;
    public static final int AbilityChartView_attr_value_color = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_value_color;
    public static final int AbilityChartView_attr_value_fill_color = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_value_fill_color;
    public static final int AbilityChartView_attr_value_stroke_width = com.netease.jzpajzs.R.styleable.AbilityChartView_attr_value_stroke_width;
}
