package ugen.plugin.videomerge;

/**
 * Callback that mergeVideos calls once the merged file has been written.
 */
public interface onMergeListener {
    void onComplete();
}
