/*
 * Holds a flat table of public int identifiers, one named field per id, with no behavior of its
 * own. Most fields are compile-time constants, and their literal values are copied into any class
 * that reads them when that class is compiled. A smaller set of blank finals gets its values from
 * the static initializer at the end of the class, so reading one of those triggers class
 * initialization and an actual field read at run time. Both kinds share one numbering: in this
 * listing the values climb as the names advance in character order, with gaps, from 2131296257 to
 * 2131297583.
 */
package app.resource.ids;

/**
 * Declared final, so no subclass can add or shadow entries. No constructor is declared, so Java
 * supplies a public no-argument one, and an instance carries no state because every field is
 * static. Any code can read each public static final int, but none can reassign it once the class
 * is initialized. Every value shown is positive and below Integer.MAX_VALUE (2147483647). The
 * largest, year at 2131297583, leaves 16186064 of headroom, so no value here wraps to negative.
 */
public final class ResourceIds {
    /**
     * Initialized with a literal, so this is a constant variable under the Java language rules.
     * javac puts 2131296257 directly wherever BLOCK is read, and such reads do not initialize
     * ResourceIds. As a result, editing this value only reaches callers that are recompiled; a
     * caller compiled earlier keeps the old number. Constants like this one may appear as switch
     * case labels and annotation element values, which the blank finals later in the class cannot.
     */
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    /**
     * The uppercase names are separate fields from their lowercase look-alikes because Java
     * identifiers are case-sensitive. NONE is 2131296268 while none further down is 2131297039,
     * and NORMAL (2131296269) differs from normal (2131297040). Comparing an id against the wrong
     * case of the same word fails quietly rather than at compile time. The jump from BOTTOM_START
     * at 2131296261 to NONE at 2131296268 also shows the numbering is not contiguous: the six
     * values in between belong to no field here.
     */
    public static final int NONE = 2131296268;
    public static final int NORMAL = 2131296269;
    public static final int SELECT = 2131296270;
    /**
     * TOP (2131296274) and top (2131297251), like BOTTOM and bottom, are two unrelated values. Any
     * lookup keyed by these ints has to use exactly the field the producing side used.
     */
    public static final int TOP = 2131296274;
    public static final int TOP_END = 2131296275;
    public static final int TOP_START = 2131296276;
    public static final int TRIANGLE = 2131296277;
    public static final int accessibility_action_clickable_span = 2131296279;
    /**
     * The custom-action ids follow the character order of the names, not their numeric suffix. For
     * example, _0 is 2131296280 and _1 is 2131296281, but _10 comes next at 2131296282, and _2
     * only lands at 2131296292, after _19. Code that computed the id for action n as the _0 value
     * plus n would get _10 when asked for 2, so each suffix has to be mapped through its own
     * field. The run itself is contiguous from 2131296280 to 2131296311, covering suffixes 0
     * through 31.
     */
    public static final int accessibility_custom_action_0 = 2131296280;
    public static final int accessibility_custom_action_1 = 2131296281;
    public static final int accessibility_custom_action_10 = 2131296282;
    public static final int accessibility_custom_action_11 = 2131296283;
    public static final int accessibility_custom_action_12 = 2131296284;
    public static final int accessibility_custom_action_13 = 2131296285;
    public static final int accessibility_custom_action_14 = 2131296286;
    public static final int accessibility_custom_action_15 = 2131296287;
    public static final int accessibility_custom_action_16 = 2131296288;
    public static final int accessibility_custom_action_17 = 2131296289;
    public static final int accessibility_custom_action_18 = 2131296290;
    public static final int accessibility_custom_action_19 = 2131296291;
    /**
     * _2 sits here because the string "2" sorts after "19" character by character. In the same
     * way, _3 at 2131296303 falls between _29 and _30, and _4 at 2131296306 follows _31.
     */
    public static final int accessibility_custom_action_2 = 2131296292;
    public static final int accessibility_custom_action_20 = 2131296293;
    public static final int accessibility_custom_action_21 = 2131296294;
    public static final int accessibility_custom_action_22 = 2131296295;
    public static final int accessibility_custom_action_23 = 2131296296;
    public static final int accessibility_custom_action_24 = 2131296297;
    public static final int accessibility_custom_action_25 = 2131296298;
    public static final int accessibility_custom_action_26 = 2131296299;
    public static final int accessibility_custom_action_27 = 2131296300;
    public static final int accessibility_custom_action_28 = 2131296301;
    public static final int accessibility_custom_action_29 = 2131296302;
    public static final int accessibility_custom_action_3 = 2131296303;
    public static final int accessibility_custom_action_30 = 2131296304;
    public static final int accessibility_custom_action_31 = 2131296305;
    public static final int accessibility_custom_action_4 = 2131296306;
    public static final int accessibility_custom_action_5 = 2131296307;
    public static final int accessibility_custom_action_6 = 2131296308;
    public static final int accessibility_custom_action_7 = 2131296309;
    public static final int accessibility_custom_action_8 = 2131296310;
    public static final int accessibility_custom_action_9 = 2131296311;
    /**
     * action_bar through actions form one consecutive block from 2131296312 to 2131296329, so
     * neighboring names here differ by exactly one. That pattern does not hold across the table:
     * always at 2131296337 follows alignMargins at 2131296335.
     */
    public static final int action_bar = 2131296312;
    public static final int action_bar_activity_content = 2131296313;
    public static final int action_bar_container = 2131296314;
    public static final int action_bar_root = 2131296315;
    public static final int action_bar_spinner = 2131296316;
    public static final int action_bar_subtitle = 2131296317;
    public static final int action_bar_title = 2131296318;
    public static final int action_container = 2131296319;
    public static final int action_context_bar = 2131296320;
    public static final int action_divider = 2131296321;
    public static final int action_image = 2131296322;
    public static final int action_menu_divider = 2131296323;
    public static final int action_menu_presenter = 2131296324;
    public static final int action_mode_bar = 2131296325;
    public static final int action_mode_bar_stub = 2131296326;
    public static final int action_mode_close_button = 2131296327;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    public static final int add = 2131296331;
    public static final int album = 2131296332;
    public static final int alertTitle = 2131296333;
    public static final int alignBounds = 2131296334;
    public static final int alignMargins = 2131296335;
    public static final int always = 2131296337;
    public static final int async = 2131296341;
    public static final int auto = 2131296342;
    public static final int base_popup_content_root = 2131296348;
    public static final int beginning = 2131296349;
    public static final int blocking = 2131296351;
    public static final int bottom = 2131296353;
    public static final int btnCancel = 2131296355;
    public static final int btnSubmit = 2131296356;
    /**
     * Declared without an initializer, so this is a blank final and not a constant variable; its
     * value, 2131296359, comes from the static block below. It still fits the shared ordering,
     * between btnSubmit (2131296356) and btn_ok (2131296373), so only the way it is initialized
     * differs from its neighbors. A read of it compiles to a field access on ResourceIds, which
     * first runs that class's static initializer if it has not run yet. It cannot be a switch case
     * label.
     */
    public static final int btn_add_friend;
    public static final int btn_cancel;
    public static final int btn_focus;
    public static final int btn_ok = 2131296373;
    public static final int btn_quick_reply_1 = 2131296376;
    public static final int btn_quick_reply_2 = 2131296377;
    public static final int btn_send = 2131296379;
    public static final int buttonPanel = 2131296389;
    public static final int cancel = 2131296390;
    public static final int cancel_button = 2131296391;
    /**
     * center at 2131296591 follows cancel_button at 2131296391, a jump of 200 values that no field
     * here fills. Walking the numbers between two fields' values therefore visits many ids this
     * table does not define.
     */
    public static final int center = 2131296591;
    public static final int centerCrop = 2131296592;
    public static final int centerInside = 2131296593;
    public static final int check_reject = 2131296601;
    public static final int checkbox = 2131296602;
    public static final int checked = 2131296603;
    public static final int chip = 2131296604;
    public static final int chip_group = 2131296605;
    public static final int chronometer = 2131296606;
    public static final int clear_text = 2131296608;
    public static final int collapseActionView = 2131296612;
    public static final int confirm_button = 2131296614;
    public static final int container = 2131296615;
    public static final int container_equip = 2131296618;
    public static final int content = 2131296626;
    public static final int contentPanel = 2131296627;
    public static final int content_container = 2131296629;
    public static final int coordinator = 2131296632;
    public static final int custom = 2131296633;
    public static final int customPanel = 2131296634;
    public static final int cut = 2131296635;
    public static final int date_picker_actions = 2131296636;
    public static final int day = 2131296637;
    public static final int decor_content_parent = 2131296638;
    public static final int default_activity_button = 2131296639;
    public static final int design_bottom_sheet = 2131296640;
    public static final int design_menu_item_action_area = 2131296641;
    public static final int design_menu_item_action_area_stub = 2131296642;
    public static final int design_menu_item_text = 2131296643;
    public static final int design_navigation_view = 2131296644;
    public static final int dialog_button = 2131296645;
    public static final int dialog_button_negative = 2131296646;
    public static final int dialog_button_positive = 2131296647;
    public static final int dialog_message = 2131296648;
    public static final int dialog_title = 2131296649;
    public static final int disableHome = 2131296652;
    public static final int divider_bottom = 2131296655;
    public static final int divider_top = 2131296656;
    public static final int dropdown_menu = 2131296657;
    /**
     * ed_channel and ed_input are blank finals (2131296658 and 2131296662), while ed_search beside
     * them is a literal constant (2131296667). A switch statement can only use ed_search as a case
     * label; the other two must be compared with if-tests.
     */
    public static final int ed_channel;
    public static final int ed_input;
    public static final int ed_search = 2131296667;
    public static final int edit_query = 2131296671;
    public static final int empty_search = 2131296673;
    public static final int end = 2131296674;
    public static final int entering = 2131296677;
    public static final int exiting = 2131296679;
    public static final int expand_activities_button = 2131296680;
    /**
     * expandable_list receives 2131296681 in the static block, exactly between
     * expand_activities_button (2131296680) and expanded_menu (2131296682), both constants.
     * Consecutive numbers can belong to fields of different kinds, so a field's kind says nothing
     * about where its value lies.
     */
    public static final int expandable_list;
    public static final int expanded_menu = 2131296682;
    public static final int fade = 2131296683;
    public static final int fill = 2131296684;
    public static final int filled = 2131296687;
    public static final int filter_chip = 2131296688;
    public static final int fitCenter = 2131296690;
    public static final int fitEnd = 2131296691;
    public static final int fitStart = 2131296692;
    public static final int fitXY = 2131296694;
    public static final int fixed = 2131296695;
    public static final int forever = 2131296700;
    public static final int fragment_container_view_tag = 2131296701;
    public static final int friend_circle_imageview_tag = 2131296702;
    public static final int ghost_view = 2131296704;
    public static final int ghost_view_holder = 2131296705;
    public static final int glide_custom_view_target_tag = 2131296709;
    public static final int glide_tag_id = 2131296710;
    public static final int gone = 2131296711;
    public static final int group_divider = 2131296713;
    public static final int heightToWidth = 2131296715;
    public static final int home = 2131296717;
    public static final int homeAsUp = 2131296718;
    public static final int horizontal = 2131296719;
    public static final int hour = 2131296720;
    public static final int icon = 2131296721;
    public static final int icon_group = 2131296724;
    public static final int id_empty_view = 2131296726;
    public static final int ifRoom = 2131296727;
    public static final int image = 2131296728;
    public static final int info = 2131296749;
    public static final int invisible = 2131296751;
    public static final int italic = 2131296752;
    public static final int item_touch_helper_previous_elevation = 2131296760;
    /**
     * The iv_ group mixes kinds. iv_arrow, iv_emoji, iv_event, iv_icon, iv_loading, iv_qrcode and
     * the status, tips, avatar, voice and wave-view fields are assigned at class initialization;
     * iv_back, iv_clear, iv_close and the others with an initializer are constants. A changed
     * blank-final value reaches callers after recompiling only this class, because they read the
     * field at run time. A changed constant also needs every caller recompiled.
     */
    public static final int iv_arrow;
    public static final int iv_back = 2131296763;
    public static final int iv_clear = 2131296769;
    public static final int iv_close = 2131296770;
    public static final int iv_comment = 2131296771;
    public static final int iv_cover = 2131296772;
    public static final int iv_default = 2131296774;
    public static final int iv_emoji;
    public static final int iv_equip = 2131296778;
    public static final int iv_event;
    public static final int iv_fav = 2131296781;
    public static final int iv_fire = 2131296783;
    public static final int iv_flash_controller = 2131296784;
    public static final int iv_gender = 2131296786;
    public static final int iv_icon;
    public static final int iv_img = 2131296795;
    public static final int iv_loading;
    public static final int iv_mantra = 2131296800;
    public static final int iv_notify = 2131296805;
    public static final int iv_open_album = 2131296806;
    public static final int iv_qrcode;
    public static final int iv_rotate = 2131296823;
    public static final int iv_share = 2131296830;
    public static final int iv_status_left;
    public static final int iv_status_right;
    public static final int iv_tips;
    public static final int iv_user_avatar;
    public static final int iv_voice;
    public static final int iv_wave_view;
    public static final int labeled = 2131296850;
    public static final int largeLabel = 2131296852;
    public static final int layout_apply_list;
    public static final int layout_avatar;
    public static final int layout_comment = 2131296868;
    public static final int layout_container;
    public static final int layout_content;
    public static final int layout_content_left = 2131296872;
    public static final int layout_content_right = 2131296873;
    public static final int layout_crop = 2131296875;
    public static final int layout_detail = 2131296879;
    public static final int layout_fav = 2131296894;
    public static final int layout_flash = 2131296898;
    public static final int layout_history = 2131296917;
    public static final int layout_history_container = 2131296918;
    public static final int layout_hot = 2131296919;
    public static final int layout_input = 2131296922;
    public static final int layout_left;
    public static final int layout_num;
    public static final int layout_operate;
    public static final int layout_progress = 2131296936;
    public static final int layout_reinput;
    public static final int layout_result;
    public static final int layout_right;
    public static final int layout_root;
    public static final int layout_row_1 = 2131296942;
    public static final int layout_row_2 = 2131296943;
    public static final int layout_row_3 = 2131296944;
    public static final int layout_row_4 = 2131296945;
    public static final int layout_scan_qrcode;
    public static final int layout_share = 2131296950;
    public static final int layout_tag = 2131296955;
    public static final int layout_translate;
    public static final int layout_voice;
    public static final int left = 2131296978;
    public static final int limit_layout = 2131296979;
    public static final int line1 = 2131296980;
    public static final int line3 = 2131296981;
    public static final int listMode = 2131296983;
    public static final int list_item = 2131296984;
    /**
     * loading (2131296989, set in the static block), iv_loading (2131296798, also set there) and
     * tv_loading (2131297405, a constant) are three separate ids, so comparing one against another
     * never matches.
     */
    public static final int loading;
    public static final int masked = 2131296991;
    public static final int measureHeight = 2131296996;
    public static final int measureMax = 2131296997;
    public static final int measureMin = 2131296998;
    public static final int measureWidth = 2131296999;
    public static final int message = 2131297000;
    public static final int middle = 2131297001;
    public static final int min = 2131297002;
    public static final int mini = 2131297003;
    public static final int mode_both = 2131297004;
    public static final int mode_left = 2131297005;
    public static final int mode_none = 2131297006;
    public static final int mode_right = 2131297007;
    public static final int month = 2131297008;
    public static final int month_grid = 2131297009;
    public static final int month_navigation_bar = 2131297010;
    public static final int month_navigation_fragment_toggle = 2131297011;
    public static final int month_navigation_next = 2131297012;
    public static final int month_navigation_previous = 2131297013;
    public static final int month_title = 2131297014;
    public static final int mtrl_calendar_day_selector_frame = 2131297015;
    public static final int mtrl_calendar_days_of_week = 2131297016;
    public static final int mtrl_calendar_frame = 2131297017;
    public static final int mtrl_calendar_main_pane = 2131297018;
    public static final int mtrl_calendar_months = 2131297019;
    public static final int mtrl_calendar_selection_frame = 2131297020;
    public static final int mtrl_calendar_text_input_frame = 2131297021;
    public static final int mtrl_calendar_year_selector_frame = 2131297022;
    public static final int mtrl_card_checked_layer_id = 2131297023;
    public static final int mtrl_child_content_container = 2131297024;
    public static final int mtrl_internal_children_alpha_tag = 2131297025;
    public static final int mtrl_picker_fullscreen = 2131297026;
    public static final int mtrl_picker_header = 2131297027;
    public static final int mtrl_picker_header_selection_text = 2131297028;
    public static final int mtrl_picker_header_title_and_selection = 2131297029;
    public static final int mtrl_picker_header_toggle = 2131297030;
    public static final int mtrl_picker_text_input_date = 2131297031;
    public static final int mtrl_picker_text_input_range_end = 2131297032;
    public static final int mtrl_picker_text_input_range_start = 2131297033;
    public static final int mtrl_picker_title_text = 2131297034;
    public static final int multiply = 2131297035;
    public static final int navigation_header_container = 2131297036;
    public static final int never = 2131297037;
    /**
     * These lowercase fields hold 2131297039 and 2131297040, which is 771 above NONE (2131296268)
     * and NORMAL (2131296269) respectively. The shared word in their names links nothing in their
     * values.
     */
    public static final int none = 2131297039;
    public static final int normal = 2131297040;
    public static final int notification_background = 2131297045;
    public static final int notification_main_column = 2131297046;
    public static final int notification_main_column_container = 2131297047;
    public static final int off = 2131297050;
    public static final int on = 2131297051;
    /**
     * options1 to options3 take 2131297055 to 2131297057, and optionspicker follows at 2131297058,
     * because the digits sort before the letter p.
     */
    public static final int options1 = 2131297055;
    public static final int options2 = 2131297056;
    public static final int options3 = 2131297057;
    public static final int optionspicker = 2131297058;
    public static final int outline = 2131297059;
    public static final int outmost_container = 2131297060;
    public static final int oval = 2131297061;
    public static final int packed = 2131297062;
    public static final int parallax = 2131297063;
    public static final int parent = 2131297064;
    public static final int parentPanel = 2131297065;
    public static final int parent_matrix = 2131297066;
    public static final int password_toggle = 2131297067;
    public static final int percent = 2131297070;
    public static final int pin = 2131297071;
    public static final int point = 2131297072;
    public static final int progress = 2131297074;
    public static final int progressBar1 = 2131297075;
    public static final int progress_circular = 2131297076;
    public static final int progress_horizontal = 2131297081;
    public static final int prv_layout_container = 2131297083;
    public static final int prv_pull_refresh = 2131297084;
    public static final int prv_rv_content = 2131297085;
    public static final int radio = 2131297098;
    public static final int radio_group = 2131297099;
    public static final int rect = 2131297100;
    public static final int rect_twill = 2131297101;
    public static final int rectangle = 2131297102;
    public static final int recycler_view_item_click = 2131297104;
    public static final int recycler_view_item_long_click = 2131297105;
    public static final int recycler_view_tag = 2131297106;
    public static final int right = 2131297108;
    public static final int right_icon = 2131297109;
    public static final int right_side = 2131297110;
    public static final int round = 2131297121;
    public static final int rounded = 2131297122;
    public static final int rv_box = 2131297124;
    /**
     * rv_content is set in the static block to 2131297125, between rv_box (2131297124) and
     * rv_topbar (2131297127). It is a different id from prv_rv_content (2131297085), whose name
     * merely contains it.
     */
    public static final int rv_content;
    public static final int rv_topbar = 2131297127;
    public static final int save_non_transition_alpha = 2131297128;
    public static final int save_overlay_view = 2131297129;
    public static final int scale = 2131297130;
    public static final int screen = 2131297131;
    public static final int scrollIndicatorDown = 2131297133;
    public static final int scrollIndicatorUp = 2131297134;
    public static final int scrollView = 2131297135;
    public static final int scrollable = 2131297137;
    public static final int search_badge = 2131297139;
    public static final int search_bar = 2131297140;
    public static final int search_button = 2131297141;
    public static final int search_close_btn = 2131297142;
    public static final int search_edit_frame = 2131297143;
    public static final int search_go_btn = 2131297144;
    public static final int search_mag_icon = 2131297145;
    public static final int search_plate = 2131297146;
    public static final int search_src_text = 2131297147;
    public static final int search_voice_btn = 2131297148;
    public static final int second = 2131297149;
    public static final int select_dialog_listview = 2131297152;
    public static final int selected = 2131297153;
    public static final int shoot = 2131297158;
    public static final int shortcut = 2131297159;
    public static final int showCustom = 2131297160;
    public static final int showHome = 2131297161;
    public static final int showTitle = 2131297162;
    public static final int slide = 2131297164;
    public static final int smallLabel = 2131297165;
    public static final int snackbar_action = 2131297166;
    public static final int snackbar_text = 2131297167;
    public static final int spacer = 2131297172;
    public static final int split_action_bar = 2131297173;
    public static final int spread = 2131297174;
    public static final int spread_inside = 2131297175;
    public static final int src_atop = 2131297176;
    public static final int src_in = 2131297177;
    public static final int src_over = 2131297178;
    public static final int start = 2131297180;
    public static final int statusbar_placeholder = 2131297181;
    public static final int stretch = 2131297183;
    public static final int stub_content = 2131297184;
    /**
     * stub_content_left and stub_content_right (2131297185 and 2131297186) are blank finals inside
     * a run of four consecutive values whose ends, stub_content (2131297184) and stub_contentfull
     * (2131297187), are constants. Reordering lines in this listing changes nothing at run time,
     * because each value is fixed by its own initializer or assignment, not by its position.
     */
    public static final int stub_content_left;
    public static final int stub_content_right;
    public static final int stub_contentfull = 2131297187;
    public static final int submenuarrow = 2131297190;
    public static final int submit_area = 2131297191;
    public static final int tabMode = 2131297195;
    /**
     * The tag_ fields from tag_accessibility_actions to tag_unhandled_key_listeners run without
     * gaps from 2131297197 to 2131297209. tag_vp_height_save then skips to 2131297211.
     */
    public static final int tag_accessibility_actions = 2131297197;
    public static final int tag_accessibility_clickable_spans = 2131297198;
    public static final int tag_accessibility_heading = 2131297199;
    public static final int tag_accessibility_pane_title = 2131297200;
    public static final int tag_banner_view = 2131297201;
    public static final int tag_edit_textwatchadapter = 2131297202;
    public static final int tag_equip_tree_viewholder = 2131297203;
    public static final int tag_fill_view = 2131297204;
    public static final int tag_fill_view_recycler_bin = 2131297205;
    public static final int tag_screen_reader_focusable = 2131297206;
    public static final int tag_transition_group = 2131297207;
    public static final int tag_unhandled_key_event_manager = 2131297208;
    public static final int tag_unhandled_key_listeners = 2131297209;
    public static final int tag_vp_height_save = 2131297211;
    public static final int test_checkbox_android_button_tint = 2131297212;
    public static final int test_checkbox_app_button_tint = 2131297213;
    public static final int text = 2131297214;
    public static final int text2 = 2131297215;
    public static final int textSpacerNoButtons = 2131297218;
    public static final int textSpacerNoTitle = 2131297219;
    public static final int text_input_end_icon = 2131297226;
    public static final int text_input_start_icon = 2131297227;
    public static final int textinput_counter = 2131297233;
    public static final int textinput_error = 2131297234;
    public static final int textinput_helper_text = 2131297235;
    public static final int time = 2131297236;
    public static final int timepicker = 2131297237;
    public static final int title = 2131297238;
    public static final int titleDividerNoCustom = 2131297239;
    public static final int title_bar_icon_left = 2131297240;
    public static final int title_bar_icon_right = 2131297241;
    public static final int title_bar_layout_left = 2131297242;
    public static final int title_bar_layout_right = 2131297243;
    public static final int title_bar_root = 2131297244;
    public static final int title_bar_text_left = 2131297245;
    public static final int title_bar_text_right = 2131297246;
    public static final int title_bar_title = 2131297247;
    public static final int title_bar_view = 2131297248;
    public static final int title_template = 2131297249;
    public static final int top = 2131297251;
    public static final int topPanel = 2131297252;
    public static final int touch_outside = 2131297253;
    public static final int transition_current_scene = 2131297254;
    public static final int transition_layout_save = 2131297255;
    public static final int transition_position = 2131297256;
    public static final int transition_scene_layoutid_cache = 2131297257;
    public static final int transition_transform = 2131297258;
    /**
     * tvNum1 to tvNum4 take the consecutive values 2131297259 to 2131297262 from the static block,
     * and tvTitle continues the run as a constant at 2131297263. They sort before the tv_ fields
     * because the uppercase letters N and T come before the underscore in character order, which
     * is why tv_action starts later, at 2131297265.
     */
    public static final int tvNum1;
    public static final int tvNum2;
    public static final int tvNum3;
    public static final int tvNum4;
    public static final int tvTitle = 2131297263;
    public static final int tv_action = 2131297265;
    public static final int tv_add_friend;
    public static final int tv_agree_invite;
    public static final int tv_article_title = 2131297273;
    public static final int tv_author = 2131297280;
    public static final int tv_cancel = 2131297296;
    public static final int tv_channel;
    public static final int tv_chat;
    public static final int tv_clear = 2131297302;
    public static final int tv_comment_count = 2131297305;
    public static final int tv_common_empty = 2131297306;
    public static final int tv_confirm = 2131297307;
    public static final int tv_contact = 2131297308;
    public static final int tv_content;
    public static final int tv_count_down;
    public static final int tv_del = 2131297326;
    public static final int tv_desc;
    public static final int tv_extra;
    public static final int tv_face_to_face;
    public static final int tv_fav_count = 2131297336;
    public static final int tv_fun;
    public static final int tv_go;
    public static final int tv_has_apply;
    public static final int tv_hero = 2131297377;
    public static final int tv_hot = 2131297380;
    public static final int tv_ignore;
    public static final int tv_is_friend;
    public static final int tv_lastmessage;
    public static final int tv_length;
    public static final int tv_load_more = 2131297404;
    public static final int tv_loading = 2131297405;
    public static final int tv_match;
    public static final int tv_name;
    public static final int tv_name_left;
    public static final int tv_name_right;
    public static final int tv_nick;
    public static final int tv_ok = 2131297426;
    public static final int tv_progress = 2131297443;
    public static final int tv_qrcode;
    public static final int tv_quick_reply;
    public static final int tv_rank;
    public static final int tv_read = 2131297447;
    public static final int tv_recommand;
    public static final int tv_reload = 2131297451;
    public static final int tv_reply = 2131297452;
    public static final int tv_report_abuse = 2131297453;
    public static final int tv_report_ad = 2131297454;
    public static final int tv_report_fraud = 2131297455;
    public static final int tv_report_porn = 2131297456;
    public static final int tv_search = 2131297463;
    public static final int tv_send;
    public static final int tv_share_count = 2131297467;
    public static final int tv_star = 2131297472;
    public static final int tv_state;
    public static final int tv_sub_comment = 2131297475;
    public static final int tv_tab_title = 2131297478;
    public static final int tv_tag = 2131297479;
    public static final int tv_time;
    public static final int tv_tips;
    /**
     * tv_title (2131297490, static block) and tvTitle (2131297263, constant) differ only by an
     * underscore and letter case, yet they are unrelated ids. Using one where the other was meant
     * gives no compile error.
     */
    public static final int tv_title;
    public static final int tv_translate;
    public static final int tv_unread_msgs;
    public static final int tv_user_id;
    public static final int tv_user_name;
    public static final int tv_voice;
    /**
     * twill (2131297513) is a separate id from rect_twill (2131297101), even though one name ends
     * with the other.
     */
    public static final int twill = 2131297513;
    public static final int unchecked = 2131297516;
    public static final int uniform = 2131297517;
    /**
     * The unisdk__ fields run without gaps from 2131297518 to 2131297524, and all have literal
     * initializers, so they can serve together as case labels in one switch.
     */
    public static final int unisdk__alert_btn_divider = 2131297518;
    public static final int unisdk__alert_dialog_footer = 2131297519;
    public static final int unisdk__alert_dialog_selector = 2131297520;
    public static final int unisdk__alert_message = 2131297521;
    public static final int unisdk__alert_negative = 2131297522;
    public static final int unisdk__alert_positive = 2131297523;
    public static final int unisdk__alert_title = 2131297524;
    public static final int unlabeled = 2131297525;
    public static final int up = 2131297526;
    public static final int useLogo = 2131297527;
    public static final int vertical = 2131297530;
    public static final int view_avatar;
    public static final int view_avatar_left;
    public static final int view_avatar_right;
    public static final int view_background = 2131297536;
    public static final int view_camera = 2131297541;
    public static final int view_divider = 2131297543;
    public static final int view_drawer = 2131297545;
    public static final int view_empty;
    public static final int view_indicator = 2131297548;
    public static final int view_input;
    public static final int view_keyboard;
    public static final int view_offset_helper = 2131297552;
    public static final int view_pager = 2131297553;
    public static final int view_progress = 2131297555;
    public static final int view_pull_fresh;
    public static final int view_qrcontroller = 2131297558;
    public static final int view_root;
    public static final int view_scan = 2131297560;
    public static final int view_scan_qrcode;
    /**
     * visible (2131297570), invisible (2131296751) and gone (2131296711) are three independent
     * ints in this table; none is computed from another.
     */
    public static final int visible = 2131297570;
    public static final int visible_removing_fragment_view_tag = 2131297571;
    public static final int vp_content;
    public static final int vp_data;
    public static final int vp_indicator;
    public static final int web_view = 2131297576;
    public static final int widget_banner = 2131297578;
    public static final int widthToHeight = 2131297579;
    public static final int withText = 2131297580;
    public static final int wrap = 2131297581;
    public static final int wrap_content = 2131297582;
    /**
     * year closes the table with the largest value, 2131297583, which is 1326 above the smallest,
     * BLOCK at 2131296257. A field added beside it gets no automatic number; each entry needs its
     * own explicit value.
     */
    public static final int year = 2131297583;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Each blank final above must be assigned exactly once in this block. Java rejects a
        // second assignment and rejects a blank final left unassigned, so adding or removing one
        // of those fields means adding or removing its line here too. Every statement is a plain
        // assignment of an int literal, so running the block cannot throw. Once it finishes, class
        // initialization makes these values visible to every thread that reads them afterward.
        btn_add_friend = 2131296359;
        btn_cancel = 2131296361;
        btn_focus = 2131296368;
        ed_channel = 2131296658;
        ed_input = 2131296662;
        expandable_list = 2131296681;
        iv_arrow = 2131296761;
        iv_emoji = 2131296777;
        iv_event = 2131296779;
        iv_icon = 2131296794;
        iv_loading = 2131296798;
        iv_qrcode = 2131296817;
        iv_status_left = 2131296832;
        iv_status_right = 2131296833;
        iv_tips = 2131296845;
        iv_user_avatar = 2131296847;
        iv_voice = 2131296848;
        iv_wave_view = 2131296849;
        layout_apply_list = 2131296859;
        layout_avatar = 2131296861;
        layout_container = 2131296870;
        layout_content = 2131296871;
        layout_left = 2131296924;
        layout_num = 2131296931;
        layout_operate = 2131296932;
        layout_reinput = 2131296938;
        layout_result = 2131296939;
        layout_right = 2131296940;
        layout_root = 2131296941;
        layout_scan_qrcode = 2131296946;
        layout_translate = 2131296965;
        layout_voice = 2131296973;
        loading = 2131296989;
        rv_content = 2131297125;
        stub_content_left = 2131297185;
        stub_content_right = 2131297186;
        // These four assignments give consecutive values in name order, matching how the constant
        // fields are numbered. Order inside this block has no effect on the result, since no
        // statement here reads another field.
        tvNum1 = 2131297259;
        tvNum2 = 2131297260;
        tvNum3 = 2131297261;
        tvNum4 = 2131297262;
        tv_add_friend = 2131297267;
        tv_agree_invite = 2131297270;
        tv_channel = 2131297298;
        tv_chat = 2131297299;
        tv_content = 2131297309;
        tv_count_down = 2131297312;
        tv_desc = 2131297328;
        tv_extra = 2131297333;
        tv_face_to_face = 2131297334;
        tv_fun = 2131297343;
        tv_go = 2131297373;
        tv_has_apply = 2131297376;
        tv_ignore = 2131297381;
        tv_is_friend = 2131297384;
        tv_lastmessage = 2131297396;
        tv_length = 2131297397;
        tv_match = 2131297413;
        tv_name = 2131297416;
        tv_name_left = 2131297417;
        tv_name_right = 2131297418;
        tv_nick = 2131297422;
        tv_qrcode = 2131297444;
        tv_quick_reply = 2131297445;
        tv_rank = 2131297446;
        tv_recommand = 2131297448;
        tv_send = 2131297464;
        tv_state = 2131297473;
        tv_time = 2131297488;
        tv_tips = 2131297489;
        tv_title = 2131297490;
        tv_translate = 2131297496;
        tv_unread_msgs = 2131297497;
        tv_user_id = 2131297499;
        tv_user_name = 2131297501;
        tv_voice = 2131297509;
        view_avatar = 2131297533;
        view_avatar_left = 2131297534;
        view_avatar_right = 2131297535;
        view_empty = 2131297546;
        view_input = 2131297549;
        view_keyboard = 2131297550;
        view_pull_fresh = 2131297556;
        view_root = 2131297559;
        view_scan_qrcode = 2131297561;
        vp_content = 2131297572;
        vp_data = 2131297573;
        // vp_indicator gets 2131297574 in the final assignment of the block. web_view, a constant
        // at 2131297576, comes next in the shared sequence, so 2131297575 belongs to no field in
        // this table.
        vp_indicator = 2131297574;
    }
}
