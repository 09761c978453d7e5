package com.talratra.axe.base

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talratra.axe.event.NetworkChangeEvent
import com.talratra.axe.utils.AppManager
import com.talratra.axe.utils.NetworkChangeReceiver
import com.talratra.axe.utils.Preference
import com.talratra.axe.widget.MultipleStatusView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * onCreate sets the layout, then runs initData, initView and start in that order. Every activity
 * is registered on EventBus for its whole life.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Status view of the screen, if it has one; it shows the no-network state.
     */
    var mLayoutStatusView: MultipleStatusView? = null

    /**
     * Read by NetworkChangeReceiver to post a regained connection only after a lost one.
     */
    private var hasNetwork: Boolean by Preference("has_network", true)

    private val networkChangeReceiver = NetworkChangeReceiver()

    protected abstract fun attachLayoutRes(): Int

    abstract fun initData()

    open fun initView() {}

    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initData, so subclasses can reach their views from initData on.
        setContentView(attachLayoutRes())
        AppManager.instance.addActivity(this)
        // EventBus throws on register for a class with no @Subscribe method. That never happens
        // here because onNetworkChangeEvent is declared below. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        initData()
        initView()
        start()
    }

    /**
     * A lost connection shows the no-network state; a regained one shows the content again and
     * runs start().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        hasNetwork = event.isConnected
        if (event.isConnected) {
            mLayoutStatusView?.showContent()
            // start() reloads the screen's data once the connection returns.
            start()
        } else {
            mLayoutStatusView?.showNoNetwork()
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is held only between onResume and onPause. Each registration must be
        // matched by the unregister in onPause, or unregisterReceiver throws.
        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(networkChangeReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in onCreate, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        AppManager.instance.finishActivity(this)
    }
}
