/*
 * Drives the bundle calls of BaseNativePlugin through the inherited call helper and checks their
 * effects on activities, intent extras, files and the recorded JS calls. openBundle stacks
 * CustomerActivity screens above the running MainActivity held in main. checkBundleExists looks
 * for a file under the app's files directory. getAlreadyBackground follows whether every started
 * activity has stopped.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

public class BundleTest extends AppTest {
    @Test
    public void openBundleStacksScreensThatPopToRootFinishes() throws Exception {
        // The third argument is a JSON string inside a JSON array, so its quotes are escaped
        // twice, once for Java and once for the array. The runApplication check on the next lines
        // shows it reaches JS as a parsed object, {"id":1}, beside the bundle name.
        call("BaseNativePlugin", "openBundle", "[\"shop\",3,\"{\\\"id\\\":1}\"]");
        CustomerActivity first = startNext();
        assertEquals("shop", first.getIntent().getStringExtra(CustomerActivity.BUNDLE_NAME));
        assertEquals(3, first.getIntent().getIntExtra(CustomerActivity.BUNDLE_VERSION, 0));
        assertEquals("AppRegistry.runApplication [\"shop\",{\"id\":1}]", lastJSCall());
        call("BaseNativePlugin", "openBundle", "[\"cart\",1,\"{}\"]");
        CustomerActivity second = startNext();
        // popToRootBundle must finish every CustomerActivity stacked by openBundle, here both
        // first and second, while MainActivity keeps running.
        call("BaseNativePlugin", "popToRootBundle", "[]");
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void checkBundleExistsLooksForTheBundleFile() throws Exception {
        assertEquals(false, call("BaseNativePlugin", "checkBundleExists", "[\"shop\",3]").value);
        // The expected layout is bundles/<name>/<version>/index.android.bundle under getFilesDir.
        // An empty file is enough to flip the answer to true, so only the file's existence counts
        // and not its content.
        File bundle = new File(react.getFilesDir(), "bundles/shop/3/index.android.bundle");
        bundle.getParentFile().mkdirs();
        bundle.createNewFile();
        assertEquals(true, call("BaseNativePlugin", "checkBundleExists", "[\"shop\",3]").value);
    }

    @Test
    public void backgroundOnceEveryStartedActivityStopped() throws Exception {
        assertEquals(false, call("BaseNativePlugin", "getAlreadyBackground", "[]").value);
        // Pausing and stopping the only started activity is what makes the app count as in the
        // background.
        main.pause().stop();
        assertEquals(true, call("BaseNativePlugin", "getAlreadyBackground", "[]").value);
    }
}
