/*
 * Holds a category list and a loading flag as LiveData, both without a value until a caller sets
 * them; the repository is kept but not called here.
 */
package app.calendar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.dao.Category

import com.telmerix.activityscheduler.newpv.model.Repository

class SelectCategoryViewModel(@JvmField val repository: Repository) : ViewModel() {
    val categories = MutableLiveData<List<Category>>()
    val isLoading = MutableLiveData<Boolean>()
}
