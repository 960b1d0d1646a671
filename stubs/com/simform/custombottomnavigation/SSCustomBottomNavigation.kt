// Stands in for com.simform.custombottomnavigation.SSCustomBottomNavigation (SSCustomBottomNavigation library): a row of items, one of them selected.
package com.simform.custombottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.NavController

class SSCustomBottomNavigation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val models = ArrayList<Model>()
    private val counts = HashMap<Int, String>()
    private var selectedIndex = -1
    private var onShowListener: (Model) -> Unit = {}
    private var onClickMenuListener: (Model) -> Unit = {}
    private var navController: NavController? = null

    fun add(model: Model) {
        models.add(model)
        render()
    }

    fun setMenuItems(items: Array<Model>, activeIndex: Int) {
        models.clear()
        models.addAll(items)
        setSelectedIndex(activeIndex)
    }

    /** Selects the item at index (the index may come before the items) and tells the show listener. */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        render()
        models.getOrNull(index)?.let { onShowListener(it) }
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setOnShowListener(listener: (Model) -> Unit) {
        onShowListener = listener
    }

    fun setOnClickMenuListener(listener: (Model) -> Unit) {
        onClickMenuListener = listener
    }

    /** A tap on an item then also goes to its destination. */
    fun setupWithNavController(navController: NavController) {
        this.navController = navController
    }

    /** The selected item's badge shows count through the format string countRes; a zero count clears it. */
    fun setCount(count: Int, countRes: Int) {
        if (count == 0) counts.remove(selectedIndex) else counts[selectedIndex] = context.getString(countRes, count)
        render()
    }

    private fun render() {
        removeAllViews()
        models.forEachIndexed { index, model ->
            val item = TextView(context)
            item.gravity = Gravity.CENTER
            item.setCompoundDrawablesWithIntrinsicBounds(0, model.icon, 0, 0)
            val title = if (model.title != -1) context.getString(model.title) else ""
            item.text = counts[index]?.let { "$title ($it)" } ?: title
            item.isSelected = index == selectedIndex
            item.setOnClickListener {
                setSelectedIndex(index)
                onClickMenuListener(model)
                if (model.destinationId != -1) navController?.navigate(model.destinationId)
            }
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
