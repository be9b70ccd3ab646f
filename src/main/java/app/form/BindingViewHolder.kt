/*
 * Wraps an AvatarItemBinding as a RecyclerView view holder whose item view is the binding root.
 */
package app.form

import androidx.recyclerview.widget.RecyclerView
import app.databinding.AvatarItemBinding

class BindingViewHolder(val dataBinding: AvatarItemBinding) : RecyclerView.ViewHolder(dataBinding.root){

    companion object {
        const val VIEW_TYPE_DEFAULT = 0
    }

}
