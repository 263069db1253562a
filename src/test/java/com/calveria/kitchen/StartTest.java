/*
 * Checks start-up and the crash handler. MainActivity must be the current activity both for itself
 * and for the React context. Every listed native module must be registered under its own name,
 * FYLive must be the registered view manager, and the first JS call must run the kitchen app with
 * empty props. The second test shows that GNBUncatchExceptionHandler passes the throwable on to
 * the default handler that was installed before it was created.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.calveria.kitchen.ExceptionHandler.GNBUncatchExceptionHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ugen.plugin.live.FYLive;

public class StartTest extends AppTest {
    @Test
    public void appStartsWithEveryModuleAndViewManager() {
        assertSame(main.get(), MainActivity.getCurrentActivity());
        assertSame(main.get(), react.getCurrentActivity());
        for (String name : new String[]{"BaseNativePlugin", "GNBCacheTool", "MQTTPlugin", "GNBLogPlugin",
                "ChinaMobilePlugin", "VideoModule", "HotUpdatePlugin", "AliLiving", "PayPlugin"}) {
            assertNotNull(name, host.getNativeModule(name));
            // getName must match the lookup name, since JS reaches modules by that name.
            assertEquals(name, host.getNativeModule(name).getName());
        }
        assertEquals(FYLive.class, host.getViewManager("FYLive").getClass());
        assertEquals("AppRegistry.runApplication [\"kitchen\",{}]", jsCalls().get(0));
    }

    @Test
    public void uncaughtExceptionGoesOnToTheHandlerBefore() {
        List<Throwable> seen = new ArrayList<>();
        // Set before the handler is created, so it is the earlier handler that the crash must
        // reach, unchanged and exactly once.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e));
        RuntimeException crash = new RuntimeException("crash");
        new GNBUncatchExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), seen);
    }
}
