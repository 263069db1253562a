/*
 * Checks MQTTPlugin's account bind against a broker. The test's own MqttClient acts as the
 * backend: it collects bind requests from /sys/app/up/account/bind and answers on the TOPIC_BIND
 * topic. Before each test a user with id 7 and the access token tok are saved, and the bind
 * request must carry both. Broker delivery runs on the client's threads, so results are polled for
 * instead of read at once.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Needs the MQTT broker on 127.0.0.1:1883 (.ci/run starts it); the test answers binds itself. */
public class MqttTest extends AppTest {
    /**
     * Filled on the MQTT callback thread and read on the test thread, so it uses a copy-on-write
     * list.
     */
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private MqttClient backend;

    @Before
    public void startBackend() throws Exception {
        backend = new MqttClient(react.getString(R.string.MQTT_BROKER), "test-backend", new MemoryPersistence());
        backend.connect();
        backend.subscribe("/sys/app/up/account/bind", (topic, message) -> requests.add(new JSONObject(new String(message.getPayload()))));
        call("GNBCacheTool", "saveUser", "[\"{\\\"userId\\\":\\\"7\\\"}\"]");
        call("BaseNativePlugin", "saveAccessToken", "[\"tok\"]");
    }

    @After
    public void stopBackend() throws Exception {
        backend.disconnect();
    }

    private List<String> mqttEvents(int atLeast) throws InterruptedException {
        List<String> events = List.of();
        // Polls up to 60 times, 50 ms apart, about 3 s in all, and stops as soon as atLeast
        // mqtt_event calls are seen. It returns whatever is there at the end, so asking for more
        // than can arrive proves that no extra event came.
        for (int i = 0; i < 60 && events.size() < atLeast; i++) {
            Thread.sleep(50);
            events = jsCalls().stream().filter(c -> c.contains("mqtt_event")).collect(Collectors.toList());
        }
        return events;
    }

    private JSONObject startAndAwaitRequest() throws Exception {
        call("MQTTPlugin", "startListener", "[]");
        // Same 3 s poll. requests.get(0) throws if no request arrived in time.
        for (int i = 0; i < 60 && requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return requests.get(0);
    }

    private void reply(String id) throws Exception {
        // Published with QoS 0 and not retained, so only clients subscribed at that moment receive
        // the reply.
        backend.publish(react.getString(R.string.TOPIC_BIND), ("{\"id\":\"" + id + "\",\"code\":200}").getBytes(), 0, false);
    }

    @Test
    public void bindReplyReachesJavaScriptUntilUnbind() throws Exception {
        JSONObject request = startAndAwaitRequest();
        assertEquals("ANDROID@1.0.0@7", request.getJSONObject("request").getString("clientId"));
        assertEquals("7", request.getJSONObject("request").getString("userId"));
        assertEquals("tok", request.getJSONObject("params").getString("token"));
        reply(request.getString("id"));
        // JS receives the reply JSON as an escaped string in the message field of the
        // LISTENER_SUCCESS event.
        String reply = "{\\\"id\\\":\\\"" + request.getString("id") + "\\\",\\\"code\\\":200}";
        assertEquals(List.of("RCTDeviceEventEmitter.emit [\"mqtt_event\",{\"event\":\"LISTENER_SUCCESS\",\"message\":\""
                + reply + "\"}]"), mqttEvents(1));
        // After unbindAccount, a second reply with the same id must not reach JS, so waiting for
        // two events still finds one.
        call("MQTTPlugin", "unbindAccount", "[]");
        Thread.sleep(500);
        reply(request.getString("id"));
        assertEquals(1, mqttEvents(2).size());
    }

    @Test
    public void replyWithAnotherIdIsDropped() throws Exception {
        JSONObject request = startAndAwaitRequest();
        // A reply whose id differs from the request's is dropped. Only the matching reply becomes
        // an event.
        reply("msg_id_bind_x");
        reply(request.getString("id"));
        List<String> events = mqttEvents(2);
        assertEquals(1, events.size());
        assertTrue(events.get(0).contains(request.getString("id")));
    }

    @Test
    public void missingUserIdGivesListenerError() throws Exception {
        // Overwriting the saved user with an empty userId makes startListener emit LISTENER_ERROR.
        call("GNBCacheTool", "saveUser", "[\"{\\\"userId\\\":\\\"\\\"}\"]");
        call("MQTTPlugin", "startListener", "[]");
        assertEquals(List.of("RCTDeviceEventEmitter.emit [\"mqtt_event\",{\"event\":\"LISTENER_ERROR\"}]"), mqttEvents(1));
    }
}
