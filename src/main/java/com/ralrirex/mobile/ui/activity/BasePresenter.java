package com.ralrirex.mobile.ui.activity;

/**
 * A presenter that fills its view once the view is ready.
 */
public interface BasePresenter {

    /**
     * Called when the view is ready to be filled.
     */
    void start();
}
