package com.hello.hello.notifications.modals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hello.hello.R
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.CenteredNumberView
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.AssetSyncService
import com.hello.hello.service.sync.UserSync

class LevelUpFragment : BaseNotificationModal() {
    /********************************************************************************
     * Factory
     * ******************************************************************************
     */
    companion object Factory {
        fun create(): LevelUpFragment = LevelUpFragment()
    }

    // Creates a new reward cell and adds it to the rewards layout
    private val newRewardCell: RewardInfoCell
        get() {
            // Every read of this property creates a new cell and appends it to rewardsLayout, so
            // reading it twice adds two cells. It throws if the fragment has no activity, and
            // `view!!` throws if it has no view. It is only safe from onViewCreated onward.
            val activity = activity
            when (activity) {
                null -> throw IllegalStateException("Activity from BaseModalFragment can not be null!")
                else -> {
                    val cell = RewardInfoCell(activity)
                    val rewardsLayout = view!!.findViewById<LinearLayout>(R.id.rewardsLayout)
                    rewardsLayout.addView(cell)
                    val cellParams = cell.layoutParams as LinearLayout.LayoutParams
                    // The LayoutParams only exist once the cell has been added to the
                    // LinearLayout, which is why the cast comes after addView. The values are raw
                    // pixels, not dp.
                    cellParams.setMargins(16, 0, 16, 0)
                    cell.layoutParams = cellParams
                    return cell
                }
            }
        }

    /********************************************************************************
     * View Related Methods
     * ******************************************************************************
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.modal_level_up_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val notificationInfo = UserData.getInstance().notificationInfo
        // With no notification info, the activity closes before any sound plays or analytics are
        // logged.
        if (notificationInfo == null) {
            activity?.finish()
            return
        }

        //Set the sound effect for the modal
        playNotificationSound(SoundEffect.LEVEL_UP)

        //Set the okayButton so that it finishes the activity when clicked
        val okayButton = view.findViewById<HTextView>(R.id.okayButton)
        // The rate-us prompt is given the activity before finish is called on it.
        okayButton.setOnSingleClickListener {
            UserData.getInstance().showRateUsPrompt(activity)
            activity?.finish()
        }

        //Set the level number on the gem
        val numberView = view.findViewById<CenteredNumberView>(R.id.numberView)
        numberView.setNumber(notificationInfo.level.toInt())

        //Log that we have leveled up - for analytics!
        AnalyticsEvents.KarmaEvents.logLeveledUp(notificationInfo.level)

        val levelRewards = notificationInfo.levelUpRewardsInfo
        // By this point the level number is set and the level-up is already logged. Missing
        // rewards only close the screen.
        if (levelRewards == null) {
            activity?.finish()
            return
        }

        //Show information if we've received a number of coins
        val numCoins = levelRewards.numCoins
        if (numCoins > 0) {
            // Cells are appended in this order: coins, then expressions, then gifts.
            val infoCell = newRewardCell
            infoCell.setNumCoins(numCoins)
        }

        //Show information for each of the unlocked expressions
        for (expressionTitle in levelRewards.unlockedExpressions) {
            val infoCell = newRewardCell
            infoCell.setExpressionTitle(expressionTitle)
        }

        //Show information for each of the unlocked gifts
        for (giftId in levelRewards.unlockedGiftIds) {
            val infoCell = newRewardCell
            val localRealm = RealmQueries.forDefaultRealm()
            val gift = localRealm.findByPrimaryKeyInt(RGift::class.java, giftId)

            //If we don't have this gift in our own realm, then add it from the server
            if (gift == null) {
                // The cell is added at once but filled only on success. If the sync fails, it
                // stays empty. Every gift that is not stored locally starts its own syncGifts
                // call.
                AssetSyncService.syncGifts()
                        .bindTo(promises)
                        .addSuccessCallback {
                            infoCell.setGiftId(giftId)
                        }
            } else {
                infoCell.setGiftId(giftId)
            }
        }

        //Refresh the user's karma details
        UserSync.getKarmaDetails()
    }
}
