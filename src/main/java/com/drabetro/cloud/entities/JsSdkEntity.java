package com.drabetro.cloud.entities;

/**
 * An answer to a web page: the bridge verb it answers and its data, sent as
 * {"method":..., "data":...} to mediaCloudCallback.
 */
public class JsSdkEntity<T> {

    private String method;
    private T data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
