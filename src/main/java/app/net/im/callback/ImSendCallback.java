/*
 * Notified when a send finishes, and with typed JSON data that carries a mid and a seq.
 */
package app.net.im.callback;

import org.json.JSONArray;

public interface ImSendCallback {
    void onFinish();

    void onData(int type, int operateType, JSONArray jsonArray, String mid,  int seq);
}
