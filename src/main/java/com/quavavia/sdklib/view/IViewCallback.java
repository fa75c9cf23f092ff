package com.quavavia.sdklib.view;

/**
 * Results of a BaseView: tag is the view's type, type in onHandle the action asked for (3 close).
 */
public interface IViewCallback<T> {
    void onSuccess(String tag, T value);

    void onError(String tag, int errorCode, String message);

    void onHandle(String tag, int type);
}
