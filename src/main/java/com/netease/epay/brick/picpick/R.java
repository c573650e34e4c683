package com.netease.epay.brick.picpick;

public final class R {
    public static final class layout {
        public static final int epaypp_activity_image_picker = 2131493416;
        public static final int epaypp_id_crop_activity = 2131493417;
        public static final int epaypp_id_preview_activity = 2131493418;
        public static final int epaypp_id_take_photo_activity = 2131493419;
        public static final int epaypp_id_take_photo_view = 2131493420;
        public static final int epaypp_image_picker_camera_item = 2131493421;
        public static final int epaypp_image_picker_folder_item = 2131493422;
        public static final int epaypp_image_picker_image_item = 2131493423;
        public static final int epaypp_popup_window_image_folder = 2131493424;
    }

    public static final class string {
        public static final int epaypp_all_image = 2131756434;
        public static final int epaypp_app_name = 2131756435;
        public static final int epaypp_back_facing_camera_not_exist = 2131756436;
        public static final int epaypp_camera_not_detected = 2131756437;
        public static final int epaypp_file_path_is_null = 2131756438;
        public static final int epaypp_id_avatar_layer = 2131756439;
        public static final int epaypp_id_guohui_layer = 2131756440;
        public static final int epaypp_loading = 2131756441;
        public static final int epaypp_open_back_facing_camera_fail = 2131756442;
        public static final int epaypp_take_photo_fail = 2131756443;
        public static final int epaypp_take_photo_save_fail = 2131756444;
        public static final int epaypp_taking_photo = 2131756445;
        public static final int epaypp_toke_photo_image = 2131756446;
    }

    public static final class id {
        public static final int crop_contaier = 2131298008;
        public static final int fl_title = 2131298046;
        public static final int folder_count = 2131298047;
        public static final int folder_image = 2131298048;
        public static final int folder_list = 2131298049;
        public static final int folder_name = 2131298050;
        public static final int id_back_take_photo = 2131298054;
        public static final int id_crop_cancel = 2131298055;
        public static final int id_crop_confirm = 2131298056;
        public static final int id_crop_image = 2131298057;
        public static final int id_crop_rotate = 2131298058;
        public static final int id_flash_light = 2131298059;
        public static final int id_preview_image = 2131298060;
        public static final int id_preview_take_photo = 2131298061;
        public static final int id_preview_use_photo = 2131298062;
        public static final int id_take_photo_action = 2131298063;
        public static final int id_take_photo_cancel = 2131298064;
        public static final int id_take_photo_card = 2131298065;
        public static final int id_take_photo_example = 2131298066;
        public static final int id_take_photo_frame = 2131298067;
        public static final int id_take_photo_surface = 2131298068;
        public static final int id_take_photo_title = 2131298069;
        public static final int image_folder_content = 2131298071;
        public static final int image_grid_list = 2131298072;
        public static final int image_picker_image = 2131298073;
        public static final int iv_back = 2131296763;
        public static final int tv_title = 2131297490;
    }

    public static final class drawable{
        public static final int epaypp_back_arrow = 2131232708;
        public static final int epaypp_bg_dash_grep = 2131232625;
        public static final int epaypp_camera_flash_off = 2131232709;
        public static final int epaypp_camera_flash_on = 2131232710;
        public static final int epaypp_iamge_id_renxiang = 2131232711;
        public static final int epaypp_id_camera_take_photo = 2131232712;
        public static final int epaypp_id_take_photo_bg = 2131232626;
        public static final int epaypp_image_camera = 2131232713;
        public static final int epaypp_image_default_bg = 2131232627;
        public static final int epaypp_image_guohui = 2131232714;
        public static final int epaypp_image_rotate_90 = 2131232715;
        public static final int epaypp_jiahao = 2131232716;
        public static final int epaypp_jianhao = 2131232717;
    }

    public static final class color{
        public static final int epaypp_999_gray = 2131100222;
        public static final int epaypp_bg_gray = 2131100223;
        public static final int epaypp_card_crop_bg = 2131100224;
        public static final int epaypp_click_gray = 2131100225;
        public static final int epaypp_qr_code_finder_mask = 2131100226;
        public static final int epaypp_select_dc_color = 2131100227;
    }
}
