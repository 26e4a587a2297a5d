/*
 * Shows the class returned by a quiz submission, inside the quiz activity. It reads the class id
 * from its arguments and the gender from the current UserData. The id has to be set through
 * createInstance, which stores it under the key that onViewCreated reads. Both the close button
 * and system back finish the whole activity instead of returning into the quiz.
 */
package com.hello.hello.profile.hero_class

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RHeroClass
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries

class HeroClassResultFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.class_quiz_end_fragment,
                container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val closeButton = requireView().findViewById<HImageView>(R.id.closeButton)
        closeButton.setOnSingleClickListener { activity?.finish() }

        // The arguments!! call means a fragment built without createInstance crashes here.
        val heroClassId = arguments!!.getInt("hero_class_id")
        val gender = UserData.getInstance().getGender()
        val heroClass = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RHeroClass::class.java, heroClassId)

        // The avatar is loaded before the null check, so it receives heroClass even when the
        // lookup found nothing. The other views are filled only when a class was found.
        requireView().findViewById<HImageView>(R.id.avatarImageView)
                .let { AssetImageLoader.of(it) }.loadHeroClassImage(heroClass, gender)

        if (heroClass != null) {
            requireView().findViewById<HImageView>(R.id.iconImageView)
                    .setImageResource(heroClass.getMediumIcon())

            requireView().findViewById<HTextView>(R.id.nameTextView).text = heroClass.getName(gender)

            val descriptionTextView = requireView().findViewById<HTextView>(R.id.descriptionTextView)
            descriptionTextView.movementMethod = ScrollingMovementMethod()
            // Unlike the detail activity, this screen always uses the first-person description.
            descriptionTextView.text = heroClass.getFirstPersonDescription(gender)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun popFragment(count: Int): Boolean {
        // Back fires the close button's listener, which finishes the activity. Returning true
        // stops ClassQuizActivity from also handling the back press.
        requireView().findViewById<HImageView>(R.id.closeButton).callOnClick()

        return true
    }

    companion object {
        fun createInstance(heroClassId: Int): HeroClassResultFragment {
            val instance = HeroClassResultFragment()

            //create args and set
            val args = Bundle()
            // onViewCreated reads this same key with getInt.
            args.putInt("hero_class_id", heroClassId)
            instance.arguments = args

            return instance
        }
    }
}
