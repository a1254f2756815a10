package com.mirevex.premium;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int botom_top_search = 2130771980;
        public static int dialog_slide_down = 2130771997;
        public static int dialog_slide_up = 2130771998;
    }

    public static final class array {
        private array() {}

        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static int preloaded_fonts = 2130903043;
    }

    public static final class color {
        private color() {}

        public static int BG_Color = 2131099648;
        public static int Dialog_Background_Color = 2131099649;
        public static int Transparent = 2131099650;
        public static int Waiting = 2131099651;
        public static int black = 2131099685;
        public static int black20 = 2131099686;
        public static int btn_text = 2131099697;
        public static int company_Date = 2131099717;
        public static int company_black = 2131099718;
        public static int company_name = 2131099719;
        public static int endColor = 2131099762;
        public static int green = 2131099767;
        public static int lighttimertext = 2131099771;
        public static int select_no = 2131100444;
        public static int startColor = 2131100445;
        public static int text_tab_color = 2131100452;
        public static int white = 2131100456;
    }

    public static final class drawable {
        private drawable() {}

        public static int arrow_down = 2131230840;
        public static int bottom_bgg = 2131230844;
        public static int btm_bg = 2131230845;
        public static int check_allotment_full = 2131230854;
        public static int close = 2131230855;
        public static int dialog_no = 2131230880;
        public static int dilog_top = 2131230881;
        public static int donepayment = 2131230882;
        public static int drawer = 2131230883;
        public static int edittext_bg = 2131230884;
        public static int email = 2131230885;
        public static int enter = 2131230886;
        public static int exit = 2131230887;
        public static int fast_withdraw = 2131230888;
        public static int free = 2131230889;
        public static int g_play_redeem_code = 2131230890;
        public static int google = 2131230891;
        public static int google_btn = 2131230892;
        public static int green_border_box = 2131230895;
        public static int hot = 2131230896;
        public static int ic_launcher_background = 2131230907;
        public static int ic_launcher_foreground = 2131230908;
        public static int ic_unselect_btn1 = 2131230918;
        public static int ic_update = 2131230919;
        public static int ic_vector_otp = 2131230920;
        public static int ic_vector_phnho = 2131230921;
        public static int ic_verify = 2131230922;
        public static int indicator = 2131230924;
        public static int instant_withdraw = 2131230925;
        public static int insurance = 2131230926;
        public static int ipo = 2131230927;
        public static int left = 2131230928;
        public static int login = 2131230929;
        public static int login_now = 2131230930;
        public static int logo = 2131230931;
        public static int logout = 2131230932;
        public static int loot_now = 2131230933;
        public static int main_colour = 2131230945;
        public static int new_offer = 2131230994;
        public static int notification = 2131230995;
        public static int phone_box = 2131231009;
        public static int phone_number = 2131231010;
        public static int playtime = 2131231011;
        public static int predictive_chart = 2131231012;
        public static int profile_placeholder = 2131231013;
        public static int right = 2131231014;
        public static int right_black = 2131231015;
        public static int round_orange = 2131231016;
        public static int round_orange1 = 2131231017;
        public static int search = 2131231018;
        public static int search_border = 2131231019;
        public static int selctor_btn = 2131231020;
        public static int selector_btn = 2131231021;
        public static int share = 2131231022;
        public static int slider_box = 2131231023;
        public static int splash = 2131231024;
        public static int topright = 2131231028;
        public static int upi = 2131231029;
        public static int view_details_full = 2131231030;
        public static int waiting_allotment_full = 2131231031;
        public static int wave_line = 2131231032;
        public static int wave_line2 = 2131231033;
        public static int whatsapp = 2131231034;
    }

    public static final class font {
        private font() {}

        public static int poppins_semibold = 2131296256;
        public static int roboto = 2131296257;
        public static int roboto_bold = 2131296258;
        public static int roboto_medium = 2131296259;
        public static int roboto_semibold = 2131296260;
    }

    public static final class id {
        private id() {}

        public static int Allotment_date = 2131361793;
        public static int Allow = 2131361794;
        public static int Allow_Notification = 2131361795;
        public static int Apply_Bottom_List_RecyclerView = 2131361796;
        public static int BottomClose = 2131361799;
        public static int Bottom_Image = 2131361800;
        public static int Bottom_RelativeLayout = 2131361801;
        public static int CLOSED_RecyclerView = 2131361802;
        public static int CLOSED_ScrollView = 2131361803;
        public static int Check_Allotment = 2131361805;
        public static int Check_Allotment_image = 2131361806;
        public static int Check_Allotment_text = 2131361807;
        public static int Closed = 2131361808;
        public static int ContinueBtn = 2131361809;
        public static int Details_back = 2131361810;
        public static int Disclaimer_card = 2131361811;
        public static int IPO_No_Data_Found = 2131361813;
        public static int IPO_tabLayout = 2131361814;
        public static int IPO_viewPager = 2131361815;
        public static int Icon = 2131361816;
        public static int Install_layout = 2131361817;
        public static int Install_text = 2131361818;
        public static int LOT = 2131361819;
        public static int L_Content = 2131361820;
        public static int Loader = 2131361821;
        public static int Login_checkbox = 2131361822;
        public static int Login_privacy_policy = 2131361823;
        public static int MainViewClick = 2131361825;
        public static int OPEN_RecyclerView = 2131361827;
        public static int OPEN_ScrollView = 2131361828;
        public static int Open = 2131361829;
        public static int Prediction_Bottom_List_RecyclerView = 2131361830;
        public static int Premium = 2131361831;
        public static int Price = 2131361832;
        public static int Profit_HNI = 2131361833;
        public static int Profit_HNI_layout = 2131361834;
        public static int Profit_Retail = 2131361835;
        public static int Profit_Retail_layout = 2131361836;
        public static int ProgressBar = 2131361837;
        public static int SearchView_image = 2131361843;
        public static int Share_App = 2131361844;
        public static int Share_IPO = 2131361845;
        public static int Title = 2131361848;
        public static int TitleWebview = 2131361849;
        public static int Title_Layout = 2131361850;
        public static int TopWebview = 2131361851;
        public static int Top_Image = 2131361852;
        public static int Top_RelativeLayout = 2131361853;
        public static int Top_offer = 2131361854;
        public static int Top_offer_Title = 2131361855;
        public static int Top_offer_back = 2131361856;
        public static int UPCOMING_RecyclerView = 2131361857;
        public static int UPCOMING_ScrollView = 2131361858;
        public static int Upcoming = 2131361859;
        public static int Webview_back = 2131361860;
        public static int Webview_back2 = 2131361861;
        public static int agree = 2131361923;
        public static int app_version = 2131361933;
        public static int appname = 2131361934;
        public static int bottomSheetDialog = 2131361952;
        public static int bottomlayout = 2131361953;
        public static int btnCancel = 2131361963;
        public static int btnUpdate = 2131361964;
        public static int content_frame = 2131361996;
        public static int dataSliderRecycler = 2131362008;
        public static int datasliderlayout = 2131362009;
        public static int date = 2131362010;
        public static int date_and_profit = 2131362011;
        public static int description = 2131362019;
        public static int drawer_layout = 2131362042;
        public static int error_message = 2131362059;
        public static int etMobileno = 2131362061;
        public static int facebook_icon = 2131362065;
        public static int failmessage = 2131362067;
        public static int failok = 2131362068;
        public static int fragment_layout = 2131362083;
        public static int giftlottie = 2131362088;
        public static int google_login = 2131362095;
        public static int header_title = 2131362102;
        public static int heartImageView = 2131362103;
        public static int i1 = 2131362111;
        public static int image = 2131362118;
        public static int imageView = 2131362119;
        public static int image_login = 2131362120;
        public static int image_phone_number = 2131362121;
        public static int image_prediction = 2131362122;
        public static int imageview = 2131362123;
        public static int imgIcon = 2131362124;
        public static int indicator = 2131362128;
        public static int instagram_icon = 2131362130;
        public static int invalidmsg = 2131362131;
        public static int ivNotiImageBig = 2131362136;
        public static int ivSmallImage = 2131362137;
        public static int ivback = 2131362138;
        public static int lLabel = 2131362141;
        public static int layoutCountry = 2131362144;
        public static int layoutMain = 2131362145;
        public static int layoutProfile = 2131362146;
        public static int layout_profile_image = 2131362147;
        public static int list_date = 2131362156;
        public static int loss = 2131362158;
        public static int loss_text = 2131362159;
        public static int main = 2131362162;
        public static int maindetails = 2131362163;
        public static int nav_Privacy_Policy = 2131362225;
        public static int nav_contact_us = 2131362226;
        public static int nav_header_email = 2131362227;
        public static int nav_header_image = 2131362228;
        public static int nav_header_username = 2131362229;
        public static int nav_login = 2131362230;
        public static int nav_logout = 2131362231;
        public static int nav_view = 2131362232;
        public static int new_offer_image = 2131362243;
        public static int no = 2131362244;
        public static int no_text = 2131362247;
        public static int offer_RecyclerView = 2131362255;
        public static int open_drawer = 2131362258;
        public static int otpTimerTxt = 2131362278;
        public static int otpView = 2131362279;
        public static int prediction_layout = 2131362297;
        public static int profit = 2131362299;
        public static int profit_text = 2131362300;
        public static int progress_cir = 2131362301;
        public static int progress_ciro = 2131362303;
        public static int progress_ciru = 2131362304;
        public static int refresh_title = 2131362309;
        public static int relSuccess = 2131362310;
        public static int rerfdss = 2131362313;
        public static int resendotpTxt = 2131362314;
        public static int rvlayout = 2131362324;
        public static int save = 2131362325;
        public static int search_home = 2131362342;
        public static int search_recyclerview = 2131362345;
        public static int search_view = 2131362347;
        public static int select_card = 2131362349;
        public static int semiHeaderPhno = 2131362353;
        public static int skip_allow = 2131362362;
        public static int skip_login = 2131362363;
        public static int sliderlayout = 2131362366;
        public static int swipeRefresh = 2131362397;
        public static int swipeRefreshclosed = 2131362398;
        public static int swipeRefreshopen = 2131362399;
        public static int swipeRefreshupcoming = 2131362400;
        public static int tab_card = 2131362402;
        public static int tab_card_layout = 2131362403;
        public static int telegram_icon = 2131362417;
        public static int text_Disclaimer_card = 2131362425;
        public static int text_Opinion_card = 2131362426;
        public static int text_prediction = 2131362430;
        public static int title = 2131362438;
        public static int titleMain = 2131362440;
        public static int title_gmail_small = 2131362441;
        public static int title_number = 2131362442;
        public static int title_small = 2131362443;
        public static int titlwww = 2131362445;
        public static int toolbar = 2131362447;
        public static int top_banner = 2131362450;
        public static int top_image = 2131362451;
        public static int topbg = 2131362452;
        public static int tvCountryCode = 2131362465;
        public static int tvLabel = 2131362466;
        public static int tvMessage = 2131362467;
        public static int txtDescription = 2131362468;
        public static int txtInstall = 2131362469;
        public static int txtNotiDesc = 2131362470;
        public static int txtNotiDescBig = 2131362471;
        public static int txtNotiTitle = 2131362472;
        public static int txtNotiTitleBig = 2131362473;
        public static int txtPoint = 2131362474;
        public static int txtTitle = 2131362475;
        public static int view = 2131362483;
        public static int view11 = 2131362484;
        public static int view3 = 2131362485;
        public static int viewPager = 2131362486;
        public static int view_details = 2131362487;
        public static int view_details_image = 2131362488;
        public static int view_details_text = 2131362489;
        public static int view_top = 2131362491;
        public static int webView = 2131362499;
        public static int webView_card = 2131362500;
        public static int yes = 2131362511;
        public static int yes_text = 2131362512;
        public static int youtube_icon = 2131362513;
    }

    public static final class layout {
        private layout() {}

        public static int activity_google_login = 2131558428;
        public static int activity_ipo_details = 2131558429;
        public static int activity_main = 2131558430;
        public static int activity_mobile_login = 2131558431;
        public static int activity_new_offer = 2131558432;
        public static int activity_notification = 2131558433;
        public static int activity_otp = 2131558434;
        public static int activity_splesh = 2131558435;
        public static int activity_webview = 2131558436;
        public static int apply_item = 2131558437;
        public static int checkbox_onfailure = 2131558440;
        public static int dialog_apionfailure = 2131558457;
        public static int dialog_done = 2131558458;
        public static int dialog_logout = 2131558459;
        public static int dialog_update = 2131558460;
        public static int fragment_closed = 2131558462;
        public static int fragment_open = 2131558463;
        public static int fragment_upcoming = 2131558464;
        public static int grid_item = 2131558465;
        public static int image_slider = 2131558466;
        public static int ipo_open_item = 2131558469;
        public static int ipo_progress = 2131558470;
        public static int item_data_slider = 2131558471;
        public static int nav_header = 2131558523;
        public static int notification = 2131558524;
        public static int notification_btm_big = 2131558527;
        public static int notification_only_image = 2131558530;
        public static int notification_task = 2131558531;
        public static int notification_top_big = 2131558543;
        public static int offer_item = 2131558544;
        public static int prediction_item = 2131558546;
        public static int show_apps_bottom_dialog = 2131558551;
        public static int show_prediction_bottom_dialog = 2131558552;
    }

    public static final class menu {
        private menu() {}

        public static int drawer_menu = 2131689472;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131755008;
    }

    public static final class raw {
        private raw() {}

        public static int check = 2131886080;
        public static int done = 2131886082;
        public static int loader = 2131886084;
        public static int sad = 2131886085;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131951644;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951663;
        public static int default_web_client_id = 2131951683;
        public static int drawer_close = 2131951685;
        public static int drawer_open = 2131951686;
        public static int gcm_defaultSenderId = 2131951696;
        public static int google_api_key = 2131951697;
        public static int google_app_id = 2131951698;
        public static int google_crash_reporting_api_key = 2131951699;
        public static int google_storage_bucket = 2131951700;
        public static int prediction = 2131951827;
        public static int project_id = 2131951828;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_GoIPO = 2132017241;
        public static int Base_Theme_IPO = 2132017242;
        public static int CustomBottomSheetDialog = 2132017444;
        public static int DialogSlideAnimation = 2132017445;
        public static int Theme_IPO = 2132017712;
        public static int UploadDialog = 2132017904;
        public static int progressColor = 2132018289;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int file_paths = 2132148226;
    }
}
