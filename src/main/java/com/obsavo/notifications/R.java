package com.obsavo.notifications;

public final class R {
    private R() {}

    // String resources
    public static final class string {
        public static int app_name = 2131689503;

        private string() {}
    }
}
