package app.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.model.ScreeningEntry
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.telmerix.activityscheduler.dashboard.health_screening.model.resetPagedScreening

class ScreeningDataViewModel(
    @JvmField
    val repository: DHSRepository
) : ViewModel() {

    //REPOSITORY DATA SOURCES
    val activitiesSource = repository.filterAglsPref
    private val screeningTypeSource = repository.filterTypePref
    val flagSource = repository.filterFlagPref
    val dateSource = repository.filterDatePref
    private val schoolSource = repository.filterSyPref
    private val querySource = repository.filterSortByPref
    val gradeSource = repository.filterGradePref
    private val confidSource = repository.jwtPref
    // The stored participant type, school year and sort under the names the list screen reads.
    val audienceSource get() = screeningTypeSource
    val schoolYearSource get() = schoolSource
    val sortSource get() = querySource

    //public repository sources

    val isLoadingLive = repository.hasError
    @JvmField
    val queryLive = repository.errorMessage
    @JvmField
    val pageSizeLive = repository.errorCode
    val pagedScreeningsLive = repository.activities
    val hasFilterLive = repository.isLoading

    //LOCAL AUTOMATED SOURCES
    val filterParamsLive = MutableLiveData<Map<String, String?>>()
    /**
     * True only when all seven sources below hold a value. activitiesSource is not part of this
     * check.
     */
    val searchReadyLive = MediatorLiveData<Boolean>()
    /**
     * Tracks only whether activitiesSource holds a non-null value.
     */
    val searchReadyFlag: LiveData<Boolean> = activitiesSource.map {
            it != null
    }
    // Scope that holds the cache of the current pager only.
    private var pagerScope: CoroutineScope? = null
    /**
     * Each new parameter map builds a new Pager. A missing key becomes an empty string, except
     * confid and schoolid, which stay null.
     */
    val pagedFlow = filterParamsLive.switchMap(fun(paramMap: Map<String, String?>): LiveData<PagingData<ScreeningEntry>> {
        val screeningType: String = paramMap["type"] ?: ""
        val sy: String = paramMap["sy"] ?: ""
        val flag: String = paramMap["flag"] ?: ""
        val date: String = paramMap["date"] ?: ""
        val agls: String = paramMap["agls"] ?: ""
        val sort: String = paramMap["sort"] ?: ""
        val keyword: String = paramMap["query"] ?: ""
        val grade: String = paramMap["grade"] ?: ""
        val confid: String? = paramMap["confid"]    //nullable query parameters
        val schoolId: String? = paramMap["schoolid"]
        // Set as a side effect, so it only changes while pagedFlow is observed and a map has been
        // posted.
        currentQuery = keyword

        // PAGE SIZE METADATA
        val config = PagingConfig(
            pageSize = 30,
            enablePlaceholders = true
        )

        //PAGING SOURCE GETTER
        val pager = Pager(
            config = config,
            initialKey = null,
            pagingSourceFactory = loadPagedScreening(
                scrType = screeningType,
                filteredSy = sy,
                healthFlag = flag,
                flagDate = date,
                filteredAgls = agls,
                sortBy = sort,
                searchQuery = keyword,
                filteredGradeLevel = grade,
                confidValue = confid,
                schoolId = schoolId
            )
        )
        // The factory lambda builds a fresh PagingSource on each refresh, as Pager needs. cachedIn
        // keeps loaded pages for new observers until the next parameter map or viewModelScope ends.
        pagerScope?.cancel()
        val scope = CoroutineScope(viewModelScope.coroutineContext + Job(viewModelScope.coroutineContext[Job]))
        pagerScope = scope
        return pager.flow.asLiveData().cachedIn(scope)
    })

    // The loaded activities and the last error code under the names the list screen reads.
    val activities get() = pagedScreeningsLive
    val statusLive get() = pageSizeLive

    fun clearCached() {
        viewModelScope.launch { repository.clearCached() }
    }

    /**
     * Drops the cached entries before a new filter set is paged in.
     */
    fun resetPagedScreening() {
        viewModelScope.launch { resetPagedScreening(repository) }
    }

    // last search keyword
    var currentQuery = ""

    init {
        // Any source changing recomputes readiness from the current values of all seven.
        searchReadyLive.addSource(screeningTypeSource) {
            //entry is incomplete as long an atleast one is absent
           updateSearchReady()
        }
        searchReadyLive.addSource(flagSource) {
            updateSearchReady()
        }
        searchReadyLive.addSource(dateSource) {
            updateSearchReady()
        }
        searchReadyLive.addSource(schoolSource) {
            updateSearchReady()
        }
        searchReadyLive.addSource(querySource) {
            updateSearchReady()
        }
        searchReadyLive.addSource(gradeSource) {
            updateSearchReady()
        }
        searchReadyLive.addSource(confidSource) {
            updateSearchReady()
        }
    }

    override fun onCleared() {
        // cancels any job still running in this view model's scope
        viewModelScope.cancel()
        // Detaches the mediator so the repository LiveData no longer holds callbacks into this
        // view model.
        searchReadyLive.removeSource(screeningTypeSource)
        searchReadyLive.removeSource(flagSource)
        searchReadyLive.removeSource(dateSource)
        searchReadyLive.removeSource(schoolSource)
        searchReadyLive.removeSource(querySource)
        searchReadyLive.removeSource(gradeSource)
        searchReadyLive.removeSource(confidSource)
    }

    // automatic refreshes
    fun updateSearchReady() {
        searchReadyLive.value = screeningTypeSource.value != null &&
                flagSource.value != null &&
                dateSource.value != null &&
                schoolSource.value != null &&
                querySource.value != null &&
                gradeSource.value != null &&
                confidSource.value != null
    }

    // paging source factory for the given filters
    private fun loadPagedScreening(
        scrType: String,
        filteredSy: String,
        healthFlag: String,
        flagDate: String,
        filteredAgls: String,
        sortBy: String,
        searchQuery: String,
        filteredGradeLevel: String,
        confidValue: String?,
        schoolId: String?
    ) = {
        repository.getScreeningPagingSource(
            scrType,
            filteredSy,
            healthFlag,
            flagDate,
            filteredAgls,
            sortBy,
            searchQuery,
            filteredGradeLevel,
            confidValue,
            schoolId
        )
    }

}
