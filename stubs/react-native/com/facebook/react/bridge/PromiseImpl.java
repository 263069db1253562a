// Stand-in for React Native's Java side (the real bridge needs Android native libraries).
// The host's promise: it keeps how it was first settled, for the example and tests to read; later
// calls are ignored, as in React Native.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    public volatile boolean settled;
    public volatile Object value;
    public volatile String code;
    public volatile String message;

    @Override
    public synchronized void resolve(Object value) {
        if (settled) {
            return;
        }
        this.value = value;
        settled = true;
    }

    @Override
    public synchronized void reject(String code, String message) {
        if (settled) {
            return;
        }
        this.code = code;
        this.message = message;
        settled = true;
    }

    @Override
    public void reject(Throwable throwable) {
        // This stub uses the throwable's simple class name as the code, while React Native's
        // PromiseImpl uses its default code, EUNSPECIFIED, for this overload.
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
