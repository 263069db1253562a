// Stand-in for com.reactnative_multibundler (not served): a bundle exists where its file is on
// disk, at <files folder>/bundles/<name>/<version>/index.android.bundle.
package com.reactnative_multibundler;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;

public class BundlerManager {
    private final ReactApplicationContext mContext;

    private BundlerManager(ReactApplicationContext context) {
        mContext = context;
    }

    public static BundlerManager getInstance(ReactApplicationContext context) {
        return new BundlerManager(context);
    }

    public void checkBundleExists(String name, int version, Promise promise) {
        File bundle = new File(mContext.getFilesDir(), "bundles/" + name + "/" + version + "/index.android.bundle");
        promise.resolve(bundle.isFile());
    }
}
