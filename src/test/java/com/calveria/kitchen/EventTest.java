/*
 * Checks the JSON that the event classes produce and the names under which the two managers send
 * them to JS. ReactEventManager emits an event's toReactJSON form, {event, data}, under
 * bull_event. FYEventManager, obtained with the React context, emits under FY_EVENT with the event
 * name and the data map set on it. The second test reads payloads directly through toReactJSON and
 * formatToWritableMap, so field names and defaults are fixed there.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;

import com.calveria.kitchen.event.AppStateEvent;
import com.calveria.kitchen.event.CTACheckEvent;
import com.calveria.kitchen.event.DownloadEvent;
import com.calveria.kitchen.event.FYEvent;
import com.calveria.kitchen.event.FYEventManager;
import com.calveria.kitchen.event.GNEvent;
import com.calveria.kitchen.event.HomeStateEvent;
import com.calveria.kitchen.event.ReactEventManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;

public class EventTest extends AppTest {
    @Test
    public void managersEmitEventsUnderTheirNames() {
        AppStateEvent appState = new AppStateEvent();
        appState.setState(AppStateEvent.STATE_PAUSE);
        appState.setBundleName("shop");
        ReactEventManager.getInstance().sendEvent(appState);
        // The state constant is written as a lower-case string, for example STATE_PAUSE becomes
        // "pause". The bundle name sits beside it inside data.
        assertEquals("RCTDeviceEventEmitter.emit [\"bull_event\",{\"event\":\"APP_STATE\","
                + "\"data\":{\"state\":\"pause\",\"bundleName\":\"shop\"}}]", lastJSCall());
        FYEvent fy = new FYEvent("frame");
        WritableMap data = Arguments.createMap();
        data.putInt("n", 1);
        fy.setData(data);
        FYEventManager.getInstance(react).sendEvent(fy);
        assertEquals("RCTDeviceEventEmitter.emit [\"FY_EVENT\",{\"event\":\"frame\",\"data\":{\"n\":1}}]", lastJSCall());
    }

    @Test
    public void eventsGiveThePayloadsTheirCodeWrites() {
        HomeStateEvent home = new HomeStateEvent();
        home.setState(HomeStateEvent.STATE_BACKGROUND);
        // HomeStateEvent writes the same {event, data} shape under HOME_STATE; STATE_BACKGROUND is
        // written as "background".
        assertEquals("{\"event\":\"HOME_STATE\",\"data\":{\"state\":\"background\"}}", home.toReactJSON().toString());
        DownloadEvent download = new DownloadEvent();
        download.setUuid("u");
        download.setReceivedBytes(5);
        download.setTotalBytes(10);
        download.setAction(DownloadEvent.DownloadAction.UNZIP);
        // Fields that were never set still appear: globalProductId and version as 0. receivedBytes
        // is written as bytesWritten and totalBytes as contentLength, so 5 and 10 come out under
        // those keys. The action enum is written by its name.
        assertEquals("{\"uuid\":\"u\",\"bytesWritten\":5,\"globalProductId\":0,\"version\":0,\"contentLength\":10,"
                + "\"action\":\"UNZIP\"}", download.formatToWritableMap().toString());
        CTACheckEvent check = new CTACheckEvent();
        // A new CTACheckEvent reports passed as false until something sets it.
        assertEquals("{\"passed\":false}", check.formatToWritableMap().toString());
        // A GNEvent with no data set still sends an empty data object, never a missing one.
        assertEquals("{\"event\":\"sampleLogin\",\"data\":{}}", new GNEvent("sampleLogin").toReactJSON().toString());
    }
}
