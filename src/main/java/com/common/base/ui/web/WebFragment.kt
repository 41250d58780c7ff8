/*
 * Shows a web page inside the fragment_content FrameLayout using AgentWeb. newInstance stores the
 * title and url in the arguments, onCreate reads them back, onViewCreated builds the AgentWeb and
 * loads the url, and onDestroyView tears the web view down.
 */
package com.common.base.ui.web

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.common.library.R
import com.just.agentweb.AgentWeb
import java.util.Objects

class WebFragment : Fragment() {
    companion object {
        /**
         * The keys must match the ones onCreate reads.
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
        // Without that container no AgentWeb is built and mAgentWeb stays null.
        container?.let {
            initWeb(it)
        }
    }

    var mAgentWeb: AgentWeb? = null

    override fun onDestroyView() {
        // runCatching drops any exception from the destroy call, so super.onDestroyView still
        // runs.
        runCatching {
            mAgentWeb?.webLifeCycle?.onDestroy()
        }
        super.onDestroyView()
    }

    private fun initWeb(view: View) {
        val hostActivity: FragmentActivity? = activity
        // Throws NullPointerException with this message when the fragment has no host activity.
        Objects.requireNonNull(hostActivity, "activity can not be null .")
        val parent = view as FrameLayout
        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        val params = FrameLayout.LayoutParams(-1, -1)
        val url = this.url
        // go() loads the url and shows the indicator; nothing is loaded when no url was passed.
        val agentWeb = AgentWeb.with(this)
            .setAgentWebParent(parent, params)
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
        // Kept so onDestroyView can end the web view's lifecycle.
        mAgentWeb = agentWeb
        Log.e("TAG","tree ========== url:${url}")
    }

}
