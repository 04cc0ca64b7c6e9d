/*
 * Encodes raw PCM audio into an AMR file through the platform MediaCodec encoder. The constructor
 * opens the file, starts a mono 8000 Hz encoder and writes the header. encode feeds caller bytes
 * in and writes each encoded output buffer straight to the file. stop sends end of stream, drains
 * what remains, releases the codec and closes the file, so encode called after stop throws
 * IllegalStateException.
 */
package com.belralor.booking.oboe;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * amr格式编码
 */
public class AmrEncoder {
    private static final String TAG = "AmrEncoder";
    /**
     * At the 8000 Hz rate set below, 160 samples last 160 / 8000 = 20 ms. Here the constant only
     * sizes mBuf at 160 × 2 = 320 bytes.
     */
    private static final int SAMPLES_PER_FRAME = 160;

    private MediaCodec mCodec;
    private FileOutputStream mOutputStream;
    private MediaCodec.BufferInfo mInfo;
    /**
     * Becomes true once an output buffer carries the end-of-stream flag. It ends the loop in stop,
     * and while it is true, encode marks each queued input as end of stream.
     */
    private boolean mSawInputEOS = false;
    private byte[] mBuf = new byte[SAMPLES_PER_FRAME * 2];

    public AmrEncoder(File amrFile) throws IOException {
        mOutputStream = new FileOutputStream(amrFile);
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, "audio/3gpp");
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 12200);

        try {
            mCodec = MediaCodec.createEncoderByType("audio/3gpp");
            mCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
        } catch (IOException | RuntimeException e) {
            mOutputStream.close();
            throw e;
        }

        // 写入AMR文件头
        mOutputStream.write("#!AMR\n".getBytes());

        mInfo = new MediaCodec.BufferInfo();
    }

    public void encode(byte[] pcmData, int offset, int length) throws IOException {
        if (mCodec == null) {
            throw new IllegalStateException("Encoder not initialized");
        }

        // Loops until every input byte is queued. The zero timeout never blocks, so when no input
        // buffer is free the pass only drains output and tries again.
        while (length > 0) {
            // 将PCM数据添加到输入缓冲区
            int inputBufferId = mCodec.dequeueInputBuffer(0);
            if (inputBufferId >= 0) {
                ByteBuffer inputBuffer = mCodec.getInputBuffer(inputBufferId);
                inputBuffer.clear();

                int chunkSize = Math.min(length, inputBuffer.remaining());
                inputBuffer.put(pcmData, offset, chunkSize);

                mCodec.queueInputBuffer(inputBufferId, 0, chunkSize, 0, mSawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                offset += chunkSize;
                length -= chunkSize;
            }

            // 从输出缓冲区取出编码后的数据并写入文件
            int outputBufferId;
            // Drains every output that is ready now. Non-negative ids are buffers to write, and
            // other negative codes such as a format change are skipped until the codec reports
            // that nothing is ready.
            while ((outputBufferId = mCodec.dequeueOutputBuffer(mInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (outputBufferId >= 0) {
                    ByteBuffer outputBuffer = mCodec.getOutputBuffer(outputBufferId);
                    byte[] chunk = new byte[mInfo.size];
                    outputBuffer.get(chunk);
                    outputBuffer.clear();
                    mOutputStream.write(chunk);
                    mCodec.releaseOutputBuffer(outputBufferId, false);

                    if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        mSawInputEOS = true;
                        return;
                    }
                }
            }
        }
    }

    public void stop() throws IOException {
        if (mCodec != null) {
            // 送入结束标志并取出剩余的编码数据
            boolean eosQueued = false;
            // Offers the empty end-of-stream input until a buffer is free and queues it only once.
            // It then keeps draining until the encoder echoes the flag; with zero timeouts this
            // loop spins rather than waits.
            while (!mSawInputEOS) {
                if (!eosQueued) {
                    int inputBufferId = mCodec.dequeueInputBuffer(0);
                    if (inputBufferId >= 0) {
                        mCodec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        eosQueued = true;
                    }
                }
                int outputBufferId = mCodec.dequeueOutputBuffer(mInfo, 0);
                if (outputBufferId >= 0) {
                    ByteBuffer outputBuffer = mCodec.getOutputBuffer(outputBufferId);
                    byte[] chunk = new byte[mInfo.size];
                    outputBuffer.get(chunk);
                    mOutputStream.write(chunk);
                    mCodec.releaseOutputBuffer(outputBufferId, false);
                    if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        mSawInputEOS = true;
                    }
                }
            }
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
        if (mOutputStream != null) {
            mOutputStream.close();
            mOutputStream = null;
        }
    }
}
