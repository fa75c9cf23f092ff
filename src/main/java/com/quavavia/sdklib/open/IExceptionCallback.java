/*
 * Same parameters as Thread.UncaughtExceptionHandler.uncaughtException: the thread and the
 * throwable.
 */
package com.quavavia.sdklib.open;

/**
 * 异常监听回调接口
 */
public interface IExceptionCallback {
    void uncaughtException(Thread thread, Throwable throwable);
}
