package com.pelnetro.easyfeemobile;

public final class R {
    public static final class anim {
        public static final int fide_in=0x7f040000;
        public static final int fide_out=0x7f040001;
        public static final int home_animate=0x7f040002;
        public static final int push_left_in=0x7f040003;
        public static final int push_left_out=0x7f040004;
    }
    public static final class array {
        public static final int wl_type_in=0x7f060000;
        public static final int wl_type_out=0x7f060001;
    }
    public static final class attr {
        public static final int headtitle=0x7f010000;
        public static final int lefticon=0x7f010001;
        public static final int righticon=0x7f010002;
        public static final int moreinfo=0x7f010003;
        public static final int righttext=0x7f010004;
        public static final int showleft=0x7f010005;
        public static final int text=0x7f010006;
        public static final int normalIicon=0x7f010007;
        public static final int selectedIcon=0x7f010008;
        public static final int scrollable=0x7f010009;
        public static final int title=0x7f01000a;
        public static final int number=0x7f01000b;
        public static final int fontPath=0x7f01000c;
        public static final int fromDegrees=0x7f01000d;
        public static final int toDegrees=0x7f01000e;
        public static final int childSize=0x7f01000f;
        public static final int aChildWidth=0x7f010010;
        public static final int aChildHeight=0x7f010011;
        public static final int leftHolderWidth=0x7f010012;
        public static final int topHolderWidth=0x7f010013;
        public static final int childWidth=0x7f010014;
        public static final int childHeight=0x7f010015;
        public static final int heightDiffer=0x7f010016;
        public static final int heightRatio=0x7f010017;
    }
    public static final class color {
        public static final int result_view=0x7f070000;
        public static final int viewfinder_mask=0x7f070001;
        public static final int possible_result_points=0x7f070002;
        public static final int viewfinder_frame=0x7f070003;
        public static final int viewfinder_laser=0x7f070004;
        public static final int transparent=0x7f070005;
        public static final int white=0x7f070006;
        public static final int light_gray=0x7f070007;
        public static final int black=0x7f070008;
        public static final int textcolor=0x7f070009;
        public static final int hintcolor=0x7f07000a;
        public static final int dark_gray=0x7f07000b;
        public static final int common_text=0x7f07000c;
        public static final int normal_gray=0x7f07000d;
        public static final int common_main=0x7f07000e;
        public static final int common_main_select=0x7f07000f;
        public static final int common_background=0x7f070010;
        public static final int common_hint=0x7f070011;
        public static final int pay_orange=0x7f070012;
        public static final int page_focus_bg=0x7f070013;
        public static final int page_focus_text=0x7f070014;
        public static final int page_unfocus_bg=0x7f070015;
        public static final int page_unfocus_text=0x7f070016;
        public static final int select_text=0x7f070017;
        public static final int account_in_bg=0x7f070018;
        public static final int account_out_bg=0x7f070019;
        public static final int panel_title_gray=0x7f07001a;
        public static final int edit_text_border=0x7f07001b;
        public static final int edit_text_bg=0x7f07001c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int navigation_drawer_width=0x7f080002;
    }
    public static final class drawable {
        public static final int accont_select=0x7f020000;
        public static final int account_all=0x7f020001;
        public static final int account_bank=0x7f020002;
        public static final int account_bank_radius_top=0x7f020003;
        public static final int account_cash=0x7f020004;
        public static final int account_cash_radius_top=0x7f020005;
        public static final int account_choose_button=0x7f020006;
        public static final int account_in_circle_shape=0x7f020007;
        public static final int account_item=0x7f020008;
        public static final int account_out_circle_shape=0x7f020009;
        public static final int account_selected=0x7f02000a;
        public static final int add_blue=0x7f02000b;
        public static final int add_white=0x7f02000c;
        public static final int arrow_down=0x7f02000d;
        public static final int arrow_left=0x7f02000e;
        public static final int arrow_left_btn=0x7f02000f;
        public static final int arrow_left_press=0x7f020010;
        public static final int arrow_left_white=0x7f020011;
        public static final int arrow_right_black=0x7f020012;
        public static final int arrow_right_blue=0x7f020013;
        public static final int arrow_right_gray=0x7f020014;
        public static final int arrow_up=0x7f020015;
        public static final int boot=0x7f020016;
        public static final int border_shape=0x7f020017;
        public static final int boss_casher=0x7f020018;
        public static final int boss_detail=0x7f020019;
        public static final int boss_home=0x7f02001a;
        public static final int boss_home_select=0x7f02001b;
        public static final int boss_inout_top=0x7f02001c;
        public static final int boss_money=0x7f02001d;
        public static final int boss_need_in=0x7f02001e;
        public static final int boss_need_out=0x7f02001f;
        public static final int boss_pre_in=0x7f020020;
        public static final int boss_pre_out=0x7f020021;
        public static final int boss_wl_border_shape=0x7f020022;
        public static final int boss_wl_processbar=0x7f020023;
        public static final int boss_wl_processbar_pre=0x7f020024;
        public static final int button_type_border=0x7f020025;
        public static final int button_white=0x7f020026;
        public static final int cahser2_account=0x7f020027;
        public static final int calendar=0x7f020028;
        public static final int calendar_bottom_shape=0x7f020029;
        public static final int calendar_item_bg=0x7f02002a;
        public static final int calendar_top_shape=0x7f02002b;
        public static final int casher2_bg=0x7f02002c;
        public static final int casher2_expense=0x7f02002d;
        public static final int casher2_income=0x7f02002e;
        public static final int casher2_init=0x7f02002f;
        public static final int casher2_more=0x7f020030;
        public static final int casher2_partner=0x7f020031;
        public static final int casher2_privilege=0x7f020032;
        public static final int casher2_share=0x7f020033;
        public static final int casher2_userinfo=0x7f020034;
        public static final int casher_account_bg=0x7f020035;
        public static final int casher_main_help=0x7f020036;
        public static final int change=0x7f020037;
        public static final int check_box=0x7f020038;
        public static final int check_box_checked=0x7f020039;
        public static final int check_scanimg=0x7f02003a;
        public static final int choose_account=0x7f02003b;
        public static final int choose_month=0x7f02003c;
        public static final int choose_role=0x7f02003d;
        public static final int circle=0x7f02003e;
        public static final int circle_bg=0x7f02003f;
        public static final int circle_today=0x7f020040;
        public static final int circle_todo_count=0x7f020041;
        public static final int circle_white=0x7f020042;
        public static final int combo_accounttype=0x7f020043;
        public static final int common_button=0x7f020044;
        public static final int common_lay_bg=0x7f020045;
        public static final int common_radius=0x7f020046;
        public static final int common_shadow=0x7f020047;
        public static final int company=0x7f020048;
        public static final int company_selected=0x7f020049;
        public static final int company_selected_v2=0x7f02004a;
        public static final int company_success=0x7f02004b;
        public static final int company_success_selected=0x7f02004c;
        public static final int company_v2=0x7f02004d;
        public static final int composer_button=0x7f02004e;
        public static final int composer_button_normal=0x7f02004f;
        public static final int composer_button_normal_selected=0x7f020050;
        public static final int composer_button_pressed=0x7f020051;
        public static final int composer_icn_plus=0x7f020052;
        public static final int composer_icn_plus_normal=0x7f020053;
        public static final int composer_icn_plus_pressed=0x7f020054;
        public static final int config=0x7f020055;
        public static final int del_action=0x7f020056;
        public static final int department=0x7f020057;
        public static final int department_select=0x7f020058;
        public static final int detail=0x7f020059;
        public static final int detail_btn_normal=0x7f020138;
        public static final int detail_btn_pressed=0x7f020139;
        public static final int detail_in=0x7f02005a;
        public static final int detail_out=0x7f02005b;
        public static final int detail_select=0x7f02005c;
        public static final int detail_select_v2=0x7f02005d;
        public static final int detail_tab_left=0x7f02005e;
        public static final int detail_tab_right=0x7f02005f;
        public static final int detail_v2=0x7f020060;
        public static final int dialog_bg=0x7f020061;
        public static final int drawer_shadow=0x7f020062;
        public static final int due_list_shape=0x7f020063;
        public static final int edittext_border=0x7f020064;
        public static final int empty_list=0x7f020065;
        public static final int experience=0x7f020066;
        public static final int garbage=0x7f020067;
        public static final int garbage_gray=0x7f020068;
        public static final int gradient_bg_shape=0x7f020069;
        public static final int group=0x7f02006a;
        public static final int group_select=0x7f02006b;
        public static final int guidance_radius=0x7f02006c;
        public static final int head_btn_selector=0x7f02006d;
        public static final int home_account_shadow=0x7f02006e;
        public static final int home_menu=0x7f02006f;
        public static final int ic_drawer=0x7f020070;
        public static final int ic_launcher=0x7f020071;
        public static final int ic_stub=0x7f020072;
        public static final int icon_sign=0x7f020073;
        public static final int img_failure=0x7f020074;
        public static final int img_loading=0x7f020075;
        public static final int income_arrow_down=0x7f020076;
        public static final int income_arrow_up=0x7f020077;
        public static final int income_report=0x7f020078;
        public static final int inout_search=0x7f020079;
        public static final int inv_account=0x7f02007a;
        public static final int inv_boss=0x7f02007b;
        public static final int inv_casher=0x7f02007c;
        public static final int invitation_content=0x7f02007d;
        public static final int invite_accept=0x7f02007e;
        public static final int invite_accept_selected=0x7f02007f;
        public static final int invite_button_accept=0x7f020080;
        public static final int invite_button_refuse=0x7f020081;
        public static final int invite_header=0x7f020082;
        public static final int invite_message=0x7f020083;
        public static final int invite_qq=0x7f020084;
        public static final int invite_refuse=0x7f020085;
        public static final int invite_refuse_selected=0x7f020086;
        public static final int invite_wechat=0x7f020087;
        public static final int keep_account=0x7f020088;
        public static final int keep_account_select=0x7f020089;
        public static final int lead_1=0x7f02008a;
        public static final int lead_2=0x7f02008b;
        public static final int lead_3=0x7f02008c;
        public static final int list_empty=0x7f02008d;
        public static final int list_selector=0x7f02008e;
        public static final int load_failure=0x7f02008f;
        public static final int loading_icon=0x7f020090;
        public static final int login_account=0x7f020091;
        public static final int login_password=0x7f020092;
        public static final int login_register=0x7f020093;
        public static final int logo=0x7f020094;
        public static final int logo_icon=0x7f020095;
        public static final int main_bg=0x7f020096;
        public static final int main_center=0x7f020097;
        public static final int main_check_box=0x7f020098;
        public static final int main_config=0x7f020099;
        public static final int main_item_detail=0x7f02009a;
        public static final int main_more=0x7f02009b;
        public static final int main_rel_expense=0x7f02009c;
        public static final int main_rel_income=0x7f02009d;
        public static final int main_should_expense=0x7f02009e;
        public static final int main_should_income=0x7f02009f;
        public static final int main_wl=0x7f0200a0;
        public static final int manager=0x7f0200a1;
        public static final int manager_select=0x7f0200a2;
        public static final int more_bg=0x7f0200a3;
        public static final int more_phone=0x7f0200a4;
        public static final int order_cancel_button=0x7f0200a5;
        public static final int order_pay_button=0x7f0200a6;
        public static final int order_selected=0x7f0200a7;
        public static final int partner_clear=0x7f0200a8;
        public static final int partner_tab=0x7f0200a9;
        public static final int pay_button_shape=0x7f0200aa;
        public static final int pay_check_box=0x7f0200ab;
        public static final int pay_falure=0x7f0200ac;
        public static final int pay_selected=0x7f0200ad;
        public static final int pay_shopping_trolley=0x7f0200ae;
        public static final int pay_success=0x7f0200af;
        public static final int pay_time=0x7f0200b0;
        public static final int pay_time_black=0x7f0200b1;
        public static final int pay_unselected=0x7f0200b2;
        public static final int pay_wechat=0x7f0200b3;
        public static final int pay_zhifubao=0x7f0200b4;
        public static final int person=0x7f0200b5;
        public static final int person_selected=0x7f0200b6;
        public static final int phone_call_blue=0x7f0200b7;
        public static final int phone_call_white=0x7f0200b8;
        public static final int post_scan=0x7f0200b9;
        public static final int press_bg_glass=0x7f0200ba;
        public static final int qrcode_photo=0x7f0200bb;
        public static final int record_tab_line=0x7f0200bc;
        public static final int record_tab_text=0x7f0200bd;
        public static final int remind_border_shape=0x7f0200be;
        public static final int renew_bill_check=0x7f0200bf;
        public static final int renew_button=0x7f0200c0;
        public static final int report=0x7f0200c1;
        public static final int report_account_in=0x7f0200c2;
        public static final int report_account_out=0x7f0200c3;
        public static final int report_asset_debet=0x7f0200c4;
        public static final int report_btn_normal=0x7f02013a;
        public static final int report_btn_pressed=0x7f02013b;
        public static final int report_detail_processbar=0x7f0200c5;
        public static final int report_especial_expense=0x7f0200c6;
        public static final int report_expense_detail=0x7f0200c7;
        public static final int report_finance_expense=0x7f0200c8;
        public static final int report_finance_inout=0x7f0200c9;
        public static final int report_in=0x7f0200ca;
        public static final int report_inout=0x7f0200cb;
        public static final int report_lr=0x7f0200cc;
        public static final int report_money_remain=0x7f0200cd;
        public static final int report_out=0x7f0200ce;
        public static final int report_select=0x7f0200cf;
        public static final int report_select_v2=0x7f0200d0;
        public static final int report_v2=0x7f0200d1;
        public static final int reportitem=0x7f0200d2;
        public static final int rlist_arrow_down=0x7f0200d3;
        public static final int rlist_progress_style=0x7f0200d4;
        public static final int rlist_pulltorefresh_arrow=0x7f0200d5;
        public static final int role_selected=0x7f0200d6;
        public static final int roleitem=0x7f0200d7;
        public static final int scan_account_more=0x7f0200d8;
        public static final int scan_img=0x7f0200d9;
        public static final int scan_sample=0x7f0200da;
        public static final int scan_save=0x7f0200db;
        public static final int scan_submited_img=0x7f0200dc;
        public static final int search_icon=0x7f0200dd;
        public static final int shadow_box=0x7f0200de;
        public static final int shape_triangle=0x7f0200df;
        public static final int share_background_1=0x7f0200e0;
        public static final int share_bg2=0x7f0200e1;
        public static final int share_free_month=0x7f0200e2;
        public static final int share_gift=0x7f0200e3;
        public static final int share_message=0x7f0200e4;
        public static final int share_qq=0x7f0200e5;
        public static final int share_sina=0x7f0200e6;
        public static final int share_wechat=0x7f0200e7;
        public static final int small_circle=0x7f0200e8;
        public static final int space_line=0x7f0200e9;
        public static final int span_radius_nopadding=0x7f0200ea;
        public static final int spinner_selector=0x7f0200eb;
        public static final int ssdk_auth_title_back=0x7f0200ec;
        public static final int ssdk_back_arr=0x7f0200ed;
        public static final int ssdk_logo=0x7f0200ee;
        public static final int ssdk_oks_classic_alipay=0x7f0200ef;
        public static final int ssdk_oks_classic_bluetooth=0x7f0200f0;
        public static final int ssdk_oks_classic_check_checked=0x7f0200f1;
        public static final int ssdk_oks_classic_check_default=0x7f0200f2;
        public static final int ssdk_oks_classic_douban=0x7f0200f3;
        public static final int ssdk_oks_classic_dropbox=0x7f0200f4;
        public static final int ssdk_oks_classic_email=0x7f0200f5;
        public static final int ssdk_oks_classic_evernote=0x7f0200f6;
        public static final int ssdk_oks_classic_facebook=0x7f0200f7;
        public static final int ssdk_oks_classic_facebookmessenger=0x7f0200f8;
        public static final int ssdk_oks_classic_flickr=0x7f0200f9;
        public static final int ssdk_oks_classic_foursquare=0x7f0200fa;
        public static final int ssdk_oks_classic_googleplus=0x7f0200fb;
        public static final int ssdk_oks_classic_instagram=0x7f0200fc;
        public static final int ssdk_oks_classic_instapaper=0x7f0200fd;
        public static final int ssdk_oks_classic_kaixin=0x7f0200fe;
        public static final int ssdk_oks_classic_kakaostory=0x7f0200ff;
        public static final int ssdk_oks_classic_kakaotalk=0x7f020100;
        public static final int ssdk_oks_classic_laiwang=0x7f020101;
        public static final int ssdk_oks_classic_laiwangmoments=0x7f020102;
        public static final int ssdk_oks_classic_line=0x7f020103;
        public static final int ssdk_oks_classic_linkedin=0x7f020104;
        public static final int ssdk_oks_classic_mingdao=0x7f020105;
        public static final int ssdk_oks_classic_pinterest=0x7f020106;
        public static final int ssdk_oks_classic_platform_cell_back=0x7f020107;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor=0x7f020136;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel=0x7f020137;
        public static final int ssdk_oks_classic_pocket=0x7f020108;
        public static final int ssdk_oks_classic_progressbar=0x7f020109;
        public static final int ssdk_oks_classic_qq=0x7f02010a;
        public static final int ssdk_oks_classic_qzone=0x7f02010b;
        public static final int ssdk_oks_classic_renren=0x7f02010c;
        public static final int ssdk_oks_classic_shortmessage=0x7f02010d;
        public static final int ssdk_oks_classic_sinaweibo=0x7f02010e;
        public static final int ssdk_oks_classic_tencentweibo=0x7f02010f;
        public static final int ssdk_oks_classic_tumblr=0x7f020110;
        public static final int ssdk_oks_classic_twitter=0x7f020111;
        public static final int ssdk_oks_classic_vkontakte=0x7f020112;
        public static final int ssdk_oks_classic_wechat=0x7f020113;
        public static final int ssdk_oks_classic_wechatfavorite=0x7f020114;
        public static final int ssdk_oks_classic_wechatmoments=0x7f020115;
        public static final int ssdk_oks_classic_whatsapp=0x7f020116;
        public static final int ssdk_oks_classic_yixin=0x7f020117;
        public static final int ssdk_oks_classic_yixinmoments=0x7f020118;
        public static final int ssdk_oks_classic_youdao=0x7f020119;
        public static final int ssdk_oks_ptr_ptr=0x7f02011a;
        public static final int ssdk_title_div=0x7f02011b;
        public static final int submit_account=0x7f02011c;
        public static final int submitted=0x7f02011d;
        public static final int tab_left=0x7f02011e;
        public static final int tab_right=0x7f02011f;
        public static final int take_photo=0x7f020120;
        public static final int text_border=0x7f020121;
        public static final int text_common_white=0x7f020122;
        public static final int to_take_photo=0x7f020123;
        public static final int transfer=0x7f020124;
        public static final int transfer_tag=0x7f020125;
        public static final int tras_border=0x7f020126;
        public static final int up_arrow=0x7f020127;
        public static final int upload_error=0x7f020128;
        public static final int uploading=0x7f020129;
        public static final int usageclassify_item=0x7f02012a;
        public static final int useage_collect=0x7f02012b;
        public static final int useage_collected=0x7f02012c;
        public static final int useage_common=0x7f02012d;
        public static final int user_account=0x7f02012e;
        public static final int user_boss=0x7f02012f;
        public static final int user_casher=0x7f020130;
        public static final int white_arrow_down=0x7f020131;
        public static final int white_arrow_up=0x7f020132;
        public static final int wl_ss_border=0x7f020133;
        public static final int wl_ys_border=0x7f020134;
        public static final int workgroup=0x7f020135;
        public static final int btn_rp_zjls_normal=0x7f02013c;
        public static final int btn_rp_zjls_pressed=0x7f02013d;
    }
    public static final class id {
        public static final int about_us=0x7f090040;
        public static final int about_version_code=0x7f09000e;
        public static final int acc_inv=0x7f090076;
        public static final int accept=0x7f090203;
        public static final int account=0x7f090099;
        public static final int account_book=0x7f0900a7;
        public static final int account_box=0x7f09019d;
        public static final int account_default=0x7f090012;
        public static final int account_detail=0x7f09005f;
        public static final int account_name=0x7f090011;
        public static final int account_panel=0x7f090049;
        public static final int account_security=0x7f09003e;
        public static final int account_type=0x7f0901f1;
        public static final int action_example=0x7f09022a;
        public static final int action_settings=0x7f090229;
        public static final int add=0x7f090198;
        public static final int add_partner=0x7f09006c;
        public static final int all_order=0x7f0900be;
        public static final int amount=0x7f090200;
        public static final int amount_title=0x7f090197;
        public static final int approve=0x7f090036;
        public static final int arrow=0x7f090187;
        public static final int auto_focus=0x7f090000;
        public static final int back=0x7f090069;
        public static final int back_box=0x7f090085;
        public static final int balance_flag=0x7f090186;
        public static final int billAddress=0x7f0900f6;
        public static final int billEdit=0x7f0900f4;
        public static final int billHead=0x7f0900f5;
        public static final int bn_center=0x7f090117;
        public static final int bn_commit=0x7f0900dc;
        public static final int bn_confirm=0x7f090030;
        public static final int bn_photo=0x7f0900a2;
        public static final int bn_save=0x7f0900a1;
        public static final int bn_submit=0x7f090024;
        public static final int bn_update=0x7f090114;
        public static final int book_name=0x7f090017;
        public static final int borrow=0x7f0901ab;
        public static final int borrowIn=0x7f0901ae;
        public static final int borrowOut=0x7f0901ac;
        public static final int borrow_in=0x7f09009f;
        public static final int borrow_out=0x7f09009d;
        public static final int boss=0x7f090073;
        public static final int boss_casher=0x7f090072;
        public static final int boss_main=0x7f090034;
        public static final int bottom_image=0x7f0901c4;
        public static final int bt_submit=0x7f0900ca;
        public static final int btn_cancel=0x7f090174;
        public static final int btn_ok=0x7f0900e2;
        public static final int btn_pay_wx=0x7f0900cc;
        public static final int btn_pay_zfb=0x7f0900cd;
        public static final int buy=0x7f0900f7;
        public static final int calendar=0x7f09008e;
        public static final int cancel=0x7f0900bb;
        public static final int captcha=0x7f09001d;
        public static final int casher=0x7f090071;
        public static final int ch_head=0x7f09002e;
        public static final int change_book=0x7f09003c;
        public static final int change_book_img=0x7f09003d;
        public static final int change_company=0x7f090038;
        public static final int change_date=0x7f0900c1;
        public static final int change_group_img=0x7f09003a;
        public static final int checkbox_partner=0x7f09010c;
        public static final int checkbox_partner_text=0x7f090108;
        public static final int choose_account=0x7f090182;
        public static final int choose_date=0x7f090189;
        public static final int choose_type=0x7f090023;
        public static final int circle_menu=0x7f09004f;
        public static final int clear=0x7f09010a;
        public static final int collect=0x7f090222;
        public static final int combo=0x7f09021f;
        public static final int come_in=0x7f0901c6;
        public static final int comfirm=0x7f090081;
        public static final int commit=0x7f090116;
        public static final int commit_update=0x7f090113;
        public static final int common_img=0x7f090223;
        public static final int company=0x7f090037;
        public static final int companyName=0x7f0900e3;
        public static final int company_name=0x7f090091;
        public static final int company_report=0x7f0900f8;
        public static final int complete=0x7f090074;
        public static final int config=0x7f09004b;
        public static final int confirm=0x7f09016f;
        public static final int confirm_password=0x7f090094;
        public static final int contact=0x7f090096;
        public static final int contact_close=0x7f0901c1;
        public static final int contact_service=0x7f0901c0;
        public static final int contact_us=0x7f0900a9;
        public static final int content=0x7f090095;
        public static final int control_hint=0x7f090137;
        public static final int control_layout=0x7f090136;
        public static final int creat_account=0x7f090031;
        public static final int customer=0x7f09006b;
        public static final int date=0x7f0900c2;
        public static final int day_1=0x7f090144;
        public static final int day_10=0x7f09014d;
        public static final int day_11=0x7f09014e;
        public static final int day_12=0x7f09014f;
        public static final int day_13=0x7f090150;
        public static final int day_14=0x7f090151;
        public static final int day_15=0x7f090152;
        public static final int day_16=0x7f090153;
        public static final int day_17=0x7f090154;
        public static final int day_18=0x7f090155;
        public static final int day_19=0x7f090156;
        public static final int day_2=0x7f090145;
        public static final int day_20=0x7f090157;
        public static final int day_21=0x7f090158;
        public static final int day_22=0x7f090159;
        public static final int day_23=0x7f09015a;
        public static final int day_24=0x7f09015b;
        public static final int day_25=0x7f09015c;
        public static final int day_26=0x7f09015d;
        public static final int day_27=0x7f09015e;
        public static final int day_28=0x7f09015f;
        public static final int day_29=0x7f090160;
        public static final int day_3=0x7f090146;
        public static final int day_30=0x7f090161;
        public static final int day_31=0x7f090162;
        public static final int day_32=0x7f090163;
        public static final int day_33=0x7f090164;
        public static final int day_34=0x7f090165;
        public static final int day_35=0x7f090166;
        public static final int day_36=0x7f090168;
        public static final int day_37=0x7f090169;
        public static final int day_38=0x7f09016a;
        public static final int day_39=0x7f09016b;
        public static final int day_4=0x7f090147;
        public static final int day_40=0x7f09016c;
        public static final int day_41=0x7f09016d;
        public static final int day_42=0x7f09016e;
        public static final int day_5=0x7f090148;
        public static final int day_6=0x7f090149;
        public static final int day_7=0x7f09014a;
        public static final int day_8=0x7f09014b;
        public static final int day_9=0x7f09014c;
        public static final int day_in=0x7f0901ca;
        public static final int day_out=0x7f0901cb;
        public static final int day_remain=0x7f090213;
        public static final int day_summary=0x7f090211;
        public static final int decode=0x7f090001;
        public static final int decode_failed=0x7f090002;
        public static final int decode_succeeded=0x7f090003;
        public static final int delete=0x7f090097;
        public static final int delete_item=0x7f090224;
        public static final int describe_content=0x7f090057;
        public static final int describe_title=0x7f090053;
        public static final int detail=0x7f090047;
        public static final int detail_viewpager=0x7f090084;
        public static final int discount=0x7f0900b9;
        public static final int due_list=0x7f09008f;
        public static final int due_pay=0x7f0901bd;
        public static final int due_pay_list=0x7f0900c4;
        public static final int due_time=0x7f0901bb;
        public static final int due_type=0x7f0901ba;
        public static final int email=0x7f09002c;
        public static final int empty_list_box=0x7f09008c;
        public static final int encode_failed=0x7f090004;
        public static final int encode_succeeded=0x7f090005;
        public static final int et_amount=0x7f090021;
        public static final int et_contact_address=0x7f0900e1;
        public static final int et_contact_name=0x7f0900df;
        public static final int et_contact_ph=0x7f0900e0;
        public static final int et_head=0x7f0900de;
        public static final int et_name=0x7f090020;
        public static final int et_other=0x7f0900c5;
        public static final int et_phone=0x7f090128;
        public static final int et_searchValue=0x7f090089;
        public static final int expend=0x7f0900e8;
        public static final int expense=0x7f0901f0;
        public static final int expense_no_data=0x7f0901da;
        public static final int expense_row_1=0x7f0901db;
        public static final int expense_row_2=0x7f0901e0;
        public static final int expense_row_3=0x7f0901e5;
        public static final int experience=0x7f09018e;
        public static final int expire_reminding=0x7f0901be;
        public static final int expire_time=0x7f0901bf;
        public static final int feedback=0x7f09003f;
        public static final int finance_report=0x7f0900f9;
        public static final int foot_progressBar=0x7f09017b;
        public static final int foot_tipsTextView=0x7f09017c;
        public static final int forget=0x7f090080;
        public static final int get_borrow=0x7f09009e;
        public static final int gridview=0x7f09000c;
        public static final int groupName=0x7f090039;
        public static final int group_name=0x7f090026;
        public static final int gv_photo=0x7f0900a6;
        public static final int hasBill=0x7f0900f2;
        public static final int have_time=0x7f0901bc;
        public static final int head=0x7f0900bd;
        public static final int head_arrowImageView=0x7f09017d;
        public static final int head_contentLayout=0x7f09017a;
        public static final int head_lastUpdatedTextView=0x7f090180;
        public static final int head_progressBar=0x7f09017e;
        public static final int head_tipsTextView=0x7f09017f;
        public static final int id_circle_menu_item_center=0x7f090050;
        public static final int id_circle_menu_item_image=0x7f090170;
        public static final int id_circle_menu_item_text=0x7f090171;
        public static final int image=0x7f0901c2;
        public static final int img_box=0x7f090221;
        public static final int img_phone=0x7f090227;
        public static final int img_photo=0x7f090205;
        public static final int img_smallphoto=0x7f0901ea;
        public static final int in_account=0x7f090118;
        public static final int in_amount=0x7f090214;
        public static final int in_pbar=0x7f090190;
        public static final int inaccount_note=0x7f090119;
        public static final int income=0x7f0901ef;
        public static final int income_no_data=0x7f0901cc;
        public static final int income_row_1=0x7f0901cd;
        public static final int income_row_2=0x7f0901d2;
        public static final int income_row_3=0x7f0901d7;
        public static final int info_detail=0x7f090054;
        public static final int info_hide=0x7f090056;
        public static final int info_jck=0x7f09005d;
        public static final int info_jrk=0x7f09005e;
        public static final int info_panel=0x7f090052;
        public static final int info_total=0x7f09005b;
        public static final int info_type=0x7f09005a;
        public static final int init=0x7f090066;
        public static final int init_amount=0x7f0901f2;
        public static final int inout_btn=0x7f09019e;
        public static final int inout_detail=0x7f090082;
        public static final int inout_info=0x7f090058;
        public static final int inv_btn=0x7f0901e9;
        public static final int inv_count=0x7f090077;
        public static final int inv_info=0x7f0901e8;
        public static final int invitate=0x7f090075;
        public static final int invitate_code=0x7f09001b;
        public static final int invitation=0x7f0900a5;
        public static final int invitation_message=0x7f09007d;
        public static final int invitation_qq=0x7f090079;
        public static final int invitation_wechat=0x7f09007b;
        public static final int invite_message=0x7f09007e;
        public static final int invite_qq=0x7f09007a;
        public static final int invite_wechat=0x7f09007c;
        public static final int item_1=0x7f0901ce;
        public static final int item_2=0x7f0901d0;
        public static final int item_3=0x7f0901d3;
        public static final int item_4=0x7f0901d5;
        public static final int item_5=0x7f0901d8;
        public static final int item_layout=0x7f090135;
        public static final int item_out_1=0x7f0901dc;
        public static final int item_out_2=0x7f0901de;
        public static final int item_out_3=0x7f0901e1;
        public static final int item_out_4=0x7f0901e3;
        public static final int item_out_5=0x7f0901e6;
        public static final int item_title=0x7f0901fd;
        public static final int iv_arrow=0x7f0901b1;
        public static final int iv_bill_arrow=0x7f0901a5;
        public static final int iv_depart=0x7f09012a;
        public static final int iv_scanImg=0x7f0901b7;
        public static final int keep_account=0x7f090046;
        public static final int keyword=0x7f0900d3;
        public static final int last_row=0x7f090167;
        public static final int launch_product_query=0x7f090006;
        public static final int lead_img=0x7f0901c5;
        public static final int lefticon=0x7f090175;
        public static final int line=0x7f090220;
        public static final int list=0x7f090068;
        public static final int listView=0x7f09008b;
        public static final int list_item=0x7f0901f3;
        public static final int listview=0x7f0900a8;
        public static final int ll_account=0x7f0900ff;
        public static final int ll_date=0x7f0900fd;
        public static final int ll_jhk=0x7f09005c;
        public static final int ll_operate=0x7f09012f;
        public static final int ll_partner=0x7f0901a2;
        public static final int ll_payed=0x7f0900b1;
        public static final int ll_receipt=0x7f0900b4;
        public static final int ll_remain=0x7f090013;
        public static final int ll_wlcz=0x7f09010b;
        public static final int ll_yss=0x7f090059;
        public static final int loadmore_layout=0x7f09020a;
        public static final int loadmore_progress=0x7f09020b;
        public static final int loadmore_text=0x7f09020c;
        public static final int loan=0x7f0901ad;
        public static final int login=0x7f0900a3;
        public static final int logout=0x7f090041;
        public static final int look_photo=0x7f090115;
        public static final int lv_account=0x7f09002f;
        public static final int lv_classify=0x7f09006f;
        public static final int lv_email=0x7f09002b;
        public static final int lv_group_name=0x7f090025;
        public static final int lv_password=0x7f090029;
        public static final int lv_phone=0x7f09002a;
        public static final int lv_usage=0x7f090070;
        public static final int lv_username=0x7f090027;
        public static final int ly_bill_edit=0x7f0900f3;
        public static final int ly_commit=0x7f0900fb;
        public static final int ly_depart=0x7f0901af;
        public static final int ly_hasBill=0x7f0900f1;
        public static final int ly_save=0x7f0900db;
        public static final int ly_staff=0x7f0901b2;
        public static final int ly_version=0x7f0900e9;
        public static final int ly_wx=0x7f0900d8;
        public static final int ly_zfb=0x7f0900d6;
        public static final int main_help=0x7f090055;
        public static final int main_panel=0x7f090141;
        public static final int manage_account=0x7f090062;
        public static final int manage_book=0x7f090061;
        public static final int manage_partner=0x7f090065;
        public static final int manage_useage_in=0x7f090063;
        public static final int manage_useage_out=0x7f090064;
        public static final int mask=0x7f09008d;
        public static final int month=0x7f090051;
        public static final int month_in=0x7f0901c8;
        public static final int month_out=0x7f0901c9;
        public static final int moreInfo_lay=0x7f090179;
        public static final int more_service=0x7f090044;
        public static final int n_progress=0x7f09021b;
        public static final int n_text=0x7f09021a;
        public static final int n_title=0x7f090219;
        public static final int needIn=0x7f090120;
        public static final int needIn_pbar=0x7f090194;
        public static final int needPay=0x7f09011e;
        public static final int needPay_pbar=0x7f090196;
        public static final int need_in=0x7f0900c7;
        public static final int need_pay=0x7f0900c9;
        public static final int needin_amount=0x7f090139;
        public static final int needin_progressbar=0x7f09013a;
        public static final int needpay_amount=0x7f09013b;
        public static final int needpay_progressbar=0x7f09013c;
        public static final int new_password=0x7f090093;
        public static final int next=0x7f09001f;
        public static final int no_update=0x7f09021d;
        public static final int number=0x7f0901fe;
        public static final int old_password=0x7f090092;
        public static final int opt_box=0x7f09011b;
        public static final int orderCode=0x7f0900ce;
        public static final int orderTime=0x7f0900cf;
        public static final int order_btn_cancel=0x7f0901fa;
        public static final int order_btn_pay=0x7f0901fb;
        public static final int order_btn_remove=0x7f0901fc;
        public static final int order_code=0x7f0900aa;
        public static final int order_dealed=0x7f0900bf;
        public static final int order_description=0x7f0901f8;
        public static final int order_price=0x7f0901f7;
        public static final int order_status=0x7f0901f4;
        public static final int order_time=0x7f0900b0;
        public static final int order_type=0x7f0901f5;
        public static final int order_type_time=0x7f0901f6;
        public static final int order_wait=0x7f0900c0;
        public static final int ordering_time=0x7f0901f9;
        public static final int other_box=0x7f0901a0;
        public static final int other_btn=0x7f0901a1;
        public static final int other_menu=0x7f090067;
        public static final int out_account=0x7f09011a;
        public static final int out_amount=0x7f090215;
        public static final int out_pbar=0x7f090192;
        public static final int partner=0x7f090109;
        public static final int partner_name=0x7f090216;
        public static final int partner_remind=0x7f09010f;
        public static final int password=0x7f09007f;
        public static final int password_again=0x7f0900cb;
        public static final int pay=0x7f0900bc;
        public static final int pay_info=0x7f0900af;
        public static final int pay_last=0x7f0900ad;
        public static final int pay_price=0x7f0900ae;
        public static final int pay_statu=0x7f0900ab;
        public static final int pay_time=0x7f0900b3;
        public static final int pay_type=0x7f0900ac;
        public static final int pay_way=0x7f0900b2;
        public static final int pbar=0x7f0901ed;
        public static final int person_info=0x7f090060;
        public static final int phone=0x7f09001c;
        public static final int phone_icon=0x7f0901b4;
        public static final int phote_view=0x7f0900da;
        public static final int prein_amount=0x7f09013d;
        public static final int prein_progressbar=0x7f09013e;
        public static final int prepay_amount=0x7f09013f;
        public static final int prepay_progressbar=0x7f090140;
        public static final int price=0x7f0900f0;
        public static final int privilege=0x7f090042;
        public static final int proWV=0x7f0900e5;
        public static final int progressbar=0x7f090209;
        public static final int pull_to_refresh_image=0x7f09020e;
        public static final int pull_to_refresh_progress=0x7f09020d;
        public static final int pull_to_refresh_text=0x7f09020f;
        public static final int pull_to_refresh_updated_at=0x7f090210;
        public static final int qr_code=0x7f090078;
        public static final int quit=0x7f090007;
        public static final int ray_menu=0x7f09018d;
        public static final int realPay=0x7f0900d1;
        public static final int real_pay=0x7f0900ba;
        public static final int rebate=0x7f0900ef;
        public static final int receipt_foot=0x7f0900b7;
        public static final int receipt_head=0x7f0900b6;
        public static final int receipt_info=0x7f0900b5;
        public static final int reciverName=0x7f09009b;
        public static final int reduce_short=0x7f09010d;
        public static final int refuse=0x7f090204;
        public static final int register=0x7f0900a4;
        public static final int reject=0x7f09012c;
        public static final int reject_reason=0x7f090207;
        public static final int reject_time=0x7f090206;
        public static final int remain=0x7f0901ee;
        public static final int remain_amount=0x7f090014;
        public static final int remain_month=0x7f090188;
        public static final int remain_text=0x7f090212;
        public static final int remark=0x7f090090;
        public static final int report=0x7f090035;
        public static final int reset=0x7f090088;
        public static final int restart_preview=0x7f090008;
        public static final int retry=0x7f090033;
        public static final int return_back=0x7f09003b;
        public static final int return_borrow=0x7f0900a0;
        public static final int return_scan_result=0x7f090009;
        public static final int right_box=0x7f090176;
        public static final int right_img=0x7f090178;
        public static final int right_title=0x7f090177;
        public static final int role_desc=0x7f09009a;
        public static final int role_type=0x7f090225;
        public static final int save=0x7f09002d;
        public static final int scan_number=0x7f0901b6;
        public static final int scan_record=0x7f09004e;
        public static final int scrollView=0x7f0901a3;
        public static final int search=0x7f09008a;
        public static final int search_book_contents_failed=0x7f09000a;
        public static final int search_book_contents_succeeded=0x7f09000b;
        public static final int see_pro=0x7f0900e4;
        public static final int selected=0x7f090015;
        public static final int send=0x7f09009c;
        public static final int send_captcha=0x7f09001e;
        public static final int set_defualt=0x7f090016;
        public static final int shape_id=0x7f090228;
        public static final int share=0x7f090043;
        public static final int share_message=0x7f090125;
        public static final int share_qq=0x7f090123;
        public static final int share_sina=0x7f090124;
        public static final int share_wechat=0x7f090122;
        public static final int short_report=0x7f09018c;
        public static final int shouldIncome=0x7f0901aa;
        public static final int shouldPay=0x7f0901a9;
        public static final int size=0x7f09021c;
        public static final int sp_ccount_type=0x7f090022;
        public static final int spinner=0x7f090184;
        public static final int split=0x7f09000f;
        public static final int status_bar=0x7f090048;
        public static final int submitted=0x7f0900fc;
        public static final int supplier=0x7f09006a;
        public static final int tab_box=0x7f09019c;
        public static final int take_photo=0x7f09011c;
        public static final int takephoto=0x7f090217;
        public static final int team_high=0x7f0900eb;
        public static final int team_stand=0x7f0900ea;
        public static final int text=0x7f0901c3;
        public static final int time=0x7f0900d4;
        public static final int title=0x7f090087;
        public static final int title_center=0x7f090086;
        public static final int title_oter=0x7f0900c3;
        public static final int titlebar=0x7f090018;
        public static final int tn_ok=0x7f09012b;
        public static final int todo_count=0x7f090218;
        public static final int totalPrice=0x7f0900d0;
        public static final int total_expense=0x7f09004d;
        public static final int total_in=0x7f0900c6;
        public static final int total_income=0x7f09004c;
        public static final int total_out=0x7f0900c8;
        public static final int total_price=0x7f0900b8;
        public static final int total_remain=0x7f09004a;
        public static final int transfer=0x7f090101;
        public static final int transfer_lay=0x7f090102;
        public static final int transfer_title=0x7f090103;
        public static final int turn_left=0x7f090142;
        public static final int turn_right=0x7f090143;
        public static final int tv_account=0x7f090100;
        public static final int tv_accountname=0x7f090010;
        public static final int tv_amount=0x7f0901b9;
        public static final int tv_billid=0x7f0900d2;
        public static final int tv_date=0x7f0900fe;
        public static final int tv_days=0x7f0900e7;
        public static final int tv_depart=0x7f090129;
        public static final int tv_dpname=0x7f0901b0;
        public static final int tv_expire=0x7f0900e6;
        public static final int tv_fz=0x7f090133;
        public static final int tv_in_account=0x7f0901a7;
        public static final int tv_income=0x7f09011f;
        public static final int tv_msg=0x7f090173;
        public static final int tv_name=0x7f090138;
        public static final int tv_otheraccount=0x7f090104;
        public static final int tv_out_account=0x7f0901a6;
        public static final int tv_pay=0x7f09011d;
        public static final int tv_phone=0x7f0901b3;
        public static final int tv_pname=0x7f09021e;
        public static final int tv_product=0x7f0900d5;
        public static final int tv_purpose=0x7f090105;
        public static final int tv_qy=0x7f090134;
        public static final int tv_remark=0x7f090107;
        public static final int tv_scanNum=0x7f0900dd;
        public static final int tv_sf=0x7f090191;
        public static final int tv_ss=0x7f09018f;
        public static final int tv_time=0x7f0901a8;
        public static final int tv_tip=0x7f09012e;
        public static final int tv_title=0x7f090172;
        public static final int tv_total=0x7f090098;
        public static final int tv_totalAmount=0x7f09012d;
        public static final int tv_total_income=0x7f09018a;
        public static final int tv_total_pay=0x7f09018b;
        public static final int tv_total_remain=0x7f090185;
        public static final int tv_totalamount=0x7f09019b;
        public static final int tv_type=0x7f0901eb;
        public static final int tv_yf=0x7f090195;
        public static final int tv_ys=0x7f090193;
        public static final int tv_zc=0x7f090132;
        public static final int type=0x7f0901b5;
        public static final int type_img=0x7f0901c7;
        public static final int type_name=0x7f090226;
        public static final int underline=0x7f0901ff;
        public static final int update=0x7f09001a;
        public static final int upload_status=0x7f0901ec;
        public static final int usage_in=0x7f09006d;
        public static final int usage_name=0x7f090208;
        public static final int usage_note=0x7f090106;
        public static final int usage_out=0x7f09006e;
        public static final int useage=0x7f0901b8;
        public static final int userAgreement=0x7f090127;
        public static final int userName=0x7f090126;
        public static final int user_help=0x7f090045;
        public static final int user_name=0x7f090202;
        public static final int user_type=0x7f090201;
        public static final int username=0x7f090028;
        public static final int value_1=0x7f0901cf;
        public static final int value_2=0x7f0901d1;
        public static final int value_3=0x7f0901d4;
        public static final int value_4=0x7f0901d6;
        public static final int value_5=0x7f0901d9;
        public static final int value_out_1=0x7f0901dd;
        public static final int value_out_2=0x7f0901df;
        public static final int value_out_3=0x7f0901e2;
        public static final int value_out_4=0x7f0901e4;
        public static final int value_out_5=0x7f0901e7;
        public static final int version=0x7f090019;
        public static final int view_box=0x7f0901a4;
        public static final int view_img=0x7f0900fa;
        public static final int viewpager=0x7f090032;
        public static final int web_share=0x7f090121;
        public static final int webview=0x7f09000d;
        public static final int wechat=0x7f0900d9;
        public static final int wheel_view_wv=0x7f090181;
        public static final int wl_btn=0x7f09019f;
        public static final int wl_cz=0x7f090131;
        public static final int wl_detail=0x7f090083;
        public static final int wl_gz=0x7f090130;
        public static final int wl_pretotal=0x7f090110;
        public static final int wl_reduce=0x7f090111;
        public static final int wl_remain=0x7f090112;
        public static final int wl_remark=0x7f09019a;
        public static final int wl_report=0x7f09010e;
        public static final int wl_type=0x7f090199;
        public static final int year=0x7f090183;
        public static final int year_one=0x7f0900ec;
        public static final int year_three=0x7f0900ee;
        public static final int year_two=0x7f0900ed;
        public static final int zfb=0x7f0900d7;
    }
    public static final class layout {
        public static final int account_list_item=0x7f030000;
        public static final int account_list_item_v2=0x7f030001;
        public static final int accountbook_list_item=0x7f030002;
        public static final int activity_about_us=0x7f030003;
        public static final int activity_accept_invitation=0x7f030004;
        public static final int activity_account_add=0x7f030005;
        public static final int activity_account_and_security=0x7f030006;
        public static final int activity_account_edit=0x7f030007;
        public static final int activity_account_list=0x7f030008;
        public static final int activity_account_list_v2=0x7f030009;
        public static final int activity_bi_common=0x7f03000a;
        public static final int activity_bi_jy=0x7f03000b;
        public static final int activity_boot=0x7f03000c;
        public static final int activity_boss_main=0x7f03000d;
        public static final int activity_boss_menu=0x7f03000e;
        public static final int activity_boss_menu_v2=0x7f03000f;
        public static final int activity_casher_main=0x7f030010;
        public static final int activity_casher_main_v2=0x7f030011;
        public static final int activity_casher_menu=0x7f030012;
        public static final int activity_casher_menu_v2=0x7f030013;
        public static final int activity_choose_depart=0x7f030014;
        public static final int activity_choose_partner=0x7f030015;
        public static final int activity_choose_usage=0x7f030016;
        public static final int activity_choose_useage=0x7f030017;
        public static final int activity_choose_user_type=0x7f030018;
        public static final int activity_com_problem=0x7f030019;
        public static final int activity_company=0x7f03001a;
        public static final int activity_company_invite=0x7f03001b;
        public static final int activity_complete_invitation=0x7f03001c;
        public static final int activity_delete_book=0x7f03001d;
        public static final int activity_detail=0x7f03001e;
        public static final int activity_detail_search=0x7f03001f;
        public static final int activity_due_list=0x7f030020;
        public static final int activity_edit_book=0x7f030021;
        public static final int activity_edit_email=0x7f030022;
        public static final int activity_edit_group_name=0x7f030023;
        public static final int activity_edit_name=0x7f030024;
        public static final int activity_edit_password=0x7f030025;
        public static final int activity_edit_phone=0x7f030026;
        public static final int activity_feed_back=0x7f030027;
        public static final int activity_group=0x7f030028;
        public static final int activity_guidance=0x7f030029;
        public static final int activity_in_out_compare=0x7f03002a;
        public static final int activity_income_out_detail=0x7f03002b;
        public static final int activity_invitation=0x7f03002c;
        public static final int activity_invite_accept=0x7f03002d;
        public static final int activity_jkrecord=0x7f03002e;
        public static final int activity_login=0x7f03002f;
        public static final int activity_look_photo_list=0x7f030030;
        public static final int activity_manage_account=0x7f030031;
        public static final int activity_manage_account_book=0x7f030032;
        public static final int activity_manage_classify=0x7f030033;
        public static final int activity_manage_usage=0x7f030034;
        public static final int activity_more_service=0x7f030035;
        public static final int activity_order_detail=0x7f030036;
        public static final int activity_order_operate=0x7f030037;
        public static final int activity_other_list=0x7f030038;
        public static final int activity_other_menu=0x7f030039;
        public static final int activity_partner_add=0x7f03003a;
        public static final int activity_password=0x7f03003b;
        public static final int activity_pay=0x7f03003c;
        public static final int activity_pay_detail=0x7f03003d;
        public static final int activity_pay_method_choose=0x7f03003e;
        public static final int activity_pay_success=0x7f03003f;
        public static final int activity_photo_edit=0x7f030040;
        public static final int activity_photo_list=0x7f030041;
        public static final int activity_photo_look=0x7f030042;
        public static final int activity_photo_prepare=0x7f030043;
        public static final int activity_receipt_message=0x7f030044;
        public static final int activity_register=0x7f030045;
        public static final int activity_renew_pay=0x7f030046;
        public static final int activity_report=0x7f030047;
        public static final int activity_report_detail=0x7f030048;
        public static final int activity_reset_pass_word=0x7f030049;
        public static final int activity_scan_detail=0x7f03004a;
        public static final int activity_scan_expense=0x7f03004b;
        public static final int activity_scan_income=0x7f03004c;
        public static final int activity_scan_need_in=0x7f03004d;
        public static final int activity_scan_other=0x7f03004e;
        public static final int activity_scan_record=0x7f03004f;
        public static final int activity_share_app=0x7f030050;
        public static final int activity_share_browser=0x7f030051;
        public static final int activity_staff_add=0x7f030052;
        public static final int activity_to_take_photo=0x7f030053;
        public static final int activity_usage_sel=0x7f030054;
        public static final int activity_user_help=0x7f030055;
        public static final int activity_wl_detail=0x7f030056;
        public static final int activity_wlcz=0x7f030057;
        public static final int activity_wlpartner=0x7f030058;
        public static final int activity_wlpartner_detail=0x7f030059;
        public static final int activity_wxpay_entry=0x7f03005a;
        public static final int activity_zcfz=0x7f03005b;
        public static final int arc_menu=0x7f03005c;
        public static final int book_init=0x7f03005d;
        public static final int boss_head_detail=0x7f03005e;
        public static final int boss_wl_summary_fragment=0x7f03005f;
        public static final int calendar_selector=0x7f030060;
        public static final int circle_menu_item=0x7f030061;
        public static final int common_dialog=0x7f030062;
        public static final int common_dialog_title=0x7f030063;
        public static final int common_head=0x7f030064;
        public static final int common_list=0x7f030065;
        public static final int common_list_foot=0x7f030066;
        public static final int common_list_head=0x7f030067;
        public static final int common_list_item=0x7f030068;
        public static final int common_list_item_no_arrow=0x7f030069;
        public static final int common_listview=0x7f03006a;
        public static final int common_small_circle_tab=0x7f03006b;
        public static final int common_wheelview=0x7f03006c;
        public static final int company_boss_approve=0x7f03006d;
        public static final int company_boss_approve_item=0x7f03006e;
        public static final int company_boss_detail_inout_fragment=0x7f03006f;
        public static final int company_boss_main_fragment=0x7f030070;
        public static final int company_boss_righttitle=0x7f030071;
        public static final int company_boss_todo_fragment=0x7f030072;
        public static final int company_common_jk_fragment=0x7f030073;
        public static final int company_common_wl_fragment=0x7f030074;
        public static final int company_depart_fragment=0x7f030075;
        public static final int company_detail_fragment=0x7f030076;
        public static final int company_detail_inout_fragment=0x7f030077;
        public static final int company_detail_wl_fragment=0x7f030078;
        public static final int company_hk_jk_fragment=0x7f030079;
        public static final int company_jk_in_fragment=0x7f03007a;
        public static final int company_keepaccount_fragment=0x7f03007b;
        public static final int company_kj_out_fragment=0x7f03007c;
        public static final int company_manage_fragment=0x7f03007d;
        public static final int company_report_fragment=0x7f03007e;
        public static final int company_scan_income_fragment=0x7f03007f;
        public static final int company_scan_other_fragment=0x7f030080;
        public static final int company_scan_pay_fragment=0x7f030081;
        public static final int company_scan_transfer_fragment=0x7f030082;
        public static final int company_staff_fragment=0x7f030083;
        public static final int company_wl_menu=0x7f030084;
        public static final int company_workgroup_fragment=0x7f030085;
        public static final int company_workgroup_user=0x7f030086;
        public static final int department_listitem=0x7f030087;
        public static final int department_satff_listitem=0x7f030088;
        public static final int detail_search_item=0x7f030089;
        public static final int due_list_item=0x7f03008a;
        public static final int edit_partner_list=0x7f03008b;
        public static final int exp_info=0x7f03008c;
        public static final int expire_remind=0x7f03008d;
        public static final int ext_company_tabitem=0x7f03008e;
        public static final int ext_menuitem=0x7f03008f;
        public static final int ext_reportitem=0x7f030090;
        public static final int ext_roleitem=0x7f030091;
        public static final int ext_window=0x7f030092;
        public static final int fragement_bi_common=0x7f030093;
        public static final int guidance_fragment=0x7f030094;
        public static final int home_account_item=0x7f030095;
        public static final int in_out_clear_report=0x7f030096;
        public static final int inout_detail_listitem=0x7f030097;
        public static final int inv_list_item=0x7f030098;
        public static final int item_look_photo_list=0x7f030099;
        public static final int item_partner_list=0x7f03009a;
        public static final int item_photo_list=0x7f03009b;
        public static final int item_uslassfy_list=0x7f03009c;
        public static final int main_account_list_item=0x7f03009d;
        public static final int manage_account_list_item=0x7f03009e;
        public static final int manage_useageclassify_list_item=0x7f03009f;
        public static final int old_company_detail_inout_fragment=0x7f0300a0;
        public static final int order_list=0x7f0300a1;
        public static final int order_list_item=0x7f0300a2;
        public static final int order_operate_list=0x7f0300a3;
        public static final int order_tab_item=0x7f0300a4;
        public static final int other_scan_item=0x7f0300a5;
        public static final int page_invitation=0x7f0300a6;
        public static final int photo_edit_photo=0x7f0300a7;
        public static final int ray_menu=0x7f0300a8;
        public static final int reject_scan_item=0x7f0300a9;
        public static final int report_detail_listitem=0x7f0300aa;
        public static final int report_inout_detailist_item=0x7f0300ab;
        public static final int rlist_loadmore_footer=0x7f0300ac;
        public static final int rlist_pull_to_refresh_header=0x7f0300ad;
        public static final int scan_detail_item=0x7f0300ae;
        public static final int scan_todo_photo=0x7f0300af;
        public static final int scan_todo_takephoto_item=0x7f0300b0;
        public static final int simple_list=0x7f0300b1;
        public static final int spinner_item=0x7f0300b2;
        public static final int spinner_item_big=0x7f0300b3;
        public static final int status_bar=0x7f0300b4;
        public static final int update=0x7f0300b5;
        public static final int update_dialog=0x7f0300b6;
        public static final int usage_tree_listitem=0x7f0300b7;
        public static final int useage_list_item=0x7f0300b8;
        public static final int useageclassify_list_item=0x7f0300b9;
        public static final int wl_detail_listitem=0x7f0300ba;
        public static final int wl_partner_detail_listitem=0x7f0300bb;
        public static final int workgroup_user_item=0x7f0300bc;
    }
    public static final class menu {
        public static final int about_us=0x7f0c0000;
        public static final int account_and_security=0x7f0c0001;
        public static final int account_edit=0x7f0c0002;
        public static final int account_list_v2=0x7f0c0003;
        public static final int boss_main=0x7f0c0004;
        public static final int boss_menu=0x7f0c0005;
        public static final int boss_menu_v2=0x7f0c0006;
        public static final int casher_detail=0x7f0c0007;
        public static final int casher_main=0x7f0c0008;
        public static final int casher_menu=0x7f0c0009;
        public static final int casher_menu_v2=0x7f0c000a;
        public static final int choose_out_usage=0x7f0c000b;
        public static final int choose_partner=0x7f0c000c;
        public static final int choose_usage=0x7f0c000d;
        public static final int choose_user_type=0x7f0c000e;
        public static final int company=0x7f0c000f;
        public static final int company_invite=0x7f0c0010;
        public static final int company_renew_pay=0x7f0c0011;
        public static final int delete_book=0x7f0c0012;
        public static final int detail=0x7f0c0013;
        public static final int detail_search=0x7f0c0014;
        public static final int edit_book=0x7f0c0015;
        public static final int edit_email=0x7f0c0016;
        public static final int edit_group_name=0x7f0c0017;
        public static final int edit_name=0x7f0c0018;
        public static final int edit_password=0x7f0c0019;
        public static final int edit_phone=0x7f0c001a;
        public static final int edit_supplier=0x7f0c001b;
        public static final int feed_back=0x7f0c001c;
        public static final int global=0x7f0c001d;
        public static final int group=0x7f0c001e;
        public static final int group_list=0x7f0c001f;
        public static final int guidance=0x7f0c0020;
        public static final int in_out_compare=0x7f0c0021;
        public static final int income_detail=0x7f0c0022;
        public static final int invitation=0x7f0c0023;
        public static final int invitation_second=0x7f0c0024;
        public static final int invite_accept=0x7f0c0025;
        public static final int main=0x7f0c0026;
        public static final int manage_account=0x7f0c0027;
        public static final int manage_account_book=0x7f0c0028;
        public static final int manage_classify=0x7f0c0029;
        public static final int manage_out_classify=0x7f0c002a;
        public static final int manage_partner=0x7f0c002b;
        public static final int manage_usage=0x7f0c002c;
        public static final int more=0x7f0c002d;
        public static final int order_detail=0x7f0c002e;
        public static final int order_operate=0x7f0c002f;
        public static final int other_list=0x7f0c0030;
        public static final int partner_add=0x7f0c0031;
        public static final int password=0x7f0c0032;
        public static final int pay=0x7f0c0033;
        public static final int pay_method_choose=0x7f0c0034;
        public static final int pay_success=0x7f0c0035;
        public static final int receipt_message=0x7f0c0036;
        public static final int register=0x7f0c0037;
        public static final int report=0x7f0c0038;
        public static final int report_detail=0x7f0c0039;
        public static final int reset_pass_word=0x7f0c003a;
        public static final int scan_expense=0x7f0c003b;
        public static final int scan_income=0x7f0c003c;
        public static final int scan_need_in=0x7f0c003d;
        public static final int scan_other=0x7f0c003e;
        public static final int share=0x7f0c003f;
        public static final int staff_add=0x7f0c0040;
        public static final int start=0x7f0c0041;
        public static final int to_take_photo=0x7f0c0042;
        public static final int web_view=0x7f0c0043;
        public static final int wlcz=0x7f0c0044;
        public static final int wlpartner=0x7f0c0045;
        public static final int wlpartner_detail=0x7f0c0046;
        public static final int wlrecore=0x7f0c0047;
        public static final int wxpay_entry=0x7f0c0048;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int common=0x7f050001;
        public static final int highcharts=0x7f050002;
        public static final int jquery_min_js=0x7f050003;
        public static final int mui=0x7f050004;
        public static final int realm_properties=0x7f050005;
    }
    public static final class string {
        public static final int action_example=0x7f0a0077;
        public static final int action_settings=0x7f0a0057;
        public static final int app_name=0x7f0a0055;
        public static final int hello_world=0x7f0a0056;
        public static final int in_out_short_report=0x7f0a0094;
        public static final int loading_label=0x7f0a0063;
        public static final int loadmore_label=0x7f0a0062;
        public static final int navigation_drawer_close=0x7f0a0076;
        public static final int navigation_drawer_open=0x7f0a0075;
        public static final int pull_to_refresh_pull_label=0x7f0a005d;
        public static final int pull_to_refresh_refreshing_label=0x7f0a005f;
        public static final int pull_to_refresh_release_label=0x7f0a005e;
        public static final int pull_to_refresh_tap_label=0x7f0a0060;
        public static final int pull_to_refresh_updated_at_label=0x7f0a0061;
        public static final int reupload=0x7f0a0059;
        public static final int scan_text=0x7f0a0058;
        public static final int ssdk_alipay=0x7f0a004b;
        public static final int ssdk_alipay_client_inavailable=0x7f0a001b;
        public static final int ssdk_bluetooth=0x7f0a003f;
        public static final int ssdk_douban=0x7f0a002c;
        public static final int ssdk_dropbox=0x7f0a0036;
        public static final int ssdk_email=0x7f0a0027;
        public static final int ssdk_evernote=0x7f0a002e;
        public static final int ssdk_facebook=0x7f0a0023;
        public static final int ssdk_facebookmessenger=0x7f0a0048;
        public static final int ssdk_facebookmessenger_client_inavailable=0x7f0a001c;
        public static final int ssdk_flickr=0x7f0a0034;
        public static final int ssdk_foursquare=0x7f0a0031;
        public static final int ssdk_google_plus_client_inavailable=0x7f0a0011;
        public static final int ssdk_googleplus=0x7f0a0030;
        public static final int ssdk_instagram=0x7f0a0038;
        public static final int ssdk_instagram_client_inavailable=0x7f0a0014;
        public static final int ssdk_instapager_email_or_password_incorrect=0x7f0a0047;
        public static final int ssdk_instapager_login_html=0x7f0a0000;
        public static final int ssdk_instapaper=0x7f0a0042;
        public static final int ssdk_instapaper_email=0x7f0a0043;
        public static final int ssdk_instapaper_login=0x7f0a0045;
        public static final int ssdk_instapaper_logining=0x7f0a0046;
        public static final int ssdk_instapaper_pwd=0x7f0a0044;
        public static final int ssdk_kaixin=0x7f0a0026;
        public static final int ssdk_kakaostory=0x7f0a003d;
        public static final int ssdk_kakaostory_client_inavailable=0x7f0a0018;
        public static final int ssdk_kakaotalk=0x7f0a003c;
        public static final int ssdk_kakaotalk_client_inavailable=0x7f0a0017;
        public static final int ssdk_laiwang=0x7f0a0049;
        public static final int ssdk_laiwang_client_inavailable=0x7f0a001a;
        public static final int ssdk_laiwangmoments=0x7f0a004a;
        public static final int ssdk_line=0x7f0a003e;
        public static final int ssdk_line_client_inavailable=0x7f0a0016;
        public static final int ssdk_linkedin=0x7f0a002f;
        public static final int ssdk_mingdao=0x7f0a003b;
        public static final int ssdk_mingdao_share_content=0x7f0a0050;
        public static final int ssdk_neteasemicroblog=0x7f0a002b;
        public static final int ssdk_oks_cancel=0x7f0a0006;
        public static final int ssdk_oks_confirm=0x7f0a0008;
        public static final int ssdk_oks_contacts=0x7f0a0009;
        public static final int ssdk_oks_multi_share=0x7f0a0007;
        public static final int ssdk_oks_pull_to_refresh=0x7f0a000a;
        public static final int ssdk_oks_refreshing=0x7f0a000c;
        public static final int ssdk_oks_release_to_refresh=0x7f0a000b;
        public static final int ssdk_oks_share=0x7f0a0001;
        public static final int ssdk_oks_share_canceled=0x7f0a0005;
        public static final int ssdk_oks_share_completed=0x7f0a0004;
        public static final int ssdk_oks_share_failed=0x7f0a0003;
        public static final int ssdk_oks_sharing=0x7f0a0002;
        public static final int ssdk_pinterest=0x7f0a0033;
        public static final int ssdk_pinterest_client_inavailable=0x7f0a0013;
        public static final int ssdk_plurk=0x7f0a004c;
        public static final int ssdk_pocket=0x7f0a0041;
        public static final int ssdk_qq=0x7f0a0032;
        public static final int ssdk_qq_client_inavailable=0x7f0a0012;
        public static final int ssdk_qzone=0x7f0a001f;
        public static final int ssdk_renren=0x7f0a0025;
        public static final int ssdk_share_to_facebook=0x7f0a004f;
        public static final int ssdk_share_to_googleplus=0x7f0a0052;
        public static final int ssdk_share_to_mingdao=0x7f0a0051;
        public static final int ssdk_share_to_qq=0x7f0a004e;
        public static final int ssdk_share_to_qzone=0x7f0a004d;
        public static final int ssdk_share_to_qzone_default=0x7f0a0053;
        public static final int ssdk_shortmessage=0x7f0a0028;
        public static final int ssdk_sinaweibo=0x7f0a001d;
        public static final int ssdk_sohumicroblog=0x7f0a0029;
        public static final int ssdk_sohusuishenkan=0x7f0a002a;
        public static final int ssdk_tencentweibo=0x7f0a001e;
        public static final int ssdk_tumblr=0x7f0a0035;
        public static final int ssdk_twitter=0x7f0a0024;
        public static final int ssdk_use_login_button=0x7f0a0054;
        public static final int ssdk_vkontakte=0x7f0a0037;
        public static final int ssdk_website=0x7f0a000e;
        public static final int ssdk_wechat=0x7f0a0020;
        public static final int ssdk_wechat_client_inavailable=0x7f0a0010;
        public static final int ssdk_wechatfavorite=0x7f0a0022;
        public static final int ssdk_wechatmoments=0x7f0a0021;
        public static final int ssdk_weibo_oauth_regiseter=0x7f0a000d;
        public static final int ssdk_weibo_upload_content=0x7f0a000f;
        public static final int ssdk_whatsapp=0x7f0a0040;
        public static final int ssdk_whatsapp_client_inavailable=0x7f0a0019;
        public static final int ssdk_yixin=0x7f0a0039;
        public static final int ssdk_yixin_client_inavailable=0x7f0a0015;
        public static final int ssdk_yixinmoments=0x7f0a003a;
        public static final int ssdk_youdao=0x7f0a002d;
        public static final int title_activity_about_us=0x7f0a0096;
        public static final int title_activity_account_and_security=0x7f0a007c;
        public static final int title_activity_account_edit=0x7f0a0084;
        public static final int title_activity_account_list_v2=0x7f0a00ad;
        public static final int title_activity_boss_main=0x7f0a007e;
        public static final int title_activity_boss_menu=0x7f0a007f;
        public static final int title_activity_boss_menu_v2=0x7f0a00a5;
        public static final int title_activity_casher_detail=0x7f0a0067;
        public static final int title_activity_casher_main=0x7f0a0065;
        public static final int title_activity_casher_main_v2=0x7f0a00a9;
        public static final int title_activity_casher_menu=0x7f0a0078;
        public static final int title_activity_choose_out_usage=0x7f0a008a;
        public static final int title_activity_choose_partner=0x7f0a0069;
        public static final int title_activity_choose_usage=0x7f0a0068;
        public static final int title_activity_choose_user_type=0x7f0a0071;
        public static final int title_activity_company=0x7f0a00ac;
        public static final int title_activity_company_invite=0x7f0a00ae;
        public static final int title_activity_company_renew_pay=0x7f0a00a0;
        public static final int title_activity_delete_book=0x7f0a0091;
        public static final int title_activity_detail=0x7f0a00aa;
        public static final int title_activity_detail_search=0x7f0a00a4;
        public static final int title_activity_edit_book=0x7f0a0090;
        public static final int title_activity_edit_company_name=0x7f0a00a2;
        public static final int title_activity_edit_email=0x7f0a008c;
        public static final int title_activity_edit_name=0x7f0a0082;
        public static final int title_activity_edit_password=0x7f0a008e;
        public static final int title_activity_edit_phone=0x7f0a008d;
        public static final int title_activity_edit_supplier=0x7f0a0087;
        public static final int title_activity_feed_back=0x7f0a0095;
        public static final int title_activity_group=0x7f0a0093;
        public static final int title_activity_group_list=0x7f0a0092;
        public static final int title_activity_guidance=0x7f0a0097;
        public static final int title_activity_in_out_compare=0x7f0a009b;
        public static final int title_activity_income_detail=0x7f0a0085;
        public static final int title_activity_invitation=0x7f0a006b;
        public static final int title_activity_invitation_second=0x7f0a006c;
        public static final int title_activity_invite_accept=0x7f0a00af;
        public static final int title_activity_login=0x7f0a0064;
        public static final int title_activity_main=0x7f0a0066;
        public static final int title_activity_manage_account=0x7f0a007b;
        public static final int title_activity_manage_account_book=0x7f0a008f;
        public static final int title_activity_manage_classify=0x7f0a007a;
        public static final int title_activity_manage_out_classify=0x7f0a0088;
        public static final int title_activity_manage_partner=0x7f0a0086;
        public static final int title_activity_manage_usage=0x7f0a0079;
        public static final int title_activity_money_flow=0x7f0a005c;
        public static final int title_activity_more_service=0x7f0a00b2;
        public static final int title_activity_order_detail=0x7f0a00b1;
        public static final int title_activity_order_operate=0x7f0a00b0;
        public static final int title_activity_other_list=0x7f0a009a;
        public static final int title_activity_partner_add=0x7f0a006d;
        public static final int title_activity_password=0x7f0a0080;
        public static final int title_activity_pay_method=0x7f0a009e;
        public static final int title_activity_pay_success=0x7f0a009f;
        public static final int title_activity_receipt_message=0x7f0a00a1;
        public static final int title_activity_register=0x7f0a006a;
        public static final int title_activity_report=0x7f0a00ab;
        public static final int title_activity_report_detail=0x7f0a0089;
        public static final int title_activity_reset_pass_word=0x7f0a0081;
        public static final int title_activity_scan_expense=0x7f0a00a8;
        public static final int title_activity_scan_income=0x7f0a00a6;
        public static final int title_activity_scan_list=0x7f0a005a;
        public static final int title_activity_scan_need_in=0x7f0a00a7;
        public static final int title_activity_scan_other=0x7f0a0099;
        public static final int title_activity_scan_report=0x7f0a005b;
        public static final int title_activity_share=0x7f0a00a3;
        public static final int title_activity_staff_add=0x7f0a006f;
        public static final int title_activity_start=0x7f0a007d;
        public static final int title_activity_to_take_photo=0x7f0a008b;
        public static final int title_activity_web_view=0x7f0a0098;
        public static final int title_activity_wlcz=0x7f0a0083;
        public static final int title_activity_wlmenu=0x7f0a009c;
        public static final int title_activity_wlpartner=0x7f0a009d;
        public static final int title_activity_wlpartner_detail=0x7f0a0070;
        public static final int title_activity_wlrecore=0x7f0a006e;
        public static final int title_section1=0x7f0a0072;
        public static final int title_section2=0x7f0a0073;
        public static final int title_section3=0x7f0a0074;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000c;

