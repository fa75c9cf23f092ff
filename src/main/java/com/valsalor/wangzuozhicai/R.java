package com.valsalor.wangzuozhicai;

public final class R {
	public static final class anim {
		public static final int llsdk_view_hide = 0x7f040000;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int llsdk_color_black = 0x7f050001;
		public static final int llsdk_color_blue = 0x7f050005;
		public static final int llsdk_color_gary = 0x7f050004;
		public static final int llsdk_color_green = 0x7f050003;
		public static final int llsdk_color_red = 0x7f050002;
		public static final int llsdk_color_white = 0x7f050000;
	}
	public static final class drawable {
		public static final int icon = 0x7f020000;
		public static final int llsdk_bg_gary_no_top = 0x7f020001;
		public static final int llsdk_bg_gary_nor = 0x7f020002;
		public static final int llsdk_bg_gray_border = 0x7f020003;
		public static final int llsdk_bg_green_border = 0x7f020004;
		public static final int llsdk_bg_nor = 0x7f020005;
		public static final int llsdk_bg_white_nor = 0x7f020006;
		public static final int llsdk_ic_back = 0x7f020007;
		public static final int llsdk_ic_back2 = 0x7f020008;
		public static final int llsdk_ic_back_big_left = 0x7f020009;
		public static final int llsdk_ic_back_big_right = 0x7f02000a;
		public static final int llsdk_ic_close = 0x7f02000b;
		public static final int llsdk_ic_delete = 0x7f02000c;
		public static final int llsdk_ic_down = 0x7f02000d;
		public static final int llsdk_ic_forget_pwd_nor = 0x7f02000e;
		public static final int llsdk_ic_forget_pwd_pre = 0x7f02000f;
		public static final int llsdk_ic_logo = 0x7f020010;
		public static final int llsdk_line_blue = 0x7f020011;
		public static final int llsdk_selector_btn = 0x7f020012;
		public static final int llsdk_selector_forget_pwd = 0x7f020013;
		public static final int llsdk_shape_blue = 0x7f020014;
		public static final int llsdk_shape_gray_input = 0x7f020015;
	}
	public static final class id {
		public static final int ll_change_btn = 0x7f080007;
		public static final int ll_close_iv = 0x7f080009;
		public static final int ll_commit_btn = 0x7f080022;
		public static final int ll_dialog_logo = 0x7f080008;
		public static final int ll_dialog_tv = 0x7f08000a;
		public static final int ll_down_iv = 0x7f08000e;
		public static final int ll_floating_iv = 0x7f080004;
		public static final int ll_forget_pwd_btn = 0x7f080011;
		public static final int ll_get_verify_num = 0x7f080020;
		public static final int ll_id_number_et = 0x7f080002;
		public static final int ll_list_rl = 0x7f080015;
		public static final int ll_login_btn = 0x7f080014;
		public static final int ll_name_et = 0x7f080001;
		public static final int ll_new_pwd_et = 0x7f080005;
		public static final int ll_notice_tv = 0x7f08000c;
		public static final int ll_password_again_et = 0x7f08001d;
		public static final int ll_password_et = 0x7f080012;
		public static final int ll_password_et_rl = 0x7f080010;
		public static final int ll_pay_account = 0x7f080018;
		public static final int ll_pay_left = 0x7f08001a;
		public static final int ll_pay_lv = 0x7f08001b;
		public static final int ll_pay_money = 0x7f080019;
		public static final int ll_pay_name = 0x7f080017;
		public static final int ll_pay_right = 0x7f08001c;
		public static final int ll_phone_et = 0x7f080023;
		public static final int ll_phone_root_rl = 0x7f08001f;
		public static final int ll_quick_register_btn = 0x7f08000b;
		public static final int ll_register_btn = 0x7f080013;
		public static final int ll_submit_btn = 0x7f080003;
		public static final int ll_submit_new_pwd_et = 0x7f080006;
		public static final int ll_terms_btn = 0x7f08001e;
		public static final int ll_title = 0x7f080000;
		public static final int ll_user_list = 0x7f080016;
		public static final int ll_username_et = 0x7f08000f;
		public static final int ll_username_et_rl = 0x7f08000d;
		public static final int ll_verify_num_et = 0x7f080021;
	}
	public static final class layout {
		public static final int llsdk_auth_view = 0x7f030000;
		public static final int llsdk_floating_view = 0x7f030001;
		public static final int llsdk_forget_view = 0x7f030002;
		public static final int llsdk_include_title = 0x7f030003;
		public static final int llsdk_login_view = 0x7f030004;
		public static final int llsdk_pay_view = 0x7f030005;
		public static final int llsdk_register_view = 0x7f030006;
		public static final int llsdk_terms_view = 0x7f030007;
		public static final int llsdk_verify_change_view = 0x7f030008;
		public static final int llsdk_verify_view = 0x7f030009;
	}
	public static final class string {
		public static final int app_name = 0x7f060020;
		public static final int llsdk_account = 0x7f060001;
		public static final int llsdk_account_three = 0x7f06000a;
		public static final int llsdk_account_two = 0x7f060008;
		public static final int llsdk_auth = 0x7f060016;
		public static final int llsdk_auth_tip = 0x7f060017;
		public static final int llsdk_bind_phone = 0x7f06000f;
		public static final int llsdk_bind_phone_tip = 0x7f060013;
		public static final int llsdk_confirm = 0x7f060015;
		public static final int llsdk_confirm_pwd = 0x7f06000d;
		public static final int llsdk_forget_pwd = 0x7f060000;
		public static final int llsdk_get_verify_num = 0x7f06000c;
		public static final int llsdk_idcard = 0x7f06001a;
		public static final int llsdk_login = 0x7f060003;
		public static final int llsdk_login2 = 0x7f060004;
		public static final int llsdk_new_pwd = 0x7f060014;
		public static final int llsdk_phone_two = 0x7f060010;
		public static final int llsdk_phone_two2 = 0x7f060011;
		public static final int llsdk_pwd = 0x7f060002;
		public static final int llsdk_pwd_two = 0x7f060009;
		public static final int llsdk_quick_register = 0x7f060007;
		public static final int llsdk_read_terms = 0x7f06000e;
		public static final int llsdk_realname = 0x7f060018;
		public static final int llsdk_realname2 = 0x7f060019;
		public static final int llsdk_register = 0x7f060005;
		public static final int llsdk_register2 = 0x7f060006;
		public static final int llsdk_rule_tip_five = 0x7f06001f;
		public static final int llsdk_rule_tip_four = 0x7f06001e;
		public static final int llsdk_rule_tip_one = 0x7f06001b;
		public static final int llsdk_rule_tip_three = 0x7f06001d;
		public static final int llsdk_rule_tip_two = 0x7f06001c;
		public static final int llsdk_submit = 0x7f060012;
		public static final int llsdk_verify_num = 0x7f06000b;
	}
	public static final class style {
		public static final int llsdk_btn = 0x7f070003;
		public static final int llsdk_dialog = 0x7f070000;
		public static final int llsdk_edit_et = 0x7f070002;
		public static final int llsdk_edit_tv = 0x7f070001;
	}
}
