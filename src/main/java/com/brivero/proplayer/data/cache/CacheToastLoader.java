/*
 * Binds a Context to one of two actions so that callers can pass it as a no-argument function.
 */
package com.brivero.proplayer.data.cache;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shared Context-bound lambda: kind 0 builds the EPG cache store, otherwise shows a toast. */
public final class CacheToastLoader implements Function0 {
    public final int kind;
    public final Context context;

    public CacheToastLoader(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return EpgCache.createCacheStore(context);
            default:
                // The Spanish message says the content is not yet in the catalog. Showing a Toast
                // needs a thread with a Looper.
                Toast.makeText(context, "El contenido a\u00fan no est\u00e1 disponible en tu cat\u00e1logo", Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
        }
    }
}
