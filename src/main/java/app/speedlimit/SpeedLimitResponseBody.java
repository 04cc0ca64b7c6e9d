/*
 * Wraps a response body so that reading it delivers at most about limitKByte KiB per second, by
 * sleeping the reading thread. source() lazily builds one buffered source over a throttling
 * ForwardingSource and returns that same instance on every call, so all reads share one window
 * state; length and media type come straight from the wrapped body.
 */
package app.speedlimit;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 *
 * HTTP流量控制
 */
public class SpeedLimitResponseBody extends ResponseBody {
    private ResponseBody body;
    private static String TAG = "SpeedLimitResponseBody";
    //重写了ResponseBody的输出，此处必须用BufferedSource
    private BufferedSource bufferedSource;
    //每秒允许读取的字节数
    private long limitBytes;

    public SpeedLimitResponseBody(long limitKByte, ResponseBody body) {
        this.body = body;
        //K bytes * 1024
        this.limitBytes = limitKByte * 1024;
    }


    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * HTTP响应字节缓冲区 数据读取
     */
    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }


    //流量控制
    //一秒内读满限额，则休眠至本秒结束
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            private long beginTime; //一次计时开始时间
            private long perSecond;//一次计时内已读取的字节数

            /**
             * 每次最多读取1024字节
             */
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                //初始化启动时间
                if (beginTime == 0) {
                    beginTime = SystemClock.uptimeMillis();
                }
                //读取现在中的内容，返回当前读取到的字节数最大1024
                long bytesRead = super.read(sink.buffer(), 1024);
                // At end of stream -1 is returned at once, without counting bytes or sleeping.
                if (bytesRead == -1) return bytesRead;
                // Each read is capped at 1024 bytes whatever byteCount asks for, so a 100 KiB
                // limit of 102400 bytes takes 100 full reads to reach.
                perSecond += bytesRead;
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
                    // More than a second passed below the limit: reset without sleeping, and the
                    // next read opens a new window.
                    beginTime = 0;
                    perSecond = 0;
                }
                return bytesRead;
            }
        };
    }
}
