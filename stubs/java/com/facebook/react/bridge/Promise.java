// Stand-in for React Native's Promise: how a native method hands its result back to the JavaScript caller, because the React Native runtime (native JS engine and bridge) is not rebuilt here.
package com.facebook.react.bridge;

public interface Promise {

	void resolve(Object value);

	void reject(String code, Throwable throwable);
}
