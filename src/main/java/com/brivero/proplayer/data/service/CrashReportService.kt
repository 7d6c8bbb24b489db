/*
 * Defines crash categories and a read-only report record whose optional fields default to empty
 * values, inside a class that Hilt provides as one shared instance built from the application
 * context and preferences.
 */
package com.brivero.proplayer.data.service

import android.content.Context
import com.brivero.proplayer.data.local.AppPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 崩溃报告服务
 */
@Singleton
class CrashReportService @Inject constructor(
    @ApplicationContext context: Context,
    appPreferences: AppPreferences
) {

    /**
     * 崩溃类型
     */
    enum class CrashType {
        /**
         * Constants take ordinals in declaration order, so JVM_CRASH is 0, and reordering them
         * changes ordinal values and enum comparisons.
         */
        JVM_CRASH,      // JVM崩溃
        ANR,            // 应用无响应
        PERFORMANCE_ISSUE, // 性能问题
        /**
         * As the last constant, UNKNOWN has ordinal 3 and is the final entry returned by values().
         */
        UNKNOWN
    }

    /**
     * 崩溃报告
     */
    data class CrashReport(
        val crashType: CrashType,
        val stackTrace: String = "",
        val deviceInfo: String = "",
        val additionalInfo: Map<String, String> = emptyMap()
    )

    /**
     * 初始化服务
     */
    fun initialize() {
    }

    /**
     * 报告性能问题
     */
    fun reportPerformanceIssue(
        issueType: String,
        description: String,
        additionalInfo: Map<String, String>? = null
    ) {
    }
}
