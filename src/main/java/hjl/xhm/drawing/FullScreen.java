/*
 * Implemented by a screen that hides or restores its bars on request.
 */
package hjl.xhm.drawing;

/**
 * A screen that can hide or restore its own bars while a page shows a video full screen.
 */
public interface FullScreen {
    void setFullScreen(boolean pFullScreen);
}