        public static final int AppTheme=0x7f0b0000;
        public static final int myDialogTheme=0x7f0b0001;
        public static final int spinnerTheme=0x7f0b0002;
        public static final int TextAppearance_FontPath=0x7f0b0008;
        public static final int calendar_item=0x7f0b000b;
        public static final int spinner=0x7f0b000a;
        public static final int spinner_style=0x7f0b0009;
        public static final int CommonButton=0x7f0b0005;
        public static final int CommonInputFont=0x7f0b0004;
        public static final int CommonLabelFont=0x7f0b0003;
        public static final int CommonPageTitle=0x7f0b0006;
        public static final int CommonTwoTab=0x7f0b0007;
    }
    public static final class styleable {
        /**  
         <p>Use this to customise the style of an ArcLayout
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="ArcLayout">
         &lt;attr name="fromDegrees" /> 
         &lt;attr name="toDegrees" /> 
         &lt;attr name="aChildWidth" /> 
         &lt;attr name="aChildHeight" /> 
         &lt;/declare-styleable>
         </pre>

         @see #ArcLayout_aChildHeight
         @see #ArcLayout_aChildWidth
         @see #ArcLayout_fromDegrees
         @see #ArcLayout_toDegrees
         */
        public static final int[] ArcLayout = {
            0x7f01000d, 0x7f01000e, 0x7f010010, 0x7f010011
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#aChildHeight}
         attribute's value can be found in the {@link #ArcLayout} array.


         @attr name com.pelnetro.easyfeemobile:aChildHeight

         */
        public static final int ArcLayout_aChildHeight = 3;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#aChildWidth}
         attribute's value can be found in the {@link #ArcLayout} array.


         @attr name com.pelnetro.easyfeemobile:aChildWidth

         */
        public static final int ArcLayout_aChildWidth = 2;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#fromDegrees}
         attribute's value can be found in the {@link #ArcLayout} array.


         @attr name com.pelnetro.easyfeemobile:fromDegrees

         */
        public static final int ArcLayout_fromDegrees = 0;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#toDegrees}
         attribute's value can be found in the {@link #ArcLayout} array.


         @attr name com.pelnetro.easyfeemobile:toDegrees

         */
        public static final int ArcLayout_toDegrees = 1;
        /**  
         <p>Use this to customise the style of an ArcMenu.
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="ArcMenu">
         &lt;attr name="fromDegrees" /> 
         &lt;attr name="toDegrees" /> 
         &lt;/declare-styleable>
         </pre>

         @see #ArcMenu_fromDegrees
         @see #ArcMenu_toDegrees
         */
        public static final int[] ArcMenu = {
            0x7f01000d, 0x7f01000e
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#fromDegrees}
         attribute's value can be found in the {@link #ArcMenu} array.


         @attr name com.pelnetro.easyfeemobile:fromDegrees

         */
        public static final int ArcMenu_fromDegrees = 0;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#toDegrees}
         attribute's value can be found in the {@link #ArcMenu} array.


         @attr name com.pelnetro.easyfeemobile:toDegrees

         */
        public static final int ArcMenu_toDegrees = 1;
        /**  
         <p>Use this to customise the style of an CommonHead.
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="CommonHead">
         &lt;attr name="headtitle" /> 
         &lt;attr name="lefticon" /> 
         &lt;attr name="righticon" /> 
         &lt;attr name="moreinfo" /> 
         &lt;attr name="righttext" /> 
         &lt;attr name="showleft" /> 
         &lt;/declare-styleable>
         </pre>

         @see #CommonHead_headtitle
         @see #CommonHead_lefticon
         @see #CommonHead_moreinfo
         @see #CommonHead_righticon
         @see #CommonHead_righttext
         @see #CommonHead_showleft
         */
        public static final int[] CommonHead = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#headtitle}
         attribute's value can be found in the {@link #CommonHead} array.


         @attr name com.pelnetro.easyfeemobile:headtitle

         */
        public static final int CommonHead_headtitle = 0;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#lefticon}
         attribute's value can be found in the {@link #CommonHead} array.


         @attr name com.pelnetro.easyfeemobile:lefticon

         */
        public static final int CommonHead_lefticon = 1;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#moreinfo}
         attribute's value can be found in the {@link #CommonHead} array.


         @attr name com.pelnetro.easyfeemobile:moreinfo

         */
        public static final int CommonHead_moreinfo = 3;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#righticon}
         attribute's value can be found in the {@link #CommonHead} array.


         @attr name com.pelnetro.easyfeemobile:righticon

         */
        public static final int CommonHead_righticon = 2;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#righttext}
         attribute's value can be found in the {@link #CommonHead} array.


         @attr name com.pelnetro.easyfeemobile:righttext

         */
        public static final int CommonHead_righttext = 4;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#showleft}
         attribute's value can be found in the {@link #CommonHead} array.


         @attr name com.pelnetro.easyfeemobile:showleft

         */
        public static final int CommonHead_showleft = 5;
        /**  
         <p>Use this to customise the style of an MenuItem.
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="MenuItem">
         &lt;attr name="text" /> 
         &lt;attr name="normalIicon" /> 
         &lt;attr name="selectedIcon" /> 
         &lt;/declare-styleable>
         </pre>

         @see #MenuItem_normalIicon
         @see #MenuItem_selectedIcon
         @see #MenuItem_text
         */
        public static final int[] MenuItem = {
            0x7f010006, 0x7f010007, 0x7f010008
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#normalIicon}
         attribute's value can be found in the {@link #MenuItem} array.


         @attr name com.pelnetro.easyfeemobile:normalIicon

         */
        public static final int MenuItem_normalIicon = 1;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#selectedIcon}
         attribute's value can be found in the {@link #MenuItem} array.


         @attr name com.pelnetro.easyfeemobile:selectedIcon

         */
        public static final int MenuItem_selectedIcon = 2;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#text}
         attribute's value can be found in the {@link #MenuItem} array.


         @attr name com.pelnetro.easyfeemobile:text

         */
        public static final int MenuItem_text = 0;
        /**  
         <p>Use this to customise the style of an OrderTabItem.
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="OrderTabItem">
         &lt;attr name="title" /> 
         &lt;attr name="number" /> 
         &lt;/declare-styleable>
         </pre>

         @see #OrderTabItem_number
         @see #OrderTabItem_title
         */
        public static final int[] OrderTabItem = {
            0x7f01000a, 0x7f01000b
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#number}
         attribute's value can be found in the {@link #OrderTabItem} array.


         @attr name com.pelnetro.easyfeemobile:number

         */
        public static final int OrderTabItem_number = 1;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#title}
         attribute's value can be found in the {@link #OrderTabItem} array.


         @attr name com.pelnetro.easyfeemobile:title

         */
        public static final int OrderTabItem_title = 0;
        /**
         <p>Use this to customise the style of an RayLayout.
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="RayLayout">
         &lt;attr name="leftHolderWidth" /> 
         &lt;attr name="topHolderWidth" /> 
         &lt;attr name="childWidth" /> 
         &lt;attr name="childHeight" /> 
         &lt;/declare-styleable>
         </pre>

         @see #RayLayout_childHeight
         @see #RayLayout_childWidth
         @see #RayLayout_leftHolderWidth
         @see #RayLayout_topHolderWidth
         */
        public static final int[] RayLayout = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#childHeight}
         attribute's value can be found in the {@link #RayLayout} array.


         @attr name com.pelnetro.easyfeemobile:childHeight

         */
        public static final int RayLayout_childHeight = 3;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#childWidth}
         attribute's value can be found in the {@link #RayLayout} array.


         @attr name com.pelnetro.easyfeemobile:childWidth

         */
        public static final int RayLayout_childWidth = 2;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#leftHolderWidth}
         attribute's value can be found in the {@link #RayLayout} array.


         @attr name com.pelnetro.easyfeemobile:leftHolderWidth

         */
        public static final int RayLayout_leftHolderWidth = 0;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#topHolderWidth}
         attribute's value can be found in the {@link #RayLayout} array.


         @attr name com.pelnetro.easyfeemobile:topHolderWidth

         */
        public static final int RayLayout_topHolderWidth = 1;
        /**
         <p>Use this to customise the style of an SquareLayout.
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="SquareLayout">
         &lt;attr name="heightDiffer" /> 
         &lt;attr name="heightRatio" /> 
         &lt;/declare-styleable>
         </pre>

         @see #SquareLayout_heightDiffer
         @see #SquareLayout_heightRatio
         */
        public static final int[] SquareLayout = {
            0x7f010016, 0x7f010017
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#heightDiffer}
         attribute's value can be found in the {@link #SquareLayout} array.


         @attr name com.pelnetro.easyfeemobile:heightDiffer

         */
        public static final int SquareLayout_heightDiffer = 0;
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#heightRatio}
         attribute's value can be found in the {@link #SquareLayout} array.


         @attr name com.pelnetro.easyfeemobile:heightRatio

         */
        public static final int SquareLayout_heightRatio = 1;
        /**  
         <p>Use this to customise the style of an ViewPager.
         Here are the available attributes and their corresponding values in the XML:</p>
         <pre>
         &lt;declare-styleable name="ViewPager">
         &lt;attr name="scrollable" /> 
         &lt;/declare-styleable>
         </pre>

         @see #ViewPager_scrollable
         */
        public static final int[] ViewPager = {
            0x7f010009
        };
        /**
         <p>This symbol is the offset where the {@link com.pelnetro.easyfeemobile.R.attr#scrollable}
         attribute's value can be found in the {@link #ViewPager} array.


         @attr name com.pelnetro.easyfeemobile:scrollable

         */
        public static final int ViewPager_scrollable = 0;
    }
}
