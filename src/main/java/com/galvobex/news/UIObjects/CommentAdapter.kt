/*
 * Shows a list of comments in a RecyclerView using one row layout. onCreateViewHolder inflates
 * layout_comment_list_item through the inflate extension and wraps it in CommentViewHolder.
 * onBindViewHolder copies the comment at each position into that row's three text views. The
 * adapter reads the list it was given directly, so changes to that list appear only after the
 * caller notifies the adapter.
 */
package com.galvobex.news.UIObjects

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvobex.news.DataModels.DMComment
import com.galvobex.news.Extensions.inflate
import com.galvobex.news.R

import java.util.ArrayList

class CommentAdapter(private val commentsList: ArrayList<DMComment>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentViewHolder(parent.inflate(R.layout.layout_comment_list_item, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder)
            holder.bind(commentsList[position])
    }

    override fun getItemCount(): Int = commentsList.size

    class CommentViewHolder(private val view: View): RecyclerView.ViewHolder(view) {
        /**
         * The three views are looked up once, when the holder is created, and reused on every
         * bind.
         */
        private val tvCommenterName = itemView.findViewById<TextView>(R.id.tvCommenterName)
        private val tvCommentContent = itemView.findViewById<TextView>(R.id.tvCommentContent)
        private val tvCommentDate = itemView.findViewById<TextView>(R.id.tvCommentDate)

        fun bind(comment: DMComment) {
            tvCommenterName.text = comment.name
            tvCommentContent.text = comment.commentContent
            tvCommentDate.text = comment.readableDate
        }
    }
}
