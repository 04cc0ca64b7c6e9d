// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): self-rendered feed ads; loadData() answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.comm.util.NoFill;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(NoFill.error());
            }
        });
    }
}
