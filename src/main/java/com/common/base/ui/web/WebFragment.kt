package com.common.base.ui.web

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.common.library.R
import java.util.Objects
import q5.c_2
import q5.i_2
import q5.n0_2
import q5.x_2

class WebFragment : Fragment() {
    companion object {
        /**
         * Title and url travel in the arguments Bundle so they survive fragment recreation.
         * onCreate reads them back.
         */
        fun newInstance(title: String, url: String) = WebFragment().apply {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("url", url)
            arguments = bundle
        }
    }

    var title: String? = null
    var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title")
        url = arguments?.getString("url")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_normal_web, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val container = view.findViewById<FrameLayout>(R.id.fragment_content)
        container?.let {
            initWeb(it)
        }
    }

    var mAgentWeb: c_2? = null

    override fun onDestroyView() {
        // Teardown errors are swallowed so super.onDestroyView always runs.
        runCatching {
            mAgentWeb?.o?.let { (it as x_2).a() }
        }
        super.onDestroyView()
    }

    private fun initWeb(view: View) {
        val hostActivity: FragmentActivity? = activity
        // Fails with NullPointerException when the fragment is not attached to an activity.
        Objects.requireNonNull(hostActivity, "activity can not be null .")
        val builder = c_2.b(hostActivity, this)
        val parent = view as FrameLayout
        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        val params = FrameLayout.LayoutParams(-1, -1)
        builder.b = parent
        builder.d = params
        builder.c = true
        builder.e = 1
        if (builder.f == 1) {
            Objects.requireNonNull(parent, "ViewGroup is null,Please check your parameters .")
        }
        val webCreator = c_2.c_3(c_2(builder, null))
        webCreator.a()
        val url = this.url
        if (!webCreator.b) {
            webCreator.a()
        }
        val agentWeb = webCreator.a
        val urlLoader = agentWeb.n as n0_2
        val headers = urlLoader.b_3
        val key = headers.b(url)
        // Headers are kept per url key; create an empty map on first use
        val headerMap: Map<String, String>
        if ((headers.b as Map<*, *>)[key] == null) {
            headerMap = ArrayMap()
            @Suppress("UNCHECKED_CAST")
            (headers.b as MutableMap<String, Map<String, String>>)[key] = headerMap
        } else {
            @Suppress("UNCHECKED_CAST")
            headerMap = (headers.b as Map<*, *>)[key] as Map<String, String>
        }
        urlLoader.a(url, headerMap)
        // TextUtils.isEmpty is true for null and "", so nothing is shown when no url was passed.
        if (!TextUtils.isEmpty(url)) {
            (agentWeb.f?.a as i_2?)?.show()
        }
        // Only set when the fragment_content container exists. Otherwise it stays null and
        // onDestroyView skips teardown.
        mAgentWeb = agentWeb
        Log.e("TAG","tree ========== url:${url}")
    }

}
