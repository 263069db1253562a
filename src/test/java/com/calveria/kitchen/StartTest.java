package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import ugen.plugin.live.FYLive;

public class StartTest extends AppTest {
    @Test
    public void appStartsWithEveryModuleAndViewManager() {
        assertSame(main.get(), MainActivity.getCurrentActivity());
        assertSame(main.get(), react.getCurrentActivity());
        for (String name : new String[]{"BaseNativePlugin", "GNBCacheTool", "MQTTPlugin", "GNBLogPlugin",
                "ChinaMobilePlugin", "VideoModule", "HotUpdatePlugin", "AliLiving", "PayPlugin"}) {
            assertNotNull(name, host.getNativeModule(name));
            assertEquals(name, host.getNativeModule(name).getName());
        }
        assertEquals(FYLive.class, host.getViewManager("FYLive").getClass());
        assertEquals("AppRegistry.runApplication [\"kitchen\",{}]", jsCalls().get(0));
    }
}
