/*
 * Serves the screening detail screen by exposing repository LiveData and deriving the selected
 * entry from it. Setting selectedIdLive makes a switchMap look up that id in the repository's
 * allScreenings list through ScreeningFinder. detailPairLive pairs that entry with the
 * screeningsLive list. It is recomputed when either source emits or when refresh is called, and it
 * becomes null unless both values are present. defaultScreeningLive separately picks one setting
 * out of the repository's settings list.
 */
package app.form

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.model.ScreeningEntry
import app.model.ScreeningQuestion
import app.model.ScreeningSetting
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import java.util.Locale

class ScreeningDetailViewModel(
    @JvmField
    val repository: DHSRepository
) : ViewModel() {

    // REPOSITORY DATA SOURCES
    @JvmField
    var selectedIdLive = MutableLiveData<Int>()
    fun getRepository() = repository
    private val screeningsFromRepo = repository.jwtPref
    val activitiesLive = repository.allScreenings
    /**
     * Each new id replaces the inner mapping, and the lookup is run again whenever the screening
     * list emits.
     */
    val selectedScreeningLive :LiveData<ScreeningEntry?> = selectedIdLive.switchMap { id ->
        activitiesLive.map { ScreeningFinder(id).apply(it) }
    }
    val screeningsLive = repository.allBlacklist
    @JvmField
    val typesLive = repository.blacklistEntries
    val titleLive = repository.errorMessage

    // PUBLIC SOURCES
    val defaultScreeningLive = repository.allSettings.map { list: List<ScreeningSetting> ->
        when(list.size){
            // Worked cases: one setting is taken as is; ["Flu", "COVID-19"] yields COVID-19, since
            // labels are lower-cased with Locale.ROOT before comparing; ["A", "B"] yields A; an
            // empty list yields null.
            1 -> list[0]
            else -> {
                val covid = list.filter { it.label.lowercase(Locale.ROOT) == "covid-19" }
                when(covid.size){
                    1 -> covid[0]
                    else -> list.firstOrNull()
                }
            }
        }
    }
    val detailPairLive = MediatorLiveData<Pair<ScreeningEntry, List<ScreeningQuestion>>?>()

    // The selected id and the blacklist under the names the detail screen reads.
    val screeningIdLive get() = selectedIdLive
    val entryTypesLive get() = typesLive

    //VALUES
    var selectedScreeningId : Int? = null

    /**
     * A MediatorLiveData observes its sources only while it has active observers itself, so the
     * pair is computed only while something watches detailPairLive.
     */
    init {
        detailPairLive.addSource( screeningsLive ){
            updateDetailPair()
        }
        detailPairLive.addSource( selectedScreeningLive ){
            updateDetailPair()
        }
    }

    override fun onCleared() {
        detailPairLive.removeSource(selectedScreeningLive)
        detailPairLive.removeSource(screeningsLive)
    }

    /** Recomputes the pair from the current list and selection. */
    fun refresh() = updateDetailPair()

    // LOCAL LIVE METHODS
    private fun updateDetailPair() {
        // A null list or a null selection clears the pair, so observers never see a stale entry
        // paired with a newer list.
        val baseObject = screeningsLive.value
        when{
            baseObject != null -> {
                val detectedObject = selectedScreeningLive.value
                when{
                    detectedObject != null -> {
                        val newObject = Pair(
                            detectedObject,
                            baseObject
                        )
                        detailPairLive.value = newObject
                    }
                    else-> {
                        detailPairLive.value = null
                    }
                }
            }
            else -> {
                detailPairLive.value = null
            }
        }
    }

    /**
     * Returns the entry whose screeningId equals selectedId only when exactly one entry matches.
     * With ids [4, 7], selectedId 4 gives the first entry; with [4, 7, 4] the second match returns
     * null at once; with no match the result is null.
     */
    class ScreeningFinder(
        val selectedId: Int?
    ): Function<List<ScreeningEntry>, ScreeningEntry?>{
        override fun apply(input: List<ScreeningEntry>): ScreeningEntry? {
            var detailedObject : ScreeningEntry? = null
            var duplicateFound = false
            // find the single entry with matching ID, none if it is not unique
            for (entry in input){
                if( entry.screeningId == selectedId ){
                    duplicateFound = when {
                        duplicateFound -> return null
                        else -> {
                            detailedObject = entry
                            true
                        }
                    }
                }
            }
            @Suppress("UNUSED_VALUE")
            when (duplicateFound) {
                true -> Unit
                false -> detailedObject = null
            }
            return detailedObject
        }
    }

}
