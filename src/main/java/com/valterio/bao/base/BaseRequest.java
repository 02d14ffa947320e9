package com.valterio.bao.base;

/** The envelope of every API request: jdata is this object as JSON. */
public class BaseRequest<T> {
    private final T data;

    public BaseRequest(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
