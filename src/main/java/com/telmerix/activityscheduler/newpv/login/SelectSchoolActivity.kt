/*
 * Hosts ChooseSchoolFragment. It reads the stored state id and name from encrypted setup
 * preferences and passes them, with standalone fixed to true, as the fragment's arguments before
 * placing the fragment in the container.
 */
package com.telmerix.activityscheduler.newpv.login

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import androidx.appcompat.app.AppCompatActivity
import app.databinding.ContainerBinding2
import app.secure.EncryptedPreferences

import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.setup.ChooseSchoolFragment

 class SelectSchoolActivity : AppCompatActivity() {

     override fun onCreate(savedInstanceState: Bundle?) {

         super.onCreate(savedInstanceState)
         // Sets the layout and returns its binding in one call; the binding's container is where
         // the fragment is placed.
         val binding: ContainerBinding2 =
             DataBindingUtil.setContentView(this, R.layout.newpv_select_school_activity)
         binding.lifecycleOwner = this
         val prefs = EncryptedPreferences(
             this,
             getSharedPreferences(
                 "prefSetup",
                 MODE_PRIVATE
             )
         )
         prefs.encryptedEditor()
         val standalone = true

         // A missing key yields the "" default given here, and that value is passed to the
         // fragment as is.
         val stateCode = prefs.getString("stateId", "")
         val stateName = prefs.getString("stateName", "")
         val args = Bundle()
         args.putBoolean("standalone", standalone)
         args.putString("stateCode", stateCode)
         args.putString("stateName", stateName)

         val fragment = ChooseSchoolFragment()
         fragment.arguments = args
         val transaction = supportFragmentManager.beginTransaction()
         // Runs on every onCreate, including after recreation, so any restored fragment is
         // replaced by a new one with freshly read arguments.
         transaction.replace(binding.container.id, fragment, null)
         transaction.commit()
     }
}
