/*
 * Binds a list of (school id, image URL) pairs to image rows and loads each URL with Glide. Until
 * the image loads, the row shows a placeholder drawable that ImageUtils builds from the school id.
 * Rows reuse MyTeamsScheduleFragment.TeamViewHolder, whose binding is an ImageBinding.
 */
package com.telmerix.activityscheduler.newpv.myteams

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.databinding.ImageBinding
import avatar.letter.ImageUtils

class SchoolLogoAdapter
    : RecyclerView.Adapter<MyTeamsScheduleFragment.TeamViewHolder>() {
    // Replacing this list does not notify the adapter, so the caller must do that for the rows to
    // change.
    var logos: List<Pair<String, String>> = emptyList()

    public override fun getItemCount(): Int {
        return logos.size
    }

    public override fun onBindViewHolder(holder: MyTeamsScheduleFragment.TeamViewHolder, position: Int) {
        val item = logos[position]
        val binding: ImageBinding = holder.binding
        val context: Context = binding.getRoot().context
        val imageURL = item.second
        val schoolId = item.first
        // This size applies only to the placeholder drawable. fitCenter scales the loaded image to
        // fit the view.
        val rosterImageSize = 30

        val requestBuilder = Glide.with(context)
                .load(imageURL)
                .placeholder(ImageUtils.createDrawable(context, schoolId, rosterImageSize))

        requestBuilder
                .fitCenter()
                .into(binding.iconImage)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTeamsScheduleFragment.TeamViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageBinding.inflate(inflater, parent, false)
        return MyTeamsScheduleFragment.TeamViewHolder(binding)
    }
}
