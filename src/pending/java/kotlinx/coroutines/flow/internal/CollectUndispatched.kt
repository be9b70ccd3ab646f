package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Block run for undispatched collection: hands the collector on to the operator's own collection.
internal suspend fun <S, T> ChannelFlowOperator<S, T>.collectUndispatched(collector: FlowCollector<T>): Unit =
    flowCollect(collector)
