// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.producer.VideoProducer (capture/encode pipeline;
// not in the served LiteAVSDK_TRTC 13.2 aar). Only the handlers the producer tasks in the tree post; they do nothing.
package com.tencent.liteav.videoproducer.producer;

import android.graphics.Bitmap;

import com.tencent.liteav.base.util.Rotation;
import com.tencent.liteav.videobase.videobase.DisplayTarget;
import com.tencent.liteav.videoproducer.capture.CaptureSourceInterface;
import com.tencent.liteav.videoproducer.encoder.VideoEncodeParams;

import java.util.List;

public class VideoProducer {
    public static void handleProducerTask(VideoProducer producer) {
    }

    public static void handleReleaseProducer(VideoProducer producer) {
    }

    public static void handleStartProducer(VideoProducer producer) {
    }

    public static void handleStopProducer(VideoProducer producer) {
    }

    public static void handleStartCapture(VideoProducer producer, VideoProducerDef.SourceType sourceType,
                                          VideoProducerDef.CameraCaptureMode mode, CaptureSourceInterface.CaptureParams params) {
    }

    public static void handleStartEncode(VideoProducer producer, VideoProducerDef.StreamType streamType) {
    }

    public static void handleStartEncoding(VideoProducer producer, VideoProducerDef.StreamType streamType,
                                           VideoEncodeParams params, VideoProducerDef.VideoEncoderDataListener listener) {
    }

    public static void handleStopEncode(VideoProducer producer) {
    }

    public static void handleSetBitrate(VideoProducer producer, int bitrate, VideoProducerDef.StreamType streamType) {
    }

    public static void handleSetFrameRate(VideoProducer producer, int frameRate, VideoProducerDef.StreamType streamType) {
    }

    public static void handleSetEncodeStrategy(VideoProducer producer, VideoProducerDef.StreamType streamType,
                                               VideoProducerDef.EncodeStrategy strategy) {
    }

    public static void handleSetResolution(VideoProducer producer, VideoProducerDef.StreamType streamType,
                                           VideoEncodeParams params, VideoProducerDef.ResolutionMode mode) {
    }

    public static void handleSetResolutions(VideoProducer producer, VideoProducerDef.StreamType streamType, int width, int height) {
    }

    public static void handleSetSize(VideoProducer producer, int width, int height) {
    }

    public static void handleSetSourceId(VideoProducer producer, String sourceId) {
    }

    public static void handleSetMirror(VideoProducer producer, boolean mirror) {
    }

    public static void handleSetDisplayTarget(VideoProducer producer, DisplayTarget displayTarget) {
    }

    public static void handleSetGSensorMode(VideoProducer producer, VideoProducerDef.GSensorMode mode) {
    }

    public static void handleSetHomeOrientation(VideoProducer producer, VideoProducerDef.HomeOrientation orientation) {
    }

    public static void handleSetRotation(VideoProducer producer, Rotation rotation) {
    }

    public static void handleSetSurfaces(VideoProducer producer, List list, List otherList) {
    }

    public static void handleSetWatermark(VideoProducer producer, Bitmap bitmap, int value) {
    }
}
