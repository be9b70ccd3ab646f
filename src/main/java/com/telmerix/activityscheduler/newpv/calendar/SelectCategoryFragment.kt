/*
 * Shows calendar categories as an expandable group/child checklist and tracks which ones are
 * checked. onCreateView builds the view models and the adapter, and shares one checkedIds map
 * between the fragment and the adapter. onViewCreated then asks the repository for categories,
 * stores them in the view model and reports errors. Each checkbox change updates the map,
 * recomputes isLoading from it and redraws the list.
 */
package com.telmerix.activityscheduler.newpv.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import app.databinding.CheckableItemBinding as NewpvCategoryItemBinding
import app.databinding.ListItemBinding as NewpvSelectCategoryFragmentBinding
import com.telmerix.activityscheduler.newpv.model.Repository
import app.net.json.ApiResponse
import app.dao.Category
import app.observers.DispatchingObserver
import avatar.letter.ViewModelFactoryProvider
import app.dashboard.DashboardViewModel
import app.calendar.SelectCategoryViewModel
import app.calendar.ViewModelFactory
import app.calendar.SelectCategoryClickListener
import app.calendar.CheckedChangeListener
import java.util.HashMap

class SelectCategoryFragment : Fragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Category id to checked state. Unchecked entries stay in the map with false rather than being
     * removed.
     */
    lateinit var checkedIds: HashMap<String, Boolean>

    lateinit var viewModel: SelectCategoryViewModel
    lateinit var binding: NewpvSelectCategoryFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewpvSelectCategoryFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val application = requireNotNull(activity).application

        val viewModelFactory =
            ViewModelFactoryProvider.createMessageCenterViewModel(
                application)
        val dashboardViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[DashboardViewModel::class.java]

        dashboardViewModel.showAds.setValue(
            "non_standaloneLiveWith_ads".contains("with_ads", true))

        val repository: Repository = ViewModelFactoryProvider.createRepository(
            application.applicationContext)

        val factory = ViewModelFactory(repository, 4)

        viewModel = ViewModelProvider(this, factory)[SelectCategoryViewModel::class.java]

        binding.listItem = viewModel

        // A new map is made each time the view is created, so checks from an earlier view are not
        // carried over.
        checkedIds = HashMap()

        val adapter = CategoryAdapter()
        // The adapter gets the same map object, so the edits made in onItemChecked show up on its
        // next redraw.
        adapter.checkedIds = checkedIds
        adapter.notifyDataSetChanged()

        // Checking a parent also sets each of its subcategories; e.g. checking P with children C1
        // and C2 gives {P:true, C1:true, C2:true}. A child changed on its own affects only its own
        // entry.
        adapter.onItemChecked = { categories, checked ->
            if (categories != null) {
                checkedIds[categories.categoryId] = checked
                categories.subCategory?.forEach { checkedIds[it.categoryId] = checked }

                // True exactly when at least one entry is true; unchecking everything leaves false
                // entries, so this becomes false.
                viewModel.isLoading.setValue(!(checkedIds.isEmpty()) && checkedIds.any {it.value })
            }

            adapter.notifyDataSetChanged()
        }

        binding.expandableList.setAdapter(adapter)

        binding.actionButton.setOnClickListener(SelectCategoryClickListener(this, DEFAULT_INDEX))
        binding.backButton.setOnClickListener(SelectCategoryClickListener(this, 1))

        // Each new category list from the view model is passed to the adapter through the
        // observer, tied to the view's lifecycle.
        viewModel.categories.observe(
            viewLifecycleOwner, DispatchingObserver(adapter))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            // checkedIds was just recreated empty in onCreateView, so this starts as false.
            isLoading.setValue(checkedIds.isNotEmpty() && checkedIds.any { it.value })

            val onResponse = { response : ApiResponse ->
                if (!response.success) {
                    // Categories already shown: report the error without replacing the list
                    if (categories.getValue()?.isNotEmpty() == true) {
                        // Keeps the text before the first colon, e.g. "Network error: timeout"
                        // becomes "Network error"; without a colon the whole message is kept.
                        val message = response.message
                            .split(":").first()
                        Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
                    } else {
                        // With no list on screen, the error goes into the empty layout in place of
                        // the list.
                        binding.emptyLayout.showMessage(response.message.split(":").first())
                    }
                } else {
                    // A successful response hides the empty layout so the loaded list is visible.
                    binding.emptyLayout.hide()
                }
            }

            // On failure, categories keeps any list loaded earlier, so the snackbar branch applies.
            repository.getCalendarCategory(object : (ApiResponse) -> Unit {
                override fun invoke(response: ApiResponse) {
                    if (response.success) {
                        // A failed response leaves categories untouched, so the list loaded
                        // earlier stays in place.
                        categories.setValue(response.data as? List<Category>)
                    }

                    onResponse(response)
                }
            })
        }
    }

    /**
     * Groups are top-level categories and children are their subCategory entries. Check state is
     * read from checkedIds by categoryId, never from the views themselves.
     */
    class CategoryAdapter : BaseExpandableListAdapter() {

        var categories: List<Category> = emptyList()
        var checkedIds: HashMap<String, Boolean> = HashMap()

        /**
         * Called with a category and its new checked state. The fragment sets it to update
         * checkedIds and refresh the adapter.
         */
        @JvmField var onItemChecked: ((Category?, Boolean) -> Unit)? = null

        override fun getGroup(groupPosition: Int): Any {
            return categories[groupPosition]
        }

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                                  convertView: View?, parent: ViewGroup?
        ): View {
            // A new row stores its binding in the root view's tag. A recycled row reads it back,
            // avoiding another inflate.
            return if (convertView == null) {
                val binding = NewpvCategoryItemBinding.inflate(LayoutInflater.from(parent?.context),
                    parent, false
                )

                val category = categories[groupPosition]
                binding.score = category
                binding.checked = checkedIds[category.categoryId]
                binding.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, category, 2))

                binding.root.apply {
                    tag = binding
                }
            } else {
                // A recycled row may have shown another category, so the data, check state and
                // listener are all rebound here.
                val binding = convertView.tag as NewpvCategoryItemBinding
                val category = categories[groupPosition]
                binding.score = category
                binding.checked = checkedIds[category.categoryId]
                binding.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, category, 3))

                convertView
            }
        }

        /**
         * Returns null when the group has no subCategory list. getChildrenCount reports 0 for such
         * a group.
         */
        override fun getChild(groupPosition: Int, childPosition: Int): Category? {
            return categories[groupPosition].subCategory?.get(childPosition)
        }

        override fun getChildView(groupPosition: Int, childPosition: Int,
                                  isLastChild: Boolean, convertView: View?, parent: ViewGroup?
        ): View {
            return if (convertView == null) {
                val binding = NewpvCategoryItemBinding.inflate(LayoutInflater.from(parent?.context),
                    parent, false
                )
                val category = getChild(groupPosition, childPosition)
                binding.score = category
                // An id that is not in the map, including a null id, yields null here.
                binding.checked = checkedIds[category?.categoryId]
                binding.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, category, 0))

                binding.root.apply {
                    tag = binding
                }
            } else {
                val binding = convertView.tag as NewpvCategoryItemBinding
                val category = getChild(groupPosition, childPosition)
                binding.score = category
                binding.checked = checkedIds[category?.categoryId]
                binding.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, category, 1))

                convertView
            }
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getGroupCount(): Int {
            return categories.size
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // A null subCategory list counts as no children, so the group shows no children.
            return categories[groupPosition].subCategory?.size ?: 0
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }
    }
}
