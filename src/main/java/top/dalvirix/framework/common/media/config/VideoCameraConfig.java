package top.dalvirix.framework.common.media.config;

/**
 * Options for VideoUtil.openVideoCamera, passed to the camera app as MediaStore extras.
 */
public class VideoCameraConfig {

    // 0 低质量，1 高质量
    public int quality;
    // 时长限制，秒
    public int timeLimit;
    // 大小限制，字节
    public long sizeLimit;
    public boolean fullScreen;
    public boolean finishOnCompletion;
}
