/*
 * Holds fixed tables of ABI names, build values, file paths and system properties tied to emulated
 * Android environments, plus the EmulatorInfo result type. EmulatorInfo carries a flag, a type
 * name, a confidence score, a list of reasons and a CPU architecture. All tables are private
 * read-only lists or a map, so only code inside this object can consult them.
 */
package com.brivero.proplayer.data.security

/**
 * Known indicators of emulated Android environments.
 */
object EmulatorDetector {
    
    /**
     * Data class to hold detection results
     */
    data class EmulatorInfo(
        val isEmulator: Boolean,
        val emulatorType: String?,
        val confidence: Int,
        val detectionReasons: List<String>,
        val cpuArchitecture: String?
    )
    
    /**
     * Android ABI names for 32- and 64-bit Intel-architecture builds.
     */
    private val x86Abis = listOf("x86", "x86_64")
    
    /**
     * Android ABI names for ARM builds: 32-bit armeabi-v7a, 64-bit arm64-v8a and the older
     * armeabi.
     */
    private val armAbis = listOf("armeabi-v7a", "arm64-v8a", "armeabi")
    
    /**
     * Hardware names; goldfish, ranchu, vbox86 and nox also appear under ro.hardware in the
     * property map below.
     */
    private val emulatorHardwareNames = listOf("goldfish", "ranchu", "vbox86", "nox", "ttVM_x86", "andy")
    
    private val emulatorProductNames = listOf(
        "sdk", "google_sdk", "emulator", "android sdk built for x86", "droid4x",
        "tiantianvm", "andy", "nox", "ldplayer", "ldinit", "memu", "bluestacks", "bstk"
    )
    
    private val emulatorBrands = listOf("genymotion", "unknown", "google", "chromium")
    
    /**
     * Device names; generic and generic_x86 also appear under ro.product.device in the property
     * map.
     */
    private val genericDeviceNames = listOf("generic", "generic_x86", "android", "google", "nox", "memu", "bluestacks")
    
    /**
     * Model names; sdk, google_sdk, emulator, nox and andy also appear in the product list above.
     */
    private val emulatorModelNames = listOf(
        "sdk", "google_sdk", "sdk_google", "sdk_x86", "vbox86p", "emulator",
        "simulator", "nox", "andy"
    )
    
    /**
     * Board names; goldfish and ranchu repeat entries of the hardware list.
     */
    private val emulatorBoardNames = listOf("unknown", "goldfish", "ranchu")
    
    /**
     * Absolute paths of device nodes, sockets, libraries, binaries and init files on the device's
     * file system.
     */
    private val emulatorFilePaths = listOf(
        "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd",
        "/fstab.nox", "/init.nox.rc", "/system/bin/nox-prop", "/system/bin/nox-vbox-sf",
        "/system/lib/libnoxd.so", "/system/lib/libnoxspeedup.so", "/system/bin/ldinit", "/system/bin/ldmountsf",
        "/system/lib/libldutils.so", "/fstab.ld", "/init.ld.rc", "/system/bin/bstfolderd",
        "/system/bin/bstshutdownd", "/system/lib/libbstfolder.so", "/system/bin/microvirtd", "/init.memu.rc",
        "/dev/socket/genyd", "/system/bin/genybaseband", "/system/lib/vboxsf.ko", "/system/lib/vboxguest.ko"
    )
    
    // System properties and the values (single value or list) that indicate an emulator
    private val emulatorSystemProperties: Map<String, Any> = mapOf(
        "ro.kernel.qemu" to "1",
        "ro.hardware" to listOf("goldfish", "ranchu", "vbox86", "nox"),
        "ro.product.device" to listOf("generic", "generic_x86", "vbox86p"),
        "ro.build.flavor" to listOf("sdk_google", "sdk_x86"),
        "ro.bootimage.build.fingerprint" to listOf("generic"),
        "init.svc.qemu-props" to "running",
        "qemu.hw.mainkeys" to "0",
        "qemu.sf.lcd_density" to "",
        "ro.nox.version" to "",
        "nox.guest" to "",
        "ro.ld.version" to "",
        "ro.bild.version" to "",
        "ldplayer.version" to "",
        "ro.memu.version" to "",
        "ro.genymotion.version" to "",
        "ro.bluestacks.version" to ""
    )
}
