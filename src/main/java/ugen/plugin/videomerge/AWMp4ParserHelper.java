/*
 * Joins several MP4 files into one file and copies bundled app assets into internal storage so
 * they get real file paths. mergeVideos loads each path with mp4parser, sorts tracks by handler
 * type, joins same-type tracks end to end, writes the result, then calls the listener on the same
 * thread before returning. copyAssetGetFilePath returns a path, or null on any I/O failure.
 * VideoModule passes the copied paths into mergeVideos.
 */
package ugen.plugin.videomerge;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.calveria.kitchen.MainApplication;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AWMp4ParserHelper {
    private static final String TAG = AWMp4ParserHelper.class.getSimpleName();
    private static final String PREFIX_AUDIO_HANDLER = "soun";
    private static final String PREFIX_VIDEO_HANDLER = "vide";
    public static void mergeVideos(List<String> inMovies, String outMovie, onMergeListener listener) throws IOException {
        // Build a Movie for each input file, then append all audio tracks and all video tracks in order
        List<Movie> inputMovies = new ArrayList<Movie>();
        for (String tmpMovie: inMovies) {
            inputMovies.add(MovieCreator.build(tmpMovie));
        }
        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();
        for (Movie m : inputMovies) {
            for (Track t : m.getTracks()) {
                // Tracks whose handler is neither "soun" nor "vide", such as text or hint tracks,
                // fall through both checks and are left out of the output.
                if (PREFIX_AUDIO_HANDLER.equals(t.getHandler())) {
                    audioTracks.add(t);
                }
                if (PREFIX_VIDEO_HANDLER.equals(t.getHandler())) {
                    videoTracks.add(t);
                }
            }

        }
        Movie outputMovie = new Movie();

        // An empty list never reaches AppendTrack, so inputs with no audio give an output holding
        // only the video track.
        if (audioTracks.size() > 0) {
            Track[] arr = audioTracks.toArray(new Track[audioTracks.size()]);
            // AppendTrack plays its tracks back to back in list order, so three clips of 5 s each
            // give one 15 s audio track.
            outputMovie.addTrack(new AppendTrack(arr));
        }
        if (videoTracks.size() > 0) {
            Track[] arr = videoTracks.toArray(new Track[videoTracks.size()]);
            outputMovie.addTrack(new AppendTrack(arr));
        }
        Container outputFile = new DefaultMp4Builder().build(outputMovie);
        // A file already at outMovie is cut to the new container's length.
        try (FileChannel channel = new FileOutputStream(outMovie).getChannel()) {
            outputFile.writeContainer(channel);
        }
        // Reached only after the write succeeds; any exception above skips the callback and goes
        // to the caller instead.
        listener.onComplete();
    }

    public static String copyAssetGetFilePath(String asset) {
        try {
            File filesDir = MainApplication.application.getFilesDir();
            if (!filesDir.exists())
                filesDir.mkdirs();
            File outFile = new File(filesDir, asset);

            String outPath = outFile.getAbsolutePath();
            Log.i(TAG, "outFile is " + outPath);
            // An existing file is not skipped: the stream below reopens it and overwrites it on
            // every call.
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    Log.e(TAG, "outFile not exist!(" + outPath + ")");
                    return null;
                }
            }
            // A missing asset makes open throw FileNotFoundException, which is an IOException, so
            // the method logs it and returns null.
            try (InputStream inputStream = MainApplication.application.getAssets().open(asset);
                 FileOutputStream outputStream = new FileOutputStream(outFile)) {
                int length = -1;
                byte[] buf = new byte[1024];
                while ((length = inputStream.read(buf)) != -1) {
                    // Only the bytes just read are written, so a last chunk shorter than 1024
                    // bytes leaves no stale buffer bytes in the copy.
                    outputStream.write(buf, 0, length);
                }
                outputStream.flush();
            }
            return outFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
