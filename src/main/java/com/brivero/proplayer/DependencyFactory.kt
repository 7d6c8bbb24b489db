package com.brivero.proplayer

import coil.disk.DiskCache
import coil.memory.MemoryCache
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import okio.Path.Companion.toOkioPath

/**
 * Crea, según [kind], la caché de imágenes en memoria (0), la caché de imágenes
 * en disco (1) o un dispatcher de corrutinas de dos hilos (cualquier otro valor).
 */
class DependencyFactory(
    private val app: NFProPlayerApp,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            // Sized at 10% of the memory Coil allots; with strong references off, entries live
            // only while weakly reachable.
            MemoryCache.Builder(app)
                .maxSizePercent(0.1)
                .strongReferencesEnabled(false)
                .weakReferencesEnabled(true)
                .build()
        }
        1 -> {
            // Fixed 50 MiB cap (52,428,800 bytes); the byte limit is set after the percent, so it
            // governs.
            DiskCache.Builder()
                .directory(app.cacheDir.resolve("image_cache").toOkioPath())
                .maxSizePercent(0.0)
                .maxSizeBytes(50L * 1024 * 1024)
                .build()
        }
        else -> {
            // At most two tasks run at once on this dispatcher.
            Executors.newFixedThreadPool(2, app.imageLoaderThreadFactory)
                .asCoroutineDispatcher()
        }
    }
}
