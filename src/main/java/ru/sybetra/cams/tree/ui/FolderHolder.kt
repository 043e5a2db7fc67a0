/*
 * Draws and updates the row for a quarter folder. createNodeView inflates the row, puts an Iconics
 * angle icon before the name, chooses a background from the node's position among its siblings and
 * indents it by depth. It must run before toggle, which reads the stored holderValue and redraws
 * the icon and background when the folder opens or closes.
 */
package ru.sybetra.cams.tree.ui

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.mikepenz.iconics.view.IconicsTextView
import com.unnamed.b.atv.model.TreeNode
import ru.sybetra.cams.R
import ru.sybetra.cams.utils.toPx

class FolderHolder(context: Context) : TreeNode.BaseNodeViewHolder<String>(context) {
    lateinit var holderValue: String

    override fun createNodeView(node: TreeNode?, value: String?): View {
        // A null label is rejected before it reaches the lateinit field.
        if(value == null) throw NullPointerException()
        holderValue = value

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.tree_item_quarter, null, false)
        view.findViewById<IconicsTextView>(R.id.item_text).text = "{faw_angle_down} $value"
        if(node?.isLastChild ?: false) view.findViewById<RelativeLayout>(R.id.item_holder).background = ContextCompat.getDrawable(context, R.drawable.tree_quarter_open)
        // This runs after the last-child check, so an only child ends with the plain item colour.
        if(node?.isFirstChild ?: false) view.findViewById<RelativeLayout>(R.id.item_holder).background = ContextCompat.getDrawable(context, R.color.tree_quarter_item)

        var nodeLevel = node?.level ?: 1

        nodeLevel = Math.min(nodeLevel, MAX_LEVEL)

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 48.toPx())

        // Level 1 quarters get no margin, and each deeper level adds 20, up to 7 * 20 at the cap.
        params.leftMargin = (nodeLevel - 1) * 20.toPx()

        view.layoutParams = params

        return view
    }

    override fun toggle(active: Boolean) {
        val icon = if (active) "{faw_angle_up}" else "{faw_angle_down}"
        getView().findViewById<IconicsTextView>(R.id.item_text).text = "$icon $holderValue"

        // Branch order settles overlaps: an only child counts as last and gets the open drawable
        // whether it is active or not.
        getView().findViewById<RelativeLayout>(R.id.item_holder).background = ContextCompat.getDrawable(context, when {
            mNode.isLastChild -> R.drawable.tree_quarter_open
            mNode.isFirstChild && active -> R.drawable.tree_quarter_first_open
            mNode.isFirstChild && !active -> R.color.tree_quarter_item
            active -> R.drawable.tree_quarter_open
            else -> R.drawable.tree_quarter_close
        })
    }

    companion object {
        private var MAX_LEVEL = 8
    }
}
