package com.jd.dh;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int code_timer_left=0x77070000;

    public static final int find_pwd_certificate=0x77070001;

    public static final int no_support_weixin=0x77070002;

    public static final int send_again=0x77070003;

    public static final int share_title=0x77070004;

    public static final int title_about=0x77070005;

    public static final int title_certificate=0x77070006;

    public static final int title_my_certificate=0x77070007;

    public static final int title_policy_set=0x77070008;

    public static final int title_retrieve_certificate=0x77070009;

    public static final int verify_code_send_success=0x7707000a;

    public static final int weixin_circle=0x7707000b;

    public static final int weixin_someone=0x7707000c;

    public static final int wx_share_thumb_fail=0x7707000d;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_base_white_toolbar=0x77060000;

    public static final int activity_ca_certification=0x77060001;

    public static final int activity_certificate_apply=0x77060002;

    public static final int activity_certificate_detail=0x77060003;

    public static final int activity_certificate_password_manage=0x77060004;

    public static final int activity_retrieve_ca_password=0x77060005;

    public static final int bottom_sheet_password_content=0x77060006;

    public static final int bottom_sheet_password_layer=0x77060007;

    public static final int certificate_apply_password_layer=0x77060008;

    public static final int certificate_info_item=0x77060009;

    public static final int view_keyboard_number=0x7706000a;

    public static final int view_password_number=0x7706000b;
  }

  public static final class id {
    private id() {}

    public static final int base_activity_content=0x77050000;

    public static final int base_line=0x77050001;

    public static final int bottom_sheet_title=0x77050002;

    public static final int ca_detail_back_iv=0x77050003;

    public static final int ca_detail_title_ll=0x77050004;

    public static final int certificate_apply_btn=0x77050005;

    public static final int certificate_apply_container=0x77050006;

    public static final int certificate_cardid_edit=0x77050007;

    public static final int certificate_cardid_title=0x77050008;

    public static final int certificate_detail_container=0x77050009;

    public static final int certificate_info_desc=0x7705000a;

    public static final int certificate_info_title=0x7705000b;

    public static final int certificate_logout_btn=0x7705000c;

    public static final int certificate_manager=0x7705000d;

    public static final int certificate_manager_title=0x7705000e;

    public static final int certificate_modify_password=0x7705000f;

    public static final int certificate_modify_password_title=0x77050010;

    public static final int certificate_name_edit=0x77050011;

    public static final int certificate_name_title=0x77050012;

    public static final int certificate_password_view=0x77050013;

    public static final int certificate_retrieve_btn=0x77050014;

    public static final int certificate_retrieve_password=0x77050015;

    public static final int certificate_retrieve_password_id=0x77050016;

    public static final int certificate_retrieve_password_name=0x77050017;

    public static final int certificate_retrieve_password_title=0x77050018;

    public static final int certificate_retrieve_verify_code=0x77050019;

    public static final int certificate_update_btn=0x7705001a;

    public static final int certificate_verify_code_btn=0x7705001b;

    public static final int certificate_verify_edit=0x7705001c;

    public static final int certificate_verify_password=0x7705001d;

    public static final int certificate_verify_password_title=0x7705001e;

    public static final int certificate_verify_title=0x7705001f;

    public static final int common_activity_back_iv=0x77050020;

    public static final int common_activity_title_ll=0x77050021;

    public static final int common_activity_title_tv=0x77050022;

    public static final int item_line=0x77050023;

    public static final int ivNumDelete=0x77050024;

    public static final int pass_input_1=0x77050025;

    public static final int pass_input_2=0x77050026;

    public static final int pass_input_3=0x77050027;

    public static final int pass_input_4=0x77050028;

    public static final int pass_input_5=0x77050029;

    public static final int pass_input_6=0x7705002a;

    public static final int password_input_layout=0x7705002b;

    public static final int password_manager=0x7705002c;

    public static final int password_manager_title=0x7705002d;

    public static final int tvNum0=0x7705002e;

    public static final int tvNum1=0x7705002f;

    public static final int tvNum2=0x77050030;

    public static final int tvNum3=0x77050031;

    public static final int tvNum4=0x77050032;

    public static final int tvNum5=0x77050033;

    public static final int tvNum6=0x77050034;

    public static final int tvNum7=0x77050035;

    public static final int tvNum8=0x77050036;

    public static final int tvNum9=0x77050037;

    public static final int tvNumDot=0x77050038;

    public static final int wm_bottom_dialog_cancel=0x77050039;

    public static final int wm_bottom_dialog_title_layout=0x7705003a;
  }

  public static final class drawable {
    private drawable() {}

    public static final int arrow_right=0x77040000;

    public static final int bottom_btn_selector=0x77040001;

    public static final int bottom_btn_shape=0x77040002;

    public static final int bottom_btn_shape_stroke=0x77040003;

    public static final int bottom_btn_shape_unable=0x77040004;

    public static final int ca_detail_bg_stroke=0x77040005;

    public static final int ca_detail_top_bg=0x77040006;

    public static final int ca_detail_top_title=0x77040007;

    public static final int ca_ic_black_back=0x77040008;

    public static final int common_bg_radius_8=0x77040009;

    public static final int common_gradient_bg_radius_8=0x7704000a;

    public static final int ddtl_arrow_right_dark=0x7704000b;

    public static final int dialog_bg_selector=0x7704000c;

    public static final int ic_arrow_back_black_24dp=0x7704000d;

    public static final int ic_arrow_back_white_24dp=0x7704000e;

    public static final int ic_launcher=0x7704000f;

    public static final int img_close=0x77040010;

    public static final int img_keyboard_delete=0x77040011;

    public static final int input_password_bg=0x77040012;

    public static final int selector_white_np=0x77040013;

    public static final int shape_line_setting_divider=0x77040014;

    public static final int share_to_time_line=0x77040015;

    public static final int share_to_weixin=0x77040016;

    public static final int share_topleft=0x77040017;

    public static final int wm_usage_layer_bg=0x77040018;
  }

  public static final class dimen {
    private dimen() {}

    public static final int dialog_button_height=0x77030000;

    public static final int font_size_32px=0x77030001;

    public static final int font_size_36px=0x77030002;

    public static final int font_size_42px=0x77030003;

    public static final int global_title_height=0x77030004;

    public static final int margin_size_25px=0x77030005;

    public static final int margin_size_30px=0x77030006;

    public static final int margin_size_54px=0x77030007;

    public static final int margin_size_72px=0x77030008;

    public static final int margin_size_85px=0x77030009;
  }

  public static final class color {
    private color() {}

    public static final int app_button_disable_color=0x77020000;

    public static final int app_color_auxiliary_text=0x77020001;

    public static final int app_color_global_division_line=0x77020002;

    public static final int app_color_important_text=0x77020003;

    public static final int app_color_stress_text=0x77020004;

    public static final int app_gray=0x77020005;

    public static final int app_page_bg=0x77020006;

    public static final int app_text_color=0x77020007;

    public static final int caption=0x77020008;

    public static final int division_block_bg=0x77020009;

    public static final int filter_item_checked=0x7702000a;

    public static final int global_blue=0x7702000b;

    public static final int global_line=0x7702000c;

    public static final int global_navbar_right_text=0x7702000d;

    public static final int global_text_color=0x7702000e;

    public static final int global_text_color_black=0x7702000f;

    public static final int global_white=0x77020010;

    public static final int separator_line=0x77020011;

    public static final int white=0x77020012;

    public static final int white_toolbar_title=0x77020013;
  }

  public static final class style {
    private style() {}

    public static final int Dialog=0x77080000;

    public static final int bottom_layer_theme=0x77080001;

    public static final int customDialog=0x77080002;

    public static final int dialog_content=0x77080003;

    public static final int dialog_negative=0x77080004;

    public static final int dialog_positive=0x77080005;

    public static final int dialog_title=0x77080006;

    public static final int h_line=0x77080007;

    public static final int style_bottom_sheet_anim=0x77080008;

    public static final int style_keyboard_num=0x77080009;

    public static final int style_page_arrow=0x7708000a;

    public static final int style_page_text=0x7708000b;

    public static final int style_pass_num=0x7708000c;

    public static final int style_retrieve_pass_edit=0x7708000d;

    public static final int style_retrieve_pass_title=0x7708000e;
  }

  public static final class anim {
    private anim() {}

    public static final int bottom_sheet_enter=0x77010000;

    public static final int bottom_sheet_exit=0x77010001;
  }
}
