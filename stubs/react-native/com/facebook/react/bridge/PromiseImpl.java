// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// The host's promise: it keeps how it was settled, for the example and tests to read.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    public volatile boolean settled;
    public volatile Object value;
    public volatile String code;
    public volatile String message;

    @Override
    public void resolve(Object value) {
        this.value = value;
        settled = true;
    }

    @Override
    public void reject(String code, String message) {
        this.code = code;
        this.message = message;
        settled = true;
    }

    @Override
    public void reject(Throwable throwable) {
        reject(throwable.getClass().getSimpleName(), throwable.getMessage());
    }

    @Override
    public String toString() {
        if (!settled) {
            return "pending";
        }
        return code == null ? "resolve " + ReactContext.toJson(value) : "reject " + code + " " + message;
    }
}
