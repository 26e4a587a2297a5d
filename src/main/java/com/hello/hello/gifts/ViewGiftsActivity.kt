/*
 * Lists the opened gifts of the user whose id arrives in the launching intent. onCreate starts
 * ProfileSync.listOpenedGifts; on success it replaces giftInfo and notifies the adapter, which
 * reads activity.giftInfo directly, so the list stays empty until then. The title comes from the
 * Realm user record. Tapping a row opens ItemReceptionPagerActivity for that user at the tapped
 * position.
 */
package com.hello.hello.gifts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.item_reception_pager.ItemReceptionPagerActivity
import com.hello.hello.models.GiftInfo
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ProfileSync

class ViewGiftsActivity : BaseActivity() {

    /**
     * Built with this activity before onCreate runs; the adapter only stores it and reads giftInfo
     * when the list is laid out.
     */
    private val adapter: GiftsAdapter = GiftsAdapter(this)

    var userId: String = ""
        private set
    /**
     * The adapter reads this field on each call, so reassigning it must be followed by
     * notifyDataSetChanged.
     */
    var giftInfo: ArrayList<GiftInfo> = ArrayList(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_gifts_activity)

        // createIntent always puts this extra; without it the non-null assertion throws.
        userId = intent.getStringExtra(USER_ID_KEY)!!

        ProfileSync.listOpenedGifts(userId, null)
                .bindTo(promiseTracker)
                .addSuccessCallback {
                    giftInfo = it.responseData!!
                    adapter.notifyDataSetChanged()
                }

        val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
        title = RUser.getScreenTitleForUser(user, this, R.string.common_gifts)

        findViewById<HeaderRecyclerView>(R.id.giftsRecyclerView).adapter = adapter
        findViewById<HeaderRecyclerView>(R.id.giftsRecyclerView).setOnItemClickListener(object : HeaderRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long) {
                // The row position is passed on unchanged, so it must match the order of giftInfo
                // as received.
                startActivity(ItemReceptionPagerActivity.createGiftsIntent(this@ViewGiftsActivity, userId, position))
            }
        })
    }

    companion object {
        private const val USER_ID_KEY = "user_id"

        fun createIntent(context: Context, userId: String): Intent =
                Intent(context, ViewGiftsActivity::class.java).apply {
                    putExtra(USER_ID_KEY, userId)

                    Transition.MODAL_RIGHT.writeToIntent(this)
                }
    }
}
