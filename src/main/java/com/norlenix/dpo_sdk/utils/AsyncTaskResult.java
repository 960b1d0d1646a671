package com.norlenix.dpo_sdk.utils;

/**
 * Result of one of DPOCartSDK's background tasks.
 */
public class AsyncTaskResult<T> {
    private final T result;

    public AsyncTaskResult(T result) {
        this.result = result;
    }
}
