/*
 * Lets the input publisher fragment ask the chat activity to load its draft; ImEnableStateCallback
 * registers it once chat is enabled.
 */
package com.belralor.booking.friend.activity;

import com.belralor.booking.msg.fragment.InputPublisherFragment;

public class PublisherStateCallback implements InputPublisherFragment.DraftLoader {
    public final ImEnableStateCallback enableCallback;

    public PublisherStateCallback(ImEnableStateCallback cb) {
        this.enableCallback = cb;
    }

    @Override
    public void loadDraft() {
        enableCallback.orderChat.loadDraft();
    }
}
