package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class VideoTest extends AppTest {
    @Test
    public void mergeJoinsTheThreeClipsIntoVideoMp4() throws Exception {
        String path = (String) call("VideoModule", "mergeVideo", "[[\"x.mp4\",\"y.mp4\"]]").value;
        assertEquals("video.mp4", new File(path).getName());
        call("VideoModule", "mergeVideo", "[[]]");
        try (IsoFile merged = new IsoFile(path); IsoFile clip = new IsoFile(new File(react.getFilesDir(), "one.mp4").getPath())) {
            List<TrackBox> tracks = merged.getMovieBox().getBoxes(TrackBox.class);
            assertEquals(2, tracks.size());
            for (TrackBox track : tracks) {
                String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                for (TrackBox clipTrack : clip.getMovieBox().getBoxes(TrackBox.class)) {
                    if (clipTrack.getMediaBox().getHandlerBox().getHandlerType().equals(handler)) {
                        assertEquals(3 * seconds(clipTrack), seconds(track), 0.001);
                    }
                }
            }
        }
    }

    private static double seconds(TrackBox track) {
        return (double) track.getMediaBox().getMediaHeaderBox().getDuration() / track.getMediaBox().getMediaHeaderBox().getTimescale();
    }
}
