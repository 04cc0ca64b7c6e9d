// Stand-in for the vivo push SDK's IPushActionListener (com.vivo.push, not served by Maven Central):
// the result of a turn-on/off or alias call, 0 meaning success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
