/*
 * Lists the user's direct-message contacts and opens a new chat when one is tapped. onCreateView
 * binds the layout to DirectMessageContactsViewModel and wires the adapter, pull-to-refresh and
 * search box. It also observes the filtered list and the load state. refreshContacts loads in two
 * steps: it syncs subscriptions and joins their SubscriberKey values into one comma list, then
 * fetches contacts for that list while moving loadState to Normal or Error.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import app.contacts.Presenter
import app.databinding.DirectMessagesBinding
import app.databinding.SubscriptionGroupBinding
import kotlinx.coroutines.launch
import app.ui.listeners.DispatchingClickListener
import app.messages.ContactsFragmentBase
import app.messaging.Subscription
import app.dialog.DispatchingObserver
import app.observers.DispatchingObserver as LoadStateObserver

class DirectMessageContactsFragment : ContactsFragmentBase() {
    val viewModel: DirectMessageContactsViewModel by viewModels()
    lateinit var binding: DirectMessagesBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DirectMessagesBinding.inflate(inflater,container,false).apply {
            // Lets LiveData expressions in the layout follow the view's lifecycle rather than the
            // fragment's.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@DirectMessageContactsFragment.viewModel
        }
        val adapter = ContactsAdapter()
        // Opens a chat with the tapped contact. messageId 0 with isNewChat true marks the chat as
        // new, a missing realUserId or realUserType is sent as an empty string, and agl uses the
        // same activity-gender-level format as SubscriberKey, e.g. "3-1-2".
        adapter.onItemClick={sub->
            val partnerId = sub.userId.toString()
            val parArgs = "${sub.activityId}-${sub.genderId}-${sub.levelId}"
            val partnerName = "${sub.firstName} ${sub.lastName}"
            val partnerType = sub.userType
            val partnerRealId = sub.realUserId?.toString() ?:""
            val partnerRealType = sub.realUserType ?:""
            val nc = this@DirectMessageContactsFragment.findNavController()
            nc.navigate(R.id.openChat, Bundle().apply {
                putLong("messageId", 0)
                putString("partnerId", partnerId)
                putString("partnerName", partnerName)
                putString("partnerType", partnerType)
                putString("partnerRealId", partnerRealId)
                putString("partnerRealType", partnerRealType)
                putBoolean("isNewChat", true)
                putBoolean("isReadOnly", false)
                putString("agl", parArgs)
            },null,null)
        }
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setColorSchemeResources(R.color.health_primary, R.color.health_secondary, R.color.health_accent)
        binding.refreshLayout.setOnRefreshListener(Presenter(this))
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = true

            override fun onQueryTextChange(newText: String): Boolean {
                // Each change reruns the filteredContacts mapping against the currently held
                // subscriptions.
                viewModel.searchQuery.value = newText
                return true
            }
        })

        viewModel.filteredContacts.observe(viewLifecycleOwner, DispatchingObserver(adapter, this))
        viewModel.loadState.observe(viewLifecycleOwner, LoadStateObserver(this))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads once per created view, so returning to this screen fetches again.
        refreshContacts()

    }
    // Syncs the subscriptions, then loads their contacts; also run by pull-to-refresh (Presenter).
    fun refreshContacts() =
        lifecycleScope.launch {
            // Hides the empty-state layout before Loading is posted, so it does not show during
            // the fetch.
            binding.emptyLayout.hide()
            viewModel.loadState.value = DataLoadState.Loading
            val loadSubscription = viewModel.syncSubscription()

            // On a failed sync the contacts request is skipped, the refresh spinner is stopped and
            // the error message is published.
            if (!loadSubscription.success) {
                binding.refreshLayout.isRefreshing = false
                viewModel.loadState.value = DataLoadState.Error
                viewModel.errorMessage.value = loadSubscription.message
                // Setting the query re-emits filteredContacts, so the list is rebuilt from
                // whatever subscriptions are currently held.
                viewModel.searchQuery.value = ""
                return@launch
            }
            // Each subscription becomes an activity-gender-level key, so two subscriptions give
            // e.g. "3-1-2,4-2-1", which is sent as mob_agl.
            val agl = (loadSubscription.data as List<Subscription>).joinToString(",", transform = SubscriberKey)
            val loadSubscribers = viewModel.getContacts(agl)
            // The spinner stops whether or not the contacts request succeeded.
            binding.refreshLayout.isRefreshing = false
            if(loadSubscribers.success){
                viewModel.loadState.value = DataLoadState.Normal
            }else{
                viewModel.loadState.value = DataLoadState.Error
                viewModel.errorMessage.value = loadSubscribers.message
            }
            // filteredContacts maps only searchQuery, so this reset is what pushes the newly
            // loaded subscriptions into the list. It also replaces any earlier query value.
            viewModel.searchQuery.value = ""
        }
    class ContactViewHolder(val binding: SubscriptionGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object
    }

    /**
     * Shows one row per entry in groups. It calls no notify method itself, so code that replaces
     * groups must tell the RecyclerView.
     */
    class ContactsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var groups: List<SubscriptionGroup> = emptyList()
        var onItemClick: ((Subscription) -> Unit)? = null

        override fun getItemCount() = groups.size


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = SubscriptionGroupBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ContactViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as ContactViewHolder) {
                val subGroup = groups[position]
                // The handler is read at bind time, so replacing onItemClick later affects only
                // rows bound afterwards.
                val click = onItemClick
                binding.subscriptionGroup = subGroup
                binding.root.setOnClickListener (DispatchingClickListener(click,subGroup))
            }
        }
    }
    companion object {
        const val NO_RESULT = 0
    }

}
