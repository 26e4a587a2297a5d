/*
 * The two app-wide visibility states sent to AppStateHandler listeners.
 */
package com.hello.hello.main.appstate

enum class AppState {
    BACKGROUND,
    FOREGROUND
}
