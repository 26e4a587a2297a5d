package com.hello.hello.connections

/**
 * Loads the next page of connections.
 */
class LoadMoreRunnable
/**
 * Default constructor.
 *
 * @param adapter Conversations adapter which contains cells to be updated.
 */
(private val adapter: ConversationsAdapter) : Runnable {

    // Posted from onBindViewHolder, so it runs after the current bind finishes.
    override fun run() {
        adapter.provider.loadMore()
    }
}
