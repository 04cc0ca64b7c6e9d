// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.producer.VideoProducerDef (not in the served
// LiteAVSDK_TRTC 13.2 aar). Also holds the nested types the producer pieces in the tree name on served classes
// that the 13.2 aar no longer has (CaptureSourceInterface.SourceType, VideoEncoderDef.EncodeStrategy,
// VideoEncoderDef.VideoEncoderDataListener, GLConstants.ResolutionMode). Types only: nothing reads their values.
package com.tencent.liteav.videoproducer.producer;

public final class VideoProducerDef {
    private VideoProducerDef() {
    }

    public enum StreamType {
        STREAM_TYPE_BIG_VIDEO, STREAM_TYPE_SMALL_VIDEO, STREAM_TYPE_SUB_VIDEO
    }

    public enum CameraCaptureMode {
        AUTO, PERFORMANCE, HIGH_QUALITY, MANUAL
    }

    public enum GSensorMode {
        DISABLE, UI_AUTO_LAYOUT, UI_FIX_LAYOUT
    }

    public enum HomeOrientation {
        RIGHT, DOWN, LEFT, UP
    }

    public enum SourceType {
        NONE, CAMERA, SCREEN, CUSTOM
    }

    public enum EncodeStrategy {
        PREFER_HARDWARE, PREFER_SOFTWARE, USE_HARDWARE_ONLY, USE_SOFTWARE_ONLY
    }

    public enum ResolutionMode {
        LANDSCAPE, PORTRAIT
    }

    public interface VideoEncoderDataListener {
    }
}
