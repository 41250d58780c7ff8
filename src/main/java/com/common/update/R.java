package com.common.update;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cus_radius = 2130968906;
        public static final int left_bottom_radius = 2130969262;
        public static final int left_top_radius = 2130969263;
        public static final int right_bottom_radius = 2130969496;
        public static final int right_top_radius = 2130969497;

        private attr() {}
    }

    public static final class drawable {
        public static final int bg_btn1 = 2131230809;
        public static final int bg_btn2 = 2131230810;
        public static final int bg_dialog = 2131230833;
        public static final int bg_pro1 = 2131230861;
        public static final int bg_pro2 = 2131230862;
        public static final int icon_update_close = 2131231054;

        private drawable() {}
    }

    public static final class id {
        public static final int custom_progress_icon = 2131362011;
        public static final int custom_progressbar = 2131362012;
        public static final int img_close = 2131362193;
        public static final int lin_custom_progress_icon = 2131362249;
        public static final int ll_bottom = 2131362272;
        public static final int pro_progress = 2131362418;
        public static final int progress_txt = 2131362424;
        public static final int rl_progress = 2131362464;
        public static final int tv_cancel = 2131362649;
        public static final int tv_confirm = 2131362655;
        public static final int tv_content = 2131362656;
        public static final int tv_custom_progress_status = 2131362660;
        public static final int tv_custom_progress_title = 2131362661;
        public static final int tv_title = 2131362744;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_update = 2131558466;
        public static final int notify_remote = 2131558621;
        public static final int progress_dialog_layout = 2131558628;

        private layout() {}
    }

    public static final class string {
        public static final int find_new_version = 2131951816;
        public static final int is_checking_version = 2131951855;
        public static final int msg_loading = 2131951915;
        public static final int msg_version_update = 2131951922;
        public static final int newest_version = 2131951963;
        public static final int update_cancel2 = 2131952169;
        public static final int update_notification_down_faild_content = 2131952170;
        public static final int update_notification_install_content = 2131952171;
        public static final int update_now2 = 2131952172;

        private string() {}
    }

    public static final class style {
        public static final int MyDialog2 = 2132017485;

        private style() {}
    }

    public static final class styleable {
        public static final int[] Custom_Round_Image_View = {2130968906, 2130969262, 2130969263, 2130969496, 2130969497};
        public static final int Custom_Round_Image_View_cus_radius = 0;
        public static final int Custom_Round_Image_View_left_bottom_radius = 1;
        public static final int Custom_Round_Image_View_left_top_radius = 2;
        public static final int Custom_Round_Image_View_right_bottom_radius = 3;
        public static final int Custom_Round_Image_View_right_top_radius = 4;

        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths_update = 2132148227;

        private xml() {}
    }
}
