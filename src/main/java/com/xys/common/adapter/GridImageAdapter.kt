/*
 * Shows selected media as a grid of thumbnails followed by an add cell, which appears while fewer
 * than selectMax items are held. Both the cell count and the view types derive from list.size:
 * position list.size is the add cell, and every smaller position is a picture bound from list.
 * Tapping the add cell calls onAddPicClickListener. The delete button removes an item and sends
 * the notifications that bring the add cell back once a full grid drops below selectMax. Item
 * click and long-click callbacks receive the holder's current adapter position.
 */
package com.xys.common.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DateUtils
import com.xys.common.R
import com.xys.common.listener.OnAddPicClickListener
import com.xys.common.listener.OnItemLongClickListener
import java.io.File

open class GridImageAdapter(context: Context, mOnAddPicClickListener: OnAddPicClickListener) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * Held by reference after setList, so deletions here also change the caller's list.
     */
    private var list: MutableList<LocalMedia> = ArrayList()
    var selectMax = 9
    val TAG = "PictureSelector"
    private val onAddPicClickListener: OnAddPicClickListener
    private var mItemLongClickListener: OnItemLongClickListener? = null

    /**
     * Replaces the list without notifying, so the caller must refresh the adapter afterwards.
     */
    fun setList(list: MutableList<LocalMedia>) {
        this.list = list
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    fun setItemLongClickListener(listener: OnItemLongClickListener) {
        mItemLongClickListener = listener
    }

    companion object {
        /**
         * TYPE_CAMERA marks the add cell and TYPE_PICTURE marks a media thumbnail.
         */
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
    }

    open fun delete(position: Int) {
        try {
            // Out-of-range or NO_POSITION values are ignored rather than thrown.
            if (position != RecyclerView.NO_POSITION && list.size > position) {
                list.removeAt(position)
                notifyItemRemoved(position)
                // A full grid gets its add cell back.
                if (list.size == selectMax - 1) notifyItemInserted(list.size)
                // Example with selectMax 9: deleting position 2 of 9 leaves 8 items, so cell 8 is
                // inserted as the add cell, and cells 2 to 9 are rebound so their positions stay
                // current.
                notifyItemRangeChanged(position, list.size)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    open fun remove(position: Int) {
        // Only drops the item from list and sends no notification, so the caller must notify the
        // adapter itself.
        list.removeAt(position)
    }

    override fun getItemCount(): Int {
        // With selectMax 9, 3 items give 4 cells (the last is the add cell), and 9 items give 9
        // cells with no add cell.
        return if (list.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    /**
     * Whether the given position is the add button, the slot right after the last picture
     */
    private fun isShowAddItem(position: Int): Boolean {
        // Equals list.size in both branches; when the grid is full, no position reaches it, so no
        // add cell is shown.
        val size = if (list.isEmpty()) 0 else list.size
        return position == size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_grid_image, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reset first because holders are recycled and may still show a previous thumbnail.
        holder.mImg.setImageResource(R.drawable.add_img)
        val viewType = getItemViewType(position)
        if (viewType == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.add_img)
            holder.mImg.setOnClickListener { v: View? -> onAddPicClickListener.onAddPicClick() }
            // INVISIBLE rather than GONE keeps the delete area's space in the add cell layout.
            holder.llDel.visibility = View.INVISIBLE
        } else {
            holder.llDel.setVisibility(View.VISIBLE)
            // Reads adapterPosition at click time, since the bound position goes stale once
            // earlier items are removed; the notifications mirror delete.
            holder.llDel.setOnClickListener { view ->
                val index = holder.adapterPosition
                // 这里有时会返回-1造成数据下标混乱，建议使用此方法getAdapterPosition()
                if (index != RecyclerView.NO_POSITION && list.size > index) {
                    list.removeAt(index)
                    notifyItemRemoved(index)
                    if (list.size == selectMax - 1) notifyItemInserted(list.size)
                    notifyItemRangeChanged(index, list.size)
                }
            }
            val media = list[position]
            if (TextUtils.isEmpty(media.path)) {
                // An item with an empty path gets no thumbnail, duration or item click handlers
                // from this bind.
                return
            }
            val chooseModel = media.chooseModel
            val path: String

            // You can set the mapping according to chooseModel
            if (media.isCut && !media.isCompressed) {
                // 裁剪过
                path = media.cutPath
            } else if (media.isCompressed || media.isCut && media.isCompressed) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.compressPath
            } else {
                // 原图
                path = media.path
            }
            Log.i(TAG, "原图地址::" + media.path)
            if (media.isCut) {
                Log.i(TAG, "裁剪地址::" + media.cutPath)
            }
            if (media.isCompressed) {
                Log.i(TAG, "压缩地址::" + media.compressPath)
                Log.i(TAG, "压缩后文件大小::" + File(media.compressPath).length() / 1024 + "k")
            }
            if (media.isToSandboxPath) {
                Log.i(TAG, "Android Q特有地址::" + media.sandboxPath)
            }
            if (media.isOriginal) {
                Log.i(TAG, "是否开启原图功能::" + true)
                Log.i(TAG, "开启原图功能后地址::" + media.originalPath)
            }
            val duration = media.duration
            // Duration is shown for video mime types; the audio branch below forces it visible and
            // swaps the icon.
            holder.tvDuration.visibility = if (PictureMimeType.isHasVideo(media.mimeType)) View.VISIBLE else View.GONE
            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.tvDuration.visibility = View.VISIBLE
                val drawable = R.drawable.ps_ic_audio
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
            } else {
                val drawable = R.drawable.ps_ic_video
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
            }
            holder.tvDuration.text = DateUtils.formatDurationTime(duration)
            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.ps_audio_placeholder)
            } else {
                // Only an uncut, uncompressed content path is loaded as a Uri; cut or compressed
                // paths are passed as plain strings.
                Glide.with(holder.itemView.context)
                        .load(if (PictureMimeType.isContent(path) && !media.isCut && !media.isCompressed) Uri.parse(path) else path)
                        .centerCrop()
                        .placeholder(R.color.colorAccent)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mImg)
            }


            //itemView 的点击事件
            if (mItemClickListener != null) {
                // Handlers are attached only when a listener is set, and they pass on the holder's
                // current adapter position.
                holder.itemView.setOnClickListener { v ->
                    val adapterPosition = holder.adapterPosition
                    mItemClickListener!!.onItemClick(adapterPosition, v)
                }
            }
            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener { v ->
                    val adapterPosition = holder.adapterPosition
                    mItemLongClickListener!!.onItemLongClick(holder, adapterPosition, v)
                    // Returning true consumes the long press, so no click follows.
                    true
                }
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mImg: ImageView
        var llDel: LinearLayout
        var tvDuration: TextView

        init {
            // Views are looked up once per holder and reused on every bind.
            mImg = view.findViewById(R.id.fiv)
            llDel = view.findViewById(R.id.ll_del)
            tvDuration = view.findViewById(R.id.tv_duration)
        }
    }

    init {
        // Runs after the property initializers above and stores the constructor's add-cell
        // callback.
        onAddPicClickListener = mOnAddPicClickListener
    }
}
