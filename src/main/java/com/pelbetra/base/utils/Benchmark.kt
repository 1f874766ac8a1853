package com.pelbetra.base.utils

object Benchmark {

    /**
     * Runs [block] and returns how long it took, in milliseconds.
     */
    fun benchmark(block: () -> Unit): Long {
        val start = System.nanoTime()
        block()
        return (System.nanoTime() - start) / 1_000_000
    }
}
