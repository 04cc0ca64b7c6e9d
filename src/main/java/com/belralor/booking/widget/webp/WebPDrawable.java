/*
 * Wraps the frame-animation drawable around a WebPDecoder so animated WebP can be shown from
 * assets, files or resources. Each static factory picks a fetcher. The DataFetcher constructor
 * turns that fetcher into a Loader, which opens a fresh stream when called. createFrameSeqDecoder
 * then builds the WebPDecoder from that Loader. Every method first offers its call to PatchProxy
 * and returns the redirected result when one is supported.
 */
package com.belralor.booking.widget.webp;

import android.content.Context;

import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.decode.FrameSeqDecoder;
import com.github.penfeizhou.animation.io.StreamReader;
import com.github.penfeizhou.animation.loader.Loader;
import com.github.penfeizhou.animation.webp.decode.WebPDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.data.fetch.AssetFetcher;
import app.data.fetch.FileFetcher;
import app.data.fetch.DataFetcher;
import app.data.fetch.ResourceFetcher;

public class WebPDrawable extends FrameAnimationDrawable<WebPDecoder> {
    /**
     * Consulted by each PatchProxy.proxy call in this class; when the proxy result is supported,
     * the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WebPDrawable(WebPDecoder webPDecoder) {
        super(webPDecoder);
    }

    public WebPDrawable(DataFetcher dataFetcher) {
        // The stream is not opened here; the lambda calls dataFetcher.load().openStream() only
        // when the Loader is invoked, so a failing fetcher surfaces then and not at construction.
        super((Loader) () -> new StreamReader(dataFetcher.load().openStream()));
    }

    @Override
    public WebPDecoder createFrameSeqDecoder(Loader dataFetcher, FrameSeqDecoder.RenderListener listener) {
        Object[] objArr = {dataFetcher, listener};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 36496, new Class[]{Loader.class, FrameSeqDecoder.RenderListener.class}, WebPDecoder.class);
        if (proxy.isSupported) {
            return (WebPDecoder) proxy.result;
        }
        // Reached only when no redirect handled the call; the decoder reads through the given
        // Loader and reports frames to listener.
        return new WebPDecoder(dataFetcher, listener);
    }

    public static WebPDrawable fromAsset(Context context, String assetName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, assetName}, null, changeQuickRedirect, true, 36497, new Class[]{Context.class, String.class}, WebPDrawable.class);
        if (proxy.isSupported) {
            return (WebPDrawable) proxy.result;
        }
        return new WebPDrawable(new AssetFetcher(context, assetName));
    }

    public static WebPDrawable fromFile(String fileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 36498, new Class[]{String.class}, WebPDrawable.class);
        if (proxy.isSupported) {
            return (WebPDrawable) proxy.result;
        }
        return new WebPDrawable(new FileFetcher(fileName));
    }

    /**
     * The resource is read through ResourceFetcher.
     */
    public static WebPDrawable fromResource(Context context, int resourceId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(resourceId)}, null, changeQuickRedirect, true, 36499, new Class[]{Context.class, Integer.TYPE}, WebPDrawable.class);
        if (proxy.isSupported) {
            return (WebPDrawable) proxy.result;
        }
        return new WebPDrawable(new ResourceFetcher(context, resourceId));
    }
}
