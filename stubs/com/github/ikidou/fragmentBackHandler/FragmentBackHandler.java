/*
 * Stand-in for the fragment Back-handling library's interface, which no registry here serves.
 */
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {

    /**
     * True when the fragment handled the Back press.
     */
    boolean onBackPressed();
}
