/*
 * Localizes the application's base context, builds one Coil ImageLoader at startup and installs it
 * as Coil's global loader, and logs memory events. The loader's main and decoder work share a
 * lazily created pool of four threads from ImageLoaderThreadFactory, while fetching runs on
 * Dispatchers.IO. Its OkHttp client routes through ProxyManager when an instance exists. onCreate
 * stores the loader in a cached field, so later newImageLoader calls return that same object;
 * onTerminate closes the thread pool.
 */
package com.brivero.proplayer

import coil.Coil
import com.brivero.proplayer.data.security.EmulatorReportService
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.service.CrashReportService
import com.brivero.proplayer.util.LocaleHelper
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

@HiltAndroidApp
class NFProPlayerApp : Hilt_NFProPlayerApp(), coil.ImageLoaderFactory {
    @Inject
    lateinit var crashReportService: CrashReportService
    @Inject
    lateinit var emulatorReportService: EmulatorReportService

    // Cached ImageLoader instance
    private var imageLoader: coil.ImageLoader? = null

    // Custom thread factory for ImageLoader threads
    internal val imageLoaderThreadFactory = ImageLoaderThreadFactory()

    /**
     * Created on first access, which is the newImageLoader call from onCreate; pool threads come
     * from the factory field, so they carry RGS-ImageLoader names and below-normal priority.
     */
    private val dispatcher by kotlin.lazy {
        java.util.concurrent.Executors.newFixedThreadPool(4, imageLoaderThreadFactory).asCoroutineDispatcher()
    }

    /**
     * Returns the cached loader once onCreate has stored one; a loader built here is not itself
     * cached, because only onCreate assigns the field.
     */
    override fun newImageLoader(): coil.ImageLoader {
        // Return existing instance if available
        imageLoader?.let { return it }

        SecureLogger.d("NFProPlayerApp", "Creating new ImageLoader with dedicated thread pool")

        val okHttpBuilder = okhttp3.OkHttpClient.Builder()
            .connectTimeout(15, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(15, java.util.concurrent.TimeUnit.SECONDS)

        // Apply proxy settings to image requests when a ProxyManager instance is available
        com.brivero.proplayer.data.proxy.ProxyManager.getInstance()?.applyToOkHttpBuilder(okHttpBuilder)

        // Caching is enabled at the memory, disk and network levels, but server cache headers are
        // ignored. Hardware bitmaps are off, so decoded images stay software bitmaps. A
        // transparent colour shows while loading and the stock gallery icon shows on failure.
        return coil.ImageLoader.Builder(this)
            .okHttpClient(okHttpBuilder.build())
            // Threading configuration
            .dispatcher(dispatcher)
            .fetcherDispatcher(Dispatchers.IO)
            .decoderDispatcher(dispatcher)
            // Configure memory and disk cache
            .memoryCache {
                coil.memory.MemoryCache.Builder(this)
                    .maxSizePercent(0.15) // Use 15% of available memory
                    .build()
            }
            .diskCache {
                // 50 * 1024 * 1024 = 52,428,800 bytes, kept in the image_cache folder under the
                // app's cache directory.
                coil.disk.DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizeBytes(50L * 1024 * 1024) // 50MB disk cache
                    .build()
            }
            .crossfade(false) // Disable crossfade
            .respectCacheHeaders(false)
            .allowHardware(false)
            // Enable caching
            .memoryCachePolicy(coil.request.CachePolicy.ENABLED)
            .diskCachePolicy(coil.request.CachePolicy.ENABLED)
            .networkCachePolicy(coil.request.CachePolicy.ENABLED)
            .placeholder(android.R.color.transparent)
            .error(android.R.drawable.ic_menu_gallery)
            .build()
    }

    // Apply saved language to the application context
    override fun attachBaseContext(base: android.content.Context) {
        // Runs before onCreate; the localized context becomes the application's base, so
        // application-level resource lookups follow the saved language.
        val langCode = LocaleHelper.getSavedLanguage(base)
        val context = LocaleHelper.createLocalizedContext(base, langCode)
        super.attachBaseContext(context)
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-apply language on configuration changes
        val langCode = LocaleHelper.getSavedLanguage(this)
        // Applies the saved language again after any configuration change, keeping the app's
        // chosen locale instead of the one the new configuration carries.
        LocaleHelper.applyLocale(this, langCode)
    }

    override fun onCreate() {
        super.onCreate()

        SecureLogger.d("NFProPlayerApp", "NF Pro Player initialized - TV optimized (minimal panel)")

        // Pre-initialize ImageLoader and set as singleton
        val imageLoader = newImageLoader()
        // The field is still null at this point, so the call above built a fresh loader; storing
        // it makes later newImageLoader calls return this instance.
        this.imageLoader = imageLoader
        Coil.setImageLoader(imageLoader)
        SecureLogger.d("NFProPlayerApp", "Custom ImageLoader set with dedicated RGS-ImageLoader threads")


        try {
            val runtime = Runtime.getRuntime()
            // Sizes are whole megabytes from integer division; for example, a maxMemory of
            // 268,435,456 bytes logs as 256MB.
            SecureLogger.d("NFProPlayerApp", "Max memory: ${runtime.maxMemory() / 1024 / 1024}MB, CPUs: ${runtime.availableProcessors()}, SDK: ${android.os.Build.VERSION.SDK_INT}")
        } catch (e: Exception) {
            SecureLogger.w("NFProPlayerApp", "Could not determine device info: ${e.message}")
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        SecureLogger.w("NFProPlayerApp", "Low memory warning - clearing caches")
        // Trigger garbage collection to free memory
        System.gc()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the running-low, running-critical and UI-hidden levels request a GC; COMPLETE only
        // logs, and any other level does nothing.
        when (level) {
            android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                SecureLogger.w("NFProPlayerApp", "Running low on memory (level=$level)")
                System.gc()
            }
            android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                // App UI is no longer visible
                SecureLogger.d("NFProPlayerApp", "UI hidden - trimming memory")
                System.gc() // Suggest GC when app goes to background
            }
            android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                SecureLogger.w("NFProPlayerApp", "Memory critical - app may be killed")
            }
        }
    }

    override fun onTerminate() {
        // The lazy dispatcher is an ExecutorCoroutineDispatcher, which is Closeable, so closing it
        // shuts down the four-thread pool.
        super.onTerminate()
        // Clean up the dispatcher thread pool
        try {
            (dispatcher as? java.io.Closeable)?.close()
        } catch (e: Exception) {
            SecureLogger.w("NFProPlayerApp", "Error closing dispatcher: ${e.message}")
        }
    }
}
