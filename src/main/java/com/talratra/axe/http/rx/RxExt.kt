/*
 * Subscribes Retrofit observables for MVP screens and turns failures into text for the user. ss
 * adds each subscription to the model, so detaching the presenter disposes requests still running.
 * When isShowLoading is set, it also switches the view's loading state on and off around the call.
 * An ApiException comes from RetrofitHelper's interceptor, and its message is shown as a plain
 * message. Network, HTTP and parsing failures are turned into fixed text by errorText.
 */
package com.talratra.axe.http.rx

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.talratra.axe.http.helper.ApiException
import com.talratra.axe.http.helper.BaseBean
import com.talratra.axe.mvp.IModel
import com.talratra.axe.mvp.IView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Runs the request on io and delivers on the main thread. A server refusal (code != 1) goes to
 * showDefaultMsg with the server's msg, any other failure to showError.
 */
fun <T : BaseBean> Observable<T>.ss(
    model: IModel?,
    view: IView?,
    isShowLoading: Boolean = true,
    onSuccess: (T) -> Unit
) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                // Registered here so BaseModel.onDetach can dispose it; with a null model nothing
                // tracks the request.
                model?.addDisposable(d)
                if (isShowLoading) view?.showLoading()
            }

            override fun onNext(t: T) {
                // Loading is hidden in onComplete or onError, not here.
                onSuccess(t)
            }

            override fun onError(e: Throwable) {
                if (isShowLoading) view?.hideLoading()
                if (e is ApiException) {
                    view?.showDefaultMsg(e.message.orEmpty())
                } else {
                    view?.showError(errorText(e))
                }
            }

            override fun onComplete() {
                if (isShowLoading) view?.hideLoading()
            }
        })
}

/**
 * The first matching branch wins; for example, an HTTP 500 reply gives the server-error text with
 * 500 in it.
 */
private fun errorText(e: Throwable): String = when (e) {
    is SocketTimeoutException -> "网络连接超时"
    is ConnectException, is UnknownHostException -> "网络连接失败，请检查网络"
    is HttpException -> "服务器错误(${e.code()})"
    is JsonDataException, is JsonEncodingException, is EOFException -> "数据解析错误"
    else -> "请求失败"
}
