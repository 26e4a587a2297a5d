/*
 * Shows one hero class, looked up by an id from the launching intent, using the quiz result
 * layout. The screen shows the class icon, an avatar, a gendered name and a description. The
 * description also depends on whether the is_self extra is set. createIntent writes the three
 * extras under the same keys that onCreate reads.
 */
package com.hello.hello.profile.hero_class

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import com.hello.hello.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RHeroClass
import com.hello.hello.service.locator.RealmQueries

class HeroClassDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setLightTheme(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.class_quiz_end_fragment)

        // A missing extra gives -1. If no class is found for the id, the activity finishes before
        // touching any view.
        val heroClassId = intent.getIntExtra("hero_class_id", -1)
        val heroClass = RealmQueries.forDefaultRealm()
                .findByPrimaryKeyInt(RHeroClass::class.java, heroClassId)
        val isSelf = intent.getBooleanExtra("is_self", false)

        if (heroClass == null) {
            finish()
            // The return is needed because finish only schedules closing. Without it, the code
            // below would still run with a null class.
            return
        }

        // The gender arrives as the network string that createIntent wrote from
        // gender.networkString.
        val gender = Gender.fromNetworkString(intent.getStringExtra("gender"))

        val closeButton = findViewById<HImageView>(R.id.closeButton)
        closeButton.setOnSingleClickListener { finish() }

        val iconImageView = findViewById<HImageView>(R.id.iconImageView)
        iconImageView.setImageResource(heroClass!!.getMediumIcon())

        val avatarImageView = findViewById<HImageView>(R.id.avatarImageView)
        avatarImageView.let { AssetImageLoader.of(it) }.loadHeroClassImage(heroClass,gender)

        val nameTextView = findViewById<HTextView>(R.id.nameTextView)
        nameTextView.text = heroClass!!.getName(gender)

        val descriptionTextView = findViewById<HTextView>(R.id.descriptionTextView)
        // A scrolling movement method lets a long description scroll inside the text view itself.
        descriptionTextView.movementMethod = ScrollingMovementMethod()
        // When is_self is true the first-person description is shown; when false, the third-person
        // one.
        descriptionTextView.text = if (isSelf)
            heroClass.getFirstPersonDescription(gender)
        else
            heroClass.getThirdPersonDescription(gender)
    }
    companion object {
        fun createIntent(context: Context, heroClassId: Int, gender: Gender, isSelf: Boolean): Intent {
            val intent = Intent(context, HeroClassDetailActivity::class.java).apply {
                putExtra("hero_class_id", heroClassId)
                // The gender is stored as its network string so the receiving side can rebuild it
                // with Gender.fromNetworkString.
                putExtra("gender", gender.networkString)
                putExtra("is_self", isSelf)
            }

            Transition.FADE_IN.writeToIntent(intent)

            return intent
        }
    }
}
