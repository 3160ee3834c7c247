/*
 * A flow of elapsed-time text: each collection subscribes to upstream and turns every Unit it
 * emits into a formatted time string.
 */
package app.server

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SumTextFlow(private val upstream: Flow<Unit>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        val sumTextCollector = SumTextCollector(
            downstream = collector
        )
        upstream.collect(sumTextCollector)
    }
}
