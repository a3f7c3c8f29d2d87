package com.obsavo.wallpapersupport;

public final class R {
    private R() {}

    // String resources
    public static final class string {
        public static int app_name = 2131689503;

        private string() {}
    }

    // XML resources
    public static final class xml {
        public static int provider_paths = 2131886086;

        private xml() {}
    }
}
