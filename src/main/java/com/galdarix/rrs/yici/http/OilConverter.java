/*
 * Parses a JSON response string and keeps either its "data" field as the success value or its
 * "msg" field as the failure value. Which one it keeps depends on whether "code" equals 200.
 */
package com.galdarix.rrs.yici.http;

import com.galdarix.rrs.http.JsonConverter;
import com.galdarix.rrs.utils.FastJsonUtil;

public class OilConverter<S, F> extends JsonConverter {
    S success;
    F failed;
    String json;

    @Override
    protected void setJson(String json) {
        this.json = json;
        // Parsing happens here, so getSuccess and getFailed return null until setJson has run.
        Converter();
    }

    @SuppressWarnings("unchecked")
    private void Converter() {
        int code = FastJsonUtil.toInt(json, "code");

        // Only one of the two fields is assigned per parse. The other keeps its earlier value,
        // which is null on a fresh instance.
        if (code == 200) {
            success = (S) FastJsonUtil.toString(json, "data");

        } else {
            failed = (F) FastJsonUtil.toString(json, "msg");
        }
    }


    @Override
    protected S getSuccess() {
        return success;
    }

    @Override
    protected F getFailed() {
        return failed;
    }
}
