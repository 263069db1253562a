/*
 * Connects to an MQTT broker on a background thread, binds the stored account, and forwards broker
 * traffic to React Native JavaScript as "mqtt_event" emissions. doConnectMQTT drops any earlier
 * client and builds a new one from string resources and stored credentials. It installs the
 * callback and connects, then subscribes to the bind topic and publishes the bind request.
 * Incoming messages are sorted by topic into LISTENER_SUCCESS, LISTENER_UNBIND_SUCCESS or
 * LISTENER_TOPIC_MESSAGE events; connection loss or connect failure becomes LISTENER_ERROR.
 * mClient is the single connection shared by publish, subscribe, unsubscribe and disconnect.
 */
package com.calveria.kitchen.mqtt;

import android.text.TextUtils;
import android.util.Log;

import com.calveria.kitchen.GNBSafeStorage;
import com.calveria.kitchen.JsonConvert;
import com.calveria.kitchen.R;
import com.calveria.kitchen.Utils.GNBUtils;
import com.calveria.kitchen.event.ReactEventManager;
import com.calveria.kitchen.logHelper.LogHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

public class GNBMQTTClient {
    private String TAG = "GNBMQTTClient";

    /**
     * Instance handed out by getInstance; it is created on the first call, and the context passed
     * on later calls is ignored.
     */
    private static GNBMQTTClient mqttClient;
    private ReactApplicationContext mContext;
    private ReactEventManager mEventManger = ReactEventManager.getInstance();
    private MqttClient mClient;

    public GNBMQTTClient(ReactApplicationContext reactApplicationContext) {
        this.mContext = reactApplicationContext;
    }

    public static GNBMQTTClient getInstance(
            ReactApplicationContext mContext) {
        if (mqttClient == null)
            mqttClient = new GNBMQTTClient(mContext);
        return mqttClient;
    }

    /**
     * Paho's MqttClient blocks while connecting, so the work runs off the caller's thread; each
     * call starts a new thread and a new connection.
     */
    public void startListener() {
        new Thread
                (new Runnable() {
                    @Override
                    public void run() {
                        doConnectMQTT();
                    }
                }).start();
    }

