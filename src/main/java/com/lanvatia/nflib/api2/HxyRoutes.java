package com.lanvatia.nflib.api2;

/**
 * The sections of the 红星云 portal (红星视频, 荐读, 悦听, 直播讲堂), by their paths on the site.
 */
public class HxyRoutes {
    public static class Paths {
        public static final String VIDEO = "hxy/video";
        public static final String READ = "hxy/read";
        public static final String LISTEN = "hxy/listen";
        public static final String LECTURE = "hxy/lecture";
    }
}
