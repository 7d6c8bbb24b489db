/*
 * Defers creation of a TmdbApiService part until invoked, delegating to a static TmdbApiService
 * method with the held service.
 */
package com.brivero.proplayer.data.api;

import kotlin.jvm.functions.Function0;

/** Shared lazy initializer for TmdbApiService; the kind picks the body. */
public final class TmdbApiCallable implements Function0 {
    public final int kind;
    public final TmdbApiService service;

    public TmdbApiCallable(TmdbApiService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        // Kind 0 builds the API object, and every other kind builds the HTTP client.
        switch (kind) {
            case 0:
                return TmdbApiService.createApi(service);
            default:
                return TmdbApiService.createHttpClient(service);
        }
    }
}
