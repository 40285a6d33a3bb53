/* Stand-in for xUtils' http.ResponseInfo: handed to onSuccess when a download is complete (the caller reads nothing from it), because no registry serves xUtils. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public ResponseInfo() {
    }
}
