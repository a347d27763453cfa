package jp.co.solnonor.android;

/** @noinspection ALL*/
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int ael_defaultChildIndex = 2130903074;
        public static final int ael_defaultPosition = 2130903075;
        public static final int ael_duration = 2130903076;
        public static final int ael_expanded = 2130903077;
        public static final int ael_interpolator = 2130903078;
        public static final int ael_orientation = 2130903079;
        public static final int lite_control = 2130903467;
        public static final int metaButtonBarButtonStyle = 2130903480;
        public static final int metaButtonBarStyle = 2130903481;
        public static final int preload_script = 2130903509;
        public static final int url_on_error = 2130903682;
    }

    public static final class color {
        private color() {
        }

        public static final int BukkenShousaiJouHou = 2131034112;
        public static final int ColorBorder = 2131034113;
        public static final int ColorBtnBg = 2131034114;
        public static final int ColorBtnText = 2131034115;
        public static final int ColorPrimary = 2131034116;
        public static final int ColorPrimaryDark = 2131034117;
        public static final int ColorText = 2131034118;
        public static final int GroupExpanColor = 2131034119;
        public static final int HeaderBukkenJouhou = 2131034120;
        public static final int LineBukkenJouhou = 2131034121;
        public static final int LineNairanModeGray = 2131034122;
        public static final int ListNairanRirekiName = 2131034123;
        public static final int bg_button_gray = 2131034156;
        public static final int bg_gray = 2131034157;
        public static final int bg_item_product_touch = 2131034158;
        public static final int bg_main = 2131034159;
        public static final int black = 2131034161;
        public static final int black_light = 2131034162;
        public static final int black_overlay = 2131034163;
        public static final int blue = 2131034164;
        public static final int blue_15 = 2131034165;
        public static final int blue_link = 2131034166;
        public static final int blue_quotation = 2131034167;
        public static final int blue_seekbar = 2131034168;
        public static final int brown = 2131034175;
        public static final int colorAccent = 2131034182;
        public static final int colorBlack = 2131034183;
        public static final int colorBottomBar = 2131034184;
        public static final int colorFrameGalley = 2131034185;
        public static final int colorGray = 2131034186;
        public static final int colorOrange = 2131034187;
        public static final int colorPrimary = 2131034188;
        public static final int colorPrimaryDark = 2131034189;
        public static final int colorWhite = 2131034190;
        public static final int color_background_title_qr_popup = 2131034191;
        public static final int color_box_shadown = 2131034192;
        public static final int color_button = 2131034193;
        public static final int color_edit_text = 2131034194;
        public static final int color_red_dark = 2131034195;
        public static final int color_red_light = 2131034196;
        public static final int color_text_disable = 2131034197;
        public static final int color_text_title_qr_popup = 2131034198;
        public static final int color_white = 2131034199;
        public static final int end_date = 2131034228;
        public static final int frame_color = 2131034233;
        public static final int globalNavigatorColor = 2131034234;
        public static final int globalSelectionColor = 2131034235;
        public static final int gray = 2131034236;
        public static final int gray_43 = 2131034237;
        public static final int gray_camera = 2131034238;
        public static final int green = 2131034239;
        public static final int green_button_tab = 2131034240;
        public static final int green_button_tab_light = 2131034241;
        public static final int grey = 2131034242;
        public static final int input_login = 2131034245;
        public static final int input_login_hint = 2131034246;
        public static final int label_color = 2131034247;
        public static final int light_grey = 2131034248;
        public static final int light_mainly_green = 2131034249;
        public static final int light_pink = 2131034250;
        public static final int mainly_green = 2131034251;
        public static final int nasta_unlock_disable = 2131034290;
        public static final int pink = 2131034294;
        public static final int pink_quotation = 2131034295;
        public static final int pinkish = 2131034296;
        public static final int red = 2131034305;
        public static final int red_click = 2131034306;
        public static final int survey_bg = 2131034313;
        public static final int tb_pink_discount = 2131034320;
        public static final int text_color_press = 2131034321;
        public static final int text_link = 2131034322;
        public static final int text_link_clicked = 2131034323;
        public static final int text_link_hover = 2131034324;
        public static final int transparent = 2131034327;
        public static final int txt_gray = 2131034328;
        public static final int txt_green = 2131034329;
        public static final int txt_red = 2131034330;
        public static final int txt_residence = 2131034331;
        public static final int very_light_grey = 2131034332;
        public static final int white = 2131034333;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int AtarashiListNairanHeight = 2131099648;
        public static final int AtarashiListNairanWidth = 2131099649;
        public static final int BukkenJouhouMarginLeft = 2131099650;
        public static final int BukkenJouhouMarginRight = 2131099651;
        public static final int CellLeftHeaderWith = 2131099652;
        public static final int CellPaddingBottom = 2131099653;
        public static final int CellPaddingLeft = 2131099654;
        public static final int CellPaddingRight = 2131099655;
        public static final int CellPaddingTop = 2131099656;
        public static final int CellWithLeft = 2131099657;
        public static final int CheckIconPaddingRight = 2131099658;
        public static final int DottedLineHeigh = 2131099659;
        public static final int FontSizeCheckText = 2131099660;
        public static final int FontSizeTitle = 2131099661;
        public static final int FooterHeigh = 2131099662;
        public static final int FrameLayoutHeightGalley = 2131099663;
        public static final int FruiListNairanHeight = 2131099664;
        public static final int FruiListNairanMarginLeft = 2131099665;
        public static final int FruiListNairanWidth = 2131099666;
        public static final int HeighImageGalley = 2131099667;
        public static final int HightImageExpanView = 2131099668;
        public static final int ImageBarcodeModeHeiht = 2131099669;
        public static final int ImageBarcodeModeTextMarginTop = 2131099670;
        public static final int ImageBarcodeModeWith = 2131099671;
        public static final int ImageLogoNairanModeHeigh = 2131099672;
        public static final int ImageRirekimodeHeiht = 2131099673;
        public static final int ImageRirekimodeWith = 2131099674;
        public static final int KaishaMeiMarginTop = 2131099675;
        public static final int KaishaMeiTextSize = 2131099676;
        public static final int LayoutHeightGalleyList = 2131099677;
        public static final int LayoutMarginImageClickGalley = 2131099678;
        public static final int LayoutMarginLeftGalleyList = 2131099679;
        public static final int LayoutMarginRightGalleyList = 2131099680;
        public static final int LayoutWidthGalleyList = 2131099681;
        public static final int LinePringHeight = 2131099682;
        public static final int LinePringMarginTop = 2131099683;
        public static final int LineTableLayout = 2131099684;
        public static final int LinearLayoutBukkenJouhou = 2131099685;
        public static final int LinearLayoutKaishaJouHoumarginBottom = 2131099686;
        public static final int LinearLayoutLayoutNairanModePaddingTop = 2131099687;
        public static final int ListViewSetsubiMarginTop = 2131099688;
        public static final int MarginLeftImageGalley = 2131099689;
        public static final int MarginRightImageGalley = 2131099690;
        public static final int MarginTopNaiyou = 2131099691;
        public static final int NairanRirekiTitleTextSize = 2131099692;
        public static final int PaddingGallery = 2131099693;
        public static final int PaddingGroupExpanPaddingLeft = 2131099694;
        public static final int PaddingGroupExpanTextSize = 2131099695;
        public static final int PaddingLayOutScroll = 2131099696;
        public static final int RelativeLayout1NairanRerekiMarginTop = 2131099697;
        public static final int RelativeLayoutBukkenShoSaiHeaderImageHeigh = 2131099698;
        public static final int RelativeLayoutBukkenShoSaiHeaderImageMarginRigh = 2131099699;
        public static final int RelativeLayoutBukkenShoSaiHeaderImageWith = 2131099700;
        public static final int RelativeLayoutBukkenShoSaiHeaderMarginTop = 2131099701;
        public static final int RelativeLayoutBukkenShoSaiHeaderTitleTextSize = 2131099702;
        public static final int RelativeLayoutGroupExpanMarginLeft = 2131099703;
        public static final int RelativeLayoutGroupExpanMarginRight = 2131099704;
        public static final int RelativeLayoutGroupExpanpaddingLeft = 2131099705;
        public static final int RelativeLayoutGroupExpanpaddingRight = 2131099706;
        public static final int RelativeLayoutHeyaQRCodeHeight = 2131099707;
        public static final int RelativeLayoutHeyaQRCodeMarginBottom = 2131099708;
        public static final int RelativeLayoutHeyaQRCodeMarginLeft = 2131099709;
        public static final int RelativeLayoutHeyaQRCodeMarginRight = 2131099710;
        public static final int RelativeLayoutHeyaQRCodeMarginTop = 2131099711;
        public static final int RelativeLayoutHeyaQRCodeWidth = 2131099712;
        public static final int RelativeLayoutNairanHeight = 2131099713;
        public static final int RelativeLayoutNairanMarginBottom = 2131099714;
        public static final int RelativeLayoutNairanMarginLeft = 2131099715;
        public static final int RelativeLayoutNairanMarginRight = 2131099716;
        public static final int RelativeLayoutNairanMarginTop = 2131099717;
        public static final int RelativeLayoutNairanRerekiButtonMarginBottom = 2131099718;
        public static final int RelativeLayoutNairanRerekiButtonMarginTop = 2131099719;
        public static final int RelativeLayoutNairanRerekiFooterImageHeigh = 2131099720;
        public static final int RelativeLayoutNairanRerekiFooterImageWith = 2131099721;
        public static final int RelativeLayoutNairanRerekiFooterPaddingLeft = 2131099722;
        public static final int RelativeLayoutNairanRerekiFooterPaddingRight = 2131099723;
        public static final int RelativeLayoutNairanRerekiImageMaginRght = 2131099724;
        public static final int RelativeLayoutNairanRerekiImageTitleHeigh = 2131099725;
        public static final int RelativeLayoutNairanRerekiImageTitleWith = 2131099726;
        public static final int RelativeLayoutNairanWidth = 2131099727;
        public static final int RelativeLayoutSetsubiIchiranContentPaddingBottom = 2131099728;
        public static final int RelativeLayoutSetsubiIchiranFooterImageCenterHeigh = 2131099729;
        public static final int RelativeLayoutSetsubiIchiranFooterImageCenterWith = 2131099730;
        public static final int RelativeLayoutSetsubiIchiranFooterImageLeftHeigh = 2131099731;
        public static final int RelativeLayoutSetsubiIchiranFooterImageLeftWith = 2131099732;
        public static final int RelativeLayoutSetsubiIchiranFooterImageRightHeigh = 2131099733;
        public static final int RelativeLayoutSetsubiIchiranFooterImageRightWith = 2131099734;
        public static final int RelativeLayoutSetsubiIchiranFooterPaddingLeft = 2131099735;
        public static final int RelativeLayoutSetsubiIchiranFooterPaddingRight = 2131099736;
        public static final int RelativeLayoutSetsubiIchiranHeaderImageHeigh = 2131099737;
        public static final int RelativeLayoutSetsubiIchiranHeaderImageMarginRigh = 2131099738;
        public static final int RelativeLayoutSetsubiIchiranHeaderImageWith = 2131099739;
        public static final int RelativeLayoutSetsubiIchiranHeaderMarginTop = 2131099740;
        public static final int RelativeLayoutSetsubiIchiranHeaderTextSize = 2131099741;
        public static final int RelativeListcontentMarginLeft = 2131099742;
        public static final int SpacingGalleyList = 2131099743;
        public static final int SpacingInstance = 2131099744;
        public static final int WithImageExpanView = 2131099745;
        public static final int activity_horizontal_margin = 2131099824;
        public static final int activity_vertical_margin = 2131099825;
        public static final int baloon_margin_top = 2131099826;
        public static final int btn_width_detail = 2131099827;
        public static final int common_height = 2131099831;
        public static final int common_login_height = 2131099832;
        public static final int common_margin_bottom = 2131099833;
        public static final int common_margin_left = 2131099834;
        public static final int common_margin_right = 2131099835;
        public static final int common_margin_top = 2131099836;
        public static final int copyright = 2131099844;
        public static final int design_navigation_icon_padding = 2131099867;
        public static final int design_navigation_icon_size = 2131099868;
        public static final int design_navigation_separator_vertical_padding = 2131099873;
        public static final int dimen_15 = 2131099889;
        public static final int dimen_20 = 2131099890;
        public static final int dimen_40 = 2131099891;
        public static final int dimen_50 = 2131099892;
        public static final int dimen_edit_height = 2131099893;
        public static final int dimen_edit_text_size = 2131099894;
        public static final int fab_margin = 2131099897;
        public static final int font_title = 2131099902;
        public static final int height_btn_login = 2131099903;
        public static final int height_button = 2131099904;
        public static final int icon_margin_right = 2131099912;
        public static final int icon_margin_top = 2131099913;
        public static final int icon_menu_size = 2131099914;
        public static final int icon_settings_size = 2131099915;
        public static final int image_height = 2131099916;
        public static final int insurance_height = 2131099917;
        public static final int insurance_width = 2131099918;
        public static final int license_height = 2131099922;
        public static final int license_width = 2131099923;
        public static final int map_popup_bukken_height = 2131099924;
        public static final int margin_edge_frame = 2131099925;
        public static final int margin_top_frame = 2131099926;
        public static final int menu_item_margin_bottom = 2131099927;
        public static final int menu_item_margin_left = 2131099928;
        public static final int menu_item_margin_right = 2131099929;
        public static final int menu_item_margin_top = 2131099930;
        public static final int menu_text_size = 2131099931;
        public static final int nav_header_height = 2131099980;
        public static final int nav_header_vertical_spacing = 2131099981;
        public static final int padding_content_frame = 2131099997;
        public static final int padding_inside_button = 2131099998;
        public static final int padding_inside_button_my_droom = 2131099999;
        public static final int padding_inside_button_web = 2131100000;
        public static final int passport_height = 2131100001;
        public static final int passport_width = 2131100002;
        public static final int rv_thumbnail_height = 2131100003;
        public static final int rv_thumbnail_width = 2131100004;
        public static final int text_bottom_search = 2131100009;
        public static final int text_menu_margin_left = 2131100010;
        public static final int text_size = 2131100011;
        public static final int text_size_14 = 2131100012;
        public static final int text_size_16 = 2131100013;
        public static final int text_size_18 = 2131100014;
        public static final int text_size_login_web_line = 2131100015;
        public static final int text_size_login_web_title = 2131100016;
        public static final int text_size_logout = 2131100017;
        public static final int text_size_title = 2131100018;
        public static final int title_margin_top = 2131100019;
        public static final int vr_margin_item_grid = 2131100028;
        public static final int vr_margin_item_grid_top = 2131100029;
        public static final int vr_text_title_size = 2131100030;
        public static final int vr_thumbnail_bukken_height = 2131100031;
        public static final int vr_top_bar_size_height = 2131100032;
        public static final int width_button = 2131100033;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int app_icon = 2131165389;
        public static final int asset_line = 2131165390;
        public static final int baloon = 2131165393;
        public static final int banner_top = 2131165394;
        public static final int bg_color = 2131165395;
        public static final int bg_countdown = 2131165396;
        public static final int bg_dialog = 2131165397;
        public static final int bg_dialog_title = 2131165398;
        public static final int bg_insurance = 2131165399;
        public static final int bg_license_back = 2131165400;
        public static final int bg_license_front = 2131165401;
        public static final int bg_passport = 2131165402;
        public static final int bg_photo_camera = 2131165403;
        public static final int black = 2131165404;
        public static final int blue_dot = 2131165405;
        public static final int border_color_gray = 2131165406;
        public static final int border_edit = 2131165407;
        public static final int bottom_line = 2131165408;
        public static final int bt_dialog_close = 2131165409;
        public static final int btn_login = 2131165414;
        public static final int bukken = 2131165419;
        public static final int bukken_on = 2131165420;
        public static final int button_normal = 2131165421;
        public static final int button_selected = 2131165422;
        public static final int check_box = 2131165423;
        public static final int checked_box = 2131165424;
        public static final int circle_button = 2131165425;
        public static final int count_down_message_background = 2131165445;
        public static final int detail_off = 2131165452;
        public static final int detail_off_s = 2131165453;
        public static final int detail_on = 2131165454;
        public static final int detail_on_s = 2131165455;
        public static final int divider_item = 2131165456;
        public static final int error = 2131165457;
        public static final int error_ocr = 2131165458;
        public static final int frame_border = 2131165463;
        public static final int gray_43_border_rounded_corner = 2131165466;
        public static final int gray_border_rounded_corner = 2131165467;
        public static final int home_marker = 2131165468;
        public static final int ic_action_fingerprint = 2131165469;
        public static final int ic_back = 2131165470;
        public static final int ic_danger = 2131165471;
        public static final int ic_launcher = 2131165472;
        public static final int ic_marker_bukken = 2131165473;
        public static final int ic_marker_tempo = 2131165474;
        public static final int ic_memu_gps = 2131165475;
        public static final int ic_menu = 2131165476;
        public static final int ic_menu_about = 2131165477;
        public static final int ic_menu_camera = 2131165478;
        public static final int ic_menu_gallery = 2131165479;
        public static final int ic_menu_home = 2131165480;
        public static final int ic_menu_login = 2131165481;
        public static final int ic_menu_manage = 2131165482;
        public static final int ic_menu_qr = 2131165483;
        public static final int ic_menu_send = 2131165484;
        public static final int ic_menu_share = 2131165485;
        public static final int ic_menu_slideshow = 2131165486;
        public static final int ic_menu_vr = 2131165487;
        public static final int ic_panel = 2131165491;
        public static final int ic_tool_equipment = 2131165492;
        public static final int ic_tool_memo = 2131165493;
        public static final int ic_tool_qr_code = 2131165494;
        public static final int ic_vr_360_balcony = 2131165495;
        public static final int ic_vr_360_bath_and_toilet = 2131165496;
        public static final int ic_vr_360_entrance_hallway = 2131165497;
        public static final int ic_vr_360_japanese_style_room = 2131165498;
        public static final int ic_vr_360_kitchen = 2131165499;
        public static final int ic_vr_360_living_and_dining = 2131165500;
        public static final int ic_vr_360_other = 2131165501;
        public static final int ic_vr_360_shared_facilities = 2131165502;
        public static final int ic_vr_360_storage = 2131165503;
        public static final int ic_vr_360_surrounding_environment = 2131165504;
        public static final int ic_vr_360_washroom = 2131165505;
        public static final int ic_vr_360_western_style = 2131165506;
        public static final int ic_web_dav = 2131165507;
        public static final int icon_app = 2131165508;
        public static final int icon_close = 2131165509;
        public static final int icon_droom = 2131165510;
        public static final int icon_droom_master_invisible = 2131165511;
        public static final int icon_droom_master_visible = 2131165512;
        public static final int icon_droom_to_mdroom = 2131165513;
        public static final int icon_login_notice = 2131165514;
        public static final int icon_mdroom_invisible = 2131165515;
        public static final int icon_my_droom_invisible = 2131165516;
        public static final int icon_mydroom = 2131165517;
        public static final int icon_mydroom_header_logo = 2131165518;
        public static final int icon_mydroom_to_droom = 2131165519;
        public static final int icon_mydroom_top = 2131165520;
        public static final int icon_nasta_button_disable = 2131165521;
        public static final int icon_nasta_button_enable = 2131165522;
        public static final int icon_notifi_app = 2131165523;
        public static final int icon_notifi_app_copy = 2131165524;
        public static final int icon_shimon = 2131165525;
        public static final int icon_syoumeisyo = 2131165526;
        public static final int launch_bottom = 2131165527;
        public static final int launch_top = 2131165528;
        public static final int layout_shadow = 2131165529;
        public static final int loading01 = 2131165530;
        public static final int loading02 = 2131165531;
        public static final int loading03 = 2131165532;
        public static final int loading04 = 2131165533;
        public static final int loading05 = 2131165534;
        public static final int loading06 = 2131165535;
        public static final int loading07 = 2131165536;
        public static final int loading08 = 2131165537;
        public static final int loading09 = 2131165538;
        public static final int loading10 = 2131165539;
        public static final int loading11 = 2131165540;
        public static final int loading12 = 2131165541;
        public static final int login_button_style = 2131165542;
        public static final int login_off = 2131165543;
        public static final int login_on = 2131165544;
        public static final int logo = 2131165545;
        public static final int logo_top = 2131165546;
        public static final int marker_reload = 2131165547;
        public static final int memo_plus = 2131165548;
        public static final int menu_bg_color = 2131165549;
        public static final int menu_test = 2131165550;
        public static final int motion_sensor = 2131165551;
        public static final int motion_sensor_on = 2131165552;
        public static final int no_image = 2131165556;
        public static final int preview_panel = 2131165569;
        public static final int qr_icon = 2131165570;
        public static final int reset_sensor = 2131165571;
        public static final int route_off = 2131165572;
        public static final int route_on = 2131165573;
        public static final int selector_button_bukken_detail = 2131165574;
        public static final int selector_button_route = 2131165575;
        public static final int selector_button_search_bukken = 2131165576;
        public static final int selector_button_search_tempo = 2131165577;
        public static final int selector_button_tempo_detail = 2131165578;
        public static final int selector_button_vr_bukken_detail = 2131165579;
        public static final int selector_checkbox = 2131165580;
        public static final int selector_image = 2131165581;
        public static final int side_nav_bar = 2131165582;
        public static final int tenpo = 2131165583;
        public static final int tenpo_on = 2131165584;
        public static final int touch_sensor = 2131165587;
        public static final int touch_sensor_on = 2131165588;
        public static final int vr360_icon = 2131165589;
        public static final int vr_bukken_detail_off = 2131165590;
        public static final int vr_bukken_detail_on = 2131165591;
        public static final int white_border_rounded_corner = 2131165592;
    }

    public static final class id {
        private id() {
        }

        public static final int accelerate = 2131230728;
        public static final int accelerateDecelerate = 2131230729;
        public static final int anticipate = 2131230792;
        public static final int anticipateOvershoot = 2131230793;
        public static final int bottom = 2131230804;
        public static final int bounce = 2131230805;
        public static final int decelerate = 2131230853;
        public static final int fastOutLinearIn = 2131230878;
        public static final int fastOutSlowIn = 2131230879;
        public static final int group1 = 2131230906;
        public static final int group10 = 2131230907;
        public static final int group2 = 2131230908;
        public static final int group3 = 2131230909;
        public static final int group4 = 2131230910;
        public static final int group5 = 2131230911;
        public static final int group6 = 2131230912;
        public static final int group7 = 2131230913;
        public static final int group8 = 2131230914;
        public static final int group9 = 2131230915;
        public static final int horizontal = 2131230922;
        public static final int linear = 2131230961;
        public static final int linearOutSlowIn = 2131230967;
        public static final int overshoot = 2131231034;
        public static final int title = 2131231143;
        public static final int value = 2131231173;
        public static final int vertical = 2131231177;

        public static final int accountTitle = 2131230763;
        public static final int album_button = 2131230787;
        public static final int appBarMyDroom = 2131230794;
        public static final int authenticationTitle = 2131230797;
        public static final int banner_top = 2131230800;
        public static final int btn_back = 2131230806;
        public static final int btn_cancel = 2131230807;
        public static final int btn_house_search = 2131230808;
        public static final int btn_menu = 2131230809;
        public static final int btn_ok = 2131230810;
        public static final int btn_plus = 2131230811;
        public static final int btn_qr_equipment = 2131230812;
        public static final int btn_qr_memo = 2131230813;
        public static final int btn_qr_scanner = 2131230814;
        public static final int btn_store_search = 2131230815;
        public static final int buttonClose = 2131230816;
        public static final int buttonSubmit = 2131230818;
        public static final int buttonTakePhoto = 2131230819;
        public static final int camera_button = 2131230821;
        public static final int camerax_preview_view = 2131230822;
        public static final int cancel_button = 2131230824;
        public static final int close_button = 2131230835;
        public static final int constraint_container = 2131230838;
        public static final int contain_border_camera_linear_layout = 2131230840;
        public static final int solnonor_loading_indicator = 2131230849;
        public static final int drawer_layout = 2131230867;
        public static final int errorText = 2131230874;
        public static final int flContent = 2131230897;
        public static final int frame_layout = 2131230901;
        public static final int frame_layout_one = 2131230902;
        public static final int homeTitle = 2131230921;
        public static final int imageView5 = 2131230931;
        public static final int imageViewCertificate = 2131230932;
        public static final int imageViewPassport = 2131230933;
        public static final int img_bukken_thum = 2131230934;
        public static final int img_error = 2131230935;
        public static final int img_test = 2131230936;
        public static final int layout_image = 2131230952;
        public static final int layout_root_app = 2131230953;
        public static final int layout_toolbar_icon_right = 2131230954;
        public static final int layout_top_base_code = 2131230955;
        public static final int linearLayout = 2131230962;
        public static final int linearLayoutDroom = 2131230963;
        public static final int linearLayoutIconRight = 2131230964;
        public static final int linearLayoutResidence = 2131230965;
        public static final int linearLayoutToolbarRight = 2131230966;
        public static final int linear_container = 2131230968;
        public static final int linear_countdown = 2131230969;
        public static final int list_content_map_bukken = 2131230971;
        public static final int llMenu = 2131230973;
        public static final int mButtonCancel = 2131230976;
        public static final int mButtonFingerprint = 2131230977;
        public static final int mButtonLoginId = 2131230978;
        public static final int mButtonPassportBack = 2131230979;
        public static final int mButtonRegister = 2131230980;
        public static final int mButtonTakePhoto = 2131230981;
        public static final int mButtonTakePhotoLandscape = 2131230982;
        public static final int mCameraView = 2131230983;
        public static final int mEditTextID = 2131230984;
        public static final int mEditTextPassword = 2131230985;
        public static final int mWebView = 2131230986;
        public static final int mWebViewTop = 2131230987;
        public static final int mk_loading_indicator = 2131230998;
        public static final int nav_about = 2131231003;
        public static final int nav_droom = 2131231004;
        public static final int nav_fingerprint_login = 2131231005;
        public static final int nav_fingerprint_registration = 2131231006;
        public static final int nav_house_search = 2131231007;
        public static final int nav_login = 2131231008;
        public static final int nav_logout = 2131231009;
        public static final int nav_mydroom = 2131231010;
        public static final int nav_passport_login = 2131231011;
        public static final int nav_passport_registration = 2131231012;
        public static final int nav_preview_model = 2131231013;
        public static final int nav_store_search = 2131231014;
        public static final int nav_top = 2131231015;
        public static final int nav_top_select = 2131231016;
        public static final int nav_view = 2131231017;
        public static final int nav_vr_list_house = 2131231018;
        public static final int nav_webview = 2131231019;
        public static final int popup_btn_details = 2131231046;
        public static final int popup_btn_route = 2131231047;
        public static final int progress_loading = 2131231050;
        public static final int registerTitle = 2131231054;
        public static final int scroll_map_bukken = 2131231068;
        public static final int textView2 = 2131231128;
        public static final int textViewLinCameraComment = 2131231129;
        public static final int textViewLinkId = 2131231130;
        public static final int textViewLinkPassport = 2131231131;
        public static final int textViewStatus = 2131231132;
        public static final int textViewTitle = 2131231133;
        public static final int textview_license = 2131231140;
        public static final int toolbar = 2131231146;
        public static final int tv_checking = 2131231156;
        public static final int tv_count_down = 2131231157;
        public static final int tv_count_down_message = 2131231158;
        public static final int tv_guide = 2131231159;
        public static final int tv_image_status = 2131231160;
        public static final int tv_message = 2131231161;
        public static final int tv_title = 2131231162;
        public static final int txt_bukken_address = 2131231163;
        public static final int txt_bukken_name = 2131231164;
        public static final int txt_bukken_station = 2131231165;
        public static final int txt_bukken_toho = 2131231166;
        public static final int valueAuthentication = 2131231174;
        public static final int valueHome = 2131231175;
        public static final int valueRegister = 2131231176;
        public static final int view_action_take_photo = 2131231178;
        public static final int view_border = 2131231179;
        public static final int view_bottom = 2131231180;
        public static final int view_left = 2131231181;
        public static final int view_right = 2131231183;
        public static final int view_top = 2131231184;
        public static final int webViewMydroom = 2131231188;
        public static final int web_progress_app = 2131231189;
        public static final int web_view = 2131231190;
        public static final int web_view_app = 2131231191;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_base = 2131427356;
        public static final int activity_camera_certificate = 2131427357;
        public static final int activity_camera_license = 2131427358;
        public static final int activity_loading_ocr = 2131427359;
        public static final int activity_loading_ocr_error = 2131427360;
        public static final int activity_mydroom = 2131427361;
        public static final int activity_mydroom_web_view = 2131427362;
        public static final int activity_select = 2131427363;
        public static final int activity_selection_image = 2131427364;
        public static final int activity_splash_screen = 2131427365;
        public static final int activity_white_list = 2131427366;
        public static final int app_bar_main = 2131427370;
        public static final int app_bar_mydroom = 2131427371;
        public static final int content_mydroom = 2131427372;
        public static final int fragment_certificate = 2131427389;
        public static final int fragment_fingerprint = 2131427390;
        public static final int fragment_login = 2131427391;
        public static final int fragment_my_droom_dialog = 2131427392;
        public static final int fragment_top = 2131427393;
        public static final int layout_tool_bar = 2131427395;
        public static final int loading_indicator_layout = 2131427396;
        public static final int login_activity = 2131427397;
        public static final int popup_content_map_bukken = 2131427415;
        public static final int popup_custom = 2131427416;
        public static final int popup_laypout = 2131427417;
        public static final int web_view = 2131427424;
    }

    public static final class menu {
        private menu() {
        }

        public static final int activity_main_drawer = 2131492864;
        public static final int mydroom_activity_main_drawer = 2131492865;
        public static final int mydroom_web_activity_main_drawer = 2131492866;
    }

    /**
     * @noinspection ALL
     */
    public static final class string {
        private string() {
        }

        public static final int action_sign_in = 2131623964;
        public static final int app_index_def_desc = 2131623969;
        public static final int app_index_def_name = 2131623970;
        public static final int app_name = 2131624001;
        public static final int area_chugoku = 2131624004;
        public static final int area_hokkaido = 2131624005;
        public static final int area_hokuriku = 2131624006;
        public static final int area_kansai = 2131624007;
        public static final int area_kanto = 2131624008;
        public static final int area_kyushu = 2131624009;
        public static final int area_saikoku = 2131624010;
        public static final int area_tokai = 2131624011;
        public static final int btn_back = 2131624013;
        public static final int btn_cancel = 2131624014;
        public static final int btn_delete = 2131624015;
        public static final int btn_details = 2131624016;
        public static final int btn_route = 2131624017;
        public static final int btn_save = 2131624018;
        public static final int bttom_bar_current_location = 2131624019;
        public static final int cancel = 2131624020;
        public static final int cancel_action = 2131624021;
        public static final int cancel_biometric_dialog = 2131624022;
        public static final int check_upload_image = 2131624026;
        public static final int confirm_logout = 2131624046;
        public static final int default_web_client_id = 2131624053;
        public static final int done = 2131624056;
        public static final int error = 2131624059;
        public static final int error_dialog_title = 2131624060;
        public static final int error_gps = 2131624061;
        public static final int error_not_found_bukken = 2131624062;
        public static final int error_not_found_tempo = 2131624063;
        public static final int error_required = 2131624065;
        public static final int extra_link_key = 2131624066;
        public static final int fingerprint_title = 2131624085;
        public static final int firebase_database_url = 2131624086;
        public static final int forgot_pass_title = 2131624087;
        public static final int gcm_defaultSenderId = 2131624088;
        public static final int google_api_key = 2131624090;
        public static final int google_app_id = 2131624091;
        public static final int google_crash_reporting_api_key = 2131624092;
        public static final int google_maps_key = 2131624093;
        public static final int google_storage_bucket = 2131624094;
        public static final int label_camera_upload = 2131624100;
        public static final int label_choose_from_album = 2131624101;
        public static final int label_take_picture = 2131624102;
        public static final int login = 2131624104;
        public static final int logout = 2131624109;
        public static final int logout_success = 2131624110;
        public static final int menu_about = 2131624113;
        public static final int menu_login = 2131624115;
        public static final int menu_logout = 2131624116;
        public static final int menu_mydroom = 2131624117;
        public static final int menu_preview_mode = 2131624118;
        public static final int menu_store_search = 2131624119;
        public static final int menu_top = 2131624120;
        public static final int menu_vr_list_house = 2131624121;
        public static final int message_login_failed = 2131624122;
        public static final int msg_need_update_latest_version = 2131624124;
        public static final int nav_fingerprint_login = 2131624129;
        public static final int nav_fingerprint_register = 2131624130;
        public static final int nav_mydroom_to_droom = 2131624131;
        public static final int nav_mydroom_to_top = 2131624132;
        public static final int nav_mydroom_to_webview = 2131624133;
        public static final int nav_passport_login = 2131624134;
        public static final int nav_passport_register = 2131624135;
        public static final int navigation_drawer_close = 2131624136;
        public static final int navigation_drawer_open = 2131624137;
        public static final int no = 2131624138;
        public static final int ok_action = 2131624141;
        public static final int prepare = 2131624147;
        public static final int select = 2131624157;

        public static final int app_fin_01_back_top = 2131623966;
        public static final int app_fin_01_status = 2131623967;
        public static final int app_fin_01_title = 2131623968;
        public static final int app_lin_01_account_forgot_password = 2131623971;
        public static final int app_lin_01_account_id = 2131623972;
        public static final int app_lin_01_account_id_hint = 2131623973;
        public static final int app_lin_01_account_login = 2131623974;
        public static final int app_lin_01_account_password = 2131623975;
        public static final int app_lin_01_account_password_hint = 2131623976;
        public static final int app_lin_01_account_save = 2131623977;
        public static final int app_lin_01_account_title = 2131623978;
        public static final int app_lin_01_common_header = 2131623979;
        public static final int app_lin_01_fingerprint_login = 2131623980;
        public static final int app_lin_01_fingerprint_title = 2131623981;
        public static final int app_lin_01_home = 2131623982;
        public static final int app_lin_01_home_question = 2131623983;
        public static final int app_lin_01_home_title = 2131623984;
        public static final int app_lin_01_passport_login = 2131623985;
        public static final int app_lin_01_passport_message = 2131623986;
        public static final int app_lin_01_passport_title = 2131623987;
        public static final int app_lin_01_register_login = 2131623988;
        public static final int app_lin_01_register_title = 2131623989;
        public static final int app_lin_01_title = 2131623990;
        public static final int app_lin_02_back = 2131623991;
        public static final int app_lin_02_camera = 2131623992;
        public static final int app_lin_02_camera_comment = 2131623993;
        public static final int app_lin_02_common_comment = 2131623994;
        public static final int app_lin_02_common_title = 2131623995;
        public static final int app_lin_02_home = 2131623996;
        public static final int app_lin_02_web_01_003 = 2131623997;
        public static final int app_lin_03_back_login = 2131623998;
        public static final int app_lin_03_status = 2131623999;
        public static final int app_lin_03_title = 2131624000;
        public static final int app_update_message = 2131624002;
        public static final int capture_status = 2131624023;
        public static final int checking_capture_image = 2131624027;
        public static final int count_down_1s = 2131624047;
        public static final int count_down_2s = 2131624048;
        public static final int count_down_3s = 2131624049;
        public static final int count_down_4s = 2131624050;
        public static final int count_down_5s = 2131624051;
        public static final int dialog_content_not_sp_nfc = 2131624054;
        public static final int dialog_title_nfc_not_support = 2131624055;
        public static final int equipment_exceeded_limit = 2131624057;
        public static final int equipment_saved = 2131624058;
        public static final int error_occur_msg = 2131624064;
        public static final int finger_fingerprint_authentication_failed = 2131624069;
        public static final int finger_lock_screen_security_not_enabled_in_settings = 2131624070;
        public static final int finger_not_have = 2131624071;
        public static final int finger_permission_not_enabled = 2131624072;
        public static final int finger_register_setting = 2131624073;
        public static final int finger_too_many_attempts = 2131624074;
        public static final int finger_too_many_attempts_try_again_later = 2131624075;
        public static final int finger_wipe_home_key_and_try_again = 2131624076;
        public static final int finger_you_are_not_the_device_is_owner = 2131624077;
        public static final int guide_insurance = 2131624095;
        public static final int guide_license_back = 2131624096;
        public static final int guide_license_front = 2131624097;
        public static final int guide_passport = 2131624098;
        public static final int label_take_picture1 = 2131624103;
        public static final int login_company_info = 2131624105;
        public static final int login_description = 2131624106;
        public static final int login_forgot_pass = 2131624107;
        public static final int login_register = 2131624108;
        public static final int main_wellcom = 2131624111;
        public static final int memo_exceeded_limit = 2131624112;
        public static final int menu_house_search = 2131624114;
        public static final int msg_allow = 2131624123;
        public static final int msg_not_allowed = 2131624125;
        public static final int msg_notification_setting = 2131624126;
        public static final int msg_will_send_notification = 2131624127;
        public static final int notice_dialog_title = 2131624139;
        public static final int ocr_result_fail = 2131624140;
        public static final int project_id = 2131624148;
        public static final int prompt_email = 2131624149;
        public static final int prompt_password = 2131624150;
        public static final int qr_scan_failed = 2131624151;
        public static final int refresh_action = 2131624152;
        public static final int regis_auto_login_check = 2131624153;
        public static final int regis_title = 2131624154;
        public static final int relogin_message = 2131624155;
        public static final int select_title = 2131624158;
        public static final int show_list_support_smartlock_app = 2131624159;
        public static final int smartlock_room_registered_status = 2131624160;
        public static final int storage_access_denied = 2131624162;
        public static final int title_add_memo = 2131624163;
        public static final int title_history_equipment = 2131624164;
        public static final int title_history_memo = 2131624165;
        public static final int title_memo_hint = 2131624166;
        public static final int turn_back_register_button = 2131624167;
        public static final int unknown_login_error = 2131624168;
        public static final int upload_status = 2131624169;
        public static final int version_button_title = 2131624170;
        public static final int version_update_title = 2131624171;
        public static final int vr_bukken_detail_chinryo = 2131624172;
        public static final int vr_bukken_detail_title = 2131624173;
        public static final int vr_bukken_list_title = 2131624174;
        public static final int vr_main_list_title = 2131624175;
        public static final int vr_media_not_found = 2131624176;
        public static final int vr_media_url = 2131624177;
        public static final int web_load_error = 2131624178;
        public static final int yes = 2131624179;
    }

    /**
     * @noinspection ALL
     */
    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131689478;
        public static final int AppTheme_AppBarOverlay = 2131689479;
        public static final int AppTheme_NoActionBar = 2131689480;
        public static final int AppTheme_PopupOverlay = 2131689481;
        public static final int DialogAppCompatNoTitleStyle = 2131689674;
        public static final int DialogAppCompatNoTitleTransparentStyle = 2131689675;
        public static final int FullscreenActionBarStyle = 2131689676;
        public static final int FullscreenTheme = 2131689677;
        public static final int MenuItemStyle = 2131689678;
        public static final int Theme_App_Base = 2131689794;
        public static final int style_text_background = 2131689989;
        public static final int style_text_sub = 2131689990;
        public static final int text_bukken_item = 2131689991;
        public static final int text_bukken_item_14 = 2131689992;
        public static final int text_bukken_item_16 = 2131689993;
        public static final int text_bukken_item_18 = 2131689994;
        public static final int text_title_item = 2131689995;
        public static final int text_vr_title = 2131689996;
        public static final int vr_title_todofuken_item = 2131689997;
    }


    public static final class styleable {
        private styleable() {
        }

        public static final int[] ButtonBarContainerTheme = new int[]{
                R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle
        };
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static final int[] MKWebView = new int[]{
                R.attr.lite_control, R.attr.preload_script, R.attr.url_on_error
        };
        public static final int MKWebView_lite_control = 0;
        public static final int MKWebView_preload_script = 1;
        public static final int MKWebView_url_on_error = 2;
        public static final int[] expandableLayout = new int[]{
                R.attr.ael_defaultChildIndex, R.attr.ael_defaultPosition, R.attr.ael_duration, R.attr.ael_expanded,
                R.attr.ael_interpolator, R.attr.ael_orientation
        };
        public static final int expandableLayout_ael_defaultChildIndex = 0;
        public static final int expandableLayout_ael_defaultPosition = 1;
        public static final int expandableLayout_ael_duration = 2;
        public static final int expandableLayout_ael_expanded = 3;
        public static final int expandableLayout_ael_interpolator = 4;
        public static final int expandableLayout_ael_orientation = 5;
    }

    public static final class xml {
        private xml() {
        }

        public static final int noindex = 2131820544;
    }
}