    private void doConnectMQTT() {
        // 初始化配置
        if (this.mClient != null) {
            // The previous client is disconnected before reconnecting. If that disconnect throws,
            // the field stays set but is overwritten below.
            try {
                this.mClient.disconnect();
                this.mClient = null;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        String MQTT_BROKER = mContext.getString(R.string.MQTT_BROKER);
        String bind_topic =
                mContext.getString(R.string.TOPIC_BIND);

        String TOPIC_UNBIND =
                mContext.getString(R.string.TOPIC_UNBIND);
        String userId = MQTTHelper.getUserId(mContext);
        String clientId = MQTTHelper.getClientId(mContext);

        // getClientId returns "" when the app version or user id is missing; then no connection is
        // tried and JS gets LISTENER_ERROR.
        if (TextUtils.isEmpty(clientId)) {
            sendMqttConnectError();
            return;
        }

        try {
            String accessToken = GNBSafeStorage.load(mContext.getString(R.string.ACCESS_TOKEN), this.mContext);
            MemoryPersistence persistence = new MemoryPersistence();
            this.mClient = new MqttClient(MQTT_BROKER, clientId, persistence);
            MqttConnectOptions mOptions = new MqttConnectOptions();
            // The broker authenticates with the stored user id as user name and the stored access
            // token as password.
            mOptions.setUserName(userId);
            mOptions.setPassword(accessToken.toCharArray());

            // The callback is installed before connect, so that connection loss and messages
            // arriving right after connecting are delivered.
            this.mClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    LogHelper.write("connectionLost", "MQTT");
                    sendMqttConnectError();
                }

                @Override
                public void messageArrived(String topic,
                                           MqttMessage message) throws Exception {
                    byte[] payload = message.getPayload();
                    // Payload bytes are decoded with the platform default charset and passed to JS
                    // as the raw string.
                    String msg = new String(payload);
                    if (topic.equals(bind_topic)) {
                        WritableMap map = Arguments.createMap();
                        map.putString("event", "LISTENER_SUCCESS");
                        map.putString("message", msg);
                        // The bind reply reaches JS only when the "id" of its JSON payload equals the
                        // one that the last getPublishJSON call put into the request; otherwise it
                        // is dropped.
                        if (("msg_id_bind_" + MQTTHelper.getCur_messageId()).equals(GNBUtils.parseJSONString(msg).optString("id"))) {
                            sendEvent("mqtt_event", map);
                        }
                    } else if (topic.equals(TOPIC_UNBIND)) {
                        // The unbind reply's payload is not forwarded; JS only learns that an
                        // unbind reply arrived.
                        JSONObject unBindJsonString = new JSONObject();
                        try {
                            unBindJsonString.put("event", "LISTENER_UNBIND_SUCCESS");
                            LogHelper.write("MQTT recv unbind_reply", "MQTT");
                        } catch (JSONException e) {
                            //do nothing
                        }
                        sendEvent("mqtt_event", JsonConvert.jsonToReact(unBindJsonString));
                    } else {
                        // Any other subscribed topic is passed through with its message text.
                        WritableMap map = Arguments.createMap();
                        map.putString("event", "LISTENER_TOPIC_MESSAGE");
                        map.putString("message", msg);
                        sendEvent("mqtt_event", map);
                    }
                    Log.d(TAG, msg);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            // With a clean session the broker keeps no subscriptions between connections, so the
            // bind subscription is redone on every connect.
            mOptions.setCleanSession(true);
            this.mClient.connect(mOptions);
            invokeAccountBind();

        } catch (MqttException exception) {
            // Only client construction and connect failures reach this catch, since subscribe and
            // publish handle their own exceptions.
            Log.e(TAG, exception.toString());
            LogHelper.write("MqttException：" + exception.toString(), "MQTT");
            sendMqttConnectError();
        }
    }

    private void invokeAccountBind() {
        LogHelper.write("invokeAccountBind :", "MQTT");
        // Subscribing before publishing lets this client receive the bind reply. getPublishJSON
        // also stores the random id that messageArrived later matches.
        subscribedMqtt(mContext.getString(R.string.TOPIC_BIND));

        publishJson("/sys/app/up/account/bind", String.valueOf(MQTTHelper.getPublishJSON(this.mContext)));
    }

    /**
     * Unbinding here means disconnecting on a new thread; mClient itself is not cleared.
     */
    public void unbindAccount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        }).start();
    }

    // mqtt message publish
    public void publishJson(String topic, String json) {
        // Empty or null json is skipped, as is any call before a client exists. Messages go at QoS
        // 0: at most once, with no retry.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        MqttMessage message = new MqttMessage(json.getBytes());
        message.setQos(0);
        try {
            if (this.mClient != null) {
                this.mClient.publish(topic, message);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // mqtt message subscribe
    public void subscribedMqtt(String topic) {
        try {
            this.mClient.subscribe(topic, 0);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // mqtt message unsubscribe
    public void unsubscribedMqtt(String topic) {
        try {
            this.mClient.unsubscribe(topic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // mqtt client disconnect
    private void disconnect() {
        try {
            if (this.mClient != null) {
                this.mClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // Mqtt connect/disconnect error
    public void sendMqttConnectError() {
        // JS receives only the event name, with no cause attached.
        JSONObject params = new JSONObject();
        try {
            params.put("event", "LISTENER_ERROR");
            sendEvent("mqtt_event", JsonConvert.jsonToReact(params));

        } catch (JSONException ignored) {

        }
    }

    /**
     * Both overloads emit through React Native's device event emitter, where JS listeners
     * subscribe by event name; one sends a string and the other a map.
     */
    private void sendEvent(String eventName, String params) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    private void sendEvent(String eventName, WritableMap params) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }


}
