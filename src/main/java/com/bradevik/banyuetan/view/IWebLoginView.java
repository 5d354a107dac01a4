/*
 * Declares the web login's success callback, which carries the server's message.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

/**
 * Callback for the web login: the server's message on success.
 */
public interface IWebLoginView extends IBaseView {
    void webLoginSuccess(String message);
}
