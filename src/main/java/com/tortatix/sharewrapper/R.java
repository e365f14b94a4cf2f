package com.tortatix.sharewrapper;

public final class R {

    public static final class string {
        public static final int app_name = 2131099751;
        public static final int hello_world = 2131099836;
        public static final int list_friends = 2131099686;
        public static final int multi_share = 2131099689;
        public static final int share = 2131099703;
        public static final int sharing = 2131099712;
        public static final int use_login_button = 2131099720;
        public static final int facebook = 2131099670;
        public static final int twitter = 2131099719;
        public static final int foursquare = 2131099673;
        public static final int googleplus = 2131099675;
        public static final int shortmessage = 2131099713;
        public static final int email = 2131099668;
        public static final int sinaweibo = 2131099714;
        public static final int tencentweibo = 2131099717;
        public static final int qzone = 2131099697;
        public static final int renren = 2131099700;
        public static final int kaixin = 2131099678;
        public static final int douban = 2131099666;
        public static final int evernote = 2131099669;
        public static final int line = 2131099683;
        public static final int kakaotalk = 2131099681;
        public static final int pinterest = 2131099691;
        public static final int pocket = 2131099693;
        public static final int flickr = 2131099672;
        public static final int tumblr = 2131099718;
        public static final int dropbox = 2131099667;
        public static final int vkontakte = 2131099721;
        public static final int yixin = 2131099730;
        public static final int yixinmoments = 2131099732;
        public static final int mingdao = 2131099687;
        public static final int neteasemicroblog = 2131099690;
        public static final int sohumicroblog = 2131099715;
        public static final int sohusuishenkan = 2131099716;
        public static final int pull_to_refresh = 2131099694;
        public static final int release_to_refresh = 2131099699;
        public static final int refreshing = 2131099698;
        public static final int shake2share = 2131099702;
        public static final int wechatmoments = 2131099726;
        public static final int wechatfavorite = 2131099725;
        public static final int wechat = 2131099723;
        public static final int kakaostory = 2131099679;
        public static final int instagram = 2131099676;
        public static final int share_canceled = 2131099704;
        public static final int share_completed = 2131099705;
        public static final int share_failed = 2131099706;
        public static final int bluetooth = 2131099664;
        public static final int whatsapp = 2131099729;
        public static final int select_one_plat_at_least = 2131099701;
        public static final int weibo_oauth_regiseter = 2131099727;
        public static final int weibo_upload_content = 2131099728;
        public static final int linkedin = 2131099685;
        public static final int website = 2131099722;
        public static final int youdao = 2131099733;
        public static final int cancel = 2131099665;
        public static final int finish = 2131099671;
        public static final int qq = 2131099695;
        public static final int qq_client_inavailable = 2131099696;
        public static final int pinterest_client_inavailable = 2131099692;
        public static final int yixin_client_inavailable = 2131099731;
        public static final int kakaostory_client_inavailable = 2131099680;
        public static final int kakaotalk_client_inavailable = 2131099682;
        public static final int line_client_inavailable = 2131099684;
        public static final int instagram_client_inavailable = 2131099677;
        public static final int wechat_client_inavailable = 2131099724;
        public static final int google_plus_client_inavailable = 2131099674;
        public static final int share_to_qzone = 2131099710;
        public static final int share_to_qq = 2131099709;
        public static final int share_to_qzone_default = 2131099711;
        public static final int share_to = 2131099707;
        public static final int share_to_mingdao = 2131099708;
        public static final int mingdao_share_content = 2131099688;
        public static final int share_cancel = 2131099957;
        public static final int loading_operating = 2131099845;
        public static final int network_error = 2131099880;
        public static final int tigerGameShareLabel = 2131099972;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230833;
        public static final int AppTheme = 2131230834;
        public static final int customer_progress_dialog = 2131231032;
        public static final int theme_customer_progress_dialog = 2131231044;
    }

    public static final class layout {
        public static final int activity_main = 2130903070;
        public static final int share_content_layout = 2130903268;
        public static final int share_edit_layout = 2130903269;
        public static final int share_grid_item_layout = 2130903270;
        public static final int share_horizontal_scroll_layout = 2130903271;
        public static final int share_main_layout = 2130903272;
    }

    public static final class drawable {
        public static final int btn_back_nor = 2130837582;
        public static final int ic_launcher = 2130837700;
        public static final int logo_qzone = 2130837726;
        public static final int logo_qq = 2130837725;
        public static final int logo_neteasemicroblog = 2130837724;
        public static final int logo_sinaweibo = 2130837727;
        public static final int logo_tencentweibo = 2130837728;
        public static final int logo_wechatmoments = 2130837731;
        public static final int logo_wechatfavorite = 2130837730;
        public static final int logo_wechat = 2130837729;
        public static final int gray_point = 2130837690;
        public static final int white_point = 2130837928;
        public static final int img_cancel = 2130837703;
        public static final int ssdk_auth_title_back = 2130837847;
        public static final int ssdk_back_arr = 2130837848;
        public static final int ssdk_oks_ptr_ptr = 2130837849;
        public static final int ssdk_title_div = 2130837850;
        public static final int auth_follow_cb_chd = 2130837567;
        public static final int auth_follow_cb_unc = 2130837568;
        public static final int title_shadow = 2130837869;
        public static final int title_back = 2130837868;
        public static final int share_vp_back = 2130837844;
        public static final int share_progress_dialog_bg = 2130837843;
        public static final int share_loading = 2130837842;
        public static final int ic_circle_progress = 2130837699;
        public static final int edittext_back = 2130837664;
        public static final int share_bg = 2130837841;
        public static final int pin = 2130837773;
    }

    public static final class id {
        public static final int linear_scroll_layout = 2131559036;
        public static final int logo = 2131559034;
        public static final int app_name = 2131559035;
        public static final int img_layout = 2131558944;
        public static final int at_layout = 2131559031;
        public static final int share_channal_layout = 2131559022;
        public static final int content_body_layout = 2131559023;
        public static final int title_share = 2131559026;
        public static final int tv_at = 2131559032;
        public static final int editText = 2131559029;
        public static final int main_body = 2131559028;
        public static final int bottom_layout = 2131559030;
        public static final int cancel_btn = 2131558592;
        public static final int back_btn = 2131558946;
        public static final int body_layout = 2131559027;
        public static final int pin_img = 2131559033;
        public static final int title_content = 2131559025;
        public static final int img = 2131558495;
        public static final int main_layout = 2131559037;
        public static final int shadow_layout = 2131559038;
        public static final int title_layout = 2131559024;
        public static final int tv_count = 2131558779;
        public static final int tv_name = 2131558553;
    }

    public static final class color {
        public static final int float_bg_color = 2131492947;
        public static final int textview_blue_459fdb = 2131493024;
        public static final int textview_dark_48474c = 2131493025;
        public static final int textview_dark_535357 = 2131493026;
        public static final int textview_dark_6a696d = 2131493027;
        public static final int textview_dark_767579 = 2131493028;
        public static final int textview_dark_878789 = 2131493029;
        public static final int textview_dark_8d8c8f = 2131493030;
        public static final int textview_white_a3a3a5 = 2131493031;
        public static final int textview_white_a8a8a8 = 2131493032;
        public static final int textview_white_bbbbbc = 2131493033;
        public static final int textview_white_d1d1d2 = 2131493034;
        public static final int textview_white_dfdfdf = 2131493035;
        public static final int textview_white_ffffff = 2131493036;
    }
}
