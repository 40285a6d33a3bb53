/*
 * Wraps the fuel-card backend endpoints for one context and request tag. Each method builds an
 * RrsHttp request with a fresh rpid from Utils.getUUID(), adds its own parameters, sends them as a
 * body, and hands the parsed success payload or the failure message to the caller's callback.
 * queryBalance is the only method that writes shared state: it saves driverid from its response
 * into SharedPrefsUtil. createQr, repeatQuery, the order-list queryList and queryDetail read that
 * value back, so a balance query must succeed first for them to send that driver id. createQr and
 * queryDetail perform through a LoadingCallback built with the context; the rest use
 * NormalCallback.
 */
package com.galdarix.rrs.yici.oil.model;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.rrs.http.LoadingCallback;
import com.galdarix.rrs.http.NormalCallback;
import com.galdarix.rrs.model.BaseModel;
import com.galdarix.rrs.model.NoneCallBack;
import com.galdarix.rrs.model.ToastCallBack;
import com.galdarix.rrs.utils.FastJsonUtil;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.common.SharedPrefsUtil;
import com.galdarix.rrs.yici.common.Utils;
import com.galdarix.rrs.yici.http.RrsHttp;
import com.galdarix.rrs.yici.oil.bean.ChannelInfo;
import com.galdarix.rrs.yici.oil.bean.OilInfo;
import com.galdarix.rrs.yici.oil.bean.OilListInfo;
import com.galdarix.rrs.yici.oil.bean.OilRecordInfo;
import com.galdarix.rrs.yici.oil.bean.OilTypeInfo;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class OilModel extends BaseModel {

    /**
     * BaseModel keeps the context and tag. Every request attaches the tag through
     * setTag(getTag()), and the context supplies the phone number and the LoadingCallback.
     */
    public OilModel(Context context, String tag) {
        setContext(context);
        setTag(tag);
    }

    /**
     * Sends the stored phone number as mobileid. On success, passes the response's balance field
     * to the callback as a string.
     */
    public void queryBalance(final NoneCallBack<String> callback) {
        new RrsHttp("http://itms.transport.example/transfer/cem/queryBalance")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID())
                .addParam("mobileid", SharedPreferencesUtils.getPhoneNum(getContext()))
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // Saves driverid before the callback runs, so any request the callback starts
                    // can already read it.
                    SharedPrefsUtil.getInstance().putString("driverid", FastJsonUtil.toString(response.succeed(), "driverid"));
                    String mBalance = FastJsonUtil.toString(response.succeed(), "balance");
                    callback.onSuccess(mBalance);
                } else {
                    // Failure reports code 0 with an empty message instead of response.failed(),
                    // unlike the other methods here.
                    callback.onFail(0, "");
                }
            }
        });
    }

    /**
     * The whole success body is parsed as a JSON list of ChannelInfo, with no wrapping key.
     */
    public void queryMreList(final NoneCallBack<List<ChannelInfo>> callBack) {
        new RrsHttp("http://itms.transport.example/transfer/cem/merListQuery")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID())
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    List<ChannelInfo> mList = FastJsonUtil.toList(response.succeed(), ChannelInfo.class);
                    callBack.onSuccess(mList);
                } else {
                    callBack.onFail(0, response.failed());
                }
            }
        });
    }

    /**
     * Same flow as queryMreList, but the body is parsed into OilTypeInfo items.
     */
    public void queryOil(final NoneCallBack<List<OilTypeInfo>> callback) {
        new RrsHttp("http://itms.transport.example/transfer/cem/skuCodeListQuery")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID())
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    List<OilTypeInfo> mList = FastJsonUtil.toList(response.succeed(), OilTypeInfo.class);
                    callback.onSuccess(mList);
                } else {
                    callback.onFail(0, response.failed());
                }
            }
        });
    }

    /**
     * Each optional filter is added only when non-empty, or non-zero for coordinates, so an
     * omitted filter is simply absent from the request.
     */
    public void queryList(String submerName, double lat, double lng, String sortType, String merid, String skuCode, String tagType, String ossCate, int page,
                          int pageSize, final NoneCallBack<List<OilInfo>> callback) {
        RrsHttp rrsHttp = new RrsHttp("http://itms.transport.example/transfer/cem/subList")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID());
        if (!TextUtils.isEmpty(submerName)) {
            rrsHttp.addParam("submerName", submerName);
        }
        // Zero means "no location", so lat 0.0 leaves the parameter out, and a real coordinate of
        // exactly 0 is never sent. lng below follows the same rule.
        if (lat != 0) {
            rrsHttp.addParam("lat", lat);
        }

        if (lng != 0) {
            rrsHttp.addParam("lng", lng);
        }

        if (!TextUtils.isEmpty(sortType)) {
            rrsHttp.addParam("sortType", sortType);
        }

        if (!TextUtils.isEmpty(merid)) {
            rrsHttp.addParam("merid", merid);
        }

        if (!TextUtils.isEmpty(skuCode)) {
            rrsHttp.addParam("skuCode", skuCode);
        }

        if (!TextUtils.isEmpty(tagType)) {
            rrsHttp.addParam("tagType", tagType);
        }

        if (!TextUtils.isEmpty(ossCate)) {
            rrsHttp.addParam("ossCate", ossCate);
        }

        // page and pageSize are sent on every call, unlike the filters above.
        rrsHttp.addParam("page", page)
                .addParam("pageSize", pageSize)
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // The list is read under the resultList key rather than from the body root as
                    // in queryMreList.
                    List<OilInfo> mList = FastJsonUtil.toList(response.succeed(), "resultList", OilInfo.class);
                    // This overload alone checks for a null callback; with null, the result is
                    // dropped instead of throwing.
                    if (callback != null) {
                        callback.onSuccess(mList);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(0, response.failed());
                    }
                }
            }
        });
    }

    /**
     * Sends the saved driverid with the station (submerId) and merchant (merId). The raw success
     * body is passed through unparsed.
     */
    public void createQr(String submerId, String merId, final NoneCallBack<String> callback) {
        new RrsHttp("http://itms.transport.example/transfer/cem/createQR")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID())
                .addParam("driverid", SharedPrefsUtil.getInstance().getString("driverid"))
                .addParam("submerid", submerId)
                .addParam("merid", merId)
                .body().perform(new LoadingCallback<String>(getContext()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    callback.onSuccess(response.succeed());
                } else {
                    callback.onFail(0, response.failed());
                }
            }
        });
    }

    /**
     * Looks up an order by orderid and merid for the saved driver. The raw success body is passed
     * through unparsed.
     */
    public void repeatQuery(String orderId, String merId, final NoneCallBack<String> callBack) {
        new RrsHttp("http://itms.transport.example/transfer/cem/repeatQuery")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID())
                .addParam("driverid", SharedPrefsUtil.getInstance().getString("driverid"))
                .addParam("merid", merId)
                .addParam("orderid", orderId)
                .body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    callBack.onSuccess(response.succeed());
                } else {
                    callBack.onFail(0, response.failed());
                }
            }
        });
    }

    /**
     * Pages through the saved driver's orders; orderState is an optional filter.
     */
    public void queryList(String orderState, int page, int pageSize, final NoneCallBack<List<OilListInfo>> callBack) {
        RrsHttp rrsHttp = new RrsHttp("http://itms.transport.example/transfer/cem/queryList")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID())
                .addParam("driverid", SharedPrefsUtil.getInstance().getString("driverid"))
                .addParam("page", page)
                .addParam("pageSize", pageSize);
        if (!TextUtils.isEmpty(orderState)) {
            // A non-empty orderState must parse as a decimal integer. For example, "2" is sent as
            // the number 2, while "all" throws NumberFormatException before any request is made.
            rrsHttp.addParam("orderstate", Integer.parseInt(orderState));
        }

        rrsHttp.body().perform(new NormalCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    List<OilListInfo> mList = FastJsonUtil.toList(response.succeed(), "resultList", OilListInfo.class);
                    callBack.onSuccess(mList);
                } else {
                    callBack.onFail(0, response.failed());
                }
            }
        });
    }

    /**
     * Parses the whole success body into one OilRecordInfo and reports through a ToastCallBack,
     * unlike the other methods.
     */
    public void queryDetail(String orderId, final ToastCallBack<OilRecordInfo> callBack) {
        new RrsHttp("http://itms.transport.example/transfer/cem/queryDetail")
                .setTag(getTag())
                .addParam("rpid", Utils.getUUID())
                .addParam("driverid", SharedPrefsUtil.getInstance().getString("driverid"))
                .addParam("orderid", orderId)
                .body().perform(new LoadingCallback<String>(getContext()) {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    OilRecordInfo mInfo = FastJsonUtil.toBean(response.succeed(), OilRecordInfo.class);
                    callBack.onSuccess(mInfo);
                } else {
                    callBack.onFail(0, response.failed());
                }
            }
        });
    }
}
