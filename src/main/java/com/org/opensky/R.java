package com.org.opensky;

public final class R {
	private R() {
	}

	public static final class anim {
		public static final int help_view_in = 2130771997;
		public static final int help_view_int_out = 2130771998;
		public static final int help_view_out = 2130771999;

		private anim() {
		}
	}

	public static final class color {
		public static final int balck = 2131034145;
		public static final int home_bottom_menu_background = 2131034204;
		public static final int red = 2131034310;
		public static final int title = 2131034330;
		public static final int white = 2131034353;

		private color() {
		}
	}

	public static final class dimen {
		public static final int default_height = 2131099735;
		public static final int default_spacing = 2131099736;
		public static final int default_spacing2 = 2131099737;
		public static final int default_text_size12 = 2131099738;
		public static final int default_text_size14 = 2131099739;
		public static final int default_text_size18 = 2131099740;
		public static final int default_text_size22 = 2131099741;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int back_normal = 2131165284;
		public static final int back_press = 2131165285;
		public static final int ic_launcher = 2131165388;
		public static final int laugh = 2131165439;
		public static final int placeholder = 2131165571;
		public static final int shopping_cart_normal = 2131165613;
		public static final int shopping_cart_press = 2131165614;
		public static final int title_left_background = 2131165797;
		public static final int title_right_background = 2131165798;

		private drawable() {
		}
	}

	public static final class id {
		public static final int all_view = 2131230797;
		public static final int help_image = 2131231134;
		public static final int help_text = 2131231135;
		public static final int help_view = 2131231136;
		public static final int title_centerText = 2131231685;
		public static final int title_leftBtn = 2131231686;
		public static final int title_relativeLayout = 2131231687;
		public static final int title_rightBtn = 2131231688;

		private id() {
		}
	}

	public static final class layout {
		public static final int help_view = 2131427496;
		public static final int title = 2131427597;

		private layout() {
		}
	}

	public static final class string {
		public static final int app_name = 2131689547;
		public static final int generic_error = 2131689620;
		public static final int generic_server_down = 2131689621;
		public static final int volley_error_network = 2131689944;
		public static final int volley_error_noConnection = 2131689945;
		public static final int volley_error_parse = 2131689946;
		public static final int volley_error_timeout = 2131689947;

		private string() {
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 2131755016;
		public static final int DayTheme = 2131755214;
		public static final int NightTheme = 2131755218;

		private style() {
		}
	}
}
