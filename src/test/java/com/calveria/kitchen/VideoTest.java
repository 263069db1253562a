/*
 * Checks VideoModule.mergeVideo through the harness's call helper, which takes a module name, a
 * method name and a JSON argument array. The first test runs a merge and checks that the output is
 * named video.mp4. It then checks that a second merge rewrites the file instead of growing it, and
 * that each merged track lasts three times as long as the matching track of one.mp4 in the files
 * folder. The second test puts a directory where the output goes and expects the call to reject
 * with the code FileNotFoundException.
 */
package com.calveria.kitchen;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

public class VideoTest extends AppTest {
    @Test
    public void mergeJoinsTheThreeClipsIntoVideoMp4() throws Exception {
        String path = (String) call("VideoModule", "mergeVideo", "[[\"x.mp4\",\"y.mp4\"]]").value;
        assertEquals("video.mp4", new File(path).getName());
        long size = new File(path).length();
        // Appending 1000 zero bytes and then merging again shows whether the output is written
        // from scratch: the length must come back to the first size rather than grow by 1000.
        Files.write(Paths.get(path), new byte[1000], StandardOpenOption.APPEND);
        call("VideoModule", "mergeVideo", "[[]]");
        assertEquals(size, new File(path).length());
        try (IsoFile merged = new IsoFile(path); IsoFile clip = new IsoFile(new File(react.getFilesDir(), "one.mp4").getPath())) {
            List<TrackBox> tracks = merged.getMovieBox().getBoxes(TrackBox.class);
            assertEquals(2, tracks.size());
            for (TrackBox track : tracks) {
                String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                for (TrackBox clipTrack : clip.getMovieBox().getBoxes(TrackBox.class)) {
                    if (clipTrack.getMediaBox().getHandlerBox().getHandlerType().equals(handler)) {
                        // Merged and clip tracks are paired by handler type, so a video track is
                        // compared only with a video track and a sound track only with a sound
                        // track; each merged track must be three times as long, to within a
                        // millisecond.
                        assertEquals(3 * seconds(clipTrack), seconds(track), 0.001);
                    }
                }
            }
        }
    }

    @Test
    public void failedWriteRejects() throws Exception {
        // A directory named video.mp4 in the first DCIM external files folder sits where the merge
        // writes its output, so opening the file for writing fails.
        new File(ContextCompat.getExternalFilesDirs(react, Environment.DIRECTORY_DCIM)[0], "video.mp4").mkdirs();
        assertEquals("FileNotFoundException", call("VideoModule", "mergeVideo", "[[]]").code);
    }

    private static double seconds(TrackBox track) {
        // The media header gives duration in timescale units, so dividing gives seconds; for
        // example, 90000 units at a timescale of 30000 is 3.0 s.
        return (double) track.getMediaBox().getMediaHeaderBox().getDuration() / track.getMediaBox().getMediaHeaderBox().getTimescale();
    }
}
