/*
 * Checks that GridImageAdapter's change notifications add up to its itemCount after deletions from
 * a full grid. With selectMax 3 and three photos there is no add cell, so the grid has 3 cells.
 * Tapping a delete button leaves two photos plus the add cell, still 3. An observer keeps a
 * running count from the insert and remove notifications, and the count must equal itemCount after
 * the tap and after a direct delete(0).
 */
package com.xys.common.adapter

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.xys.common.R
import com.xys.common.listener.OnAddPicClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GridImageAdapterTest {

    @Test
    fun deletingFromAFullGridAlsoNotifiesTheAddCellComingBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = GridImageAdapter(activity, object : OnAddPicClickListener {
            override fun onAddPicClick() {}
        })
        adapter.selectMax = 3
        adapter.setList(MutableList(3) { LocalMedia() })
        val rv = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 4); this.adapter = adapter }
        activity.setContentView(rv)
        // Idling lets the RecyclerView lay out, so a view holder exists at position 0.
        ShadowLooper.idleMainLooper()
        // The running count starts from the current item count, 3.
        var notified = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { notified -= itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { notified += itemCount }
        })
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.ll_del).performClick()
        assertEquals(3, adapter.itemCount)
        // Worked through: 3 minus 1 removed plus 1 inserted for the returning add cell gives 3.
        assertEquals(adapter.itemCount, notified)
        adapter.delete(0)
        // A direct delete(0) must also report every change it makes to the count.
        assertEquals(adapter.itemCount, notified)
    }
}
