package ugen.plugin.live;

/**
 * LiveFragment implements this and forwards each callback to JS as an event.
 */
public interface LiveListener {
    /**
     * 准备完成的回调方法
     */
    void onPrepared();

    /**
     * 发生错误的回调方法
     * @param errorCode int
     * @param errorMsg String
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 播放状态的回调
     * @param state int
     */
    void onStateChange(int state);
}
