/* Stand-in for Kalle's simple.Callback: request events, all delivered on the main thread; the succeed/failed types come from the subclass's type arguments, because no registry serves Kalle. */
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class Callback<S, F> {

    public Type getSucceed() {
        return typeArgument(0);
    }

    public Type getFailed() {
        return typeArgument(1);
    }

    private Type typeArgument(int index) {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[index];
    }

    public abstract void onStart();

    public abstract void onResponse(SimpleResponse<S, F> response);

    public abstract void onException(Exception e);

    public abstract void onCancel();

    public abstract void onEnd();
}
