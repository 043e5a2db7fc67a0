/*
 * Keeps the last hundred messages as a ring buffer and returns them oldest-first as one
 * newline-joined string; priority, tag and throwable are dropped.
 */
package ru.sybetra.cams.utils

import timber.log.Timber

/**
 * Timber.Tree, который хранит в себе {MAX_LOG_COUNT} записей
 */
object EmailLog : Timber.Tree() {

    val MAX_LOG_COUNT = 100
    val logData: MutableList<String> = mutableListOf()
    var currentLogPosition = 0

    override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
        // Before the list fills, the slot does not exist yet and the message is appended; after
        // that the oldest slot is overwritten.
        when (logData.getOrNull(currentLogPosition)) {
            null -> logData.add(message ?: "")
            else -> logData[currentLogPosition] = message ?: ""
        }
        currentLogPosition = (currentLogPosition + 1) % MAX_LOG_COUNT
    }

    /**
     * Once full with position 30, entries 30 to 99 come before 0 to 29.
     */
    fun getLog(): String = (if (logData.size < MAX_LOG_COUNT) logData else
        listOf(
            logData.takeLast(MAX_LOG_COUNT - currentLogPosition),
            logData.take(currentLogPosition)
        ).flatten()).joinToString(separator = "\n")

}
