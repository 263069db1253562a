/*
 * Checks GNBCacheTool storage, the login state derived from it, the app info read from the
 * manifest, and the JSON helpers. The get/set/remove calls and the safeStorageSave/safeStorageGet
 * calls read and write the same keys, and a missing key reads as the empty string. The last test
 * gives the parse helpers malformed input; they answer empty objects, arrays or maps instead of
 * throwing.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calveria.kitchen.Utils.GNBUtils;

import org.json.JSONObject;
import org.junit.Test;

public class StorageTest extends AppTest {
    /**
     * Unwraps the value that a call's promise resolved with.
     */
    private Object value(String module, String method, String args) throws Exception {
        return call(module, method, args).value;
    }

    @Test
    public void agreeFlagIsSavedReadAndRemoved() throws Exception {
        call("GNBCacheTool", "saveAgreeFlag", "[\"2.0\"]");
        assertEquals("2.0", value("GNBCacheTool", "getAgreeFlag", "[]"));
        call("GNBCacheTool", "removeAgreeFlag", "[]");
        // After removeAgreeFlag, the flag reads as the empty string, not null.
        assertEquals("", value("GNBCacheTool", "getAgreeFlag", "[]"));
    }

    @Test
    public void bothStorageCallPairsShareKeysAndAMissingKeyIsEmpty() throws Exception {
        assertEquals("", value("GNBCacheTool", "get", "[\"never\"]"));
        call("GNBCacheTool", "safeStorageSave", "[\"a\",\"1\"]");
        assertEquals("1", value("GNBCacheTool", "get", "[\"a\"]"));
        call("GNBCacheTool", "set", "[\"b\",\"2\"]");
        assertEquals("2", value("GNBCacheTool", "safeStorageGet", "[\"b\"]"));
        call("GNBCacheTool", "remove", "[\"b\"]");
        assertEquals("", value("GNBCacheTool", "safeStorageGet", "[\"b\"]"));
    }

    @Test
    public void loginStateFollowsTokenAndClearUser() throws Exception {
        call("BaseNativePlugin", "saveAccessToken", "[\"t1\"]");
        call("GNBCacheTool", "saveUser", "[\"{\\\"userId\\\":\\\"7\\\"}\"]");
        // isLogin answers "1" once a token and a user are saved, and the empty string after
        // clearUser.
        assertEquals("1", value("BaseNativePlugin", "isLogin", "[]"));
        assertEquals("{\"userId\":\"7\"}", value("GNBCacheTool", "getUser", "[]"));
        // REFRESH_TOKEN is stored with plain set, yet clearUser must remove it too.
        call("GNBCacheTool", "set", "[\"REFRESH_TOKEN\",\"r1\"]");
        call("GNBCacheTool", "clearUser", "[]");
        assertEquals("", value("BaseNativePlugin", "isLogin", "[]"));
        assertEquals("", value("GNBCacheTool", "getUser", "[]"));
        assertEquals("", value("GNBCacheTool", "get", "[\"REFRESH_TOKEN\"]"));
    }

    @Test
    public void appMessageComesFromTheManifest() throws Exception {
        assertEquals("{\"appName\":\"Kitchen\",\"verName\":\"1.0.0\"}",
                value("BaseNativePlugin", "getAppMessage", "[]").toString());
    }

    @Test
    public void jsonToReactConvertsNestedObjectsAndArrays() throws Exception {
        String json = "{\"a\":[1,{\"b\":2.5}],\"c\":{\"d\":true,\"e\":null},\"f\":\"s\"}";
        // Round trip: nested arrays and objects, a double, a boolean and null must print back as
        // the same JSON text, so key order and number form are kept.
        assertEquals(json, JsonConvert.jsonToReact(new JSONObject(json)).toString());
    }

    @Test
    public void parseHelpersGiveEmptyValuesOnMalformedInput() {
        assertEquals(0, GNBUtils.parseJSONString("{oops").length());
        assertEquals(0, GNBUtils.parseJSONArrString("[1,").length());
        assertTrue(GNBUtils.parseJSONStringToHashMap("not json").isEmpty());
        assertTrue(JsonConvert.parseJSONString("").isEmpty());
        // parseObject on empty input gives a bare Object instance rather than null.
        assertEquals(Object.class, GNBUtils.parseObject("").getClass());
    }
}
