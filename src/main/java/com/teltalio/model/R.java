package com.teltalio.model;

public final class R {
	private R() {
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 0x7f100007;

		public static final int AppTheme = 0x7f100008;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f0f0024;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_launcher = 0x7f080190;
	}

}
