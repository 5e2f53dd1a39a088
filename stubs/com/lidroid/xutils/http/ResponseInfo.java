// Stand-in for xUtils 2's ResponseInfo: the result of an HttpUtils request (for a download, the file written).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
