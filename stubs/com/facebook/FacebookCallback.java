/*
 * Stand-in for the sign-in library's result callback (a sign-in service is not rebuilt here).
 */
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
