/*
 * Supplies the result of TmdbApiService.createDefaults each time it is invoked.
 */
package com.brivero.proplayer.data.api;

import kotlin.jvm.functions.Function0;

public final class TmdbDefaultsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return TmdbApiService.createDefaults();
    }
}
