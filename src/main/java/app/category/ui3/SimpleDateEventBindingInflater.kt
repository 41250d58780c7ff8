/*
 * Inflates the simple date event row and wraps its root and three child views in a binding,
 * throwing with the name of the first child that the layout lacks.
 */
package app.category.ui3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.LinearRoundTextBinding
import com.common.base.ui.view.RoudTextView
import com.meldetro.history.R

public val SimpleDateEventBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LinearRoundTextBinding =
        { inflater, viewGroup, attach ->
            val root = inflater.inflate(R.layout.item_simple_date_event_layout, viewGroup, false)
            if (attach) {
                viewGroup!!.addView(root)
            }
            // Id of the first child view that could not be found
            var missingId = R.id.tv_day
            var binding: LinearRoundTextBinding? = null
            val dayText = ViewBindings.findChildViewById<TextView>(root, R.id.tv_day)
            if (dayText != null) {
                // missingId moves forward before each lookup, so if tv_day is found but tv_day_tip
                // is not, the exception message names tv_day_tip.
                missingId = R.id.tv_day_tip
                val dayTipText = ViewBindings.findChildViewById<TextView>(root, R.id.tv_day_tip)
                if (dayTipText != null) {
                    missingId = R.id.tv_name
                    val nameText = ViewBindings.findChildViewById<RoudTextView>(root, R.id.tv_name)
                    if (nameText != null) {
                        binding = LinearRoundTextBinding(root as LinearLayout, dayText, dayTipText, nameText)
                    }
                }
            }
            binding ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(missingId)
            )
        }
