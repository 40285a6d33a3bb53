/* Stand-in for xUtils' http.HttpHandler: the handle download() returns for the download it started, because no registry serves xUtils. */
package com.lidroid.xutils.http;

public final class HttpHandler<T> {

    public HttpHandler() {
    }
}
