package com.vellaza.appcore;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fancy_img = 2130903611;
        public static int fancy_selected_img = 2130903612;
        public static int fancy_selected_text = 2130903613;
        public static int fancy_side = 2130903614;
        public static int fancy_text = 2130903615;
        public static int metaButtonBarButtonStyle = 2130903975;
        public static int metaButtonBarStyle = 2130903976;

        private attr() {
        }
    }

    public static final class color {
        public static int backgroundDark = 2131034141;
        public static int backgroundDarker = 2131034142;
        public static int black_overlay = 2131034147;
        public static int dialogTextColor = 2131034215;
        public static int dialogTextColor_pressed = 2131034216;
        public static int image_button_off = 2131034227;
        public static int image_button_on = 2131034228;
        public static int selected_element = 2131035070;
        public static int textColorDark = 2131035077;
        public static int white = 2131035080;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int btnSize = 2131099734;
        public static int max_exit_size = 2131100464;
        public static int navigation_drawer_width = 2131100662;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int background = 2131165315;
        public static int bg1 = 2131165317;
        public static int button_background = 2131165326;
        public static int category_backgound = 2131165327;
        public static int exit_background = 2131165353;
        public static int exit_background_button = 2131165354;
        public static int exit_background_circle = 2131165355;
        public static int exit_background_stars = 2131165356;
        public static int exit_hover = 2131165357;
        public static int fancy_button_text_background = 2131165358;
        public static int ic_action_favorites = 2131165363;
        public static int ic_action_ic_favorite_false = 2131165364;
        public static int ic_action_rotate_left = 2131165366;
        public static int ic_action_rotate_rigth = 2131165367;
        public static int ic_action_search = 2131165368;
        public static int ic_action_share = 2131165369;
        public static int ic_action_webpage = 2131165370;
        public static int ic_cancel = 2131165379;
        public static int ic_content_clear = 2131165383;
        public static int ic_exit_borderless = 2131165385;
        public static int ic_exit_cancel = 2131165386;
        public static int ic_exit_cancel_btn = 2131165387;
        public static int ic_exit_icon = 2131165388;
        public static int ic_favorite_removed = 2131165392;
        public static int ic_favorite_true = 2131165393;
        public static int ic_img_dymek = 2131165394;
        public static int ic_img_strzalka1 = 2131165395;
        public static int ic_img_strzalka2 = 2131165396;
        public static int ic_img_ustawkadr = 2131165397;
        public static int ic_klepsydra_1 = 2131165399;
        public static int ic_launcher = 2131165400;
        public static int ic_lewo = 2131165404;
        public static int ic_menu = 2131165409;
        public static int ic_option_cancel = 2131165422;
        public static int ic_option_cut = 2131165423;
        public static int ic_option_download = 2131165424;
        public static int ic_option_lock = 2131165425;
        public static int ic_option_set_screen = 2131165426;
        public static int ic_option_share = 2131165427;
        public static int ic_polecane = 2131165429;
        public static int ic_prawo = 2131165432;
        public static int ic_preview_heart = 2131165433;
        public static int ic_preview_heart_on = 2131165434;
        public static int ic_preview_like = 2131165435;
        public static int ic_preview_like_on = 2131165436;
        public static int ic_preview_unlike = 2131165437;
        public static int ic_preview_unlike_on = 2131165438;
        public static int ic_rate_down_no_rate = 2131165439;
        public static int ic_rate_down_rated = 2131165440;
        public static int ic_rate_up_no_rate = 2131165441;
        public static int ic_rate_up_rated = 2131165442;
        public static int ic_set = 2131165445;
        public static int ic_set_as = 2131165446;
        public static int ic_setas = 2131165448;
        public static int ic_shewron = 2131165450;
        public static int ic_stars = 2131165451;
        public static int ic_tapeta_ustawiona = 2131165452;
        public static int ic_toogle_mostfavorited = 2131165454;
        public static int ic_toogle_mostfavorited_hover = 2131165455;
        public static int ic_toogle_new = 2131165456;
        public static int ic_toogle_new_hover = 2131165457;
        public static int ic_toogle_thebest = 2131165458;
        public static int ic_toogle_thebest_hower = 2131165459;
        public static int ic_toogle_topdownload = 2131165460;
        public static int ic_toogle_topdownload_hover = 2131165461;
        public static int ic_wstecz = 2131165465;
        public static int ic_wstep = 2131165466;
        public static int klepsydra = 2131165469;
        public static int list_divider = 2131165470;
        public static int new_exit_background = 2131165532;
        public static int preloader = 2131165548;
        public static int preview_background = 2131165549;
        public static int rounded_corner = 2131165550;
        public static int splash = 2131165551;
        public static int splash_without_logo = 2131165552;
        public static int sucess_message_background = 2131165553;

        private drawable() {
        }
    }

    public static final class id {
        public static int adView = 2131230792;
        public static int divider = 2131230911;
        public static int etb_page = 2131230940;
        public static int fancy_image = 2131230946;
        public static int fancy_text = 2131230947;
        public static int left = 2131231009;
        public static int right = 2131231160;
        public static int sherwor = 2131231193;
        public static int suggestion = 2131231230;
        public static int title = 2131231264;

        private id() {
        }
    }

    public static final class integer {
        public static int number_of_columns = 2131296326;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_splashscreen = 2131427358;
        public static int app_suggestion_item = 2131427360;
        public static int change_page_dialog = 2131427363;
        public static int fancy_button = 2131427381;
        public static int fancy_button_left = 2131427382;
        public static int fancy_button_padding = 2131427383;
        public static int view_ad_layout = 2131427451;

        private layout() {
        }
    }

    public static final class string {
        public static int after_download_snackbar_action = 2131689499;
        public static int after_download_snackbar_message = 2131689500;
        public static int app_name = 2131689503;
        public static int base_server_address = 2131689505;
        public static int btn_set_as = 2131689511;
        public static int dialog_btn_cancel = 2131689543;
        public static int dialog_button_exit = 2131689544;
        public static int dialog_button_quit = 2131689545;
        public static int dialog_button_rate = 2131689546;
        public static int dialog_file_download = 2131689547;
        public static int dialog_message_prepare = 2131689548;
        public static int dialog_message_quit_question = 2131689549;
        public static int file_directory_name = 2131689559;
        public static int id_ad_banner = 2131689568;
        public static int id_ad_fullscreen = 2131689569;
        public static int id_app = 2131689570;
        public static int load_ads = 2131689572;
        public static int menu_refresh = 2131689612;
        public static int message_cannot_read_list = 2131689613;
        public static int message_list_is_empty = 2131689614;
        public static int no_favorites_message = 2131689686;
        public static int no_permission = 2131689687;
        public static int notification_new_wallpapers = 2131689688;
        public static int polecane_wyjdz = 2131689705;
        public static int przejdz_do_tapety = 2131689708;
        public static int serwer = 2131689720;
        public static int set_permission = 2131689721;
        public static int setup_wifi = 2131689722;
        public static int setwall_download = 2131689723;
        public static int setwall_favourite = 2131689724;
        public static int setwall_home_screen = 2131689725;
        public static int setwall_lock_screen = 2131689726;
        public static int setwall_other = 2131689727;
        public static int setwall_remove_favourite = 2131689728;
        public static int setwall_share = 2131689729;
        public static int share_text = 2131689730;
        public static int splash_please_wait = 2131689733;
        public static int toast_added_to_favorites = 2131689735;
        public static int toast_after_set = 2131689736;
        public static int toast_internet_connection_resume = 2131689737;
        public static int toast_moreapps = 2131689738;
        public static int toast_mostfavorited = 2131689739;
        public static int toast_mylike = 2131689740;
        public static int toast_news = 2131689741;
        public static int toast_no_internet_connection = 2131689742;
        public static int toast_permission_denied = 2131689743;
        public static int toast_removed_from_favorites = 2131689744;
        public static int toast_thebest = 2131689745;
        public static int toast_topdownload = 2131689746;
        public static int zglos_lubi = 2131689748;
        public static int zglos_pobierz = 2131689749;
        public static int zglos_set = 2131689750;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755019;
        public static int ButtonBar = 2131755299;
        public static int ButtonBarButton = 2131755300;
        public static int FullscreenActionBarStyle = 2131755305;
        public static int FullscreenTheme = 2131755306;
        public static int OptionMenuButtonStyle = 2131755334;
        public static int PreviewButtonStyle = 2131755349;
        public static int actionButton = 2131756248;

        private style() {
        }
    }

    public static final class styleable {
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int[] ButtonBarContainerTheme = { 2130903975, 2130903976 };
        public static int FancyButton_fancy_img = 0;
        public static int FancyButton_fancy_selected_img = 1;
        public static int FancyButton_fancy_selected_text = 2;
        public static int FancyButton_fancy_side = 3;
        public static int FancyButton_fancy_text = 4;
        public static int[] FancyButton = { 2130903611, 2130903612, 2130903613, 2130903614, 2130903615 };

        private styleable() {
        }
    }

    public static final class xml {
        public static int global_tracker = 2131886080;

        private xml() {
        }
    }
}
