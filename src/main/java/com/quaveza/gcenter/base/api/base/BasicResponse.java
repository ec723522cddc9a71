package com.quaveza.gcenter.base.api.base;

/** The platform's answer: code 0 is success. */
public class BasicResponse<T> {
    /**
     * A code other than 0 still arrives through onSuccess, so the caller must check it.
     */
    public int code;
    public String message;
    public T data;
}
