package com.download.library;

public final class R {
    private R() {}

    public static final class xml {

        private xml() {}

        public static final int download_files_public = 2131886080;
    }

    public static final class string {

        private string() {}

        public static final int download_click_open = 2131689647;

        public static final int download_coming_soon_download = 2131689648;

        public static final int download_current_downloaded_length = 2131689649;

        public static final int download_current_downloading_progress = 2131689650;

        public static final int download_download_fail = 2131689651;

        public static final int download_file_download = 2131689652;

        public static final int download_paused = 2131689653;

        public static final int download_tips = 2131689654;

        public static final int download_trickter = 2131689655;
    }
}
