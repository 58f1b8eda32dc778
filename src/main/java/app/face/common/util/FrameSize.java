package app.face.common.util;

/**
 * Size of a camera frame after it is turned upright: the 640x480 preview rotated by 90 degrees.
 */
public class FrameSize {
    public static final int width = 480;
    public static final int height = 640;
}
