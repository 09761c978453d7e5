package com.xys.video

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.http.rx.ss
import com.talratra.axe.utils.Preference
import com.talratra.axe.utils.lastTime
import com.welvavan.fuyou.mvp.model.LoginModelImpl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs the seeded doctor in through the app's own login call and stores the token as LoginActivity does. */
fun loginForTest(phone: String = "13800000002") {
    var token: String? = null
    // The callback sets the token asynchronously, so it is waited for before being stored.
    LoginModelImpl().getPassWordLogin(phone, "123456").ss(null, null) { token = it.data.token }
    waitUntil { token != null }
    // Writing through the delegate persists under key "token", which the screens read as the
    // logged-in state.
    var stored by Preference("token", "")
    stored = token!!
}

/** A tap as a user makes it, more than the 500 ms the screens' shared debounce asks for after the last one. */
fun tap(view: View) {
    lastTime = 0
    view.performClick()
}

/** Row [position]'s child view once the list has laid it out. */
fun RecyclerView.row(position: Int, id: Int): View {
    // The view holder stays null until the list lays that row out, so waiting here keeps the !!
    // below from failing.
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
}

/** Writes [text] into the open comment dialog and sends it. */
fun AppCompatActivity.sendComment(text: String) {
    val fm = supportFragmentManager
    // requireView throws before the dialog is added and its view is created, so this waits for
    // both and skips a dialog that is being removed.
    waitUntil { fm.findFragmentByTag("comment")?.let { it.isAdded && !it.isRemoving && it.view != null } == true }
    // Depends on the dialog layout order: child 0 is the input and child 1 the send button.
    val box = fm.findFragmentByTag("comment")!!.requireView() as ViewGroup
    (box.getChildAt(0) as EditText).setText(text)
    box.getChildAt(1).performClick()
}

/** The route's intent as ARouterUtils sends it. */
fun routed(send: () -> Unit): Intent {
    send()
    // Takes and consumes the recorded intent; it is null if [send] started nothing.
    return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
