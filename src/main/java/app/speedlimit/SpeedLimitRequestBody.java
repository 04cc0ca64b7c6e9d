/*
 * Wraps another request body so its bytes are uploaded at no more than about limitKbyte KiB per
 * second. writeTo stacks a buffered sink over a throttling ForwardingSink over the transport sink
 * and lets the wrapped body write through that stack; length and media type are passed through
 * unchanged.
 */
package app.speedlimit;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 *
 * 请求体流量控制
 * 字节流[缓冲1024字节后写出]
 * 限制每秒字节数beginTime perSecond 1000毫秒
 */
public class SpeedLimitRequestBody extends RequestBody {
    private RequestBody body;
    //缓冲区大小1024
    private BufferedSink bufferedSink;
    private long limitBytes;


    public SpeedLimitRequestBody(long limitKbyte, RequestBody body) {
        this.body = body;
        //K bytes * 1024
        this.limitBytes = limitKbyte * 1024;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 请求体字节缓冲区 数据写入
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (bufferedSink == null) {
            // This is built for each call's sink. Body bytes pass through the wrapper before
            // they reach the throttling sink below it.
            bufferedSink = Okio.buffer(wrapSink(sink));
        }
        body.writeTo(bufferedSink);
        // Closing flushes the rest of the buffer through the throttle; clearing the field makes a
        // repeated writeTo, such as a retry, build a fresh wrapper around its new sink.
        bufferedSink.close();
        bufferedSink = null;
    }

    //流量控制：一秒内写满限额，则休眠至本秒结束
    private Sink wrapSink(BufferedSink bufferedSink) {
        return new ForwardingSink(bufferedSink) {
            private long beginTime;
            //本次计时内已写入的字节数
            private long perSecond;

            /**
             * 写入byteCount字节，一秒内累计达到limitBytes后休眠至本秒结束
             */
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Zero means no window is open, so the first write after a reset starts a new
                // one-second window.
                if (beginTime == 0) {
                    beginTime = SystemClock.uptimeMillis();
                }
                super.write(source, byteCount);
                perSecond += byteCount;
                //本次计时已用毫秒数
                long consume = SystemClock.uptimeMillis() - beginTime;
                //一秒内已达到限额
                if (consume <= 1000 && perSecond >= limitBytes) {
                    //休眠
                    SystemClock.sleep(1000 - consume);
                    //下次毫秒值重新开始
                    beginTime = 0;
                    //perSecond还要清0
                    perSecond=0;
                } else if (consume > 1000) {
                    // More than a second passed below the limit, so no sleep and counting restarts
                    // with the next write. E.g. with a 1024-byte limit, 1024 bytes in 300 ms sleep
                    // 700 ms above, while 500 bytes over 1200 ms only reset here.
                    beginTime = 0;
                    perSecond = 0;
                }

            }
        };
    }
}
