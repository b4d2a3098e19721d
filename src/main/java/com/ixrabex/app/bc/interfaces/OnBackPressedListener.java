/*
 * Callback contract with a single no-argument back-press handler.
 */
package com.ixrabex.app.bc.interfaces;

public interface OnBackPressedListener {
    public void onBackPressed();
}
