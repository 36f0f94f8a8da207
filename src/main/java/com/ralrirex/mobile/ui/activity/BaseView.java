package com.ralrirex.mobile.ui.activity;

/**
 * A view that is handed its presenter; the views take it as Object and cast it themselves.
 */
public interface BaseView<T> {

    /**
     * Each view casts the presenter to its own presenter type.
     */
    void setPresenter(Object presenter);
}
