/*
 * Three stateless variants that select which screen RateUsDialog.bindState shows.
 */
package com.hello.hello.notifications.modals.rateus

sealed class RateUsState {

    class ThanksState : RateUsState()
    class FixState : RateUsState()
    class FeedbackState : RateUsState()
}
