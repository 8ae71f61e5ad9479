/*
 * Static relay holding one registered FullScreen; only the latest registration receives
 * doFullScreen calls, so setFullScreen must run first.
 */
package hjl.xhm.drawing;

/**
 * Hands a page's full-screen state to the screen that registered itself.
 */
public class FullScreenUtil {

    private static FullScreen sFullScreen;

    public static void setFullScreen(FullScreen pFullScreen) {
        sFullScreen = pFullScreen;
    }

    public static void doFullScreen(boolean pFullScreen) {
        sFullScreen.setFullScreen(pFullScreen);
    }
}
