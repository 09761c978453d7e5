/*
 * Lists a group's child columns, opens a details screen for the tapped row, and mirrors collect
 * changes that come back over EventBus. getInstance puts the list straight into a field, and the
 * lazily built adapter wraps that field, so the list must be set before initView first touches the
 * adapter. A click records the row position and marks this instance in a shared companion field.
 * onIsReadCodeEvent applies an event only to that instance and that row. Registration happens in
 * initView and is undone in onDestroy.
 */
package com.xys.know.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xys.know.R
import com.xys.know.adpter.TeamAdapter
import com.xys.know.event.IsReadCodeEvent
import com.xys.know.mvp.contract.KnowChildContract
import com.xys.know.mvp.presenter.KnowChildPresenter
import com.xys.know.ui.activity.KnowDetailsActivity
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.enity.FocusOnData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class KnowChildFragment : BaseMvpFragment<KnowChildContract.View, KnowChildContract.Presenter>(),
    KnowChildContract.View {

    /**
     * getInstance replaces this before initView; the empty default only stays when that factory is
     * bypassed.
     */
    private var mColumnChildList: List<ColumnChild> = ArrayList()
    private val teamAdapter: TeamAdapter by lazy { TeamAdapter(mColumnChildList) }

    override fun attachLayoutRes(): Int = R.layout.fragment_know_child

    override fun createPresenter(): KnowChildContract.Presenter? = KnowChildPresenter()

    override fun lazyLoad() {

    }

    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        val rvGroup = requireView().findViewById<RecyclerView>(R.id.rvGroup)
        rvGroup.layoutManager = LinearLayoutManager(activity)
        rvGroup.adapter = teamAdapter
        teamAdapter.setOnItemClickListener(onItemClickListener)
    }

    private var mPosition: Int = 0

    /**
     * Passes the tapped item's fields as separate extras, so the details screen receives values
     * rather than the item itself.
     */
    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        if (mColumnChildList.isNotEmpty()) {
            mPosition = position
            clickedFragment = this
            requireActivity().startActivity<KnowDetailsActivity>(
                "id" to mColumnChildList[mPosition].id,
                "isCollect" to mColumnChildList[mPosition].is_collect,
                "name" to mColumnChildList[mPosition].name,
                "post_content" to mColumnChildList[mPosition].post_content,
                "cover" to mColumnChildList[mPosition].cover,
                "group_collect_count" to mColumnChildList[mPosition].group_collect_count,
                "article_count" to mColumnChildList[mPosition].article_count
            )
        }
    }

    /**
     * 收藏或取消收藏后，更新最近点击条目的收藏状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIsReadCodeEvent(event: IsReadCodeEvent) {
        // Only the fragment whose row opened the details applies the event.
        if (clickedFragment !== this) return
        // A code of 1000 clears is_collect and 1001 sets it; any other code leaves the flag as it
        // is but still refreshes the row.
        if (event.msgCode == 1000) {
            mColumnChildList[mPosition].is_collect = 0
        }
        if (event.msgCode == 1001) {
            mColumnChildList[mPosition].is_collect = 1
        }
        // The event updates whichever row of this fragment was clicked last.
        teamAdapter.notifyItemChanged(mPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clears the shared reference only while it still points here, so a fragment clicked later
        // keeps its claim.
        if (clickedFragment === this) clickedFragment = null
    }

    companion object {
        /** The fragment whose row was clicked last. */
        private var clickedFragment: KnowChildFragment? = null

        fun getInstance(columnChild: List<ColumnChild>): KnowChildFragment {
            val fragment = KnowChildFragment()
            // The list lives in a field, not in the Bundle, which stays empty.
            fragment.mColumnChildList = columnChild
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun showContent(focusOnData: FocusOnData) {

    }
}
