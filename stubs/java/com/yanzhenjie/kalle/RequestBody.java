/* Stand-in for Kalle's RequestBody: what a POST writes (JsonBody, FormBody), because no registry serves Kalle. */
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {

    String contentType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
