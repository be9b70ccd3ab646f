package app.base

import android.os.Bundle
import androidx.navigation.m_2
import com.telmerix.activityscheduler.R

data class SelectTeam(
    val callerFragment: String,
    val selectedAgl: String,
) : m_2 {

    override fun b() = R.id.selectTeam

    /**
     * Keys match the property names; the receiving side must read the same keys.
     */
    override fun a() = Bundle().apply {
        putString("callerFragment", callerFragment)
        putString("selectedAgl", selectedAgl)
    }
}
