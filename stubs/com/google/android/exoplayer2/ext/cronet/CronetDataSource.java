// Stand-in for ExoPlayer's cronet extension (com.google.android.exoplayer2:extension-cronet),
// which is not served at any version: the members the app calls. Its factory hands on to
// DefaultHttpDataSource (served).
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import java.util.Map;
import java.util.concurrent.Executor;
import org.chromium.net.CronetEngine;

public final class CronetDataSource {
    private CronetDataSource() {}

    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory delegate = new DefaultHttpDataSource.Factory();

        /**
         * The engine and executor are ignored, and so is setResetTimeoutOnRedirects. Requests go
         * through DefaultHttpDataSource, unlike the real factory, which sends them through the
         * given CronetEngine.
         */
        public Factory(CronetEngine cronetEngine, Executor executor) {}

        public Factory setUserAgent(String userAgent) {
            delegate.setUserAgent(userAgent);
            return this;
        }

        public Factory setConnectionTimeoutMs(int connectTimeoutMs) {
            delegate.setConnectTimeoutMs(connectTimeoutMs);
            return this;
        }

        public Factory setReadTimeoutMs(int readTimeoutMs) {
            delegate.setReadTimeoutMs(readTimeoutMs);
            return this;
        }

        public Factory setResetTimeoutOnRedirects(boolean resetTimeoutOnRedirects) {
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            delegate.setDefaultRequestProperties(properties);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return delegate.createDataSource();
        }
    }
}
