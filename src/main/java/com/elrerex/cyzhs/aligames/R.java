package com.elrerex.cyzhs.aligames;

public final class R {
    public static final class color {
        public static final int colorAccent=0x7f010000;
        public static final int colorPrimary=0x7f010001;
        public static final int colorPrimaryDark=0x7f010002;
    }
    public static final class drawable {
        public static final int bg_loading_view=0x7f020000;
        public static final int sdk_init_loading=0x7f020001;
    }
    public static final class id {
        public static final int center=0x7f030000;
        public static final int exit=0x7f030001;
        public static final int iv_icon=0x7f030002;
        public static final int ll_content=0x7f030003;
        public static final int login=0x7f030004;
        public static final int logout=0x7f030005;
        public static final int pay=0x7f030006;
        public static final int tv_text=0x7f030007;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int loading_view=0x7f040001;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f050000;
        public static final int ic_launcher_round=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
